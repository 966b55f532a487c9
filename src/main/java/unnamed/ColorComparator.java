package unnamed;

import java.util.Comparator;

/**
 * Orders the colours of an icon palette.
 */
public interface ColorComparator extends Comparator {
}
