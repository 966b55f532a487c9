/*
 * Declares conversion of a byte, int or short into bytes.
 */
package unnamed;

public interface ByteSerializer {
  public byte encodeByte( byte b );
  public byte[] encodeInt( int i );
  public byte[] encodeShort( short s );
}
