package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * writes an ico file only if the Image input is 32x32.
 *
 */
public class IcoWriter {

    /**
     * Maps 0..255 into the signed byte range, for example 200 to -56 and 127 to 127.
     */
    private static byte toSignedByte(int i) {
        if (i > 127) {
            return (byte)(i - 256);
        }
        else {
            return (byte) i;
        }
    }


    /**
     * Byte offset of image i in a file of n images. Example: n=1, i=0 gives 6 + 16 = 22, the first
     * byte after the directory.
     */
    private static int computeImageOffset( short n, short i ) {
        int offset;

        // length of ICONDIR
        offset = 6;

        // length of all ICONDIRENTRY entries
        offset += ( n * 16 );

        // header, palette, pixels and mask of all previous images
        for( int myI = 0 ; myI < i ; myI++ ) {
            // Each image takes 40 header + 1024 palette + 1024 index + 128 mask bytes = 2216.
            offset += 40 + 256*4 + 32*32 + 32*32/8;
        }

        return offset;
    }

    /**
     * Given a color, and a palette, find the nearest color in the palette.
     * Distance is measured as distance in three space with rgb coordinates.
     * @return the index of the color in 'palette'.
     */
    private static int findNearestColor( ArgbColor targetColor, int[] palette, int count  ) {
        int iBest = 0;
        // Starts above the largest possible RGB distance, about 441.7, so the first compared
        // colour is always taken; a count of 0 returns index 0.
        double dBest = 1E08;
        for( int i = 0 ; i < count ; i++ ) {
            double distance = targetColor.distanceTo( new ArgbColor( palette[i] ) );
            if( distance < dBest ) {
                dBest = distance;
                iBest = i;
            }
        }

        return iBest;
    }

    /**
     * Polls getHeight, which gives -1 until the height is known; if the observer stops first, this
     * throws IOException.
     */
    private static int getImageHeight(Image i) throws IOException {
    ImageLoadObserver o = new ImageLoadObserver();
    int h = -1;
    // keep asking until the observer has stopped
    do {
      if (h >= 0) {
                return h;
      }
      h = i.getHeight(o);
    } while (o.isPending() || !o.isStopped());
    throw new IOException("ImageObserver got ABORT waiting for the image to load.");
  }

  /**
   * Grabs only the top-left 32x32 pixels as ARGB ints, 32 per row. Any status with ABORT set
   * fails.
   */
  static int[] grabPixels32(Image img) throws Exception {
    int[] pixels = new int[32*32];

    PixelGrabber pg =
      new PixelGrabber(img, 0, 0, 32, 32, pixels, 0, 32);

    try {
      pg.grabPixels();
    }
    catch (InterruptedException e) {
      throw new Exception("PixelGrabber interrupted while getting pixels for Image");
    }
    if ((pg.getStatus() & ImageObserver.ABORT) != 0)
      throw new Exception("PixelGrabber aborted while getting pixels for Image");
    return pixels;
  }

  private static int getImageWidth(Image i) throws IOException {
    ImageLoadObserver o = new ImageLoadObserver();
    int w = -1;
    // keep asking until the observer has stopped
    do {
      if (w >= 0) {
                return w;
      }
      w = i.getWidth(o);
    } while (o.isPending() || !o.isStopped());
    throw new IOException("ImageObserver got ABORT waiting for the image to load.");
  }



