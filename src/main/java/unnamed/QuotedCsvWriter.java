/*
 * Builds CSV text in memory. Each DataOutput write turns one value into text, wraps it in double
 * quotes and appends it with a trailing comma to buffer. Strings and chars go through
 * StringCodec.encode first, and byte arrays become one field per byte. getResult returns the text
 * without the final comma.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

/**
   Implementation of CsvWriter that writes quoted Csv.
*/
public class QuotedCsvWriter implements DataOutput, CsvFormat {   
   /**
      Accumulated output.
   */
   public StringBuffer buffer = new StringBuffer(32);
   
   public QuotedCsvWriter() {
   }

   public void appendByte(byte value) {
      // Bytes print signed, so (byte)200 is written as "-56".
      appendQuoted(Integer.toString(value, 10));
   }
   
   public void appendDouble(double value) {
      appendQuoted(Double.toString(value));
   }
   
   public void appendFloat(float value) {
      appendQuoted(Float.toString(value));
   }
   
   /**
    * When only appendQuoted writes the buffer, each field adds at least three characters, so any
    * nonempty buffer passes this check; e.g. "5","6", becomes "5","6", and an empty buffer gives
    * "".
    */
   public String getResult() {
      String result = buffer.toString();
      int resultLen = result.length();
      if (resultLen > 2)
        return (result.substring(0, resultLen-1));
      return "";
   }
   
   public void appendInt(int value) {
      appendQuoted(Integer.toString(value, 10));
   }
   
   public void appendLong(long value) {
      appendQuoted(Long.toString(value, 10));
   }

   private void appendQuoted(String token) {
      StringBuffer sb = new StringBuffer(token.length() + 3);
      sb.append('\"');
      sb.append(token);
      sb.append('\"');
      sb.append(',');
      buffer.append(sb.toString());
   }
   
   public void appendShort(short value) {
      appendQuoted(Integer.toString(value, 10));
   }
   
   public void appendString(String value) throws IOException {
      // Encoding runs before quoting, so the quotes and comma that appendQuoted adds are never
      // encoded.
      value = StringCodec.encode(value);
      appendQuoted(value);
   }

   /* DataOutput interface */
      
   public void write(int b) throws IOException {
      appendByte((byte) b);
   }   

   public void write(byte[] b) throws IOException {
      write(b, 0, b.length);
   }
   
   public void write(byte[] b, int off, int len) throws IOException {
      int eoff = off + len - 1;   // Last element of b we should write
      if (eoff + 1 > b.length) {
         throw new IOException("off + len > b.length");
      }
      while(off <= eoff) {
         appendByte(b[off++]);
      }
   }
   
   public void writeBoolean(boolean v) throws IOException {
      appendQuoted((new Boolean(v)).toString());
   }
   
   public void writeByte(int v) throws IOException {
      appendByte((byte) v);
   }

   public void writeBytes(String s) throws IOException {
      // getBytes uses the platform default charset, and each resulting byte becomes its own quoted
      // field.
      write(s.getBytes());
   }
   
   public void writeChar(int v) throws IOException {
      char[] temp = { (char) v };
      String value = new String(temp);
      appendString(value);
   }
   
   public void writeChars(String s) throws IOException {
      // Each byte of the default-charset encoding, not each char, becomes a separate
      // single-character string field.
      byte[] temp = s.getBytes();
      for (int i=0; i<temp.length; i++)
         writeChar(temp[i]);
   }
   
   public void writeDouble(double v) throws IOException {
      appendDouble(v);
   }
   
   public void writeFloat(float v) throws IOException {
      appendFloat(v);
   }
   
   public void writeInt(int v) throws IOException {
      appendInt(v);
   }
   
   public void writeLong(long v) throws IOException {
      appendLong(v);
   }
   
   public void writeShort(int v) throws IOException {
      // The cast keeps the low 16 bits, e.g. 70000 becomes 4464.
      appendShort((short) v);
   }
   
   public void writeUTF(String str) throws IOException {
      // Unlike DataOutput's length-prefixed form, the string is written as one encoded quoted
      // field.
      appendString(str);
   }
}
