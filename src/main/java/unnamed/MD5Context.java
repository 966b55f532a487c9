/*
 * Holds the running state of an MD5 computation: the four chaining words, the message length in
 * bits as low and high 32-bit words, and a 64-byte buffer for an unfinished block. The copy
 * constructor duplicates all three arrays element by element.
 */
package unnamed;

public class MD5Context
{
    public int state[];
    public int bitCount[];
    public byte buffer[];

    public MD5Context()
    {
        buffer = new byte[64];
        bitCount = new int[2];
        state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        int[] arr = bitCount;
        bitCount[0] = 0;
        arr[1] = 0;
    }

    public MD5Context(MD5Context copyFrom)
    {
        this();
        int i;
        for (i = 0; i < buffer.length; i++)
        {
            buffer[i] = copyFrom.buffer[i];
        }

        for (i = 0; i < state.length; i++)
        {
            state[i] = copyFrom.state[i];
        }

        for (i = 0; i < bitCount.length; i++)
        {
            bitCount[i] = copyFrom.bitCount[i];
        }
    }
}
