/*
 * Drives the two EMI calculator activities through their views: the tests pick a model in the
 * spinner, type a down payment, choose or step a term, and read the loan and instalment texts
 * back. Each test opens a calculator through openCalculator, which waits until the spinner holds
 * its five rows, so no pick happens before the model list has arrived. pick and click idle the
 * main looper after acting, so listeners and posted work have run before any assertion reads a
 * view. Refusals are read from the message view of the latest dialog.
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltefen.amaarherocustomer.activity.CalculatorActivity;
import com.zaltefen.amaarherocustomer.activity.CalculatorNewActivity;
import com.zaltefen.amaarherocustomer.adapter.CountryAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Both EMI calculators against the server's models (stubs/server-data.txt, [Model]): service charge 0.02 (new)
 * and 0.025 (old) of the loan per month, EMI = ceil(loan / months + loan * charge). The figures below all have
 * a fraction under .5, so they also show the result is rounded up, not rounded or truncated.
 */
public class CalculatorTest extends AppTestBase {

    @Test
    public void assessorCalculatorShowsTheInstalmentOfTheChosenModelWithAndWithoutFees() {
        // openCalculator has already waited for the five-row list, so the positions used below
        // name loaded entries.
        CalculatorActivity calc = openCalculator(CalculatorActivity.class);
        Spinner models = calc.findViewById(R.id.spinner_countries);
        CountryAdapter adapter = (CountryAdapter) models.getAdapter();
        // Position 0 is a placeholder row, not a model; the models sit at positions 1 to 4.
        assertEquals("No Model Selected", adapter.getItem(0).getBike_name());
        assertEquals("Hero Splendor Plus", adapter.getItem(2).getBike_name());
        assertEquals("Hero Hunk 150R", adapter.getItem(4).getBike_name());

        pick(models, 2);                                  // Hero Splendor Plus, MRP 104990, min DP 25000
        assertEquals("Hero Splendor Plus", text(models.getSelectedView(), R.id.text_view_name));
        // Loan = price - down payment: 104990 - 35000 = 69990, the value checked below.
        this.<EditText>view(calc, R.id.et_dpAmt).setText("35000");
        click(calc, R.id.btn2);                           // 12 months
        // loan 69990: 69990/12 + 69990*0.02 = 7232.3 -> 7233; at the old 0.025: 7582.25 -> 7583
        assertEquals("69990", text(calc, R.id.txt_LoanAmount));
        assertEquals("7233", text(calc, R.id.txt_emi_new));
        // The old-rate instalment is worked out on the same loan and term as the new one.
        assertEquals("7583", text(calc, R.id.txt_emi_old));

        click(calc, R.id.cb_reg_insu);                    // + RegFees 13500 + insurance 3000
        // 104990 + 13500 + 3000 = 121490. The down payment stays at 35000, so the loan grows by
        // the same 16500.
        assertEquals("121490", text(calc, R.id.txtMRPPrice));
        // loan 86490: 86490/12 + 86490*0.02 = 8937.3 -> 8938
        assertEquals("86490", text(calc, R.id.txt_LoanAmount));
        // The term stays at 12 months after the checkbox, so the fee click alone recomputes the
        // instalment.
        assertEquals("8938", text(calc, R.id.txt_emi_new));
    }

    @Test
    public void customerCalculatorFillsTheMinimumDownPaymentAndShowsTheInstalment() {
        CalculatorNewActivity calc = openCalculator(CalculatorNewActivity.class);
        Spinner models = calc.findViewById(R.id.spinner_countries);
        // The five rows are the placeholder plus four models, which is also the count
        // openCalculator waits for.
        assertEquals(5, models.getAdapter().getCount());
        assertEquals("Hero Glamour 125", ((CountryAdapter) models.getAdapter()).getItem(3).getBike_name());

        pick(models, 1);                                  // Hero HF Deluxe, MRP 86990, min DP 20000
        assertEquals("Hero HF Deluxe", text(models.getSelectedView(), R.id.text_view_name));
        // Picking a model fills the down-payment field with that model's minimum, so a term can be
        // chosen without typing.
        assertEquals("20000", text(calc, R.id.et_dpAmt));
        click(calc, R.id.btn2);                           // 12 months
        // loan 66990: 66990/12 + 66990*0.02 = 6922.3 -> 6923 (the seed ledger's MIAmt for this model)
        assertEquals("66990", text(calc, R.id.txt_LoanAmount));
        assertEquals("6923", text(calc, R.id.txt_emi_new));

        // No click follows: the dialog, the hidden apply button and the zeroed instalment all come
        // from the text change alone.
        this.<EditText>view(calc, R.id.et_dpAmt).setText("90000");     // above the price: no enquiry can go
        assertEquals("DP amount should not be greater than Bike price", dialogMessage());
        assertEquals(View.GONE, calc.findViewById(R.id.btn_apply).getVisibility());
        assertEquals("0", text(calc, R.id.txt_emi_new));

        this.<EditText>view(calc, R.id.et_dpAmt).setText("20000");
        // Typing a valid amount again brings the apply button back without choosing the term
        // again.
        assertEquals(View.VISIBLE, calc.findViewById(R.id.btn_apply).getVisibility());
        pick(models, 0);                                  // back to "-Select Model-"
        // Going back to the placeholder row hides the button even though the down payment is still
        // valid.
        assertEquals(View.GONE, calc.findViewById(R.id.btn_apply).getVisibility());
        assertEquals("0", text(calc, R.id.txt_emi_new));
    }

