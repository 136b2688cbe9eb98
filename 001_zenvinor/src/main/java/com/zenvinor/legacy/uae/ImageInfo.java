package com.zenvinor.legacy.uae;

import java.io.DataInput;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Reads the image format, width, and height for a few standard image file
 * formats. GIF and JPEG formats are supported.
 *
 */

public class ImageInfo {

    //---------------------------------------------------------------------
    // Public Constants
    //---------------------------------------------------------------------

    /**
     * The <code>FORMAT_JPEG</code> constant indicates that the image was in JPEG
     * format.
     *
     * @see <a href="#getFormatIndex()">getFormatIndex()</a>
     */
    public static final int FORMAT_JPEG = 0;

    /**
     * The <code>FORMAT_GIF</code> constant indicates that the image was in GIF
     * format.
     *
     * @see <a href="#getFormatIndex()">getFormatIndex()</a>
     */
    public static final int FORMAT_GIF  = 1;

    //---------------------------------------------------------------------
    // Private Fields
    //---------------------------------------------------------------------

    private static final String[] formatNames = {
        "JPEG", "GIF"
    };

    private static final String[] mimeTypes = {
        "image/jpeg", "image/gif"
    };

    private int formatIndex;

    /**
     * Image width.
     *
     * @see <a href="#getWidth()">getWidth()</a>
     */
    private int width;

    /**
     * Image height.
     *
     * @see <a href="#getHeight()">getHeight()</a>
     */
    private int height;

    private int bitsPerPixel;

    private int xDensity;

    private int yDensity;

    private int frameCount;

    /**
     * Input stream
     */
    private InputStream inputStream;

    /**
     * Input data
     */
    private DataInput dataInput;

    /**
     * Input read buffer
     */
    private int bitBuffer;

    /**
     * Input read bit count
     */
    private int bitCount;

    private void skipBytes(int skippy)
                    throws IOException {
        // A short skip is retried with the remainder until skippy reaches 0; after a skip of 0 a
        // single byte is read instead, and end of stream throws EOFException.
        while (skippy > 0) {
            long didSkip = 0;
            if (inputStream != null)
                didSkip = inputStream.skip(skippy);
            else
                didSkip = dataInput.skipBytes(skippy);
            if (didSkip > 0) {
                skippy -= didSkip;
            }
            else if (readUnsignedByte() == -1) {
                throw new EOFException();
            }
            else {
                skippy--;
            }
        }
    } //  skipBytes

    private void setXDensity(int x) {
        xDensity = x;
    }

    private void setYDensity(int y) {
        yDensity = y;
    }

    /**
     * Assigns an input stream to read image data from. Any data input
     * assigned before is dropped.
     *
     * <p>A typical sequence of calls for reading images from a file looks like
     * this:
     * <pre>
     *     ImageInfo ii = new ImageInfo();
     *     Iterator iter = files.iterator();
     *     FileInputStream fis;
     *     while (iter.hasNext()) {
     *         fis = new FileInputStream((File)iter.next());
     *         ii.setInputStream(fis);
     *         if (ii.readImage()) {
     *             ii.getWidth();
     *         }
     *         fis.close();
     *     }
     * </pre>
     * </p>
     */

    public void setInputStream(InputStream inputStream) {
        // The two sources are exclusive; each reader uses inputStream when it is non-null and
        // dataInput otherwise.
        this.inputStream = inputStream;
        dataInput = null;
    } //  setInputStream

    /**
     * Assigns a data input to read image data from. Any input stream
     * assigned before is dropped.
     */

    public void setDataInput(DataInput dataInput) {
        this.dataInput = dataInput;
        inputStream = null;
    } //  setDataInput

    /**
     * Convenience - inspects image data and passes the result on to
     * <code>report</code>.
     */
    private static void inspect(String name, InputStream inputStream, ImageInfo ii) {
        ii.setInputStream(inputStream);
        if (ii.readImage()) {
            report(name, ii);
        }
    } //  inspect
    
