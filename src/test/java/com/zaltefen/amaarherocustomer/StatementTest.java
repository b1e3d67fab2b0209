/*
 * Checks the party statement screen for a customer, who opens it from the buyer menu with the code
 * fixed to the login's, and for an assessor, who may type any buyer code. Each button press goes
 * through clickAndLoad, which waits until no progress dialog is showing, so the views are read
 * after the server's answer has been applied. The order and transaction lists have their own
 * buttons, and showing one hides the other's card. The no-data test covers a blank code, an
 * unknown code and a buyer without transactions.
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.activity.AssessorMenuActivity;
import com.zaltefen.amaarherocustomer.activity.BuyerMenuActivity;
import com.zaltefen.amaarherocustomer.activity.PartyStatementActivity;

import org.junit.Test;

/** Party statement: a customer's own statement, an assessor's search for any buyer, and the no-data states. */
public class StatementTest extends AppTestBase {

    @Test
    public void customerSeesOwnOrderInfoAndTransactions() {
        // These are customer login extras; the statement button is expected to pass FoID on as the
        // fixed buyer code.
        Activity menu = launch(BuyerMenuActivity.class, new Intent()
                .putExtra("FullName", "Abdul Karim").putExtra("FoID", "240101").putExtra("UserLabel", "4"));
        menu.findViewById(R.id.btn_statement).performClick();
        PartyStatementActivity screen = next(menu, PartyStatementActivity.class);
        EditText code = screen.findViewById(R.id.et_buyer_coder);
        assertEquals("240101", code.getText().toString());
        // A field that is not focusable cannot be edited, so the search always uses the login's
        // own code.
        assertFalse("a customer cannot change the buyer code", code.isFocusable());

        clickAndLoad(screen, R.id.btn_partystatement_search);
        String summary = text(screen, R.id.txt_credit_party_lgd_result);
        // Only the start and the end of the summary are pinned; the lines in between are not
        // checked.
        assertTrue(summary, summary.startsWith("Code: 240101\nName:Abdul Karim\n"));
        assertTrue(summary, summary.endsWith("Mobile:01712345678\nShowroom:Hero Mirpur Showroom"));

        clickAndLoad(screen, R.id.btn_orderinfo);
        RecyclerView orders = screen.findViewById(R.id.recycleview);
        // Showing the order list hides the transaction card.
        assertEquals(View.GONE, screen.findViewById(R.id.CardView_TransactionDetail).getVisibility());
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("ORD-24-0101", cell(orders, 0, R.id.txtOrderNo));
        assertEquals("Hero HF Deluxe", cell(orders, 0, R.id.txtModelNo));
        // Amounts are expected as plain integers, without separators or decimals.
        assertEquals("48461", cell(orders, 0, R.id.txtOutstandingAmt));
        assertEquals("54615", cell(orders, 0, R.id.txtTotal_ReceiveAmt));

        clickAndLoad(screen, R.id.btn_transDetails);
        RecyclerView transactions = screen.findViewById(R.id.recycleview_transDetail);
        assertEquals(View.GONE, screen.findViewById(R.id.CardView_OrderInfo).getVisibility());
        assertEquals(5, transactions.getAdapter().getItemCount());
        assertEquals("2025-02-15", cell(transactions, 0, R.id.txtTransDate));
        assertEquals("MR-10231", cell(transactions, 0, R.id.txtChequeNo));
        // Row 4, the last of five, is instalment 5 with an amount of 6923.
        assertEquals("5", cell(transactions, 4, R.id.txtMINo));
        assertEquals("6923", cell(transactions, 4, R.id.txtAmount));
    }

