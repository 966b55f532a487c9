/**
 * Anchor in the default package: resources named relative to it (com/zerog/...) resolve from the
 * root of the class path.
 */
public class __resourceanchor {
}