    private static void printSummary(String name, ImageInfo ii) {
        System.out.println(ii.getWidth() + ";" +
                           ii.getHeight());
    } //  printSummary

    /**
     * Prints the name (omitted for standard input), then one indented line per value read.
     */
    private static void report(String name, ImageInfo ii) {
        printIndented(0, null, name);
        printIndented(1, "Format:", ii.getFormatName());
        printIndented(1, "MIME type:", ii.getMimeType());
        printIndented(1, "Width:", Integer.toString(ii.getWidth()));
        printIndented(1, "Height:", Integer.toString(ii.getHeight()));
        if (ii.getBitsPerPixel() > 0) {
            printIndented(1, "Bits per pixel:", Integer.toString(ii.getBitsPerPixel()));
        }
    }

    /**
     * Inspects each file or http URL named in the arguments, or standard
     * input when no arguments are given.
     */
    public static void main(String[] args) {
        ImageInfo imageInfo = new ImageInfo();
        if (args.length != 0) {
            int index = 0;
            while (index < args.length) {
                InputStream in = null;
                try {
                    String name = args[index++];
                    if (name.startsWith("http://")) {
                        in = new URL(name).openConnection().getInputStream();
                    }
                    else {
                        in = new FileInputStream(name);
                    }
                    inspect(name, in, imageInfo);
                    in.close();
                }
                catch (Exception e) {
                    // The error is printed and the loop goes on to the next argument; the inner
                    // catch also absorbs the failure when in was never opened.
                    System.out.println(e);
                    try {
                        in.close();
                    }
                    catch (Exception closeError) {
                    }
                }
            }
            return;
        }
        inspect(null, System.in, imageInfo);
    } //  main

    // initialize sequential bit reader
    public void resetBitReader() {
        bitBuffer = 0;
        bitCount = 0;
    } //  resetBitReader

    private int readSignedBits(int count) throws IOException {
        long rv = readBits(count);
        // sign fix - if high bit is set, fill bits above with 1's
        if ((rv & (1L << (count-1))) != 0) {
            // Fills every bit above count with ones; readSignedBits(4) on 1010 gives 10, then -6.
            rv = rv | (0xffffffffffffffffL << count);
        }
        return (int)rv;
    } //  readSignedBits

    /**
     * Returns count bits, most significant first. Leftover bits stay in bitBuffer/bitCount between
     * calls, and the byte readers bypass them, so call resetBitReader before starting at a byte
     * boundary.
     */
    public long readBits(int count) throws IOException {
        // reduce code below to common special case
        if (count == 0) return (0);
        // save request size, initialize values
        int reqCount = count;
        long rv = 0;

        // initial bit buffer empty
        if (bitCount == 0) {
            if (inputStream != null) {
                bitBuffer = inputStream.read();
            }
            else {
                bitBuffer = dataInput.readUnsignedByte();
            }
            bitCount = 8;
        }

        // while request size is greater than bitCount left in bitBuffer
        while ((count - bitCount) > 0) {
            // Count is lowered before the shift, so the rest of the current byte lands just above
            // the bits still owed. For readBits(12) on a fresh byte: count becomes 4, the byte is
            // shifted left 4, and the top 4 bits of the next byte fill the low end.
            rv |= (long)(bitBuffer << (count -= bitCount));
            if (inputStream != null) {
                bitBuffer = inputStream.read();
            }
            else {
                bitBuffer = dataInput.readUnsignedByte();
            }
            bitCount = 8;
        }

        // deliver the bits
        rv |= (long)(bitBuffer >> (bitCount - count));
        // adjust bit count, mask the output bits
        bitCount -= count;
        // Keeps only the bitCount unread low bits so they can be ORed into later results; when
        // bitCount is 0 the mask is 255 >> 8 = 0.
        bitBuffer &= (255 >> (8 - bitCount));
        return(rv);
    } //  readBits

