package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Returns a 65-byte header and then the rest of the source. The header keeps the first source byte
 * and replaces the next 64 with the name field.
 */
public class NamedHeaderInputStream extends InputStream{
   
   public String name;
   public InputStream source;
   public byte[] header;
   public int position = 0;
   
   /**Construct a NamedHeaderInputStream where source is the InputStream that
    * constitutes the data in the stream, name is the base name that will be inserted
    * into the header
    * 
    * @param source InputStream to build from
    * @param name String name of the data that is to go in the header
    */
   public NamedHeaderInputStream(InputStream source, String name)
   {
      // Both arguments are required, and an empty name is rejected below.
      if (source == null || name == null)
      {
         throw new NullPointerException();
      }
      if (name.length() <= 0)
      {
         throw new IllegalArgumentException();
      }
      this.name = name;
      this.source = source;
      try
      {
         buildHeader();
      }
      catch (IOException ex)
      {
         // A failure while building the header is only printed, so construction still completes.
         ex.printStackTrace();
      }
   }
   
   /* (non-Javadoc)
    * @see java.io.InputStream#read()
    */
   public int read() throws IOException
   {
      // position grows on every call, so after 65 reads all later reads come from source.
      if (position++ < header.length)
      {
         return header[position - 1] & 0xFF;
      }
      else
      {
         return source.read();
      }
   }
   
   /**Generates the 65 byte header that replaces the first 65 bytes of the source stream
    * @throws IOException
    */
   private void buildHeader() throws IOException
   {
      // Layout: byte 0 is copied from source, byte 1 holds the name length, the name starts at
      // byte 2, and the remaining bytes are zero.
      header = new byte[65];
      //keep the first byte of the source in the header
      header[0] = (byte)source.read();
      //skip the rest of the source bytes that the header replaces
      source.skip(64);
      //the name field starts with the length of the name, at most the 63 bytes that fit
      header[1] = (byte)Math.min(name.length(), 63);
      //put the name in the header starting at 2
      byte[] nameBytes = name.getBytes();
      for (int i = 0, j = 2; i < nameBytes.length && j < header.length; i++, j++)
      {
         header[j] = nameBytes[i];
      }
      //zero out any unused header bytes
      for (int i = 2 + nameBytes.length; i < header.length; i++)
      {
         header[i] = 0;
      }
      
   }
   
}
