/*
 * Drives the customer and assessor login screens, the guest entry and the forgotten-password
 * screen, and reads the results from started intents, dialogs and toasts. submitLogin fills the id
 * and password of a freshly launched screen and presses login. A success shows as the login screen
 * finishing plus the next activity's extras. A refusal shows as a dialog message while the screen
 * stays and starts nothing. The tests check a reset password by reading it back from
 * SoapServer.startShared().
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltefen.amaarherocustomer.activity.AssessorMenuActivity;
import com.zaltefen.amaarherocustomer.activity.BuyerMenuActivity;
import com.zaltefen.amaarherocustomer.activity.ForgetPasswordActivity;
import com.zaltefen.amaarherocustomer.activity.LoginAssessorActivity;
import com.zaltefen.amaarherocustomer.activity.LoginCustomerActivity;
import com.zaltefen.amaarherocustomer.stub.SoapServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer and assessor login, logout, guest entry and the forgotten-password screen. */
public class LoginTest extends AppTestBase {

    @Test
    public void customerLogsInStaysLoggedInAndLogsOut() {
        LoginCustomerActivity login = submitLogin(LoginCustomerActivity.class, "240101", "karim123");
        waitFor("the customer login", login::isFinishing);
        BuyerMenuActivity menu = next(login, BuyerMenuActivity.class);
        // The customer's UserLabel is "4", where the assessor gets "1" and a guest "0".
        assertExtras(menu.getIntent(), "Abdul Karim", "240101", "4");

        // A second launch finishes at once and forwards to the menu, so the login is remembered
        // past the first activity.
        LoginCustomerActivity reopened = launch(LoginCustomerActivity.class, new Intent());
        assertTrue("a logged-in customer skips the login screen", reopened.isFinishing());
        assertExtras(next(reopened, BuyerMenuActivity.class).getIntent(), "Abdul Karim", "240101", "4");

        // Logout finishes the menu and opens the login screen, which no longer forwards.
        menu.findViewById(R.id.btn_logout).performClick();
        assertTrue(menu.isFinishing());
        LoginCustomerActivity afterLogout = next(menu, LoginCustomerActivity.class);
        assertFalse("logged out: the login screen stays", afterLogout.isFinishing());
        assertNull(shadowOf(afterLogout).getNextStartedActivity());
    }