    @Test
    public void assessorLooksUpAnyBuyersStatement() {
        PartyStatementActivity screen = openAsAssessor();
        EditText code = screen.findViewById(R.id.et_buyer_coder);
        // For an assessor the field starts empty and can be typed into.
        assertEquals("", code.getText().toString());
        code.setText("240102");
        clickAndLoad(screen, R.id.btn_partystatement_search);
        assertTrue(text(screen, R.id.txt_credit_party_lgd_result).contains("Name:Shahana Begum\n"));

        clickAndLoad(screen, R.id.btn_orderinfo);
        RecyclerView orders = screen.findViewById(R.id.recycleview);
        assertEquals("Hero Splendor Plus", cell(orders, 0, R.id.txtModelNo));
        assertEquals("2044", cell(orders, 0, R.id.txtDueAmt));

        clickAndLoad(screen, R.id.btn_transDetails);
        RecyclerView transactions = screen.findViewById(R.id.recycleview_transDetail);
        // This buyer has eight transactions; rows 0 and 7 are the first and the last.
        assertEquals(8, transactions.getAdapter().getItemCount());
        assertEquals("MR-08811", cell(transactions, 0, R.id.txtChequeNo));
        assertEquals("4000", cell(transactions, 7, R.id.txtAmount));
    }

    /** No code: a prompt; an unknown code: empty summary, Order/Transaction buttons stay off; no transactions: empty list. */
    @Test
    public void statementShowsNoDataForMissingUnknownOrTransactionlessBuyer() {
        PartyStatementActivity screen = openAsAssessor();
        EditText code = screen.findViewById(R.id.et_buyer_coder);
        // With no code typed, the prompt dialog appears at once, so a plain click is enough and
        // nothing is waited for.
        screen.findViewById(R.id.btn_partystatement_search).performClick();
        assertEquals("Please input your buyer code.", text(latestDialog().findViewById(R.id.txt_dialog_message)));

        code.setText("999999");
        clickAndLoad(screen, R.id.btn_partystatement_search);
        // For an unknown code the server returns no rows, so the summary is empty and the order
        // and transaction buttons stay disabled.
        assertEquals("", text(screen, R.id.txt_credit_party_lgd_result));
        assertFalse(screen.findViewById(R.id.btn_orderinfo).isEnabled());
        assertFalse(screen.findViewById(R.id.btn_transDetails).isEnabled());
        // Both lists still have adapters holding zero items, so getAdapter() is not null even with
        // no data.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycleview_transDetail)).getAdapter().getItemCount());

        // This buyer has a summary but no transactions: the card is shown with an empty list
        // instead of being hidden.
        code.setText("240103");
        clickAndLoad(screen, R.id.btn_partystatement_search);
        assertTrue(text(screen, R.id.txt_credit_party_lgd_result).contains("Name:Mizanur Rahman\n"));
        clickAndLoad(screen, R.id.btn_transDetails);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.CardView_TransactionDetail).getVisibility());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycleview_transDetail)).getAdapter().getItemCount());
    }

    private static PartyStatementActivity openAsAssessor() {
        // Opens the screen the way an assessor does, through the assessor menu's statement button
        // and with that login's extras.
        Activity menu = launch(AssessorMenuActivity.class, new Intent().putExtra("FullName", "Md. Rafiqul Islam")
                .putExtra("FoID", "AO1001").putExtra("UserLabel", "1").putExtra("UserType", "Assessor"));
        menu.findViewById(R.id.btn_statement).performClick();
        return next(menu, PartyStatementActivity.class);
    }

    private static void clickAndLoad(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Done when the latest dialog is not a ProgressDialog or is no longer showing; a null
        // dialog also passes at once, so a click that shows no progress dialog does not wait.
        waitFor("the server's answer", () -> {
            Dialog d = latestDialog();
            return !(d instanceof ProgressDialog) || !d.isShowing();
        });
    }

    /** The text of one cell in a shown row of the list. */
    private static String cell(RecyclerView list, int row, int id) {
        // The row must be laid out, or findViewHolderForAdapterPosition gives null.
        return text(list.findViewHolderForAdapterPosition(row).itemView.findViewById(id));
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
