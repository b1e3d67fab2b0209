/*
 * Drives the assessor's credit assessment against the test server. The menu is launched with a
 * logged-in assessor's extras and the assessment screen is opened from it. A buyer code is
 * searched, and the questions shown in parentLayout are answered. The tests cover a full run
 * ending in a stored submission, buyers that are already assessed or unknown, and moving back and
 * forth between questions. Every wait polls until no progress dialog is showing.
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltefen.amaarherocustomer.activity.AssesmentActivity;
import com.zaltefen.amaarherocustomer.activity.AssessorMenuActivity;
import com.zaltefen.amaarherocustomer.stub.SoapServer;

import org.junit.Test;

import java.util.Map;

/** Credit assessment: 15 questions answered one by one (radio ids are the server's OptionIDs), then the final form. */
public class AssessmentTest extends AppTestBase {

    /**
     * Buyer 240101 has not been assessed yet. After the last question, the final form's submit
     * section replaces the question buttons. A refused buyer code keeps the question area, a
     * successful one clears it, and a second search of the same buyer is turned away.
     */
    @Test
    public void assessorAnswersAllQuestionsAndSubmitsTheForm() {
        AssesmentActivity screen = openAssessment();
        search(screen, "240101");
        assertEquals("Name: Abdul Karim, Address: House 12, Road 5, Dhanmondi, Dhaka, Phone: 01712345678",
                text(screen.findViewById(R.id.txt_buyer_info)));
        assertEquals("What is the buyer's main occupation?", question(screen));
        assertEquals(4, options(screen).getChildCount());
        assertEquals("Service holder (salaried)", text(screen.findViewById(11)));
        for (int q = 1; q <= 15; q++) {
            if (q == 15) assertEquals("What do neighbours say about the buyer?", question(screen));
            answer(screen, q * 10 + 1);   // the first option of each question: OptionID = QID * 10 + 1
        }

        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_section_submit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_section_top).getVisibility());
        type(screen, R.id.et_dbt_age, "34");
        type(screen, R.id.et_monthly_rate, "5000");
        type(screen, R.id.et_monthly_expense, "12000");
        type(screen, R.id.et_loan_inst, "2000");
        assertEquals("no total until all four expenses are in", "0", text(screen.findViewById(R.id.txtTotMonExp)));
        type(screen, R.id.et_utility_expense, "1500");
        // The total adds the four expense fields (5000 + 12000 + 2000 + 1500 = 20500). The age
        // typed earlier takes no part in it.
        assertEquals("20500", text(screen.findViewById(R.id.txtTotMonExp)));
        type(screen, R.id.et_total_income, "45000");
        type(screen, R.id.et_income_spent, "15");
        ((Spinner) screen.findViewById(R.id.simpleSpinner)).setSelection(1);   // NO
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.et_aoremarks, "Steady salaried job");
        type(screen, R.id.et_buyer_coder, "999999");     // a code the server does not know refuses the form
        clickAndLoad(screen, R.id.btn_submit);
        assertEquals("Assessment Submission Failed.", dialogMessage());
        // A failed submission leaves one view in parentLayout, while the successful one below
        // empties it.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.parentLayout)).getChildCount());
        type(screen, R.id.et_buyer_coder, "240101");
        clickAndLoad(screen, R.id.btn_submit);

        assertEquals("Assessment Submission successful.", dialogMessage());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.parentLayout)).getChildCount());
        // The server keeps submissions by buyer code. entryby comes back as the FoID extra given
        // to the menu.
        Map<String, String> form = SoapServer.startShared().submissions().get("240101");
        assertEquals("34", form.get("age"));
        assertEquals("5000", form.get("monthly_rate"));
        assertEquals("1500", form.get("utility_expense"));
        assertEquals("45000", form.get("total_income"));
        assertEquals("1", form.get("spnr_value"));   // NO is sent as 1, YES as 2
        assertEquals("Steady salaried job", form.get("aoremarks"));
        assertEquals("AO1001", form.get("entryby"));
        assertEquals("all 15 first options saved (sum of weight x weightage)", "880", form.get("Score"));

        // Searching again after a successful submission gets the same answer as a buyer that was
        // assessed before.
        search(screen, "240101");
        assertEquals("Assessment already completed.", dialogMessage());
    }

    /** Already assessed: a message and no questions; an unknown code: "not found". */
    @Test
    public void searchOfAssessedOrUnknownBuyerShowsNoQuestions() {
        AssesmentActivity screen = openAssessment();
        search(screen, "240102");
        assertEquals("Assessment already completed.", dialogMessage());
        // Neither buyer gets the question area or its top buttons.
        assertEquals(View.GONE, screen.findViewById(R.id.parentLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_section_top).getVisibility());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.parentLayout)).getChildCount());

        search(screen, "999999");
        assertEquals("Customer not found. Try again later.", dialogMessage());
        assertEquals(View.GONE, screen.findViewById(R.id.parentLayout).getVisibility());
    }

    /** Next without an answer stays on the question; Back returns to the previous one with its saved answer checked;
     *  another buyer starts at question 1. */
    @Test
    public void nextNeedsAnAnswerAndBackShowsTheSavedOne() {
        AssesmentActivity screen = openAssessment();
        search(screen, "240101");
        clickAndLoad(screen, R.id.btn_next);
        assertEquals("Please select an answer.", dialogMessage());
        assertEquals("What is the buyer's main occupation?", question(screen));

        answer(screen, 13);
        assertEquals("What is the monthly household income?", question(screen));
        // A question not yet answered comes up with nothing checked; -1 is RadioGroup's
        // no-selection id.
        assertEquals(-1, options(screen).getCheckedRadioButtonId());
        clickAndLoad(screen, R.id.btn_back);
        assertEquals("What is the buyer's main occupation?", question(screen));
        assertEquals(13, options(screen).getCheckedRadioButtonId());

        // Option 13 differs from 240103's saved 11. The check below therefore shows that the new
        // buyer's own answer is restored, not the one just given for the previous buyer.
        answer(screen, 13);
        search(screen, "240103");
        assertEquals("What is the buyer's main occupation?", question(screen));
        assertEquals("240103's own saved answer", 11, options(screen).getCheckedRadioButtonId());
    }

    /**
     * The extras are those of a logged-in assessor. The wait covers the screen's first server call
     * before any search is made.
     */
    private static AssesmentActivity openAssessment() {
        Activity menu = launch(AssessorMenuActivity.class, new Intent().putExtra("FullName", "Md. Rafiqul Islam")
                .putExtra("FoID", "AO1001").putExtra("UserLabel", "1").putExtra("UserType", "Assessor"));
        menu.findViewById(R.id.btn_assessment).performClick();
        AssesmentActivity screen = next(menu, AssesmentActivity.class);
        waitFor("the inspector id", AssessmentTest::loaded);
        return screen;
    }

    private static void search(AssesmentActivity screen, String buyerCode) {
        ((EditText) screen.findViewById(R.id.et_buyer_coder)).setText(buyerCode);
        clickAndLoad(screen, R.id.btn_buyerSearch);
    }

    /** Checks the option whose radio button id is the server's OptionID, presses Next and waits for save + load. */
    private static void answer(AssesmentActivity screen, int optionId) {
        screen.findViewById(optionId).performClick();
        clickAndLoad(screen, R.id.btn_next);
    }

    /**
     * Clicks, then polls until loaded() holds, so the server's reply has been handled before the
     * caller asserts.
     */
    private static void clickAndLoad(Activity screen, int button) {
        screen.findViewById(button).performClick();
        waitFor("the server's answer", AssessmentTest::loaded);
    }

    /**
     * True when the latest dialog is not a ProgressDialog, or has been closed. A message dialog
     * shown at the end therefore counts as loaded.
     */
    private static boolean loaded() {
        Dialog d = latestDialog();
        return !(d instanceof ProgressDialog) || !d.isShowing();
    }

    private static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    /**
     * parentLayout holds the current question's text as child 0 and its RadioGroup of options as
     * child 1.
     */
    private static String question(Activity screen) {
        return text(((ViewGroup) screen.findViewById(R.id.parentLayout)).getChildAt(0));
    }

    private static RadioGroup options(Activity screen) {
        return (RadioGroup) ((ViewGroup) screen.findViewById(R.id.parentLayout)).getChildAt(1);
    }

    /**
     * Messages appear in the app's custom alert dialog, so the text is read from its
     * txt_dialog_message view.
     */
    private static String dialogMessage() {
        return text(latestDialog().findViewById(R.id.txt_dialog_message));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
