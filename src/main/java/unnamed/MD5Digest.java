/*
 * Computes MD5 digests incrementally. update calls feed bytes into the shared context, buffering
 * partial 64-byte blocks and running transform on each full one. digest pads a copy of that
 * context, caches it in finalContext and returns its 16 state bytes, so further updates can follow
 * and a later digest covers all input so far. Any update clears the cache, and reset starts over
 * with a fresh context. The round helpers and unsigned additions carry out the 64 steps of the
 * compression function with 32-bit wraparound.
 */
package unnamed;

public class MD5Digest
{

    public MD5Context context;
    public MD5Context finalContext;
    /**
     * One 0x80 byte followed by zeros; digest takes as many bytes of it as the final block needs.
     */
    public static byte[] PADDING;

    static
    {
        PADDING = new byte[64];
        PADDING[0] = (byte)0x80;
    }

    public MD5Digest()
    {
        reset();
    }

    /**
     * Seeds the digest with the toString text of obj, passed through update(String).
     */
    public MD5Digest(Object obj)
    {
        this();
        String s = obj.toString();
        update(s);
    }

    /**
     * Packs 64 bytes starting at inidx into 16 words, low byte first: bytes 01 02 03 04 become the
     * word 0x04030201.
     */
    private int[] bytesToWords (byte inbuf[], int blocksize, int inidx)
    {
        int outbuf[] = new int[16];
        byte curTmp[] = inbuf;
        for (int i = 0, j = 0; j < blocksize; j += 4)
        {
            outbuf[i] = curTmp[j + inidx] & 0xff | (curTmp[j + 1 + inidx] & 0xff) << 8 | (curTmp[j + 2 + inidx] & 0xff) << 16 | (curTmp[j + 3 + inidx] & 0xff) << 24;
            i++;
        }

        return outbuf;
    }

    /**
     * Inverse of bytesToWords: each word is written low byte first, so 4 state words give 16
     * digest bytes and the two bitCount words give 8 length bytes.
     */
    private byte[] wordsToBytes (int inbuf[], int blocksize)
    {
        byte outbuf[] = new byte[blocksize];
        for (int i = 0, j = 0; j < blocksize; j += 4)
        {
            outbuf[j] = (byte)(inbuf[i] & 0xff);
            outbuf[j + 1] = (byte)(inbuf[i] >>> 8 & 0xff);
            outbuf[j + 2] = (byte)(inbuf[i] >>> 16 & 0xff);
            outbuf[j + 3] = (byte)(inbuf[i] >>> 24 & 0xff);
            i++;
        }

        return outbuf;
    }

    private int roundF (int a, int b, int c, int d, int k, int s, int t)
    {
        return addUnsigned(rotateLeft(addUnsigned4(a, b & c | ~b & d, k, t), s), b);
    }

    private int roundG (int a, int b, int c, int d, int k, int s, int t)
    {
        return addUnsigned(rotateLeft(addUnsigned4(a, b & d | c & ~d, k, t), s), b);
    }

    private int roundH (int a, int b, int c, int d, int k, int s, int t)
    {
        return addUnsigned(rotateLeft(addUnsigned4(a, b ^ c ^ d, k, t), s), b);
    }

    private int roundI (int a, int b, int c, int d, int k, int s, int t)
    {
        return addUnsigned(rotateLeft(addUnsigned4(a, c ^ (b | ~d), k, t), s), b);
    }

    public synchronized byte[] digest()
    {
        MD5Context tmpctx;
        if (finalContext == null)
        {
            // Works on a copy, so the live context stays open for further update calls.
            tmpctx = new MD5Context(context);
            // The length is captured before padding, because padding itself raises bitCount.
            byte tmpbits[] = wordsToBytes(tmpctx.bitCount, 8);
            // Bytes held in the partial block. Padding brings the count to 56 mod 64, leaving 8
            // bytes for the length: with 10 bytes buffered padLen is 46, and with 60 it is 60,
            // which completes one block and fills 56 bytes of the next.
            int index = tmpctx.bitCount[0] >>> 3 & 0x3f;
            int padLen = index >= 56 ? 120 - index : 56 - index;
            update(tmpctx, PADDING, 0, padLen);
            update(tmpctx, tmpbits, 0, 8);
            // Assigned after the two update calls, because each of them clears finalContext.
            finalContext = tmpctx;
        }
        else
        {
            tmpctx = finalContext;
        }
        return wordsToBytes(tmpctx.state, 16);
    }

    public synchronized void reset()
    {
        context = new MD5Context();
        finalContext = null;
    }

