/*
 * Turns a Mac OS result code into a checked exception: MacOSError.checkResult judges the code, and
 * any MacOSError it raises is rethrown wrapped, kept in error.
 */
package unnamed;

import com.apple.mrj.macos.toolbox.MacOSError;

/**
   Exception thrown when a Mac error occurs.
*/
public class MacErrorException extends Exception {
   public MacOSError error;
   
   public MacErrorException(MacOSError error) {
      this.error = error;
   }
   
   public static void checkResult(int result) throws MacErrorException {
      try {
         MacOSError.checkResult(result);
      } catch (MacOSError e) {
         throw new MacErrorException(e);
      }
   }
   
   public static void checkResult(short result) throws MacErrorException {
      // The cast keeps the sign of a negative short.
      checkResult((int) result);
   }

   public MacOSError getError() {
      return error;
   }
}
