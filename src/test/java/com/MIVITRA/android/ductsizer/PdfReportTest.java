/*
 * Exercises the print path of the round-duct screen under Robolectric with native graphics. A duct
 * is solved, print writes a numbered PDF into the DuctSizer folder on external storage, and
 * PDFviewer opens it. The tests check the name DuctSizer<yy-MM>-<n>.pdf with n counting up, the
 * PDF header, and that the file is closed. They also check that a failed write keeps no name and
 * makes the viewer finish, and the rendered page's size and pixels.
 */
package com.MIVITRA.android.ductsizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportTest {

    /**
     * Solves 100 L/s through a 200 mm diameter in SI units, calculates, then prints once.
     */
    static RoundDuctsActivityR printed() {
        RoundDuctsActivityR activity = RoundDuctsActivityRTest.solve(false, R.id.equal_Dia_View_R, "100", "200");
        activity.calculateButton.performClick();
        activity.printButton.performClick();
        return activity;
    }

    @Test
    public void printWritesNumberedReportsAndNamesThemInAToast() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DuctSizer");
        // The name's month part comes from today's date, formatted here the same way for the
        // expected names.
        String month = new SimpleDateFormat("yy-MM").format(new Date());
        RoundDuctsActivityR activity = printed();
        File first = new File(folder, "DuctSizer" + month + "-0.pdf");
        assertEquals(first.getAbsolutePath(), activity.pdfFileName);
        // ISO-8859-1 maps each byte to one char, so the header check sees the raw bytes.
        assertTrue(new String(Files.readAllBytes(first.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertEquals(View.VISIBLE, activity.viewPrintButton.getVisibility());
        // The report's file is closed once written
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(first.getCanonicalPath(), descriptor.getCanonicalPath());
        }

        // A second print in the same month takes the next number instead of overwriting the -0
        // file.
        activity.printButton.performClick();
        File second = new File(folder, "DuctSizer" + month + "-1.pdf");
        assertEquals(second.getAbsolutePath(), activity.pdfFileName);
        assertTrue(second.length() > 0);
        // The toast gives the base name only, not the full path.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("file name is DuctSizer" + month + "-1.pdf"));
    }

    @Test
    public void aReportThatCannotBeWrittenIsNotKeptOrShown() throws Exception {
        // A plain file where the reports' folder should be makes the write fail
        File folder = new File(Environment.getExternalStorageDirectory(), "DuctSizer");
        folder.getParentFile().mkdirs();
        // createNewFile returns false if anything is already there, so this also proves the folder
        // did not exist yet.
        assertTrue(folder.createNewFile());
        RoundDuctsActivityR activity = printed();
        assertNull(activity.pdfFileName);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("file not saved: "));

        // With no name kept, the viewer started next has no report to open.
        activity.viewPrintButton.performClick();
        PDFviewer viewer = Robolectric.buildActivity(PDFviewer.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // True because PDFviewer called finish() from within onCreate.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewShowsThePageOfThePrintedReport() {
        RoundDuctsActivityR activity = printed();
        activity.viewPrintButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFviewer.class.getName(), intent.getComponent().getClassName());
        PDFviewer viewer = Robolectric.buildActivity(PDFviewer.class, intent).setup().get();

        // The report fits on a single page.
        assertEquals(1, viewer.pagesLayout.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) viewer.pagesLayout.getChildAt(0)).getDrawable()).getBitmap();
        // The page is shown at its own size of 1200 by 2050 pixels, unscaled.
        assertEquals(1200, page.getWidth());
        assertEquals(2050, page.getHeight());
        // The header image is at the top of the report, on white paper.
        assertEquals(Color.rgb(200, 214, 232), page.getPixel(10, 10));
        // Midway down, the page carries no printing and must be plain white.
        assertEquals(Color.WHITE, page.getPixel(10, 1000));
    }

    @Test
    public void viewOfAMissingFileSaysSoAndCloses() {
        // A path that does not exist makes ParcelFileDescriptor.open throw, taking the viewer's
        // toast-and-finish path.
        Intent intent = new Intent().putExtra("fileName", "/no/such/report.pdf");
        PDFviewer viewer = Robolectric.buildActivity(PDFviewer.class, intent).setup().get();
        // The toast repeats the path exactly as given in the extra.
        assertEquals("Can't open /no/such/report.pdf", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }
}