    /**
     * Compresses one 64-byte block starting at offset into the context's four state words: four
     * rounds of 16 steps, each round with its own mixing function, word order and shift amounts,
     * and the results are added back into state with int wraparound.
     */
    private void transform (MD5Context context, byte buffer[], int offset)
    {
        int a = context.state[0];
        int b = context.state[1];
        int c = context.state[2];
        int d = context.state[3];
        int myBuf[] = bytesToWords(buffer, 64, offset);
        a = roundF(a, b, c, d, myBuf[0], 7, 0xd76aa478);
        d = roundF(d, a, b, c, myBuf[1], 12, 0xe8c7b756);
        c = roundF(c, d, a, b, myBuf[2], 17, 0x242070db);
        b = roundF(b, c, d, a, myBuf[3], 22, 0xc1bdceee);
        a = roundF(a, b, c, d, myBuf[4], 7, 0xf57c0faf);
        d = roundF(d, a, b, c, myBuf[5], 12, 0x4787c62a);
        c = roundF(c, d, a, b, myBuf[6], 17, 0xa8304613);
        b = roundF(b, c, d, a, myBuf[7], 22, 0xfd469501);
        a = roundF(a, b, c, d, myBuf[8], 7, 0x698098d8);
        d = roundF(d, a, b, c, myBuf[9], 12, 0x8b44f7af);
        c = roundF(c, d, a, b, myBuf[10], 17, 0xffff5bb1);
        b = roundF(b, c, d, a, myBuf[11], 22, 0x895cd7be);
        a = roundF(a, b, c, d, myBuf[12], 7, 0x6b901122);
        d = roundF(d, a, b, c, myBuf[13], 12, 0xfd987193);
        c = roundF(c, d, a, b, myBuf[14], 17, 0xa679438e);
        b = roundF(b, c, d, a, myBuf[15], 22, 0x49b40821);
        a = roundG(a, b, c, d, myBuf[1], 5, 0xf61e2562);
        d = roundG(d, a, b, c, myBuf[6], 9, 0xc040b340);
        c = roundG(c, d, a, b, myBuf[11], 14, 0x265e5a51);
        b = roundG(b, c, d, a, myBuf[0], 20, 0xe9b6c7aa);
        a = roundG(a, b, c, d, myBuf[5], 5, 0xd62f105d);
        d = roundG(d, a, b, c, myBuf[10], 9, 0x02441453);
        c = roundG(c, d, a, b, myBuf[15], 14, 0xd8a1e681);
        b = roundG(b, c, d, a, myBuf[4], 20, 0xe7d3fbc8);
        a = roundG(a, b, c, d, myBuf[9], 5, 0x21e1cde6);
        d = roundG(d, a, b, c, myBuf[14], 9, 0xc33707d6);
        c = roundG(c, d, a, b, myBuf[3], 14, 0xf4d50d87);
        b = roundG(b, c, d, a, myBuf[8], 20, 0x455a14ed);
        a = roundG(a, b, c, d, myBuf[13], 5, 0xa9e3e905);
        d = roundG(d, a, b, c, myBuf[2], 9, 0xfcefa3f8);
        c = roundG(c, d, a, b, myBuf[7], 14, 0x676f02d9);
        b = roundG(b, c, d, a, myBuf[12], 20, 0x8d2a4c8a);
        a = roundH(a, b, c, d, myBuf[5], 4, 0xfffa3942);
        d = roundH(d, a, b, c, myBuf[8], 11, 0x8771f681);
        c = roundH(c, d, a, b, myBuf[11], 16, 0x6d9d6122);
        b = roundH(b, c, d, a, myBuf[14], 23, 0xfde5380c);
        a = roundH(a, b, c, d, myBuf[1], 4, 0xa4beea44);
        d = roundH(d, a, b, c, myBuf[4], 11, 0x4bdecfa9);
        c = roundH(c, d, a, b, myBuf[7], 16, 0xf6bb4b60);
        b = roundH(b, c, d, a, myBuf[10], 23, 0xbebfbc70);
        a = roundH(a, b, c, d, myBuf[13], 4, 0x289b7ec6);
        d = roundH(d, a, b, c, myBuf[0], 11, 0xeaa127fa);
        c = roundH(c, d, a, b, myBuf[3], 16, 0xd4ef3085);
        b = roundH(b, c, d, a, myBuf[6], 23, 0x04881d05);
        a = roundH(a, b, c, d, myBuf[9], 4, 0xd9d4d039);
        d = roundH(d, a, b, c, myBuf[12], 11, 0xe6db99e5);
        c = roundH(c, d, a, b, myBuf[15], 16, 0x1fa27cf8);
        b = roundH(b, c, d, a, myBuf[2], 23, 0xc4ac5665);
        a = roundI(a, b, c, d, myBuf[0], 6, 0xf4292244);
        d = roundI(d, a, b, c, myBuf[7], 10, 0x432aff97);
        c = roundI(c, d, a, b, myBuf[14], 15, 0xab9423a7);
        b = roundI(b, c, d, a, myBuf[5], 21, 0xfc93a039);
        a = roundI(a, b, c, d, myBuf[12], 6, 0x655b59c3);
        d = roundI(d, a, b, c, myBuf[3], 10, 0x8f0ccc92);
        c = roundI(c, d, a, b, myBuf[10], 15, 0xffeff47d);
        b = roundI(b, c, d, a, myBuf[1], 21, 0x85845dd1);
        a = roundI(a, b, c, d, myBuf[8], 6, 0x6fa87e4f);
        d = roundI(d, a, b, c, myBuf[15], 10, 0xfe2ce6e0);
        c = roundI(c, d, a, b, myBuf[6], 15, 0xa3014314);
        b = roundI(b, c, d, a, myBuf[13], 21, 0x4e0811a1);
        a = roundI(a, b, c, d, myBuf[4], 6, 0xf7537e82);
        d = roundI(d, a, b, c, myBuf[11], 10, 0xbd3af235);
        c = roundI(c, d, a, b, myBuf[2], 15, 0x2ad7d2bb);
        b = roundI(b, c, d, a, myBuf[9], 21, 0xeb86d391);
        context.state[0] += a;
        context.state[1] += b;
        context.state[2] += c;
        context.state[3] += d;
    }

