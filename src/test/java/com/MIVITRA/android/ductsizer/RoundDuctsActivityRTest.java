/*
 * Drives the round-duct sizing screen through its widgets under Robolectric and checks solved
 * fields, labels, toasts and enabled states. The solve helper types the airflow and one other
 * known value, and the screen fills the other two of pressure loss, velocity and equivalent
 * diameter. It works in SI units (L/s, Pa/m, m/s, mm) or I-P units (CFM, in/100Ft, fpm, inch).
 * Results are compared as the exact strings the screen writes, so rounding and formatting are
 * tested too, including under a comma-decimal locale.
 */
package com.MIVITRA.android.ductsizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RoundDuctsActivityRTest {

    /** Opens the screen, picks the units, types the airflow, then focuses and types the second field. */
    static RoundDuctsActivityR solve(boolean imperial, int secondFieldId, String airFlow, String second) {
        // setup() brings the activity to resumed, so its listeners are attached before any text is
        // typed.
        RoundDuctsActivityR activity = Robolectric.buildActivity(RoundDuctsActivityR.class).setup().get();
        // Units are picked before typing, so typed values are read in those units; toggling
        // afterwards converts them instead.
        activity.unitsToggle.setChecked(imperial);
        activity.airFlowField.setText(airFlow);
        EditText secondField = activity.findViewById(secondFieldId);
        // Focus is set before the text, since the screen reacts to which field is focused.
        secondField.requestFocus();
        secondField.setText(second);
        return activity;
    }

    /**
     * Compares displayed text, so "" means cleared and the exact rounding and trailing zeros
     * count.
     */
    static void assertFields(RoundDuctsActivityR activity, String pressureLoss, String velocity, String diameter) {
        assertEquals(pressureLoss, activity.pressureLossField.getText().toString());
        assertEquals(velocity, activity.velocityField.getText().toString());
        assertEquals(diameter, activity.equalDiameterField.getText().toString());
    }

    @Test
    public void startsInSiWithCalculateAndPrintOff() {
        RoundDuctsActivityR activity = Robolectric.buildActivity(RoundDuctsActivityR.class).setup().get();
        assertEquals("Flow Rate (L/s)", activity.flowRateLabel.getText().toString());
        assertEquals("Equivalent Diameter (mm)", activity.equivalentDiameterLabel.getText().toString());
        assertFalse(activity.unitsToggle.isChecked());
        assertFalse(activity.calculateButton.isEnabled());
        assertFalse(activity.printButton.isEnabled());
        assertEquals(View.GONE, activity.resultTable.getVisibility());
        assertEquals(View.GONE, activity.floatingMenu.getVisibility());
    }

    @Test
    public void flowAndPressureLossGiveDiameterAndVelocity() {
        RoundDuctsActivityR si = solve(false, R.id.press_loss_View_R, "100", "1");
        // 0.1 m³/s over the area of a 188.52 mm circle, 0.02791 m², gives 3.58 m/s, and the typed
        // "1" is left as typed.
        assertFields(si, "1", "3.58", "188.52");
        assertTrue(si.calculateButton.isEnabled());
        // 1000 CFM over the 1.0538 ft² of a 13.90 inch circle gives 948.92 fpm; the diameter keeps
        // its trailing zero.
        assertFields(solve(true, R.id.press_loss_View_R, "1000", "0.1"), "0.1", "948.92", "13.90");
    }

    @Test
    public void flowAndVelocityGiveDiameterAndPressureLoss() {
        // 100 L/s at 4 m/s needs 0.025 m², a circle of 178.41 mm.
        assertFields(solve(false, R.id.velocity_View_R, "100", "4"), "1.3188", "4", "178.41");
        // 1000 CFM at 800 fpm needs 1.25 ft², a circle of 15.14 inch.
        assertFields(solve(true, R.id.velocity_View_R, "1000", "800"), "0.065", "800", "15.14");
    }

    @Test
    public void flowAndDiameterGiveVelocityAndPressureLoss() {
        // 100 L/s through π × 0.1² = 0.0314 m² gives 3.18 m/s.
        assertFields(solve(false, R.id.equal_Dia_View_R, "100", "200"), "0.743", "3.18", "200");
        assertFields(solve(true, R.id.equal_Dia_View_R, "1000", "15"), "0.068", "814.87", "15");
    }

    @Test
    public void emptyingAFieldClearsTheSolvedFieldsAndTurnsCalculateOff() {
        RoundDuctsActivityR activity = solve(false, R.id.press_loss_View_R, "100", "1");
        activity.pressureLossField.setText("");
        // Clearing the typed field also blanks both solved fields, leaving nothing to calculate.
        assertFields(activity, "", "", "");
        assertFalse(activity.calculateButton.isEnabled());

        // Coming back to the pressure loss field clears the solved fields, so calculate waits
        activity = solve(false, R.id.press_loss_View_R, "100", "1");
        // Focus must move away first, here to airflow, so that pressure loss gains focus anew.
        activity.airFlowField.requestFocus();
        activity.pressureLossField.requestFocus();
        assertFields(activity, "1", "", "");
        assertFalse(activity.calculateButton.isEnabled());
    }

    @Test
    public void aLonePointReadsAsZeroAndAZeroFlowDoesNotStopTheScreen() {
        RoundDuctsActivityR activity = solve(false, R.id.equal_Dia_View_R, "100", ".");
        // The screen leaves the lone point in the field as typed, without rewriting it or raising
        // an error.
        assertEquals(".", activity.equalDiameterField.getText().toString());
        activity.equalDiameterField.setText("200");
        // A real value typed afterwards solves just as when starting from scratch.
        assertFields(activity, "0.743", "3.18", "200");
        // A zero flow solves to a zero diameter, and the solvers write "NaN" that is read back
        activity.airFlowField.setText(".");
        assertEquals("NaN", activity.velocityField.getText().toString());
        // Calculating and switching units with the NaN in place must not crash; the zero flow
        // converts to "0.0" CFM.
        activity.calculateButton.performClick();
        activity.unitsToggle.setChecked(true);
        assertEquals("0.0", activity.airFlowField.getText().toString());
    }

    @Test
    public void aCommaLocaleStillWritesNumbersThatReadBack() {
        Locale deviceLocale = Locale.getDefault();
        // Germany writes decimals with a comma, yet the asserts expect points.
        Locale.setDefault(Locale.GERMANY);
        try {
            RoundDuctsActivityR activity = solve(false, R.id.press_loss_View_R, "100", "1");
            assertFields(activity, "1", "3.58", "188.52");
            activity.unitsToggle.setChecked(true);
            assertFields(activity, "0.122", "704.7", "7.4");
            activity.calculateButton.performClick();
            assertEquals(View.VISIBLE, activity.resultTable.getVisibility());
        } finally {
            // Restored in finally, so a failure here does not leave later tests in the German
            // locale.
            Locale.setDefault(deviceLocale);
        }
    }

    @Test
    public void unitsToggleConvertsValuesAndLabelsBothWays() {
        RoundDuctsActivityR activity = solve(false, R.id.press_loss_View_R, "100", "1");
        activity.unitsToggle.setChecked(true);
        // Compared as a number: 100 L/s times 2.11888 gives 211.888 CFM.
        assertEquals(211.888, Double.parseDouble(activity.airFlowField.getText().toString()), 1e-9);
        // 1 Pa/m is 0.122 in/100Ft, 3.58 m/s is 704.7 fpm and 188.52 mm is 7.4 inch.
        assertFields(activity, "0.122", "704.7", "7.4");
        assertEquals("Flow Rate (CFM)", activity.flowRateLabel.getText().toString());
        assertEquals("Pressure Loss (in/100Ft)", activity.frictionLossLabel.getText().toString());
        assertEquals("Velocity (fpm)", activity.velocityLabel.getText().toString());
        assertEquals("Equivalent Diameter (inch)", activity.equivalentDiameterLabel.getText().toString());
        assertEquals("I-P Units selected!", ShadowToast.getTextOfLatestToast());

        activity.unitsToggle.setChecked(false);
        assertEquals(100, Double.parseDouble(activity.airFlowField.getText().toString()), 1e-9);
        // Each field converts from its displayed, rounded text. 7.4 inch returns as 187.96 mm,
        // shown as 188.0, and 0.122 returns as 0.997 rather than 1. Airflow, kept at full
        // precision, returns to 100.
        assertFields(activity, "0.997", "3.58", "188.0");
        assertEquals("Flow Rate (L/s)", activity.flowRateLabel.getText().toString());
        assertEquals("Velocity (m/s)", activity.velocityLabel.getText().toString());
        assertEquals("SI Units selected!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each result row has a value cell and a unit cell, both checked as text, so a units change
     * must update the unit cells too.
     */
    static void assertRow(RoundDuctsActivityR activity, int valueId, String value, int unitId, String unit) {
        assertEquals(value, activity.<android.widget.TextView>findViewById(valueId).getText().toString());
        assertEquals(unit, activity.<android.widget.TextView>findViewById(unitId).getText().toString());
    }

    @Test
    public void calculateFillsTheResultsAndTurnsPrintOn() {
        RoundDuctsActivityR si = solve(false, R.id.equal_Dia_View_R, "100", "200");
        si.calculateButton.performClick();
        // Inputs are echoed with one decimal, as "100.0", whatever was typed.
        assertRow(si, R.id.row2_3, "100.0", R.id.row2_2, "L/s");
        assertRow(si, R.id.row3_3, "200.0", R.id.row3_2, "mm");
        assertRow(si, R.id.row4_3, "0.743", R.id.row4_2, "Pa/m");
        // The area of the 200 mm duct is π × 0.1² = 0.0314 m²; row 8 holds the perimeter, π × 0.2
        // = 0.63 m.
        assertRow(si, R.id.row5_3, "0.0314", R.id.row5_2, "m²");
        assertRow(si, R.id.row6_3, "3.18", R.id.row6_2, "m/s");
        assertRow(si, R.id.row7_3, "6.088", R.id.row7_2, "Pa");
        assertRow(si, R.id.row8_3, "0.63", R.id.row8_2, "m");
        // For a round duct the hydraulic diameter equals the diameter, so it repeats 200.0.
        assertRow(si, R.id.hydraulic_row_Round, "200.0", R.id.hydraulic_uits_row_Round, "mm");
        assertEquals("42231.1", si.reynoldsView.getText().toString());
        assertEquals(View.VISIBLE, si.resultTable.getVisibility());
        assertEquals(View.VISIBLE, si.floatingMenu.getVisibility());
        assertTrue(si.printButton.isEnabled());

        RoundDuctsActivityR imperial = solve(true, R.id.equal_Dia_View_R, "1000", "15");
        imperial.calculateButton.performClick();
        assertRow(imperial, R.id.row4_3, "0.068", R.id.row4_2, "inch/100Ft");
        // π × 7.5² = 176.7146 is the area of a 15 inch duct in square inches; row 8 holds π × 15 =
        // 47.12 inch.
        assertRow(imperial, R.id.row5_3, "176.7146", R.id.row5_2, "inch²");
        assertRow(imperial, R.id.row7_3, "0.041", R.id.row7_2, "inch.Wg");
        assertRow(imperial, R.id.row8_3, "47.12", R.id.row8_2, "inch");
        assertRow(imperial, R.id.hydraulic_row_Round, "15.0", R.id.hydraulic_uits_row_Round, "inch");
        assertEquals("104793.0", imperial.reynoldsView.getText().toString());
    }

    @Test
    public void resetClearsTheFieldsAndHidesTheTable() {
        RoundDuctsActivityR activity = solve(false, R.id.equal_Dia_View_R, "100", "200");
        activity.calculateButton.performClick();
        activity.resetButton.performClick();
        assertEquals("", activity.airFlowField.getText().toString());
        assertFields(activity, "", "", "");
        assertEquals(View.GONE, activity.resultTable.getVisibility());
        assertFalse(activity.calculateButton.isEnabled());
        // The toast confirms the reset.
        assertEquals("Cleared!", ShadowToast.getTextOfLatestToast());
    }
}