    private String readLineInto(StringBuffer buf) throws IOException {
        while (true) {
            int b = readUnsignedByte();
            // Neither '\n' nor end of stream is appended; a '\r' before the newline is kept.
            boolean eol = b == -1 || b == '\n';
            if (!eol) {
                buf.append((char) b);
            }
            if (eol) break;
        }
        return buf.toString();
    } //  readLineInto

    private String readLine() throws IOException {
        return readLineInto(new StringBuffer());
    } //  readLine

    private String readLineStartingWith(int initialChar) throws IOException {
        StringBuffer buf = new StringBuffer();
        buf.append((char) initialChar);
        return readLineInto(buf);
    } //  readLineStartingWith

    /**
     * From an InputStream the result is the count read before end of stream, short only there;
     * readFully either fills the range or throws, so size is returned. Callers compare the result
     * with size.
     */
    private int readBytes(byte[] buffy, int offset, int size) throws IOException {
        int rv = size;
        if (inputStream != null) {
            rv = 0;
            while (rv < size) {
                int got = inputStream.read(buffy, offset + rv, size - rv);
                if (got < 0) break;
                rv += got;
            }
        }
        else {
            dataInput.readFully(buffy, offset, size);
        }
        return(rv);
    } //  readBytes

    private int readBytes(byte[] buffy) throws IOException {
        int rv = buffy.length;
        if (inputStream != null) {
            rv = readBytes(buffy, 0, buffy.length);
        }
        else {
            dataInput.readFully(buffy);
        }
        return(rv);
    } //  readBytes

    /**
     * Little-endian: bytes 0x40 0x01 give 0x0140 = 320.
     */
    private int readUnsignedShortLE(byte[] buf, int offset) {
        int lower = buf[offset    ] & 0xff;
        int upper = buf[offset + 1] & 0xff;
        return ((upper << 8) | lower);
    } //  readUnsignedShortLE
        
    /**
     * Big-endian: bytes 0x01 0x40 give 0x0140 = 320.
     */
    private int readUnsignedShortBE(byte[] buf, int offset) {
        int lower = buf[offset + 1] & 0xff;
        int upper = buf[offset    ] & 0xff;
        return ((upper << 8) | lower);
    } //  readUnsignedShortBE
        
    /**
     * buf[offset] is the least significant byte.
     */
    private int readIntLE(byte[] buf, int offset) {
        int lower2 = buf[offset + 3] & 0xff;
        int lower3 = buf[offset + 2] & 0xff;
        int upper2 = buf[offset + 1] & 0xff;
        int upper3 = buf[offset    ] & 0xff;
        return ((lower2 << 24) | (lower3 << 16) | (upper2 << 8) | upper3);
    } //  readIntLE

    /**
     * buf[offset] is the most significant byte.
     */
    private int readIntBE(byte[] buf, int offset) {
        int lower2 = buf[offset + 3] & 0xff;
        int lower3 = buf[offset + 2] & 0xff;
        int upper2 = buf[offset + 1] & 0xff;
        int upper3 = buf[offset    ] & 0xff;
        return ((upper3 << 24) | (upper2 << 16) | (lower3 << 8) | lower2);
    } //  readIntBE

    /**
     * InputStream.read gives 0..255 or -1 at end of stream, while DataInput.readUnsignedByte gives
     * 0..255 and throws EOFException at the end.
     */
    private int readUnsignedByte() throws IOException {
        int bits = 0;
        if (inputStream != null) {
            bits = inputStream.read();
        }
        else {
            bits = dataInput.readUnsignedByte();
        }
        return(bits);
    } //  readUnsignedByte

    private static void printIndented(int indentLevel, String title, String value) {
        if (value == null || value.length() == 0) return;
        int indentCount = indentLevel;
        while (indentCount-- > 0) {
            System.out.print("\t");
        }
        if (title != null && title.length() > 0) {
            System.out.print(title);
            System.out.print(" ");
        }
        System.out.println(value);
    } //  printIndented

    /**
     * @return image width as of last read.
     */
    public int getWidth() { return width; }
        
    /**
     * @return image height as of last read.
     */
    public int getHeight() { return height; }
        
