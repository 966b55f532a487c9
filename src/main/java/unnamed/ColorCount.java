/*
 * Holds a fixed color and index next to a mutable count that starts at zero.
 */
package unnamed;

/**
 * Bind a color to an integer count
 *
 *
 */
public class ColorCount {
    public final int index;
    public final int color;
    public int count;

    public ColorCount( int index, int color ) {
            this.count = 0;
            this.index = index;
            this.color = color;
        }

    /**
     * Adds one per call; callers read the total through getCount.
     */
    public void increment() {
        count++;
        }

    public int getColor() {
        return color;
        }

    public int getCount() {
        return count;
        }
}
