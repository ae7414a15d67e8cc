/*
 * Renders every page of a PDF into its own bitmap and stacks the bitmaps as image views in the
 * pdf_pages layout, all at once in onCreate. The renderer opens the file read-only, and each page
 * is opened, drawn on a white bitmap of its own size, closed and added in page order. Then the
 * renderer is closed. Any IOException, including the one raised for a missing name, takes a single
 * catch that toasts the path and finishes the activity.
 */
package com.MIVITRA.android.ductsizer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Print viewer: shows the pages of the report named by the "fileName" extra. A file that can't be
 * opened is told in a toast and the viewer closes.
 */
public class PDFviewer extends AppCompatActivity {
    /**
     * Gets one child per rendered page, in page order, and is read directly by PdfReportTest.
     */
    public LinearLayout pagesLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        // Enable back button on Support Bar
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pagesLayout = findViewById(R.id.pdf_pages);
        // Null when the intent carries no such extra; the toast then reads "Can't open null".
        String fileName = getIntent().getStringExtra("fileName");
        try {
            // No file name means no report has been saved yet
            if (fileName == null) {
                // A FileNotFoundException is an IOException, so this reaches the same catch as a
                // failed open.
                throw new FileNotFoundException("no report saved");
            }
            // ParcelFileDescriptor.open throws FileNotFoundException for a missing path, and
            // PdfRenderer throws IOException for a file that is not a PDF.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(fileName),
                    ParcelFileDescriptor.MODE_READ_ONLY));
            // One image view a page, in order
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap pageBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // PdfRenderer leaves unpainted areas transparent, so the page gets a white paper
                // background first.
                pageBitmap.eraseColor(Color.WHITE);
                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // The renderer allows one open page at a time, so each page is closed before the
                // next openPage.
                page.close();
                ImageView pageView = new ImageView(this);
                // Lets the view take the height that keeps the page's aspect ratio.
                pageView.setAdjustViewBounds(true);
                pageView.setImageBitmap(pageBitmap);
                pagesLayout.addView(pageView);
            }
            // Closing the renderer also closes the file descriptor it was given.
            renderer.close();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Can't open " + fileName, Toast.LENGTH_LONG).show();
            // Views already added for earlier pages go away with the activity.
            finish();
        }
    }
}