    /**
     * @return image bits per pixel (aggregate bits over all planes) as of last
     * read.
     */
    public int getBitsPerPixel() { return bitsPerPixel; }
    
    /**
     * Gets the index of the image format as of last read.
     *
     * @return format index, or -1 if no image was recognized
     * @see #FORMAT_JPEG
     * @see #FORMAT_GIF
     * @see #getFormatName()
     */
    public int getFormatIndex() { return formatIndex; }
        
    /**
     * Gets the name of the image format as of last read.
     *
     * @return format name, or "?" if no image was recognized
     * @see #FORMAT_JPEG
     * @see #FORMAT_GIF
     * @see #getFormatIndex()
     */
    public String getFormatName() {
        // The range check also covers -1, the reset value used when no image was recognised.
        return (formatIndex >= 0 && formatIndex < formatNames.length) ?
                    formatNames[formatIndex] : "?";
    } //  getFormatName

    /**
     * Gets the MIME type of the image format as of last read.
     *
     * @return MIME type, or null if no image was recognized
     * @see #getFormatName()
     * @see #FORMAT_JPEG
     * @see #FORMAT_GIF
     * @see #getFormatIndex()
     */
    public String getMimeType() {
        return (((formatIndex >= 0) && (formatIndex < mimeTypes.length))
                    ? mimeTypes[formatIndex]
                    : null);
    } //  getMimeType
        
    public int getXDensity() { return xDensity; }

    public int getYDensity() { return yDensity; }

    /**
     * Tests if byte array contents are equal.
     * @param  buf1, array 1
     * @param  offset1, array 1 offset
     * @param  buf2, array 2
     * @param  offset2, array 2 offset
     * @param  length,  number of bytes to compare
     * @return  true if all compared bytes are equal, false otherwise.
     */
    private boolean bytesEqual(byte[] buf1, int offset1, byte[] buf2, int offset2, int length) {
        while (length-- > 0) {
            if (buf1[offset1++] != buf2[offset2++]) {
                    return(false);
            }
        }
        return(true);
    } //  bytesEqual

    /**
     * Expects the SOI marker FF D8 to be consumed already. Each segment is a 2-byte marker plus a
     * 2-byte big-endian length that counts itself but not the marker, so a segment body is length
     * - 2 bytes.
     */
    private boolean readJpegHeader() throws IOException {

        byte[] bytes = new byte[12];

        // ASSUME SOI marker FF D8 is in stream, has been verified JPEG

        // immediately followed by a stream of (un)sized 0xff marked chunks
        // looking for in-stream markers of the form 0xFF 0xCx, 0 <= x <= F, x != 4 != 8
        // indicating start of a Start of Frame (SOF) chunk
        while (readBytes(bytes, 0, 4) == 4) {

            int marker = readUnsignedShortBE(bytes, 0);
            int length = readUnsignedShortBE(bytes, 2);
            // marker violation --> exit
            if ((marker & 0xFF00) != 0xFF00) {
                return false;
            }
            // APP0 marker, may carry JFIF density data
            if (marker == 0xffe0) {
                // check sanity of read length
                if (length < 14) {
                    return false;
                }
                // read 12 bytes of app data
                int actRead = readBytes(bytes, 0, 12);
                if (actRead != 12) {
                    return false;
                }
                // read jpeg identifier
                byte[] jpegId = {'J','F','I','F',0};
                // bytes holds "JFIF\0", 2 version bytes, the unit byte at 7, then X and Y density
                // at 8 and 10.
                if (bytesEqual(jpegId, 0, bytes, 0, 5)) {
                    if (bytes[7] == 1) { // byte 7 is the density unit, 1 = dots per inch
                        setXDensity(readUnsignedShortBE(bytes, 8));
                        setYDensity(readUnsignedShortBE(bytes, 10));
                    }
                    else if (bytes[7] == 2) {
                        int val = readUnsignedShortBE(bytes, 8); // dots per centimetre, scaled by 2.54
                        // Truncates toward zero; 118 dots per centimetre gives 118 * 2.54 =
                        // 299.72, stored as 299.
                        int xDen = (int) ((float) val * 2.54f);
                        val = readUnsignedShortBE(bytes, 10);
                        int yDen = (int) ((float) val * 2.54f);
                        setXDensity(xDen);
                        setYDensity(yDen);
                    }
                }
                int skipLength = length - 14;
                // skip to end of app marker data
                skipBytes(skipLength);
            }
            // look for SOF marker, skip over length of other currently
            // unrecognized markers.
            else if (readComments && length > 2 && marker == 0xFFFE) { // read comment
                int skipLength = length - 2;

                // get the comment text
                byte[] comment = new byte[skipLength];
                if (readBytes(comment, 0, skipLength) != skipLength) {
                   return false;
                }
            }
            else if (marker >= 0xFFC0 && marker <= 0xFFCF &&
                     // the following are NOT start frame markers
                     marker != 0xffc4 && marker != 0xFFC8) {
                // crudely check sanity of read data
                if (readBytes(bytes, 0, 6) != 6) {
                    return false;
                }
                formatIndex = FORMAT_JPEG;
                // JPEG specifies number of color components, not bits
                // of pixel depth. bytes[0] = bits per sample,
                // bytes[5] = number of components.
                // Here we just multiply by the number of color
                // components and show that instead.
                bitsPerPixel = (bytes[0] & 0xFF) * (bytes[5] & 0xFF);
                width = readUnsignedShortBE(bytes, 3);
                height = readUnsignedShortBE(bytes, 1);
                return true;
            }
            else {
                int skipLength = length - 2;
                // skip to beginning of next block
                skipBytes(skipLength);
            }
        } // while (there is data)
        // Data ran out before any start-of-frame marker was found.
        return false;
    } //  readJpegHeader