    /**
     * Appends len bytes of inbuf from offset to context. Buffered bytes are topped up to a full
     * block first, whole blocks then go straight to transform, and the remainder is stored in
     * context.buffer for the next call.
     */
    public void update (MD5Context context, byte inbuf[], int offset, int len)
    {

        finalContext = null;

        if (len - offset > inbuf.length)
        {
            len = inbuf.length - offset;
        }

        // Bytes currently in the partial block: the total byte count modulo 64, taken from the low
        // bit-count word.
        int i = context.bitCount[0] >>> 3 & 0x3f;

        // carry into the high word of the bit count on overflow
        if (((context.bitCount[0] += len << 3) & 0xffffffffL) < ((len << 3) & 0xffffffffL))
        {
            context.bitCount[1]++;
        }

        // len << 3 keeps only the low 32 bits of the added bit count; the bits above them, len >>>
        // 29, go into the high word.
        context.bitCount[1] += len >>> 29;
        // Room left in the partial block; e.g. with 20 bytes buffered, 44 more complete it.
        int partLen = 64 - i;
        int j;

        if (len >= partLen)
        {
            for (int k = 0; k < partLen; k++)
            {
                context.buffer[k + i] = inbuf[k + offset];
            }

            transform(context, context.buffer, 0);

            for (j = partLen; j + 63 < len; j += 64)
            {
                transform(context, inbuf, j);
            }

            i = 0;
        }
        else
        {
            j = 0;
        }

        // Bytes that did not fill a block are stored in context.buffer after any bytes already
        // there.
        if (j < len)
        {
            int start = j;
            for (; j < len; j++)
            {
                context.buffer[i + j - start] = inbuf[j + offset];
            }
        }
    }

    /**
     * getBytes(int, int, byte[], int) keeps only the low 8 bits of each char, so characters above
     * 0xFF lose their high byte.
     */
    public void update(String str)
    {
        byte buf[] = new byte[str.length()];
        str.getBytes(0, str.length(), buf, 0);
        update(buf, buf.length);
    }

    public void update(byte inbuf[], int len)
    {
        update(context, inbuf, 0, len);
    }

    public String digestHex()
    {
        return toHex(digest());
    }

    /**
     * Two lowercase hex digits per byte, with a leading zero below 16, e.g. 0x0A gives "0a" and
     * 0xFF gives "ff".
     */
    public static String toHex(byte digest[])
    {
        StringBuffer buffer = new StringBuffer(digest.length * 2);
        for (int i = 0; i < digest.length; i++)
        {
            if ((digest[i] & 0xff) < 16)
            {
                buffer.append("0");
            }
            buffer.append(Long.toString(digest[i] & 0xff, 16));
        }
        return buffer.toString();
    }

    /**
     * Rotation for shifts from 1 to 31, as the round steps use.
     */
    private int rotateLeft (int n, int s)
    {
        return n << s | n >>> 32 - s;
    }

    /**
     * Masks both values to unsigned 32 bits, adds them as a long and drops the carry; the result
     * equals plain int addition.
     */
    private int addUnsigned (int a, int b)
    {
        long a1 = a & 0xffffffffL;
        long b1 = b & 0xffffffffL;
        return (int)(a1 + b1 & 0xffffffffL);
    }

    private int addUnsigned3 (int a, int b, int c)
    {
        int temp = addUnsigned(a, b);
        return addUnsigned(temp, c);
    }

    private int addUnsigned4 (int a, int b, int c, int d)
    {
        int temp = addUnsigned3(a, b, c);
        return addUnsigned(temp, d);
    }


}
