/*
 * Drives three menus with the intent extras a login would pass, clicking real views and checking
 * the next started activity or the list that a server answer fills. The assessor menu is checked
 * for its profile values and for the extras that the upload button forwards. The document search
 * is run with a known, an unknown and a blank buyer code. The customer grid menu is checked tile
 * by tile for title, target screen and manifest entry. The search helper detects an answer by the
 * list getting a new adapter object, so it relies on each answered search setting a fresh adapter.
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.activity.AssessorMenuActivity;
import com.zaltefen.amaarherocustomer.activity.BuyerMenuNewActivity;
import com.zaltefen.amaarherocustomer.activity.CalculatorNewActivity;
import com.zaltefen.amaarherocustomer.activity.DocumentsActivity;
import com.zaltefen.amaarherocustomer.activity.DocumentsUploadActivity;
import com.zaltefen.amaarherocustomer.activity.FindDealerActivity;
import com.zaltefen.amaarherocustomer.activity.MenuChooseActivity;
import com.zaltefen.amaarherocustomer.activity.PartyStatementActivity;
import com.zaltefen.amaarherocustomer.activity.ProductsActivity;
import com.zaltefen.amaarherocustomer.activity.ProfileAssessorActivity;

import org.junit.Test;

import java.util.List;

/** The assessor menu with its profile, the buyer document list and the customer grid menu. */
public class MenuTest extends AppTestBase {

    @Test
    public void assessorMenuOpensProfileDealersAndDocuments() {
        // The six profile values checked below are exactly the values this intent carries, so the
        // profile screen is expected to show what it was given.
        AssessorMenuActivity menu = launch(AssessorMenuActivity.class, assessorExtras());

        menu.findViewById(R.id.btn_profile).performClick();
        String profile = texts(next(menu, ProfileAssessorActivity.class).getWindow().getDecorView());
        // Appending a newline means each value must end a line of the gathered text, so a value
        // that is only the start of a longer text does not pass.
        for (String shown : new String[]{"Md. Rafiqul Islam", "AO1001", "Assessor", "rafiqul.islam@example.com",
                "01711000001", "Section 10, Mirpur, Dhaka"})
            assertTrue(shown + " in\n" + profile, profile.contains(shown + "\n"));

        menu.findViewById(R.id.btn_location).performClick();
        next(menu, FindDealerActivity.class);

        menu.findViewById(R.id.btn_upload).performClick();
        // The upload screen must get the login fields unchanged, with UserLabel still the string
        // "1" and not a number.
        Intent upload = next(menu, DocumentsUploadActivity.class).getIntent();
        assertEquals("Md. Rafiqul Islam", upload.getStringExtra("FullName"));
        assertEquals("AO1001", upload.getStringExtra("FoID"));
        assertEquals("1", upload.getStringExtra("UserLabel"));
        assertEquals("Assessor", upload.getStringExtra("UserType"));
    }

    @Test
    public void documentListShowsEachDocumentOfTheBuyer() {
        DocumentsUploadActivity screen = launch(DocumentsUploadActivity.class, assessorExtras());
        // Buyer 240101 has four documents, and each row reads as three lines: the name, a remark,
        // then Yes or No; rows 1 and 3 have N/A as the remark.
        RecyclerView list = search(screen, "240101");
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("National ID (buyer)\nVerified\nYes\n", row(list, 0));
        assertEquals("Passport size photograph\nN/A\nYes\n", row(list, 1));
        assertEquals("Electricity bill (last month)\nPlease upload the latest bill\nNo\n", row(list, 2));
        assertEquals("Guarantor's National ID\nN/A\nNo\n", row(list, 3));
        // With rows present, the no-data label must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoDataFound).getVisibility());
    }

