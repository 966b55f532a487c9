package unnamed;

/**
 * Reads and writes bit fields in a byte array, most significant bit first.
 */
public class BitPacker {
    public static int readBits(byte[] b, int off, int n) {
        int v = 0;
        for (int i = off; i < off + n; i++) {
            // Bits are counted from the top bit of b[0]. With b = {0xA0}, readBits(b, 0, 3) reads
            // 1, 0, 1 and gives 5. At n = 32 the result can be negative, and beyond that the high
            // bits are lost.
            v = v << 1 | (b[i / 8] >> (7 - i % 8) & 1);
        }
        return v;
    }

    public static void writeBits(byte[] b, int off, int n, int v) {
        // Bits are written from the last position back, shifting v right each time, so only the
        // low n bits of v are stored. writeBits(b, 0, 3, 5) sets the top three bits of b[0] to 101
        // and leaves the rest.
        for (int i = off + n - 1; i >= off; i--, v >>= 1) {
            if ((v & 1) != 0) {
                b[i / 8] |= (byte)(0x80 >> i % 8);
            } else {
                // Zero bits are cleared explicitly, so old contents at those positions are
                // overwritten, not merged.
                b[i / 8] &= (byte)~(0x80 >> i % 8);
            }
        }
    }
}
