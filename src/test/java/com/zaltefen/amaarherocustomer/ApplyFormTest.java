/*
 * Drives the apply form end to end against the test server (SoapServer). Each test opens the
 * customer calculator, picks a model so an EMI is shown and presses Apply Now. It then works the
 * form's fields, spinners and date picker the way a user would. The first test checks every value
 * in the recorded enquiry, including the calculator's model, down payment and instalment. The
 * second checks the order in which missing fields are refused.
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltefen.amaarherocustomer.activity.CalculatorNewActivity;
import com.zaltefen.amaarherocustomer.activity.CustomAlertDialog_ApplyForm;
import com.zaltefen.amaarherocustomer.stub.SoapServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The apply form (CustomAlertDialog_ApplyForm) as the customer calculator opens it from "Apply Now". */
public class ApplyFormTest extends AppTestBase {

    /**
     * Both are set by openForm, which every test calls first. form is the fragment's root view, so
     * every field lookup goes through it and not through the activity.
     */
    private CalculatorNewActivity calc;
    private View form;

    /**
     * For district, gender, occupation and age, the chosen spinner position is also the id sent,
     * as the assertions below show. Thana is the exception: its position 2 sends TownID 7.
     */
    @Test
    public void filledFormSendsTheEnquiryWithChosenDistrictThanaAndGenderCode() {
        openForm();
        type(R.id.et_customer_name, "Rina Akter");
        type(R.id.et_customer_phone, "01712000111");
        type(R.id.et_customer_email, "rina@example.com");
        type(R.id.et_customer_Details, "Wants a blue one");
        pickDistrictAndThana(2, 2);                  // Gazipur (DistID 2), then its 2nd thana: Tongi (TownID 7)
        assertEquals("Tongi", shown(R.id.spinner_thana));
        pick(R.id.spinner_gender, 2);                // "Female": position i+1 = 2 sends gender_code[1] = "F"
        assertEquals("Female", shown(R.id.spinner_gender));
        pick(R.id.spinner_occupation, 2);            // Business
        pick(R.id.spinner_age, 3);                   // 36 - 45
        setDate(2026, 7, 20);                        // August (0-based 7)
        assertEquals("20-Aug-2026", ((TextView) form.findViewById(R.id.txt_exp_date)).getText().toString());

        click(R.id.btnOk);
        SoapServer server = SoapServer.startShared();
        // The enquiry is sent off the main thread, so the test polls the server's record instead
        // of reading it straight after the click.
        waitFor("the enquiry", () -> !server.enquiries().isEmpty());
        Map<String, String> e = server.enquiries().get(0);
        assertEquals("Rina Akter", e.get("customer_name"));
        assertEquals("01712000111", e.get("customer_phone"));
        assertEquals("rina@example.com", e.get("customer_email"));
        assertEquals("Wants a blue one", e.get("customer_details"));
        assertEquals("2", e.get("dist_id"));
        assertEquals("7", e.get("thana_id"));
        assertEquals("2", e.get("gender_id"));
        assertEquals("F", e.get("gender_code"));
        assertEquals("2", e.get("occupation_id"));
        assertEquals("3", e.get("agerange_id"));
        assertEquals("20-Aug-2026", e.get("exp_purchase_date"));
        // the calculator's part: HF Deluxe (ModelID 101) at its minimum DP 20000 over 6 months
        assertEquals("101", e.get("ModelId"));
        assertEquals("20000", e.get("customer_dp_amt"));
        assertEquals("12505", e.get("MIAmount"));     // 66990/6 + 66990*0.02 = 12504.8 -> 12505
        assertEquals("6", e.get("NoOfMonth"));

        // The calculator hiding its loading spinner marks the end of the save. Only then is the
        // latest dialog checked for the thanks message.
        waitFor("the save to finish", () -> calc.findViewById(R.id.spin_kit_map).getVisibility() == View.GONE);
        assertEquals("Thanks, we will contact you shortly.",
                ((TextView) latestDialog().findViewById(R.id.txt_dialog_message)).getText().toString());
    }