    @Test
    public void documentSearchWithUnknownOrEmptyCode() {
        DocumentsUploadActivity screen = launch(DocumentsUploadActivity.class, assessorExtras());
        // A first answered search fills the list, so the checks that follow prove that the unknown
        // code replaces the earlier rows instead of leaving them.
        search(screen, "240102");
        RecyclerView list = search(screen, "999999");
        assertEquals("the earlier buyer's list is gone", 0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoDataFound).getVisibility());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("No document found.\n"));

        ((EditText) screen.findViewById(R.id.et_buyer_coder)).setText("  ");
        screen.findViewById(R.id.btn_buyerSearch).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Please enter the Buyer Code.\n"));
    }

    @Test
    public void gridBuyerMenuOpensEachScreen() {
        // These are customer login extras; the statement tile is expected to pass FoID and
        // FullName on.
        Intent extras = new Intent().putExtra("FullName", "Abdul Karim").putExtra("FoID", "240101").putExtra("UserLabel", "4");
        BuyerMenuNewActivity menu = launch(BuyerMenuNewActivity.class, extras);
        // login_status is set to true first, so the final check can show that the Logout tile
        // cleared it.
        SharedPreferences login = menu.getSharedPreferences("159357", 0);
        login.edit().putBoolean("login_status", true).commit();
        RecyclerView grid = menu.findViewById(R.id.recycler_view);
        // opens and titles are parallel: tile i must show titles[i] and start opens.get(i).
        List<Class<? extends Activity>> opens = List.of(PartyStatementActivity.class, CalculatorNewActivity.class,
                ProductsActivity.class, DocumentsActivity.class, FindDealerActivity.class, MenuChooseActivity.class);
        String[] titles = {"Statement", "EMI Calculator", "Bikes", "Documents", "Find Dealer", "Logout"};
        assertEquals(titles.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            // findViewHolderForAdapterPosition gives null for an item that is not laid out, so all
            // six tiles must be on screen at once.
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i] + "\n", texts(item));
            item.findViewById(R.id.cv_menu).performClick();
            // The wiring only: each screen's own tests open it.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertNotNull(titles[i] + " opens nothing", started);
            assertEquals(titles[i], opens.get(i).getName(), started.getComponent().getClassName());
            // resolveActivity gives null when no manifest entry matches, which catches a target
            // class that exists but is not declared.
            assertNotNull(titles[i] + ": not in the manifest", menu.getPackageManager().resolveActivity(started, 0));
            // Only the first tile, Statement, has its extras checked; loginas "Customer" is the
            // role the grid passes along.
            if (i == 0) {
                assertEquals("240101", started.getStringExtra("FoID"));
                assertEquals("Abdul Karim", started.getStringExtra("FullName"));
                assertEquals("Customer", started.getStringExtra("loginas"));
            }
        }
        // Logout is the last tile (i = 5), so these checks run after its click; with a default of
        // true, Logout must store false, and removing the key would also fail.
        assertFalse("Logout clears the login", login.getBoolean("login_status", true));
        assertTrue("Logout closes the menu", menu.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** What AssessorMenuActivity gets from a successful assessor login (seed assessor AO1001). */
    private static Intent assessorExtras() {
        return new Intent().putExtra("FullName", "Md. Rafiqul Islam").putExtra("FoID", "AO1001")
                .putExtra("UserLabel", "1").putExtra("Email", "rafiqul.islam@example.com")
                .putExtra("Phone", "01711000001").putExtra("UserType", "Assessor")
                .putExtra("Address", "Section 10, Mirpur, Dhaka");
    }

    /**
     * Keeps the adapter set before the click and waits for a different adapter object, so it
     * returns only after this search's answer is shown, even when the row count stays the same.
     */
    private static RecyclerView search(DocumentsUploadActivity screen, String buyerCode) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((EditText) screen.findViewById(R.id.et_buyer_coder)).setText(buyerCode);
        screen.findViewById(R.id.btn_buyerSearch).performClick();
        waitFor("the document list of " + buyerCode, () -> list.getAdapter() != before);
        return list;
    }

    /**
     * The row must be laid out; a row that is off screen gives a null view holder and a
     * NullPointerException here.
     */
    private static String row(RecyclerView list, int position) {
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
