/*
 * Reads primitive values back from delimited text. The constructor splits the text into tokens
 * once, and each DataInput read takes the next token and parses it as decimal; chars and strings
 * pass through StringCodec.decode. Reads must follow the order and types in which the fields were
 * written, and running out of tokens raises IOException("EOF").
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.util.StringTokenizer;

/**
   Implementation of CsvReader.
*/
public class CsvReader implements DataInput, CsvFormat {
   public StringTokenizer tokens; 
   public String text;
   
   public CsvReader(String text) {
      this.text=text;
      String delimiters=new String(DELIMITERS);
      // Delimiters are not returned as tokens and runs of them are skipped, so an empty field
      // yields no token and every later read shifts by one.
      tokens=new StringTokenizer(this.text,delimiters);
   }

   /**
    * Maps a signed byte value to 0..255, e.g. -1 becomes 255.
    */
   public int toUnsignedByte(short value) {
      return ((value >= 0) ? value : value + 256);
   }

   public String decodeString(String s) {
      String retval=StringCodec.decode(s);
      return(retval);
   }

   public String nextToken() throws IOException
   {
      if (tokens.hasMoreElements())
        return((String)tokens.nextElement());
      else
        throw new IOException("EOF");
   }

   /* DataInput interface */
   
   public boolean readBoolean() throws IOException
   {
      // Boolean.valueOf gives true only for "true" in any letter case; any other token reads as
      // false.
      return Boolean.valueOf(nextToken()).booleanValue();
   }
   
   public byte readByte() throws IOException
   {
      return (byte) Byte.valueOf(nextToken()).byteValue();
   }
      
   public char readChar() throws IOException
   {
      String s=decodeString(nextToken());
      // An empty decoded string makes charAt throw StringIndexOutOfBoundsException.
      return(s.charAt(0));
   }
   
   public double readDouble() throws IOException
   {
      return Double.valueOf(nextToken()).doubleValue();
   }
   
   public float readFloat() throws IOException
   {
      return Float.valueOf(nextToken()).floatValue();
   }
   
   public void readFully(byte[] b) throws IOException
   {
      readFully(b,0,b.length);
   }
   
   public void readFully(byte[] b, int off, int len) throws IOException
   {
      // E.g. off 2, len 3 fills b[2..4] and needs b.length of at least 5; len 0 reads nothing.
      int eoff = off + len - 1;   // Last element of b we should fill
      if (eoff + 1 > b.length) {
         throw new IOException("off + len > b.length");
      }
      while(off <= eoff) {
         b[off++] = readByte();
      }
   }
   
   public int readInt() throws IOException
   {
      return Integer.valueOf(nextToken()).intValue();
   }
   
   public String readLine() throws IOException
   {
     throw new IOException("readLine() is unsupported. Use readUTF instead.");
   }
   
   public long readLong() throws IOException
   {
      return Long.valueOf(nextToken()).longValue();
   }
   
   public short readShort() throws IOException
   {
      return Short.valueOf(nextToken()).shortValue();
   }
   
   public String readUTF() throws IOException
   {
      return decodeString(nextToken());
   }

   public int readUnsignedByte() throws IOException
   {
      // The token is parsed as a signed byte, so only -128..127 are accepted; e.g. "-56" returns
      // 200.
      return toUnsignedByte((short) Byte.valueOf(nextToken()).byteValue());
   }

   public int toUnsignedShort(short value) {
      // -1 becomes 65535.
      return ((value >= 0) ? (int) value : value + 65536);
   }

   public int readUnsignedShort() throws IOException
   {
      return toUnsignedShort(Short.valueOf(nextToken()).shortValue());
   }
   
   public int skipBytes(int n) throws IOException
   {
      throw new IOException("skipBytes() is unsupported.");
   }
}