    // writes the icon directory, its entry and the image data built from the palette
    static public void writeIcoBody( OutputStream os, int[] palette, int[] convertedImageBits, byte[] hiddenBits )
      throws IllegalArgumentException, IOException
    {
        if( os == null )
            throw new IllegalArgumentException( "the OutputStream was null" );

      // Only one image is written, so its data starts at offset 22.
      int nEntries = 1;
      ByteSerializer bs = new DefaultByteSerializer();

      // directory
      writeIconDirectory( os, (short)1 );

      { // each icon image

        if( true ) { // each icon image, part 2
          for( short nIcon = 0 ; nIcon < nEntries ; nIcon++ ) {
            int im_width = 32;
            int im_height = 32;
            int planes = 1;
            int bitCount = 8; //depth in bits
            int bytesInRes = 40 + 256*4 + 32*32 + 32*32/8;
            int offset = computeImageOffset( (short)nEntries, nIcon );

            // ICONDIRENTRY: width, height, colour count 0, reserved 0, planes, bit count, size in
            // bytes, offset.
            os.write( bs.encodeByte( (byte)( im_width ) ) );
            os.write( bs.encodeByte( (byte)( im_height ) ) );
            os.write( bs.encodeByte( (byte)( 0 ) ) );
            os.write( bs.encodeByte( (byte)( 0 ) ) );
            os.write( bs.encodeShort( (short)( planes ) ) );
            os.write( bs.encodeShort( (short)( bitCount ) ) );
            os.write( bs.encodeInt( bytesInRes ) );
            os.write( bs.encodeInt( offset ) );
            os.flush();
          }
        }

        if( true ) { // each icon image, part 3
          for( short nIcon = 0 ; nIcon < nEntries ; nIcon++ ) {

            int biSize = 40;
            int biWidth = 32;
            // Doubled because the height covers both the index image and the mask.
            int biHeight = 32 * 2;
            int biPlanes = 1;
            int biBitCount = 8;
            int biCompression = 0;
            // 0 is allowed for uncompressed images.
            int biSizeImage = 0;
            int biXPelsPerMeter = 0;
            int biYPelsPerMeter = 0;
            int biClrUsed = 0;
            int biClrImportant = 0;

            os.write( bs.encodeInt( biSize ) );
            os.write( bs.encodeInt( biWidth ) );
            os.write( bs.encodeInt( biHeight ) );
            os.write( bs.encodeShort( (short)biPlanes ) );
            os.write( bs.encodeShort( (short)biBitCount ) );
            os.write( bs.encodeInt( biCompression ) );
            os.write( bs.encodeInt( biSizeImage ) );
            os.write( bs.encodeInt( biXPelsPerMeter ) );
            os.write( bs.encodeInt( biYPelsPerMeter ) );
            os.write( bs.encodeInt( biClrUsed ) );
            os.write( bs.encodeInt( biClrImportant ) );

            // palette.
            // need to have 2^biBitCount of these.
            for( int p = 0 ; p < 256 ; p++ ) {
                // palette must hold at least 256 entries.
                os.write( bs.encodeInt( palette[p] ) );
                }

            // image rows go bottom to top
            // palette index for each pixel.
            for(int row = 0 ; row < 32 ; row++ ) {
              for( int col = 0 ; col < 32 ; col++ ) {
                    // Source row 31 is written first. Each value must be a palette index from 0 to
                    // 255.
                    os.write(toSignedByte(convertedImageBits[((31-row)*32) +col]));
                }
            }

            // hidden bits, 8 pixels per byte
            {
                int r = 0;
                int c = 0;
                for (int row=31; row >= 0; row--) {
                    for (int col = 0; col < 4; col++) {
                        // Mask rows also go bottom to top, 4 bytes per 32-pixel row, leftmost
                        // pixel in the high bit. Example: row 31, col 1 packs pixels 1000..1007.
                        // Only bit 0 of each hiddenBits byte counts.
                        int i = row*32 + col*8;
                        int b = (hiddenBits[ i + 7 ] & 0x01) |
                                ((hiddenBits[ i + 6 ] & 0x01) << 1) |
                                ((hiddenBits[ i + 5 ] & 0x01) << 2) |
                                ((hiddenBits[ i + 4 ] & 0x01) << 3) |
                                ((hiddenBits[ i + 3 ] & 0x01) << 4) |
                                ((hiddenBits[ i + 2 ] & 0x01) << 5) |
                                ((hiddenBits[ i + 1 ] & 0x01) << 6) |
                                ((hiddenBits[ i + 0 ] & 0x01) << 7);
                        os.write( toSignedByte( b ) );
                    }
                }
            }
        }
      }
    }
    os.flush();
  }

    /**
     * Write the standard ICONDIR structure.
     */
    static private void writeIconDirectory( OutputStream os, short numImages )
      throws IllegalArgumentException, IOException
    {
        if( os == null )
            throw new IllegalArgumentException( "the outputstream was null" );
        if( numImages < 1 )
            throw new IllegalArgumentException( "the number of entries was less than 1" );

        ByteSerializer bs = new DefaultByteSerializer();

        // ICONDIR
        {
            // ICONDIR: reserved 0, type 1 for icon, then the image count.
            short idReserved = (short)0;
            short idType = (short)1;
            short idCount = numImages; // how many images in this file, aka "entries", aka "number of images"

            os.write( bs.encodeShort( idReserved ) );
            os.write( bs.encodeShort( idType ) );
            os.write( bs.encodeShort( idCount ) );
            os.flush();
            }
    }

