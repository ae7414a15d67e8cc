package com.MIVITRA.android.ductsizer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.PermissionRequestRunnable;

import app.report.pdf.PdfReportClickListener;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Round duct sizer: airflow plus any one of pressure loss, velocity or equivalent diameter gives
 * the other two. unitsToggle checked means I-P units (CFM, in/100Ft, fpm, inch); unchecked means
 * SI (L/s, Pa/m, m/s, mm).
 */
public class RoundDuctsActivityR extends AppCompatActivity {
    // Declare EditText, Button, TextView, ToggleButton variables
    public EditText airFlowField, pressureLossField, equalDiameterField, velocityField;
    public TextView row2Cell3, row3Cell3, row4Cell3, row5Cell3, row6Cell3, row7Cell3, row8Cell3, row2Cell2,
            row3Cell2, row4Cell2, row5Cell2, row6Cell2, row7Cell2, row8Cell2, hydraulicUnitsView,
            hydraulicView, reynoldsView, flowRateLabel, frictionLossLabel, velocityLabel, equivalentDiameterLabel;
    public Button calculateButton, resetButton;
    public ToggleButton unitsToggle;
    public TableLayout resultTable;
    public FloatingActionButton printButton, viewPrintButton;
    public FloatingActionsMenu floatingMenu;
    // Units variables as string
    public String areaUnit = "m²", pressureUnit = "Pa", flowUnit = "L/s", velocityUnit = "m/s",
            diameterUnit = "mm", frictionUnit = "Pa/m", lengthUnit = "mm";
    public Bitmap headerBitmap, scaledHeaderBitmap, dimensionsBitmap, scaledDimensionsBitmap;
    public ScrollView scrollView;
    public int headerWidth = 1200;
    public String pdfFileName;