    /** Offline at start: no model list, so a term asks for a model. */
    @Test
    public void termBeforeAnyModelIsLoadedAsksForAModel() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Robolectric shadow reports no active network, so the activity starts offline and
        // never gets a model list.
        shadowOf(network).setActiveNetworkInfo(null);
        // The test launches directly instead of using openCalculator, whose wait for five rows
        // could not be met offline.
        CalculatorNewActivity calc = launch(CalculatorNewActivity.class, new Intent());
        this.<EditText>view(calc, R.id.et_dpAmt).setText("30000");
        // With a down payment typed, the only thing missing for the term is a model.
        click(calc, R.id.btn2);
        assertEquals("Please select Specific model first.", dialogMessage());
    }

    @Test
    public void downPaymentAbovePriceOrBelowTheModelMinimumIsRefused() {
        CalculatorActivity calc = openCalculator(CalculatorActivity.class);
        // The spinner's current model is what later clicks and text changes compute from.
        pick(calc.findViewById(R.id.spinner_countries), 2);          // Hero Splendor Plus, 104990, min 25000
        EditText dp = calc.findViewById(R.id.et_dpAmt);

        dp.setText("35000");
        click(calc, R.id.btn1);                            // 9 months: 69990/9 + 1399.8 = 9176.47 -> 9177
        // btn1 gives a 9-month term here, where btn2 gave 12.
        assertEquals("9177", text(calc, R.id.txt_emi_new));
        dp.setText("24000");                               // typing under the minimum clears the result
        assertEquals("0", text(calc, R.id.txt_emi_new));
        assertEquals(View.GONE, calc.findViewById(R.id.btn_apply).getVisibility());
        // A term click with an amount under the minimum shows the minimum message instead of a
        // result.
        click(calc, R.id.btn1);
        assertEquals("Minimum DP should be 25000", dialogMessage());
        assertEquals("0", text(calc, R.id.txt_emi_new));

        dp.setText("35000");
        assertEquals(View.VISIBLE, calc.findViewById(R.id.btn_apply).getVisibility());
        // Counting the dialogs first lets the check below prove that the over-price entry shows
        // exactly one refusal.
        int dialogs = ShadowDialog.getShownDialogs().size();
        dp.setText("105000");
        assertEquals("DP amount should not be greater than Bike price", dialogMessage());
        assertEquals("one refusal", dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, calc.findViewById(R.id.btn_apply).getVisibility());
        assertEquals("0", text(calc, R.id.txt_emi_new));

        dp.setText("104990");                              // the whole price: nothing left to pay monthly
        // 104990 - 104990 = 0, and 0/9 + 0 * 0.02 = 0, so both texts show 0.
        assertEquals("0", text(calc, R.id.txt_LoanAmount));
        assertEquals("0", text(calc, R.id.txt_emi_new));
    }

    @Test
    public void termStepperStaysBetweenSixAndEighteenMonths() {
        CalculatorNewActivity calc = openCalculator(CalculatorNewActivity.class);
        pick(calc.findViewById(R.id.spinner_countries), 1);          // Hero HF Deluxe, 86990
        this.<EditText>view(calc, R.id.et_dpAmt).setText("30000");   // loan 56990

        // One decrease reaches the lower limit, so the term must already be at 6; the refusal
        // keeps it there.
        click(calc, R.id.btn_term_Less);
        assertEquals("No of month should be minimum 6", dialogMessage());
        assertEquals("6", text(calc, R.id.btn_term));

        // Each step recomputes the instalment, with no term button pressed.
        click(calc, R.id.btn_term_increase);
        assertEquals("7", text(calc, R.id.btn_term));
        // 56990/7 + 56990*0.02 = 9281.23 -> 9282
        assertEquals("9282", text(calc, R.id.txt_emi_new));

        // 7 + 11 = 18, the upper limit, so the next increase is refused.
        for (int i = 0; i < 11; i++) click(calc, R.id.btn_term_increase);
        assertEquals("18", text(calc, R.id.btn_term));
        click(calc, R.id.btn_term_increase);
        assertEquals("No of months should be maximum 18", dialogMessage());
        assertEquals("18", text(calc, R.id.btn_term));
        // 56990/18 + 56990*0.02 = 4305.91 -> 4306
        assertEquals("4306", text(calc, R.id.txt_emi_new));
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T openCalculator(Class<T> type) {
        // After launch, the test blocks until the adapter exists and holds five rows. The null
        // check comes first because the adapter can be missing before the list arrives.
        T calc = launch(type, new Intent());
        Spinner models = calc.findViewById(R.id.spinner_countries);
        waitFor("the model list", () -> models.getAdapter() != null && models.getAdapter().getCount() == 5);
        return calc;
    }

    private static void pick(Spinner spinner, int position) {
        // A Spinner delivers onItemSelected later through the main looper, so the selection alone
        // does not yet update the views that depend on it.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // This fails if the adapter has no row at that position, so a shortened list is caught
        // here.
        assertEquals(position, spinner.getSelectedItemPosition());
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener is set, so the assertion also fails
        // for a view with no handler.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Activity activity, int id) {
        // The cast is unchecked, so the caller's type argument decides the view type. A wrong one
        // fails with ClassCastException where the result is used.
        return (V) activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        // This overload looks up the view in the whole activity; the one below looks only inside a
        // given view, such as the spinner's selected row.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        // The text comes from the message view of the latest dialog, which holds the wording of
        // every refusal these tests check.
        return ((TextView) latestDialog().findViewById(R.id.txt_dialog_message)).getText().toString();
    }
}