  // for simplificity this only writes out a 32x32 ico file
  //   given an input image of exactly 32x32.
  // Because of that, certain thing are hardcoded even though
  //   they might be nicely paramaterized.
    /**
     * If the input image is 32x32, and the OutputStream is not null, then write out the expected
     * contents of a ".ico" file to that stream.
     */
    static public void writeIco(OutputStream os, Image icon32)
    throws IllegalArgumentException, IOException {

    // check params
    //==============

    if ( getImageWidth( icon32 ) != 32 ||
               getImageHeight(icon32 ) != 32 )
      throw new IllegalArgumentException( "the image is not 32x32.  Can't write ico file." );

    // Size is checked first, so a wrong-size image with a null stream reports the size.
    if( os == null )
      throw new IllegalArgumentException(
          "the OutputStream is null.  Can't write ico file." );

    int[] pixelData = null;
    try {
      pixelData = grabPixels32(icon32);
    }
    catch (Exception e) {
      // On a grab failure nothing is written and the caller gets no exception.
      e.printStackTrace();
      return;
    }


    // be able to lookup quickly the color
        // colors are looked up without their alpha,
        // transparent black is always the first color
    Hashtable colorToIndexHashTable = new Hashtable(32 *32);
    int[] indexToColor = new int[32*32 + 1];
    // scan the icon for the colors used
    //  add the colors to the hashtable
    //  associate a unique integer with the index to the color.
    int iLastColor = 0;
    {
        // Black takes index 0. Keys carry RGB only, so every pixel whose RGB is black, opaque or
        // not, shares index 0.
        ArgbColor transparentBlack = new ArgbColor(0, 0, 0, 0);
        colorToIndexHashTable.put(transparentBlack.toString(), new Integer(0));
        indexToColor[0] = transparentBlack.getArgb();
        iLastColor++;
        // Other colours get indexes 1, 2 and on, in order of first appearance.
        for (int p = 0; p < pixelData.length; p++) {
            ArgbColor color = new ArgbColor(0, pixelData[p]); // discard alpha
            if (colorToIndexHashTable.get(color.toString()) == null) {
                Integer index = new Integer(iLastColor++);
                colorToIndexHashTable.put(color.toString(), index);
                indexToColor[index.intValue()] = color.getArgb();
            }
        }
    }

    // The count includes the reserved black.
    System.err.println( "IcoFile: Image had " + iLastColor + " colors." );

    // now sort the colors from most common to least common

    ColorCount[] counts = new ColorCount[iLastColor]; // color, and count
    {
        for( int i = 0 ; i < iLastColor ; i++ ) {
            counts[i] = new ColorCount( i, indexToColor[i] );
        }
    }

    // now that we have the counts initialized, let's walk through the pixelData again and count each one
    for( int p = 0 ; p < pixelData.length ; p++ ) {
        // Uses the same RGB-only key as above, so every pixel finds its index.
        int iColor = pixelData[p] & 0xFFFFFF; // discard alpha
        Integer index = (Integer)colorToIndexHashTable.get( new ArgbColor(0,iColor).toString() );
        counts[index.intValue()].increment();
    }

      // Fixed seed, so colours with equal counts end up in the same order on every run.
      AppFlags.shuffle( 5127771L, counts, 0, iLastColor-1 );

    // sort the colors
    {
        AppFlags.sort( counts, 0, iLastColor-1, new ColorComparator() {
                public int compare( Object a, Object b ) {
                    ColorCount ca = (ColorCount)a;
                    ColorCount cb = (ColorCount)b;
                    // Most common first; counts are at most 1024, so the subtraction can't
                    // overflow.
                    return cb.getCount() - ca.getCount();
                }
            } );
    }

    // consider only the first most common 256 colors for indexed palette.
    Hashtable satiatedHashTable = new Hashtable(256);
    int[] convertedImageBits = new int[32 *32];

    // create a conversion table.  use it in the actual pixel output
    int[] palette = new int[256];
    // Example: with 300 colours the 256 most common are kept and the rest map to a near kept
    // colour.
    int numColors = iLastColor < 256 ? iLastColor : 256; // use no more than 256 colors
    for( int i=0 ; i < numColors ; i++ ){
        satiatedHashTable.put(new ArgbColor(0, counts[i].getColor()).toString(),
                                                                            new Integer( i ) );
          // Palette entries carry no alpha; unused entries stay 0.
          int nicerColor = counts[i].getColor() & 0xFFFFFF;
          palette[i] = nicerColor;
    }

    // write out the bits. color lookup needs to use nearestColor lookup.
    ArgbColor transparentBlack = null;
    {
        // record each pixelData in convertedImageBits with the correct palette[] index.
        for( int p=0;p<pixelData.length;p++){
            // Alpha above 127 counts as opaque; the mask below uses the same threshold, so keep
            // the two equal.
            if (new ArgbColor( pixelData[p] ).getAlpha() > 127 ) {
                //  for non transparent bits, lookup the color index in satiatedHashTable, else use nearestColor.
                ArgbColor color = new ArgbColor(0, pixelData[p]);
                Integer index = (Integer)satiatedHashTable.get( color.toString() );
                if( index != null ) {
                    convertedImageBits[p] =  index.intValue();
                } else {
                    int indexToSubsistuteColor = findNearestColor( color, palette, numColors-1);
                    convertedImageBits[p] =   indexToSubsistuteColor;
                }
            } else {
               // For transparent bits, lookup the index in palette for black
                if( transparentBlack == null ) {
                    transparentBlack = new ArgbColor(0);
                }
               // Transparent pixels take black's index, or the nearest kept colour; the mask hides them.
               Integer blackIndex = (Integer)satiatedHashTable.get(transparentBlack.toString());
               convertedImageBits[p] = blackIndex != null ? blackIndex.intValue() : findNearestColor(transparentBlack, palette, numColors);
          }
        }

        transparentBlack = null;
    }

    // now, the hidden bits, one byte per pixel here,
    // 0xFF for transparent pixels, else 0.
    byte[] hiddenBits = new byte[32 *32];
    for( int p=0;p<pixelData.length;p++){
      if (new ArgbColor( pixelData[p] ).getAlpha() > 127 ) {
        hiddenBits[p] = 0;
        }
      else {
        // Only the low bit reaches the mask, where a set bit marks the pixel transparent.
        hiddenBits[p] = (byte)0xFF;
      }
    }

    writeIcoBody( os, palette, convertedImageBits, hiddenBits );

    os.flush();
    }
}