    // Values of the last calculation
    public String savedEqualDiameter = "", savedDiameterUnit = "", savedArea = "", savedAreaUnit = "",
            savedPerimeter = "", savedLengthUnit = "", savedHydraulicDiameter = "", savedPressureLoss = "",
            savedFrictionUnit = "", savedVelocity = "", savedVelocityUnit = "", savedVelocityPressure = "",
            savedPressureUnit = "", savedReynoldsValue = "", savedFlowUnit = "";
    public Date date;
    public DateFormat dateFormat, timeFormat, shortDateFormat;
    /**
     * Only ever enables calculateButton; disabling is left to the solvers' empty branches, the
     * focus listeners that clear fields, and the reset button. On airFlowField it is registered
     * before the solvers, so it sees the fields before they are rewritten. Their setText calls on
     * the other fields fire it again.
     */
    public TextWatcher enableCalcWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Get text from the fields
            String airFlow = airFlowField.getText().toString().trim();
            String velocity = velocityField.getText().toString().trim();
            String pressureLoss = pressureLossField.getText().toString().trim();
            String equalDiameter = equalDiameterField.getText().toString().trim();
            // Enable calculation button if all fields have inputs
            if (!airFlow.isEmpty() && !velocity.isEmpty() &&
                    !pressureLoss.isEmpty() && !equalDiameter.isEmpty()) {
                calculateButton.setEnabled(true);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Cancelling the previous toast makes a new message replace the current one instead of
     * queueing behind it.
     */
    public static void showToast(RoundDuctsActivityR roundDuctsActivityR, String message) {
        if (roundDuctsActivityR.toast != null) {
            roundDuctsActivityR.toast.cancel();
        }
        roundDuctsActivityR.toast = Toast.makeText(roundDuctsActivityR.getApplicationContext(), message, Toast.LENGTH_LONG);
        roundDuctsActivityR.toast.show();
    }

    /**
     * Reads a field as a number. A lone "." reads as 0, and the "NaN" or "Infinity" that a solver
     * writes for a zero flow or size reads back as itself.
     */
    public static double parseField(EditText field) {
        String text = field.getText().toString();
        return Double.parseDouble(text.equals(".") ? "0" : text);
    }

    public View.OnFocusChangeListener hideKeyboardOnBlur = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    /**
     * Solves diameter and velocity from flow and pressure loss. It is always on airFlowField, and
     * on pressureLossField only after that field gains focus.
     */
    public TextWatcher flowPressureWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Initialize variables for duct parameters
            double airFlow, pressureLoss, equalDia, airSpeed;
            double circularArea, radiusDivisor;
            double exponent, diameterExponent;

            // Check if duct parameters are valid (no empty strings)
            if (airFlowField.getText().toString().equals("") || pressureLossField.getText().toString().equals("")) {
                // Clear the text fields if either of the input fields is empty
                equalDiameterField.getText().clear();
                velocityField.getText().clear();
                pressureLossField.getText().clear();
                // Disable the calculate button to prevent calculation
                calculateButton.setEnabled(false);
                // Hide the result table
                resultTable.setVisibility(View.GONE);
            } else {
                // Parse duct parameters from EditText fields
                airFlow = parseField(airFlowField);
                pressureLoss = parseField(pressureLossField);
                // Calculate and update duct parameters based on the selected units
                if (unitsToggle.isChecked()) {
                    // Calculate and update duct parameters for imperial units
                    exponent = 1.9;
                    diameterExponent = 5.02;
                    // Calculate equivalent diameter for imperial units and update the text field
                    equalDia = Math.pow((Math.pow(airFlow, exponent) * 0.109136) / pressureLoss, (1 / diameterExponent));
                    // Update the text field with the calculated equivalent diameter value
                    equalDiameterField.setText(String.format(Locale.US, "%.2f", equalDia));
                    // Calculate the duct cross-section area
                    radiusDivisor = 24;
                    // equalDia / 24 is the radius in feet from a diameter in inches, so the area
                    // is in ft² and CFM / ft² gives fpm.
                    circularArea = Math.PI * Math.pow((equalDia / radiusDivisor), 2);
                    // Calculate air speed and update the text field with the calculated values
                    airSpeed = airFlow / circularArea;
                    velocityField.setText(String.format(Locale.US, "%.2f", airSpeed));
                } else {
                    // Calculate and update duct parameters for metric units
                    exponent = 1.9;
                    diameterExponent = 5.02;
                    // Calculate equivalent diameter for metric units and update the text field
                    equalDia = Math.pow((Math.pow((airFlow * 2.11888), exponent) * 0.109136) /
                            (pressureLoss * 12 / 98.1), (1 / diameterExponent)) * 25.4;
                    // Update the text field with the calculated equivalent diameter value
                    equalDiameterField.setText(String.format(Locale.US, "%.2f", equalDia));
                    // Calculate the duct cross-section area
                    radiusDivisor = 2000;
                    // equalDia / 2000 is the radius in metres from a diameter in mm, and airFlow /
                    // 1000 turns L/s into m³/s. Example: 200 mm → radius 0.1 m, area 0.0314 m²;
                    // 100 L/s → 0.1 / 0.0314 ≈ 3.18 m/s.
                    circularArea = Math.PI * Math.pow((equalDia / radiusDivisor), 2);
                    // Calculate air speed and update the text field with the calculated values
                    airSpeed = (airFlow / 1000) / circularArea;
                    velocityField.setText(String.format(Locale.US, "%.2f", airSpeed));
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    };

    /**
     * Solves diameter and pressure loss from flow and velocity. It is always on airFlowField, and
     * on velocityField only after that field gains focus.
     */
    public TextWatcher flowVelocityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Check and handle empty fields
            if (airFlowField.getText().toString().equals("") || velocityField.getText().toString().equals("")) {
                // Clear the text fields if either of the input fields is empty
                equalDiameterField.getText().clear();
                velocityField.getText().clear();
                pressureLossField.getText().clear();
                // Disable the calculate button to prevent calculation
                calculateButton.setEnabled(false);
                // Hide the result table
                resultTable.setVisibility(View.GONE);
            } else {
                // Parse duct parameters from EditText fields
                double pressureLoss, equalDiameter;
                double velocity = parseField(velocityField);
                double airFlow = parseField(airFlowField);

                // Calculate and set duct parameters based on the selected units
                if (unitsToggle.isChecked()) {
                    // Calculate and set duct parameters for imperial units
                    equalDiameter = Math.pow((airFlow / velocity) * 4 / Math.PI, 0.5) * 12;
                    pressureLoss = (Math.pow(airFlow, 1.9) / Math.pow(equalDiameter, 5.02)) * 0.109136;
                    equalDiameterField.setText(String.format(Locale.US, "%.2f", equalDiameter));
                    pressureLossField.setText(String.format(Locale.US, "%.3f", pressureLoss));
                    // Show a toast message for near zero friction loss coefficient
                    if (pressureLoss <= 0.001) {
                        showToast(RoundDuctsActivityR.this, "friction loss coeff. is almost ZERO, " +
                                "please check your entry");
                    }
                } else {
                    // Calculate and set duct parameters for metric units
                    equalDiameter = 1000 * Math.pow(((airFlow / 1000) / velocity) * 4 / Math.PI, 0.5);
                    // Flow and diameter are converted to CFM and inches and run through the I-P
                    // friction formula. The result × 8.175 is back in Pa/m, the same factor the
                    // units toggle uses.
                    pressureLoss = ((Math.pow((airFlow * 2.11888), 1.9) /
                            Math.pow((equalDiameter / 25.4), 5.02)) * 0.109136) * 8.174999999999999;
                    equalDiameterField.setText(String.format(Locale.US, "%.2f", equalDiameter));
                    pressureLossField.setText(String.format(Locale.US, "%.4f", pressureLoss));
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Solves velocity and pressure loss from flow and diameter. It is always on airFlowField, and
     * on equalDiameterField only after that field gains focus.
     */
    public TextWatcher flowDiameterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Check if either of the input fields is empty
            if (airFlowField.getText().toString().equals("") || equalDiameterField.getText().toString().equals("")) {
                // Clear the text fields if either of the input fields is empty
                equalDiameterField.getText().clear();
                velocityField.getText().clear();
                pressureLossField.getText().clear();

                // Hide the result table and disable the calculate button
                resultTable.setVisibility(View.GONE);
                calculateButton.setEnabled(false);
            } else {
            // Parse input values for duct parameters
            double pressureLoss, airSpeed;
            double ductEquivalentDiameter = parseField(equalDiameterField);
            double airFlow = parseField(airFlowField);

            // Calculate and set duct parameters based on imperial units
            if (unitsToggle.isChecked()) {
                // ductEquivalentDiameter / 24 is the radius in feet from inches, giving fpm from
                // CFM. The metric branch uses / 2000 for mm to m and airFlow / 1000 for L/s to
                // m³/s.
                airSpeed = airFlow / (Math.PI * Math.pow((ductEquivalentDiameter / 24), 2));
                pressureLoss = (Math.pow(airFlow, 1.9) / Math.pow(ductEquivalentDiameter, 5.02)) * 0.109136;
                // Update the EditText fields with calculated values for imperial units
                velocityField.setText(String.format(Locale.US, "%.2f", airSpeed));
                pressureLossField.setText(String.format(Locale.US, "%.3f", pressureLoss));
            } else {
                // Calculate and set duct parameters based on metric units
                airSpeed = (airFlow / 1000) / (Math.PI * Math.pow((ductEquivalentDiameter / 2000), 2));
                pressureLoss = ((Math.pow((airFlow * 2.11888), 1.9) /
                        Math.pow((ductEquivalentDiameter / 25.4), 5.02)) * 0.109136) * 8.174999999999999;
                // Update the EditText fields with calculated values for metric units
                velocityField.setText(String.format(Locale.US, "%.2f", airSpeed));
                pressureLossField.setText(String.format(Locale.US, "%.3f", pressureLoss));
            }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_ducts);

        // Enable back button on Support Bar
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // EditText fields
        airFlowField = findViewById(R.id.air_Flow_View_R);
        pressureLossField = findViewById(R.id.press_loss_View_R);
        equalDiameterField = findViewById(R.id.equal_Dia_View_R);
        velocityField = findViewById(R.id.velocity_View_R);
        // Button variables
        calculateButton = findViewById(R.id.cal_button_R);
        resetButton = findViewById(R.id.roundReset);
        unitsToggle = findViewById(R.id.units_converter_R);
        // Input labels units text views
        flowRateLabel = findViewById(R.id.round_flow_rate_textView_R);
        frictionLossLabel = findViewById(R.id.friction_loss_textView_R);
        velocityLabel = findViewById(R.id.Velocity_textView_R);
        equivalentDiameterLabel = findViewById(R.id.equl_dia_textView_R);
        // Results views
        scrollView = findViewById(R.id.scroll_view_round);
        printButton = findViewById(R.id.print_round);
        floatingMenu = findViewById(R.id.round_float_menu);
        hydraulicUnitsView = findViewById(R.id.hydraulic_uits_row_Round);
        hydraulicView = findViewById(R.id.hydraulic_row_Round);
        reynoldsView = findViewById(R.id.reynold_row_Round);
        // Disable Calculate and Print buttons
        calculateButton.setEnabled(false);
        printButton.setEnabled(false);

        // Table views
        resultTable = findViewById(R.id.table_layout);
        row2Cell3 = findViewById(R.id.row2_3);
        row2Cell2 = findViewById(R.id.row2_2);
        row3Cell3 = findViewById(R.id.row3_3);
        row3Cell2 = findViewById(R.id.row3_2);
        row4Cell3 = findViewById(R.id.row4_3);
        row4Cell2 = findViewById(R.id.row4_2);
        row5Cell3 = findViewById(R.id.row5_3);
        row5Cell2 = findViewById(R.id.row5_2);
        row6Cell3 = findViewById(R.id.row6_3);
        row6Cell2 = findViewById(R.id.row6_2);
        row7Cell3 = findViewById(R.id.row7_3);
        row7Cell2 = findViewById(R.id.row7_2);
        row8Cell3 = findViewById(R.id.row8_3);
        row8Cell2 = findViewById(R.id.row8_2);

        // Header content
        // Decode header bitmap
        headerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round_header_report);
        // Decode dimensions bitmap
        dimensionsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round_dimensions);
        // Sizes keep the 1200-based proportions for any headerWidth: at 1200 the header is
        // 1200×315 and the dimensions image 454×389. Multiplying before dividing keeps integer
        // precision.
        scaledHeaderBitmap = Bitmap.createScaledBitmap(headerBitmap, headerWidth, (headerWidth*315)/1200, false);
        scaledDimensionsBitmap = Bitmap.createScaledBitmap(dimensionsBitmap,(headerWidth*454)/1200, (headerWidth*389)/1200, false);
        viewPrintButton = findViewById(R.id.view_print);

        // Type permission for SD storage
        String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Request SD card access
        int requestCode = 0;
        // asks for external storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            validateRequestPermissionsRequestCode(requestCode);
            requestPermissions(PERMISSIONS, requestCode);
        } else {
            // Below API 23 the request is posted to the main thread
            new Handler(Looper.getMainLooper()).post(new PermissionRequestRunnable(PERMISSIONS, this, requestCode));
        }

        // Handle print report onClick action
        printButton.setOnClickListener(new PdfReportClickListener(this));

        airFlowField.addTextChangedListener(enableCalcWatcher);
        velocityField.addTextChangedListener(enableCalcWatcher);
        pressureLossField.addTextChangedListener(enableCalcWatcher);
        equalDiameterField.addTextChangedListener(enableCalcWatcher);
        // Hide keyboard on defocus
        airFlowField.setOnFocusChangeListener(hideKeyboardOnBlur);
        velocityField.setOnFocusChangeListener(hideKeyboardOnBlur);
        pressureLossField.setOnFocusChangeListener(hideKeyboardOnBlur);
        equalDiameterField.setOnFocusChangeListener(hideKeyboardOnBlur);

        //this method clears all the edit text views and hides the table
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airFlowField.getText().clear();
                pressureLossField.getText().clear();
                velocityField.getText().clear();
                equalDiameterField.getText().clear();
                resultTable.setVisibility(View.GONE);
                // set true when all entry are complete
                calculateButton.setEnabled(false);
                // pop up cleared message
                showToast(RoundDuctsActivityR.this, "Cleared!");
            }
        });
        /////////////////////////////////////////////////////////////////////////////////////////////////
        // flow pressure loss velocity triangle logic
        airFlowField.addTextChangedListener(flowPressureWatcher);
        // All three solver watchers stay on airFlowField and run in this order, after
        // enableCalcWatcher, on every edit. Each later one reads the velocity, diameter and
        // pressure loss that the earlier ones just wrote. Any of them whose partner field is empty
        // clears all three dependent fields.
        airFlowField.addTextChangedListener(flowVelocityWatcher);
        airFlowField.addTextChangedListener(flowDiameterWatcher);

        // pressure loss focus listener and disable rest
        pressureLossField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideKeyboardOnBlur.onFocusChange(v, hasFocus);
                if (hasFocus) {
                    // disable the other 2 text change listeners
                    // disconnect the varible pressure loss for other sources
                    RoundDuctsActivityR.this.pressureLossField.removeTextChangedListener(RoundDuctsActivityR.this.flowPressureWatcher);
                    // clear the other fields; calculate waits until they are solved again
                    RoundDuctsActivityR.this.velocityField.getText().clear();
                    RoundDuctsActivityR.this.equalDiameterField.getText().clear();
                    RoundDuctsActivityR.this.calculateButton.setEnabled(false);
                    // disconnect and clear the rest non dependant inputs
                    RoundDuctsActivityR.this.velocityField.removeTextChangedListener(RoundDuctsActivityR.this.flowVelocityWatcher);

                    RoundDuctsActivityR.this.equalDiameterField.removeTextChangedListener(RoundDuctsActivityR.this.flowDiameterWatcher);

                    // set input listener for dependent fields
                    RoundDuctsActivityR.this.pressureLossField.addTextChangedListener(RoundDuctsActivityR.this.flowPressureWatcher);
                }
            }
        });
        // velocity focus listener and disable rest
        velocityField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideKeyboardOnBlur.onFocusChange(v, hasFocus);
                if (hasFocus) {
                    // disable the other 2 text change listeners
                    // disconnect the varible velocity for other sources
                    RoundDuctsActivityR.this.velocityField.removeTextChangedListener(RoundDuctsActivityR.this.flowVelocityWatcher);
                    // clear the other fields; calculate waits until they are solved again
                    RoundDuctsActivityR.this.pressureLossField.getText().clear();
                    RoundDuctsActivityR.this.equalDiameterField.getText().clear();
                    RoundDuctsActivityR.this.calculateButton.setEnabled(false);
                    // disconnect and clear the rest non dependant inputs
                    RoundDuctsActivityR.this.pressureLossField.removeTextChangedListener(RoundDuctsActivityR.this.flowPressureWatcher);

                    RoundDuctsActivityR.this.equalDiameterField.removeTextChangedListener(RoundDuctsActivityR.this.flowDiameterWatcher);

                    // set input listener for dependent fields
                    RoundDuctsActivityR.this.velocityField.addTextChangedListener(RoundDuctsActivityR.this.flowVelocityWatcher);
                }
            }
        });
        // equal diameter focus listener and disable rest
        equalDiameterField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideKeyboardOnBlur.onFocusChange(v, hasFocus);
                if (hasFocus) {
                    // disable the other 2 text change listeners
                    // disconnect the varible equal diameter for other sources
                    RoundDuctsActivityR.this.equalDiameterField.removeTextChangedListener(RoundDuctsActivityR.this.flowDiameterWatcher);
                    // clear the other fields; calculate waits until they are solved again
                    RoundDuctsActivityR.this.velocityField.getText().clear();
                    RoundDuctsActivityR.this.pressureLossField.getText().clear();
                    RoundDuctsActivityR.this.calculateButton.setEnabled(false);
                    // disconnect and clear the rest non dependant inputs
                    RoundDuctsActivityR.this.velocityField.removeTextChangedListener(RoundDuctsActivityR.this.flowVelocityWatcher);

                    RoundDuctsActivityR.this.pressureLossField.removeTextChangedListener(RoundDuctsActivityR.this.flowPressureWatcher);

                    // set input listener for dependent fields
                    RoundDuctsActivityR.this.equalDiameterField.addTextChangedListener(RoundDuctsActivityR.this.flowDiameterWatcher);
                }
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////
        // units conversion key listener
        unitsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                double airFlow, pressureLoss, equalDiameter, velocity;
                // Values convert only when all four fields hold text; otherwise only the labels
                // and areaUnit change.
                if (!RoundDuctsActivityR.this.airFlowField.getText().toString().equals("")
                        && !RoundDuctsActivityR.this.pressureLossField.getText().toString().equals("")
                        && !RoundDuctsActivityR.this.velocityField.getText().toString().equals("")
                        && !RoundDuctsActivityR.this.equalDiameterField.getText().toString().equals("")) {
                    airFlow = parseField(RoundDuctsActivityR.this.airFlowField);
                    pressureLoss = parseField(RoundDuctsActivityR.this.pressureLossField);
                    equalDiameter = parseField(RoundDuctsActivityR.this.equalDiameterField);
                    velocity = parseField(RoundDuctsActivityR.this.velocityField);
                    //Converting metric to imperial
                    if (RoundDuctsActivityR.this.unitsToggle.isChecked()) {
                        showToast(RoundDuctsActivityR.this, "I-P Units selected!");
                        RoundDuctsActivityR.this.airFlowField.setText(String.valueOf(airFlow * 2.11888));
                        // 0.12232 is 1/8.175, the inverse of the SI factor below, so one round
                        // trip lands near the start value. Each trip rounds pressure loss to 3
                        // decimals and diameter and velocity to 1, so repeated toggling drifts:
                        // 1.000 Pa/m → 0.122 in/100Ft → 0.997 Pa/m. Airflow is written unrounded
                        // through String.valueOf.
                        RoundDuctsActivityR.this.pressureLossField.setText(String.format(Locale.US, "%.3f", pressureLoss * 0.12232415902140674));
                        RoundDuctsActivityR.this.equalDiameterField.setText(String.format(Locale.US, "%.1f", equalDiameter / 25.4));
                        RoundDuctsActivityR.this.velocityField.setText(String.format(Locale.US, "%.1f", velocity * 196.85));
                        RoundDuctsActivityR.this.flowRateLabel.setText("Flow Rate (CFM)");
                        RoundDuctsActivityR.this.frictionLossLabel.setText("Pressure Loss (in/100Ft)");
                        RoundDuctsActivityR.this.velocityLabel.setText("Velocity (fpm)");
                        RoundDuctsActivityR.this.equivalentDiameterLabel.setText("Equivalent Diameter (inch)");
                        // Calculate overwrites areaUnit with "inch²" or "m²", so this value lasts
                        // only until the next calculation.
                        RoundDuctsActivityR.this.areaUnit = "ft²";
                        RoundDuctsActivityR.this.resultTable.setVisibility(View.GONE);
                        // Results shown in the old units are hidden, and printing stays off until
                        // the next calculation.
                        printButton.setEnabled(false);
                    } else {
                        //Converting imperial to metric
                        showToast(RoundDuctsActivityR.this, "SI Units selected!");
                        RoundDuctsActivityR.this.airFlowField.setText(String.valueOf(airFlow / 2.11888));
                        RoundDuctsActivityR.this.pressureLossField.setText(String.format(Locale.US, "%.3f", pressureLoss * 8.174999999999999));
                        RoundDuctsActivityR.this.equalDiameterField.setText(String.format(Locale.US, "%.1f", equalDiameter * 25.4));
                        RoundDuctsActivityR.this.velocityField.setText(String.format(Locale.US, "%.2f", velocity / 196.85));
                        RoundDuctsActivityR.this.flowRateLabel.setText("Flow Rate (L/s)");
                        RoundDuctsActivityR.this.frictionLossLabel.setText("Pressure Loss (Pa/m)");
                        RoundDuctsActivityR.this.velocityLabel.setText("Velocity (m/s)");
                        RoundDuctsActivityR.this.equivalentDiameterLabel.setText("Equivalent Diameter (mm)");
                        RoundDuctsActivityR.this.areaUnit = "m²";
                        RoundDuctsActivityR.this.resultTable.setVisibility(View.GONE);
                        printButton.setEnabled(false);
                    }
                } else {
                    // Only the labels change while some fields are empty
                    if (RoundDuctsActivityR.this.unitsToggle.isChecked()) {
                        showToast(RoundDuctsActivityR.this, "I-P Units selected!");
                        RoundDuctsActivityR.this.flowRateLabel.setText("Flow Rate (CFM)");
                        RoundDuctsActivityR.this.frictionLossLabel.setText("Pressure Loss (in/100Ft)");
                        RoundDuctsActivityR.this.velocityLabel.setText("Velocity (fpm)");
                        RoundDuctsActivityR.this.equivalentDiameterLabel.setText("Equivalent Diameter (inch)");
                        RoundDuctsActivityR.this.areaUnit = "ft²";
                        RoundDuctsActivityR.this.resultTable.setVisibility(View.GONE);
                        printButton.setEnabled(false);
                    } else {
                        showToast(RoundDuctsActivityR.this, "SI Units selected!");
                        RoundDuctsActivityR.this.flowRateLabel.setText("Flow Rate (L/s)");
                        RoundDuctsActivityR.this.frictionLossLabel.setText("Pressure Loss (Pa/m)");
                        RoundDuctsActivityR.this.velocityLabel.setText("Velocity (m/s)");
                        RoundDuctsActivityR.this.equivalentDiameterLabel.setText("Equivalent Diameter (mm)");
                        RoundDuctsActivityR.this.areaUnit = "m²";
                        RoundDuctsActivityR.this.resultTable.setVisibility(View.GONE);
                        printButton.setEnabled(false);
                    }
                }
            }
        });

        // OnClick calculate action
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parse input values as doubles when calculate button clicked
                double airFlow = parseField(airFlowField);
                double ductEquivalentDia = parseField(equalDiameterField);
                double pressureLoss = parseField(pressureLossField);
                // variable calculator
                double ductRadius;
                // Imperial keeps inches, so the area is in inch² and the perimeter in inches.
                // Metric / 2000 gives the radius in metres: 200 mm → 0.1 m → area 0.0314 m².
                if (unitsToggle.isChecked()) {
                    ductRadius = ductEquivalentDia / 2;
                } else {
                    ductRadius = ductEquivalentDia / 2000;
                }
                double circularArea = Math.PI * Math.pow(ductRadius, 2);
                String roundedArea = String.format("%.4f", circularArea);
                double velocity = parseField(velocityField);
                // velocity pressure
                double velocityPressure;
                // Example: 800 fpm → (800 / 4005)² ≈ 0.0399 inch.Wg; 4 m/s → 0.602 × 16 = 9.632
                // Pa.
                if (unitsToggle.isChecked()) {
                    velocityPressure = Math.pow((velocity / 4005), 2);
                } else {
                    velocityPressure = 0.602 * Math.pow(velocity, 2);
                }
                String roundedVelocityPressure = String.format("%.3f", velocityPressure);
                // perimeter
                double ductPerimeter;
                if (unitsToggle.isChecked()) {
                    ductPerimeter = Math.PI * ductEquivalentDia;
                } else {
                    ductPerimeter = Math.PI * (ductEquivalentDia / 1000);
                }
                String roundedPerimeter = String.format("%.2f", ductPerimeter);
                // output variables round of calculators
                double reynoldsNumber;
                double hydraulicDia;
                //Set outputs in the Table cells
                // pressure unit changer
                if (unitsToggle.isChecked()) {
                    pressureUnit = "inch.Wg";
                } else {
                    pressureUnit = "Pa";
                }
                // flow unit changer
                if (unitsToggle.isChecked()) {
                    flowUnit = "CFM";
                } else {
                    flowUnit = "L/s";
                }
                // velocity unit changer
                if (unitsToggle.isChecked()) {
                    velocityUnit = "fpm";
                } else {
                    velocityUnit = "m/s";
                }
                // diameter unit changer
                if (unitsToggle.isChecked()) {
                    diameterUnit = "inch";
                } else {
                    diameterUnit = "mm";
                }
                // friction loss unit changer
                if (unitsToggle.isChecked()) {
                    frictionUnit = "inch/100Ft";
                } else {
                    frictionUnit = "Pa/m";
                }
                // Area unit changer
                if (unitsToggle.isChecked()) {
                    areaUnit = "inch²";
                } else {
                    areaUnit = "m²";
                }
                // length unit changer
                if (unitsToggle.isChecked()) {
                    lengthUnit = "inch";
                } else {
                    lengthUnit = "m";
                }

                // For a circle 4A/P = 4πr² / (2πr) = 2r, so the hydraulic diameter equals the
                // entered diameter. Metric 200 mm gives 0.2 m here, and × 1000 turns it back into
                // 200 mm, matching diameterUnit.
                double hydraulicAreaRound = 4 * circularArea / ductPerimeter;
                // hydraulic to be non millimetre if metric
                if (unitsToggle.isChecked()) {
                    hydraulicDia = hydraulicAreaRound;
                } else {
                    hydraulicDia = hydraulicAreaRound * 1000;
                }
                // Example: 4 m/s and 200 mm give 4 × 200 / 0.01506 ≈ 53,121; 800 fpm and 15 inches
                // give 800 × 15 / 0.11664 ≈ 102,881.
                if (unitsToggle.isChecked()) {
                    reynoldsNumber = velocity * hydraulicDia / 0.11664000000000001;
                } else {
                    reynoldsNumber = velocity * hydraulicDia / 0.01506;
                }
                // Cells echo String.valueOf of the parsed doubles, not the field text, so "5"
                // shows as "5.0".
                row2Cell3.setText(String.valueOf(airFlow));
                row2Cell2.setText(flowUnit);
                row3Cell3.setText(String.valueOf(ductEquivalentDia));
                row3Cell2.setText(diameterUnit);
                row4Cell3.setText(String.valueOf(pressureLoss));
                row4Cell2.setText(frictionUnit);
                row5Cell3.setText(roundedArea);
                row5Cell2.setText(areaUnit);
                row6Cell3.setText(String.valueOf(velocity));
                row6Cell2.setText(velocityUnit);
                row7Cell3.setText(roundedVelocityPressure);
                row7Cell2.setText(pressureUnit);
                // round output for ductPerimeter
                row8Cell3.setText(roundedPerimeter);
                row8Cell2.setText(lengthUnit);
                // hydraulic dia units setter
                hydraulicUnitsView.setText(diameterUnit);
                // hydraulic rounder
                hydraulicView.setText(String.format("%.1f", hydraulicDia));
                // Reynolds number rounder
                reynoldsView.setText(String.format("%.1f", reynoldsNumber));
                resultTable.setVisibility(View.VISIBLE);
                // Enable print & floating menu button
                printButton.setEnabled(true);
                floatingMenu.setVisibility(View.VISIBLE);
                // Keep the results of this calculation
                savedEqualDiameter = String.valueOf(ductEquivalentDia);
                savedDiameterUnit = diameterUnit;
                savedArea = roundedArea;
                savedAreaUnit = areaUnit;
                savedPerimeter = roundedPerimeter;
                savedLengthUnit = lengthUnit;
                savedHydraulicDiameter = String.format("%.2f", hydraulicDia);
                savedPressureLoss = String.valueOf(pressureLoss);
                savedFrictionUnit = frictionUnit;
                savedVelocity = String.valueOf(velocity);
                savedVelocityUnit = velocityUnit;
                savedVelocityPressure = roundedVelocityPressure;
                savedPressureUnit = pressureUnit;
                savedReynoldsValue = String.format("%.2f", reynoldsNumber);
                savedFlowUnit = flowUnit;
                // Scroll to the calculate button position
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int x = calculateButton.getLeft();
                        int y = calculateButton.getTop();
                        scrollView.scrollTo(x, y); // Scroll to the calculate button
                    }
                });
            }
        });

        viewPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start Print viewer intent
                Intent intent = new Intent(RoundDuctsActivityR.this, PDFviewer.class);
                // pdfFileName is sent as it stands, which is null until a report is saved.
                intent.putExtra("fileName", pdfFileName);
                startActivity(intent);
                // hide the menu after chooseing view print
                floatingMenu.collapse();
            }
        });
    }
    /**
     * Toast currently shown; cancelled before a new one is made.
     */
    public Toast toast;
}