    @Test
    public void assessorLogsInAndLogsOutToTheLoginScreen() {
        LoginAssessorActivity login = submitLogin(LoginAssessorActivity.class, "AO1001", "hero1234");
        waitFor("the assessor login", login::isFinishing);
        AssessorMenuActivity menu = next(login, AssessorMenuActivity.class);
        Intent extras = menu.getIntent();
        assertExtras(extras, "Md. Rafiqul Islam", "AO1001", "1");
        assertEquals("rafiqul.islam@example.com", extras.getStringExtra("Email"));
        assertEquals("01711000001", extras.getStringExtra("Phone"));
        assertEquals("Assessor", extras.getStringExtra("UserType"));
        assertEquals("Section 10, Mirpur, Dhaka", extras.getStringExtra("Address"));

        menu.findViewById(R.id.btn_logout).performClick();
        assertTrue(menu.isFinishing());
        LoginAssessorActivity afterLogout = next(menu, LoginAssessorActivity.class);
        assertFalse(afterLogout.isFinishing());
        assertNull("logout must clear the assessor's own login flag", shadowOf(afterLogout).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAndWrongPasswordsAreRefused() {
        // Empty fields: a message and no server call (no progress dialog ever shown).
        submitLogin(LoginCustomerActivity.class, "", "karim123");
        // The same message covers a missing code and a missing password.
        assertEquals("Please fill up Buyer Code & Password!", dialogMessage());
        submitLogin(LoginCustomerActivity.class, "240101", "");
        assertEquals("Please fill up Buyer Code & Password!", dialogMessage());
        submitLogin(LoginAssessorActivity.class, "AO1001", "");
        assertEquals("Please fill up UserID & Password!", dialogMessage());
        // A progress dialog would mean a request was sent, and none appears for the three
        // empty-field attempts.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse("no login request for empty fields", d instanceof ProgressDialog);

        // Wrong passwords: the server answers with no row, the app shows "Invalid ..." and stays.
        LoginCustomerActivity customer = submitLogin(LoginCustomerActivity.class, "240101", "wrong");
        // The server answers in the background, so the message is awaited. dialogMessage returns
        // null until the dialog shows.
        waitFor("the customer's error", () -> "Invalid Buyer Code or password.".equals(dialogMessage()));
        assertStaysOnLogin(customer);
        LoginAssessorActivity assessor = submitLogin(LoginAssessorActivity.class, "AO1001", "wrong");
        waitFor("the assessor's error", () -> "Invalid UserID or password.".equals(dialogMessage()));
        assertStaysOnLogin(assessor);
    }

    @Test
    public void guestEntersTheAssessorMenuWithoutLoggingIn() {
        LoginAssessorActivity login = launch(LoginAssessorActivity.class, new Intent());
        login.findViewById(R.id.buttonGuest).performClick();
        assertTrue(login.isFinishing());
        // A guest gets a fixed name, an empty FoID and label "0".
        assertExtras(next(login, AssessorMenuActivity.class).getIntent(), "Guest User", "", "0");

        LoginAssessorActivity again = launch(LoginAssessorActivity.class, new Intent());
        assertNull("a guest is not remembered", shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetByBuyerCodeOrByMobile() {
        ForgetPasswordActivity byCode = openForgetPassword();
        requestReset(byCode, false, "240101");
        waitFor("the reset by buyer code", byCode::isFinishing);
        assertEquals("Password reset successfull. Please login with new password.", ShadowToast.getTextOfLatestToast());
        // The reset changed the password the server stores for this buyer to the value asserted.
        assertEquals("5678", SoapServer.startShared().passwordOf("240101"));

        ForgetPasswordActivity byMobile = openForgetPassword();
        // The mobile number leads to buyer 240102's account, whose stored password changes.
        requestReset(byMobile, true, "01819876543");
        waitFor("the reset by mobile", byMobile::isFinishing);
        assertEquals("6543", SoapServer.startShared().passwordOf("240102"));
    }

    @Test
    public void forgottenPasswordFailsForUnknownCodeOrEmptyField() {
        ForgetPasswordActivity screen = openForgetPassword();
        requestReset(screen, false, "");
        // An empty field is refused with a toast on the spot, so no wait is needed.
        assertEquals("Please enter your buyer code or mobile num.", ShadowToast.getTextOfLatestToast());

        requestReset(screen, false, "999999");
        waitFor("the failed reset", () -> "Password reset failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // A buyer code sent as a mobile number finds no account either.
        requestReset(screen, true, "240103");
        // This is the third toast after the empty-field one and the first failure. The count is
        // awaited because the text matches the previous toast.
        waitFor("the second failed reset", () -> ShadowToast.shownToastCount() == 3);
        assertEquals("Password reset failed.", ShadowToast.getTextOfLatestToast());
        // The failed attempt left 240103's stored password unchanged.
        assertEquals("mizan2024", SoapServer.startShared().passwordOf("240103"));
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T submitLogin(Class<T> screen, String id, String password) {
        T login = launch(screen, new Intent());
        // The customer screen takes a buyer code, and the assessor screen an office id, in
        // different fields.
        int idField = screen == LoginCustomerActivity.class ? R.id.editTextBuyerCode : R.id.editTextOfficeID;
        ((EditText) login.findViewById(idField)).setText(id);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        // The click is made without waiting, so callers wait for the result themselves.
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    private static ForgetPasswordActivity openForgetPassword() {
        LoginCustomerActivity login = launch(LoginCustomerActivity.class, new Intent());
        // The forgotten-password link sits on the customer login screen.
        login.findViewById(R.id.txt_forget_password).performClick();
        return next(login, ForgetPasswordActivity.class);
    }

    private static void requestReset(ForgetPasswordActivity screen, boolean byMobile, String value) {
        ((RadioButton) screen.findViewById(byMobile ? R.id.RBMobileNo : R.id.RBBuyerCode)).performClick();
        ((EditText) screen.findViewById(R.id.et_forgetpass_code)).setText(value);
        screen.findViewById(R.id.btn_send_passcode).performClick();
    }

    /** The message of the latest ViewDialog / CustomAlertDialog, or null. */
    private static String dialogMessage() {
        Dialog dialog = latestDialog();
        // Null when there is no dialog, the latest one is dismissed, or it has no message view, so
        // waitFor can poll before a dialog appears.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txt_dialog_message);
        return message == null ? null : message.getText().toString();
    }

    private static void assertStaysOnLogin(Activity login) {
        assertFalse(login.isFinishing());
        // Nothing started means the screen did not forward to a menu.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static void assertExtras(Intent intent, String fullName, String foId, String userLabel) {
        // The menu screens receive the user's name, id and label as string extras.
        assertEquals(fullName, intent.getStringExtra("FullName"));
        assertEquals(foId, intent.getStringExtra("FoID"));
        assertEquals(userLabel, intent.getStringExtra("UserLabel"));
    }
}
