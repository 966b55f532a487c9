/*
 * Encodes values little-endian, lowest byte first: encodeInt(0x01020304) yields
 * {0x04,0x03,0x02,0x01} and encodeShort(0x0102) yields {0x02,0x01}, while encodeByte returns its
 * input.
 */
package unnamed;

public class DefaultByteSerializer implements ByteSerializer {
  public byte encodeByte( byte b ) { return b; }

  public byte[] encodeInt( int i ) {
    byte[] ret = new byte[4];
    ret[3] = (byte) ((i >> 24) & 0xFF);
    ret[2] = (byte) ((i >> 16) & 0xFF);
    ret[1] = (byte) ((i >>  8) & 0xFF);
    ret[0] = (byte) (i & 0xFF);
    return ret;
  }
  
  public byte[] encodeShort( short s ) {
    byte[] ret = new byte[2];
    ret[1] = (byte) ((s >> 8) & 0xFF);
    ret[0] = (byte) (s & 0xFF);
    return ret;
  }
}
