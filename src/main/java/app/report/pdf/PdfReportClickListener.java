/*
 * Builds a one-page PDF report of a circular duct calculation when a view is clicked, and saves it
 * to a "DuctSizer" folder on external storage. All input values, units, computed results and
 * bitmaps are read from the RoundDuctsActivityR passed to the constructor. The click also writes
 * date, date and time formats, and the saved file path back onto that activity. The page is drawn
 * at fixed pixel coordinates and finished before the document is written to a file name not
 * already in use, then closed.
 */
package app.report.pdf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.view.View;

import com.MIVITRA.android.ductsizer.RoundDuctsActivityR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PdfReportClickListener implements View.OnClickListener {

    /**
     * Source of every value drawn on the page and target of the date, formats and saved path set
     * during a click.
     */
    public final RoundDuctsActivityR activity;

    public PdfReportClickListener(RoundDuctsActivityR activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        PdfDocument pdfDocument = new PdfDocument();
        Paint paint = new Paint();
        Paint title = new Paint();

        // One Date is taken per click, so the printed date, the printed time and the month in the
        // file name all come from the same instant.
        activity.date = new Date();
        activity.viewPrintButton.setVisibility(View.VISIBLE);


        // Page size is 1200 by 2050 with page number 1; every coordinate below is in this space,
        // and the footer rows near y 2013 sit just inside the bottom edge.
        PdfDocument.PageInfo mypageInfo = new PdfDocument.PageInfo.Builder(1200, 2050, 1).create();

        PdfDocument.Page myPage = pdfDocument.startPage(mypageInfo);

        Canvas canvas = myPage.getCanvas();
        // The header bitmap is drawn first at the origin, so the text drawn afterwards lands on
        // top of it.
        canvas.drawBitmap(activity.scaledHeaderBitmap, 0, 0, paint);

        title.setTextAlign(Paint.Align.LEFT);
        title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        title.setTextSize(50);


        canvas.drawText("Circular Duct Report", 38, 315, title);

        // These settings repeat the previous ones except the size, which drops from 50 to 35 for
        // section headings.
        title.setTextAlign(Paint.Align.LEFT);
        title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        title.setTextSize(35);

        canvas.drawText("Input Data", 38, 409, title);


        //Draw Input Table:
        //Row1:
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawText("Air Flow", 97, 479, paint);

        // Values are centered on x 377 while labels start at x 97, so numbers of any length stay
        // under the same column; rows step down by about 59 pixels.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(activity.airFlowField.getText().toString(), 377, 479, paint);

        // Units are centered on x 505 because the paint is still in CENTER alignment.
        canvas.drawText(activity.savedFlowUnit, 505, 479, paint);

        //Row2:
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Friction Loss", 97, 538, paint);

        // Alignment has to be switched back to CENTER on every row, because each label resets it
        // to LEFT.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(activity.pressureLossField.getText().toString(), 377, 538, paint);

        canvas.drawText(activity.savedFrictionUnit, 505, 538, paint);


        //Row3:
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Air Velocity", 97, 597, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(activity.velocityField.getText().toString(), 377, 597, paint);

        canvas.drawText(activity.savedVelocityUnit, 505, 597, paint);

        //Row4:
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Equivalent Dia", 97, 657, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(activity.equalDiameterField.getText().toString(), 377, 657, paint);

        canvas.drawText(activity.savedDiameterUnit, 505, 657, paint);

        //Draw Design Parameters Text:
        title.setTextAlign(Paint.Align.LEFT);
        title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        title.setTextSize(35);
        canvas.drawText("Design Parameters:", 38, 809, title);


        //Row1:
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        // From here on everything is left-aligned, so the three columns start at x 97, 471 and 746
        // instead of being centered.
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Kinematic Viscosity:", 97, 862, paint);

        // Design parameters are fixed text, not read from the activity, so they stay the same
        // whatever was entered.
        canvas.drawText("15.06x10-6", 471, 862, paint);

        canvas.drawText("m²/s", 746, 862, paint);
        //Row2:
        canvas.drawText("Kinematic Viscosity:", 97, 932, paint);

        canvas.drawText("1.62x10-4", 471, 932, paint);

        canvas.drawText("ft²/s", 746, 932, paint);
        //Row3:
        canvas.drawText("Air Temperature:", 97, 1002, paint);

        canvas.drawText("20", 471, 1002, paint);

        canvas.drawText("℃", 746, 1002, paint);
        //Row4:
        canvas.drawText("Air Temperature:", 97, 1072, paint);

        canvas.drawText("68", 471, 1072, paint);

        canvas.drawText("℉", 746, 1072, paint);

        // calculation Outputs Text:
        title.setTextAlign(Paint.Align.LEFT);
        title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        title.setTextSize(35);
        canvas.drawText("Calculation Outputs:", 38, 1229, title);


        //Row1:
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Equivalent Diameter:", 97, 1296, paint);

        canvas.drawText(activity.savedEqualDiameter, 471, 1296, paint);

        canvas.drawText(activity.savedDiameterUnit, 746, 1296, paint);
        //Row2:
        canvas.drawText("Cross Sectional Area:", 97, 1356, paint);

        canvas.drawText(activity.savedArea, 471, 1356, paint);

        canvas.drawText(activity.savedAreaUnit, 746, 1356, paint);
        //Row3:
        canvas.drawText("Duct Perimeter:", 97, 1416, paint);

        canvas.drawText(activity.savedPerimeter, 471, 1416, paint);

        canvas.drawText(activity.savedLengthUnit, 746, 1416, paint);
        //Row4:
        canvas.drawText("Hydraulic Diameter:", 97, 1476, paint);

        canvas.drawText(activity.savedHydraulicDiameter, 471, 1476, paint);

        canvas.drawText(activity.savedDiameterUnit, 746, 1476, paint);
        //Row5:
        paint.setColor(Color.RED);
        canvas.drawText("Friction Loss:", 97, 1536, paint);

        canvas.drawText(activity.savedPressureLoss, 471, 1536, paint);

        canvas.drawText(activity.savedFrictionUnit, 746, 1536, paint);
        //Row6:
        canvas.drawText("Air Velocity:", 97, 1596, paint);

        canvas.drawText(activity.savedVelocity, 471, 1596, paint);

        canvas.drawText(activity.savedVelocityUnit, 746, 1596, paint);
        //Row7:
        paint.setColor(Color.BLACK);
        canvas.drawText("Velocity Pressure:", 97, 1656, paint);

        canvas.drawText(activity.savedVelocityPressure, 471, 1656, paint);

        canvas.drawText(activity.savedPressureUnit, 746, 1656, paint);
        //Row8:
        canvas.drawText("Reynolds Number:", 97, 1716, paint);

        canvas.drawText(activity.savedReynoldsValue, 471, 1716, paint);

        canvas.drawText("N/A", 746, 1716, paint);

        //Notes:

        activity.dateFormat = new SimpleDateFormat("dd/MM/yy");
        // Footer text is smaller (20) and left-aligned at x 83 for labels and x 241 for values.
        paint.setTextSize(20);
        canvas.drawText("file Name:", 83, 1959, paint);

        canvas.drawText("FirstPDF", 241, 1959, paint);

        canvas.drawText("Date:", 83, 1986, paint);

        canvas.drawText(activity.dateFormat.format(activity.date), 241, 1986, paint);

        canvas.drawText("Time:", 83, 2013, paint);

        activity.timeFormat = new SimpleDateFormat("HH:mm:ss");
        canvas.drawText(activity.timeFormat.format(activity.date), 241, 2013, paint);



        // Draws the equivalent diameter in red at (670, 686), below the dimensions bitmap that is
        // drawn at (665, 362).
        paint.setColor(Color.RED);
        paint.setTextSize(25);
        canvas.drawText(activity.equalDiameterField.getText().toString(), 670, 686, paint);

        //rules lines
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.rgb(38, 61, 106));
        // The rule runs from x 37 to headerWidth minus 37, leaving the same 37-pixel margin on
        // each side of the header width.
        canvas.drawLine(37, 1911, activity.headerWidth - 37, 1911, paint);

        canvas.drawBitmap(activity.scaledDimensionsBitmap, 665, 362, paint);


        // The page must be finished before writeTo; drawing on the canvas after this point would
        // not reach the file.
        pdfDocument.finishPage(myPage);


        String myDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "DuctSizer";

        File directory = new File(myDirectoryPath);
        if(!directory.exists()) {
            // The return value of mkdirs is not checked, so a failure only shows up later when the
            // file is opened for writing.
            directory.mkdirs();
        }
        int num =0;

        // File names use a two-digit year and month, so reports from the same month differ only in
        // the trailing counter.
        activity.shortDateFormat = new SimpleDateFormat("yy-MM");


        File reportFile = new File(myDirectoryPath, "DuctSizer" + activity.shortDateFormat.format(activity.date) + "-" + num + ".pdf" );
        RoundDuctsActivityR.showToast(activity, "file saved in " + myDirectoryPath + "& file name is " + "DuctSizer" + activity.shortDateFormat.format(activity.date) + "-" + num + ".pdf");
        // While the current name already exists, a new name is built from the counter, a toast
        // shows it, and the counter goes up.
        while(reportFile.exists()){
            reportFile = new File(myDirectoryPath, "DuctSizer" + activity.shortDateFormat.format(activity.date) + "-" + num + ".pdf" );
            RoundDuctsActivityR.showToast(activity, "file saved in " + myDirectoryPath + "& file name is " + "DuctSizer" + activity.shortDateFormat.format(activity.date) + "-" + num + ".pdf");
            num++;
        }
        // The path is kept only once the report is written, and a failed write replaces the saved
        // toast.
        try (FileOutputStream outputStream = new FileOutputStream(reportFile)) {
            pdfDocument.writeTo(outputStream);
            activity.pdfFileName = reportFile.getAbsolutePath();
        } catch (IOException e){
            e.printStackTrace();
            RoundDuctsActivityR.showToast(activity, "file not saved: " + e.getMessage());
        }
        // Closing after the try releases the document whether or not the write succeeded.
        pdfDocument.close();


    }
}
