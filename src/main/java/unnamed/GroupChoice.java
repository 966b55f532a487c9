package unnamed;

/**
 * The choice of an existing program group; a plain Choice.
 */
public class GroupChoice extends java.awt.Choice {
}
