/*
 * Writes blank images with ImageIO to temporary files, runs ImageInfo.main on their paths with
 * standard output captured, and compares the exact report. A GIF or JPEG gives its path, then
 * tab-indented format, MIME type, width, height and bits per pixel. A PNG gives no line at all,
 * and a missing file gives the exception's text.
 */
package com.zenvinor.legacy.uae;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageInfoTest {

    /**
     * The pixel type decides the reported depth: TYPE_BYTE_INDEXED gives 8 bits for GIF, and
     * TYPE_INT_RGB saved as JPEG gives 24.
     */
    private static File image(String format, int width, int height, int type) throws Exception {
        File f = File.createTempFile("image", "." + format);
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, type), format, f);
        return f;
    }

    private static String run(String[] args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            ImageInfo.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString().replace(System.getProperty("line.separator"), "\n");
    }

    @Test
    public void reportsGifAndJpeg() throws Exception {
        File gif = image("gif", 40, 30, BufferedImage.TYPE_BYTE_INDEXED);
        File jpeg = image("jpg", 20, 10, BufferedImage.TYPE_INT_RGB);
        assertEquals(gif.getPath() + "\n\tFormat: GIF\n\tMIME type: image/gif\n\tWidth: 40\n\tHeight: 30\n\tBits per pixel: 8\n"
                + jpeg.getPath() + "\n\tFormat: JPEG\n\tMIME type: image/jpeg\n\tWidth: 20\n\tHeight: 10\n\tBits per pixel: 24\n",
                run(new String[] {gif.getPath(), jpeg.getPath()}));
    }

    @Test
    public void skipsOtherFormatsAndReportsMissingFiles() throws Exception {
        File png = image("png", 5, 5, BufferedImage.TYPE_INT_RGB);
        File missing = new File(png.getParentFile(), "missing-image.gif");
        File gif = image("gif", 3, 2, BufferedImage.TYPE_BYTE_INDEXED);
        // Only the GIF's report follows the missing file's line, which shows that one missing path
        // does not stop the files after it.
        String out = run(new String[] {png.getPath(), missing.getPath(), gif.getPath()});
        // The "(No such file or directory)" suffix is the file system's message for a missing
        // file, as found on Unix-like systems.
        assertEquals("java.io.FileNotFoundException: " + missing.getPath() + " (No such file or directory)\n"
                + gif.getPath() + "\n\tFormat: GIF\n\tMIME type: image/gif\n\tWidth: 3\n\tHeight: 2\n\tBits per pixel: 8\n", out);
    }
}
