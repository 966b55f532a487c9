/*
 * Keeps the caller's array itself rather than a copy, so slots changed after construction show up
 * in later nextElement calls.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates an array in index order; a null array is empty.
 */
public class ArrayEnumeration implements Enumeration {

    private Object[] array;
    private int index = 0;

    public ArrayEnumeration(Object[] array) {
        this.array = array;
    }

    public boolean hasMoreElements() {
        return array != null && index < array.length;
    }

    public Object nextElement() {
        // Checked first, so a null or used-up array throws NoSuchElementException rather than an
        // array error.
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        return array[index++];
    }
}
