/*
 * Percent-encodes a path for use in a URL. Characters in safeChars pass through unchanged, except
 * that a space becomes "+". Every other character is written through an OutputStreamWriter in the
 * platform default charset, and each resulting byte becomes "%" followed by two uppercase hex
 * digits.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;

public class UrlEncoder
{
    
    /**
     * Indexed by char value; on Mac the space is left out, so there spaces are percent-encoded
     * instead of becoming "+".
     */
    public static BitSet safeChars = new BitSet(256);
    
    static
    {
        for (int ch = 'a'; ch <= 'z'; ch ++)
        {
            safeChars.set(ch);
        }
        
        for (int ch = 'A'; ch <= 'Z'; ch ++)
        {
            safeChars.set(ch);
        }
        
        for (int ch = '0'; ch <= '9'; ch ++)
        {
            safeChars.set(ch);
        }
        
        if (FileUtil.isMac == false)
        {
            safeChars.set(' ');
        }
        
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('*');
        safeChars.set('/');
    }
    
    
    public static String encode (String path)
    {
        ByteArrayOutputStream outputBuf = new ByteArrayOutputStream(path.length());
        // Holds the bytes of one character at a time; it is reset after each, so only the current
        // character is encoded.
        ByteArrayOutputStream byteBuf = new ByteArrayOutputStream(10);  
        OutputStreamWriter writer = new OutputStreamWriter(byteBuf);
        
        for (int index=0; index < path.length(); index ++)
        {
            int curChar = path.charAt(index);
            
            if (!safeChars.get(curChar))
            {   
                try
                {
                    writer.write(curChar);
                    writer.flush();
                }
                catch(IOException ex)
                {
                    // A character that cannot be written is dropped from the output.
                    byteBuf.reset();                        
                    continue;
                }
                
                byte[] bytesToEncode = byteBuf.toByteArray();
                
                for (int i=0; i < bytesToEncode.length; i++)
                {
                    outputBuf.write('%');
                    // forDigit yields lowercase letters; subtracting 32 turns a to f into A to F,
                    // so byte 0x3F gives "%3F".
                    char thisorOrNext = Character.forDigit((bytesToEncode[i] >> 4) & 0xF, 16);
                    
                    if (Character.isLetter(thisorOrNext))
                    {
                        thisorOrNext -= (char)32;
                    }
                    
                    outputBuf.write(thisorOrNext);
                    char lastThisOrNext = Character.forDigit(bytesToEncode[i] & 0xF, 16);
                    
                    if (Character.isLetter(lastThisOrNext))
                    {
                        lastThisOrNext -= (char)32;
                    }
                    
                    outputBuf.write(lastThisOrNext);
                }         
                
                byteBuf.reset();                
            }
            else
            {
                curChar = (curChar == ' ') ? '+' : curChar;
                outputBuf.write(curChar);
            }
        }
        
        return outputBuf.toString();
    }
}