    /**
     * Email and details are never filled in here and the form is still accepted, so only the
     * fields named in the toasts are required.
     */
    @Test
    public void eachMissingFieldIsNamedInOrderAndTheHeaderOkSendsTheSameForm() {
        openForm();
        assertSubmitRefused("Please Select District.");
        // Thana position 0 is the placeholder, so choosing a district alone still fails on thana.
        pickDistrictAndThana(1, 0);                  // Dhaka, thana still "-Select Thana-"
        assertSubmitRefused("Please Select Thana.");
        pick(R.id.spinner_thana, 1);
        assertSubmitRefused("Please enter the name.");
        type(R.id.et_customer_name, "Rina Akter");
        assertSubmitRefused("Please enter the Phone.");
        type(R.id.et_customer_phone, "01712000111");
        assertSubmitRefused("Please Select Gender.");
        click(R.id.action_ok);                       // the header's OK checks the same fields
        assertEquals("Please Select Gender.", ShadowToast.getTextOfLatestToast());
        assertTrue("enquiry sent", SoapServer.startShared().enquiries().isEmpty());
        pick(R.id.spinner_gender, 1);
        assertSubmitRefused("Please Select Occupation.");
        pick(R.id.spinner_occupation, 1);
        assertSubmitRefused("Please Select Age Range.");
        pick(R.id.spinner_age, 1);
        assertSubmitRefused("Please select Exp Purchase Date");

        setDate(2026, 7, 20);
        click(R.id.action_ok);
        SoapServer server = SoapServer.startShared();
        waitFor("the enquiry", () -> !server.enquiries().isEmpty());
        assertEquals("M", server.enquiries().get(0).get("gender_code"));   // "Male": gender_code[0]
    }

    // ------------------------------------------------------------------ helpers

    /** Customer calculator: HF Deluxe fills its minimum DP and shows the EMI; "Apply Now" opens the form. */
    private void openForm() {
        calc = launch(CalculatorNewActivity.class, new Intent());
        Spinner models = calc.findViewById(R.id.spinner_countries);
        // The model list arrives from the server, so the spinner's adapter appears only later.
        // Five entries is the full list.
        waitFor("the model list", () -> models.getAdapter() != null && models.getAdapter().getCount() == 5);
        // Position 1 is the model whose ModelID 101 and price the first test expects in the
        // enquiry.
        models.setSelection(1);
        idle();
        // performClick returns true only when a click listener is set, so this fails if Apply Now
        // is not wired up.
        assertTrue(calc.findViewById(R.id.btn_apply).performClick());
        idle();
        CustomAlertDialog_ApplyForm fragment =
                (CustomAlertDialog_ApplyForm) calc.getSupportFragmentManager().findFragmentByTag("apply form");
        assertNotNull("apply form not shown", fragment);
        form = fragment.requireView();
        View submit = form.findViewById(R.id.btnOk);
        // The submit button stays hidden until the district list has loaded, so its visibility
        // signals that the form is ready.
        waitFor("the district list", () -> submit.getVisibility() == View.VISIBLE);
        assertEquals(16, ((Spinner) form.findViewById(R.id.spinner_dist)).getCount());   // placeholder + 15
    }

    /**
     * Choosing a district starts a thana load. Waiting for more than one entry skips past the lone
     * placeholder, and a thana of 0 keeps the placeholder selected.
     */
    private void pickDistrictAndThana(int district, int thana) {
        Spinner thanas = form.findViewById(R.id.spinner_thana);
        pick(R.id.spinner_dist, district);
        waitFor("the thana list", () -> thanas.getAdapter() != null && thanas.getAdapter().getCount() > 1);
        if (thana > 0) pick(R.id.spinner_thana, thana);
    }

    /** Opens the date picker from the date field and confirms the date, as the user does. */
    private void setDate(int year, int month, int day) {
        click(R.id.txt_exp_date);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // updateDate only sets the picker. The positive button is what passes the date to the
        // form, which shows it as day-month name-year.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A refusal must show the given toast, keep the fragment (found by its tag) visible and leave
     * the server with no enquiries.
     */
    private void assertSubmitRefused(String message) {
        click(R.id.btnOk);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue("form closed", calc.getSupportFragmentManager().findFragmentByTag("apply form").isVisible());
        assertTrue("enquiry sent", SoapServer.startShared().enquiries().isEmpty());
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * idle lets the selection listeners run. The final assert catches a selection that did not
     * hold.
     */
    private void pick(int spinnerId, int position) {
        Spinner spinner = form.findViewById(spinnerId);
        spinner.setSelection(position);
        idle();
        assertEquals(position, spinner.getSelectedItemPosition());
    }

    /**
     * Reads the label the user sees in the selected row rather than the adapter's item.
     */
    private String shown(int spinnerId) {
        View row = ((Spinner) form.findViewById(spinnerId)).getSelectedView();
        return ((TextView) row.findViewById(R.id.text_view_name)).getText().toString();
    }

    /**
     * Asserting performClick's result fails the test on a view with no click listener. idle then
     * runs whatever the click posted.
     */
    private void click(int id) {
        assertTrue(form.findViewById(id).performClick());
        idle();
    }

    /**
     * Runs only what is already queued on the main looper. Background work needs waitFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
