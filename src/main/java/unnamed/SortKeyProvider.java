package unnamed;

/**
 * Gives the key an object is sorted by.
 */
public interface SortKeyProvider {
    /**
     * Returns the string by which o is ordered among its peers.
     */
    String getSortKey(Object o);
}
