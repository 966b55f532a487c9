package unnamed;

/**
 * ArgbColor is an unsigned 32 bit value in the argb format.
 *
 */
public class ArgbColor {

    /** bits [24,32) of argb. */
    public final int alpha;
    /** bits [16,24) of argb. */
    public final int red;
    /** bits [8,16) of argb. */
    public final int green;
    /** bits [0,8) of argb. */
    public final int blue;

    /** 32 bit unsigned value representing alpha, red, green, and blue as bits 24-31 16-23 8-15 0-7. */
    public final int argb;

    /**
     * Convert the integer into an ArgbColor.
     */
    public ArgbColor( int argb ) {
        // The & 0xFF drops sign extension: 0x80FF0000 gives alpha 128, red 255.
        this.alpha = argb >> 24 & 0xFF;
        this.red = argb >> 16 & 0xFF;
        this.green = argb >> 8 & 0xFF;
        this.blue = argb & 0xFF;
        this.argb = argb;
    }

    /**
     * Build the ArgbColor from the input alpha and rgb index.
     */
    public ArgbColor( int alpha, int index ) {

        this.alpha = alpha;
        int ir = index & 0xFF0000;
        this.red = ( ir >> 16 ) & 0xFF;

        int ig = index & 0xFF00;
        this.green = ( ig >> 8 ) & 0xFF;

        int ib = index & 0xFF;
        this.blue = ( ib ) & 0xFF;

        // Only the low 8 bits of alpha reach argb; the alpha field keeps the argument as given.
        this.argb = index & 0xFFFFFF | ( (alpha << 24) & 0xFF000000);
    }

    /**
     * Build the ArgbColor from its four elements; abit is index 24-31, and bbit is index 0-7.
     */
    public ArgbColor( int abit, int rbit, int gbit, int bbit ) {
        this.argb = (abit & 0xff)<<24     // alpha
                                +((rbit & 0xff)<<16) // red
                                +((gbit & 0xff)<<8)  // green
                                +(bbit & 0xff);      // blue
        // The fields keep the arguments as given; only argb is masked to 8 bits each.
        this.alpha = abit;
        this.red = rbit;
        this.green = gbit;
        this.blue = bbit;
    }

    /**
     * Gets the alpha element of the argb color.
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * Gets the 32 bit unsigned value representing the argb color.
     */
    public int getArgb() {
        return argb;
    }

    /**
     * Gets the blue element of the argb color.
     */
    public int getBlue() {
        return blue;
    }

    /**
     * Compute the euclidian distance in 3 space with rgb coordinates. Alpha is ignored.
     */
    public double distanceTo( ArgbColor otherColor ) {
        double dRed = (double)(otherColor.getRed() - this.getRed() );
        double dGreen = (double)(otherColor.getGreen() - this.getGreen());
        double dBlue = (double)(otherColor.getBlue() - this.getBlue());

        double distance = Math.sqrt( dRed*dRed + dGreen*dGreen + dBlue*dBlue );

        return distance;
    }

    /**
     * Gets the green element of the argb color.
     */
    public int getGreen() {
        return green;
    }

    public int hashCode(){
        // Sign bit cleared. equals isn't overridden, so IcoWriter keys its tables by toString
        // instead.
        return argb & 0x7FFFFFFF;
    }

    /**
     * Gets the red element of the argb color.
     */
    public int getRed() {
        return red;
    }

    /**
     * IcoWriter uses this string as a hash key. Equal components give equal strings, so changing
     * the format changes colour matching.
     */
    public String toString() {
        return "color: " + getAlpha() + "a " + getRed() + "r " + getGreen() + "g " + getBlue() + "b ";
    }
}