    /**
     * Expects 'G' and 'I' to be consumed. The 11 bytes are "F87a" or "F89a" plus the logical
     * screen descriptor: width at 4, height at 6 (little-endian), packed flags at 8.
     */
    private boolean readGifHeader() throws IOException {
        int colorSize;
        byte[] gif87aSig = {'F', '8', '7', 'a'};
        byte[] gif87aSig1 = {'F', '8', '9', 'a'};
        byte[] bytes = new byte[11];

        // ASSUME the crucial first two magic bytes have already been read
        // only the remaining 4 of the signature are checked here
        readBytes(bytes);
        if (bytesEqual(bytes, 0, gif87aSig1, 0, 4) ||
            bytesEqual(bytes, 0, gif87aSig, 0, 4)) {
            formatIndex = FORMAT_GIF;
            width = readUnsignedShortLE(bytes, 4);
            height = readUnsignedShortLE(bytes, 6);
            int bits = bytes[8] & 0xFF;
            // Bits 6..4 hold the colour resolution minus one; packed 0xF7 gives 7 + 1 = 8.
            bitsPerPixel = ((bits >> 4) & 7) + 1;
            // if the global color table flag bit is set
            if ((bits & 128) != 0) {
                // bits 2..0 give the table size, 2 ** (N + 1) entries
                colorSize = (bits & 7) + 1;
                // Each table entry is 3 bytes; packed 0xF7 gives 2^8 = 256 entries, so 768 bytes
                // are skipped.
                skipBytes(3 * (1 << colorSize));
            }
            // look in blocks until the block introducer is the trailer ';'
            frameCount = 0;
            while (true) {
                // get the extension designator byte
                bits = readUnsignedByte();
                switch (bits) {
                    case ';':   // clean end of gif encountered, limited sanity check
                        return true;
                    case '!':   // extension block, comment text is read and discarded
                        bits = readUnsignedByte(); // read the extension label
                        if (readComments && bits == 0xFE) { // found a comment extension
                            StringBuffer comment = new StringBuffer();
                            // Sub-blocks are a length byte then data, ended by a zero length;
                            // reading byte by byte lets an end of stream inside a block return
                            // false.
                            while (true) { // while there are block continuations

                                int blockLength = readUnsignedByte();
                                if (blockLength == -1) {    // EOF
                                    return false;
                                }
                                if (blockLength > 0) { // blockLength == 0 END of chain
                                    for (int i = 0; i < blockLength; i++) {
                                        bits = readUnsignedByte();
                                        if (bits == -1) {   // EOF
                                            return false;
                                        }
                                        else {
                                            comment.append((char) bits);
                                        }
                                    }
                                }
                                else {  // end of comment EXT block
                                    break;
                                }
                            } //  while (true) --> blocks of comment ext
                            break;
                        }
                        // skip over other extension packets
                        while (true) {  // while there are block continuations

                            int blockLength = readUnsignedByte();
                            if (blockLength > 0) { // 0 indicates end-of-chain
                                skipBytes(blockLength);
                            }
                            else {
                                // -1 fails the > 0 test, so end of stream is caught here rather
                                // than being skipped.
                                if (blockLength == -1) { // eof
                                    return false;
                                }
                                break;
                            }
                        } //  while
                        break;
                    case ',':   // image descriptor
                        // The image descriptor is left, top, width and height (2 bytes each)
                        // followed by a packed byte at 8.
                        if (readBytes(bytes, 0, 9) != 9) {
                            return false;
                        }
                        bits = bytes[8] & 0xFF;
                        int degreesOfColor = (bits & 7) + 1;
                        // bitsPerPixel becomes the largest of the global resolution and every
                        // local table depth.
                        if (degreesOfColor > bitsPerPixel) {
                            bitsPerPixel = degreesOfColor;
                        }
                        // if the local color table flag bit is set
                        if ((bits & 128) != 0) {
                            skipBytes(3 * (1 << degreesOfColor));
                        }
                        // skip over the unused LZW code size byte
                        skipBytes(1);
                        // skip over the image data blocks
                        while (true) {  // while there are block continuations

                            int blockLength = readUnsignedByte();
                            if (blockLength > 0) { // 0 indicates end-of-chain
                                skipBytes(blockLength);
                            }
                            else {
                                if (blockLength == -1) { // eof
                                    return false;
                                }
                                break;
                            }
                        }
                        // now go around and look at what comes next...
                        ++frameCount;
                        break;

                    // Any other byte, including 255 from a DataInput or -1 at end of stream, means
                    // the block structure is not recognised.
                    default:
                        // it's neither an extension nor an image descriptor
                        return false;
                } //  switch (bits = readUnsignedByte())
            } //  while (true)
        } //  if
        // the remaining 4 signature bytes do not match --> return false
        return false;
    } //  readGifHeader

    /**
     * Reads the header of an image from the assigned input, storing format,
     * size, bits per pixel and density for later retrieval. All these values
     * are reset before reading.
     *
     * @return true if image information was available, false otherwise.
     */

    public boolean readImage() {
        // Every value is reset first, so a failed read leaves -1 (frameCount 1, comments null)
        // where nothing was parsed.
        formatIndex = -1;
        width = -1;
        height = -1;
        bitsPerPixel = -1;
        frameCount = 1;
        xDensity = -1;
        yDensity = -1;
        comments = null;
        try {

            // Masking maps -1 at end of stream onto 255, which matches neither signature.
            int b1 = readUnsignedByte() & 0xFF;
            int b2 = readUnsignedByte() & 0xFF;

            // GIF header starts with 'G' 'I',
            // JPEG header starts with 0xFF 0xD8
            if (b1 == 'G' && b2 == 'I') {
                return readGifHeader();
            } else if (b1 == 0xFF && b2 == 0xD8) {
                return readJpegHeader();
            }
            
        } catch (IOException ioe) {
            // EOFException from a DataInput ends up here too; fields already set before the
            // failure keep their values.
            return false;
        }
        return false;

    } //  readImage


    private boolean readComments = true;

    private Vector comments;

} //  ImageInfo
