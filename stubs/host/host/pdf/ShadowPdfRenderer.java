package host.pdf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for the device's PDF reader, which this host lacks: a Robolectric shadow that reads PDFs
 * of one full-page Flate RGB image a page, as ShadowPdfDocument writes them. A page is drawn over
 * the whole bitmap; clip and transform are not read.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern IMAGE = Pattern.compile(
            "/Subtype /Image /Width (\\d+) /Height (\\d+) [^>]*/Length (\\d+) >>\nstream\n");

    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private byte[] file;
    /** Width, height, offset and length of each page's image in the file. */
    private final List<int[]> images = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new FileInputStream(input.getFileDescriptor()).transferTo(bytes);
        file = bytes.toByteArray();
        String text = new String(file, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher image = IMAGE.matcher(text);
        while (image.find()) {
            images.add(new int[] {Integer.parseInt(image.group(1)), Integer.parseInt(image.group(2)),
                    image.end(), Integer.parseInt(image.group(3))});
        }
    }

    @Implementation
    protected int getPageCount() {
        // Counts image objects, not pages, so a PDF laid out otherwise opens with zero pages
        // instead of failing.
        return images.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Android's PdfRenderer throws IllegalStateException while another page is open and
        // IllegalArgumentException for a bad index; here neither is checked, and a bad index fails
        // in the list lookup.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        input.close();
    }

    /** A page of the file. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int[] image;
        private byte[] file;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            ShadowPdfRenderer document = Shadow.extract(renderer);
            image = document.images.get(index);
            file = document.file;
        }

        @Implementation
        protected int getWidth() {
            return image[0];
        }

        @Implementation
        protected int getHeight() {
            return image[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // renderMode and the bitmap's format go unchecked, where Android rejects anything but
            // ARGB_8888; every pixel is replaced rather than drawn over.
            int width = image[0], height = image[1];
            byte[] rgb = new byte[width * height * 3];
            Inflater inflater = new Inflater();
            inflater.setInput(file, image[2], image[3]);
            try {
                inflater.inflate(rgb);
            } catch (DataFormatException e) {
                throw new IllegalStateException("page image is corrupted", e);
            } finally {
                inflater.end();
            }
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0xff000000 | (rgb[3 * i] & 0xff) << 16 | (rgb[3 * i + 1] & 0xff) << 8 | rgb[3 * i + 2] & 0xff;
            }
            Bitmap page = Bitmap.createScaledBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888),
                    destination.getWidth(), destination.getHeight(), true);
            int[] scaled = new int[destination.getWidth() * destination.getHeight()];
            page.getPixels(scaled, 0, destination.getWidth(), 0, 0, destination.getWidth(), destination.getHeight());
            destination.setPixels(scaled, 0, destination.getWidth(), 0, 0, destination.getWidth(), destination.getHeight());
        }

        @Implementation
        protected void close() {}
    }
}
