/*
 * Starts the guest-facing activities and follows each tile of the guest menu to the screen it
 * opens, checking the server data shown there. Most tests build the menu with guestMenu, which
 * passes a promotion whose status is "0", so only the launcher test expects a promotion popup.
 * Dialogs are found among Robolectric's shown dialogs by a view id that only they contain. Views
 * filled by background loads are awaited with waitFor rather than checked at once.
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.zaltefen.amaarherocustomer.activity.AboutUsNewActivity;
import com.zaltefen.amaarherocustomer.activity.DocumentsActivity;
import com.zaltefen.amaarherocustomer.activity.FindDealerActivity;
import com.zaltefen.amaarherocustomer.activity.GuestMenuActivity;
import com.zaltefen.amaarherocustomer.activity.LoginAssessorActivity;
import com.zaltefen.amaarherocustomer.activity.LoginCustomerActivity;
import com.zaltefen.amaarherocustomer.activity.MenuChooseActivity;
import com.zaltefen.amaarherocustomer.activity.SplashActivity;
import com.zaltefen.amaarherocustomer.model.PromotionModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guest's jobs, from the launcher through the guest menu's tiles. */
public class GuestFlowTest extends AppTestBase {

    @Test
    public void launchReachesGuestMenuWithServerPromotionPopup() throws Exception {
        // The launcher intent is the one the home screen sends, so the splash runs its normal
        // start path.
        Activity splash = launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The splash finishes itself once it has started the menu, so isFinishing marks the
        // hand-over.
        waitFor("the splash to move on", splash::isFinishing);
        GuestMenuActivity menu = next(splash, GuestMenuActivity.class);

        // The promotion the splash fetched reaches the menu as a Serializable extra. Status "1"
        // here goes with a popup, while guestMenu's "0" goes with none.
        PromotionModel promotion = (PromotionModel) menu.getIntent().getSerializableExtra("PromotionModel");
        assertEquals("1", promotion.getPromotion_status());
        assertTrue(promotion.getPromotion_image_url().endsWith("/amaarhero/promotion/eid_offer.jpg"));
        // The popup is told apart from other dialogs by its cross button.
        Dialog popup = promotionPopup();
        assertNotNull("promotion popup shown", popup);
        assertTrue(popup.isShowing());
        // the picture loads (or fails) and the "Loading offer..." placeholder goes away
        waitFor("the promotion picture", () ->
                !popup.findViewById(R.id.txt_promotion_title).isShown());

        // the 360-degree pictures are queued for download in the background
        assertFalse(WorkManager.getInstance(menu).getWorkInfosByTag("simple_work").get().isEmpty());
    }

    @Test
    public void guestMenuChecksVersionAndOffersUpdate_noPopupWithoutPromotion() {
        GuestMenuActivity menu = guestMenu();
        // The version check answers after the menu starts, so the dialog is awaited, not looked up
        // at once.
        waitFor("the update notice", () -> updateDialog() != null);

        Dialog update = updateDialog();
        assertEquals("Update available", text(update, R.id.txt_dialog_title));
        assertEquals("Version: 3.7 (2025-06-15)\n\n"
                        + "Customer login, your document list and a smoother 360 view. Please update.",
                text(update, R.id.txt_dialog_message));
        // In this dialog the ok button reads "Later", so the update button is the only way to the
        // store.
        assertEquals("Later", text(update, R.id.btn_dialog_ok));
        assertNull("no promotion popup when the splash got none", promotionPopup());

        // Pressing update dismisses the dialog and starts the store intent checked below.
        update.findViewById(R.id.btn_dialog_update).performClick();
        assertFalse(update.isShowing());
        // getNextStartedActivity takes the next intent the menu started. Here it views the store
        // page for this app's own package id.
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + menu.getPackageName()));
    }

    @Test
    public void aboutUsTileOpensAboutUs() {
        GuestMenuActivity menu = guestMenu();
        menu.findViewById(R.id.btn_aboutus).performClick();
        AboutUsNewActivity about = next(menu, AboutUsNewActivity.class);
        // The heading is searched among all texts of the window, so its place in the layout does
        // not matter.
        assertTrue(texts(about.getWindow().getDecorView()).contains("About Us"));

        about.findViewById(R.id.btnBack).performClick();
        // The back button finishes the screen and starts nothing else.
        assertTrue(about.isFinishing());
    }

    @Test
    public void documentsTileShowsServerPictureThatOpensZoomed() {
        GuestMenuActivity menu = guestMenu();
        menu.findViewById(R.id.btn_documents).performClick();
        DocumentsActivity documents = next(menu, DocumentsActivity.class);

        ImageView picture = documents.findViewById(R.id.img_documents);
        // The picture is loaded in the background. The wait ends only once a decoded bitmap is
        // set; null or any other drawable does not count.
        waitFor("the documents picture", () -> picture.getDrawable() instanceof BitmapDrawable);

        picture.performClick();
        // Clicking the picture shows a new dialog, which is the latest one.
        Dialog zoom = latestDialog();
        assertTrue(zoom.isShowing());
        ImageView zoomed = zoom.findViewById(R.id.imageView);
        waitFor("the zoomed picture", () -> zoomed.getDrawable() instanceof BitmapDrawable);
        zoom.findViewById(R.id.txt_popup_close).performClick();
        // The close text dismisses the zoom dialog.
        assertFalse(zoom.isShowing());
    }

    @Test
    public void findDealerListsTheDealersOfTheChosenDistrict() {
        GuestMenuActivity menu = guestMenu();
        menu.findViewById(R.id.btn_location).performClick();
        FindDealerActivity finder = next(menu, FindDealerActivity.class);

        finder.findViewById(R.id.btnFindDealer).performClick();
        idle();
        // Searching with no district chosen gives only a toast and loads no list.
        assertEquals("Select District", ShadowToast.getTextOfLatestToast());

        Spinner division = finder.findViewById(R.id.spDivision);
        Spinner district = finder.findViewById(R.id.spDistrict);
        division.setSelection(3);                                  // Dhaka (0 is "Select Division")
        // Choosing a division fetches its districts: five rows, the placeholder plus four
        // districts.
        waitFor("Dhaka's districts", () -> district.getCount() == 5);
        assertEquals("-Select District-", district.getItemAtPosition(0).toString());
        assertEquals("Dhaka", district.getItemAtPosition(1).toString());
        district.setSelection(1);
        // Idling lets the selection listener record the district before the search runs.
        idle();
        finder.findViewById(R.id.btnFindDealer).performClick();

        RecyclerView list = finder.findViewById(R.id.recycler_view);
        waitFor("Dhaka's dealers", () -> list.getAdapter().getItemCount() == 3);
        layOutTall(list);                                          // as if scrolled through
        // A RecyclerView creates views only for the rows that fit. After the tall layout all three
        // rows are children, and their texts can be read.
        assertEquals(3, list.getChildCount());
        String shown = texts(list);
        // Each row shows the name, phone and address in that order.
        assertTrue(shown, shown.contains("Rahman Motors\n01711000101\nPlot 14, Section 10, Mirpur, Dhaka"));
        assertTrue(shown, shown.contains("Hero Dhanmondi Motors"));
        assertTrue(shown, shown.contains("Uttara Bike Point"));
        assertEquals(View.GONE, finder.findViewById(R.id.txtNoDataFound).getVisibility());

        district.setSelection(4);                                  // Tangail has no dealer
        idle();
        finder.findViewById(R.id.btnFindDealer).performClick();
        waitFor("Tangail's empty list", () -> list.getAdapter().getItemCount() == 0);
        // An empty result shows the no-data text instead of leaving a blank list.
        assertEquals(View.VISIBLE, finder.findViewById(R.id.txtNoDataFound).getVisibility());

        district.setSelection(1);                                  // Dhaka, then another division
        idle();
        // Changing the division reloads the district list, so the earlier Dhaka choice no longer
        // counts when searching.
        division.setSelection(2);                                  // Chattogram: Dhaka is no longer chosen
        waitFor("Chattogram's districts", () -> "Chattogram".equals(district.getItemAtPosition(1).toString()));
        // Counting first proves a new toast was shown, not just that the earlier one with the same
        // text is still the latest.
        int toasts = ShadowToast.shownToastCount();
        finder.findViewById(R.id.btnFindDealer).performClick();
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Select District", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginTileOpensChooserForCustomerAndAssessorLogin() {
        GuestMenuActivity menu = guestMenu();
        menu.findViewById(R.id.btn_login).performClick();
        MenuChooseActivity chooser = next(menu, MenuChooseActivity.class);

        chooser.findViewById(R.id.btn_customer_login).performClick();
        // Each chooser button starts its own login screen, and the second click is made on the
        // same chooser.
        next(chooser, LoginCustomerActivity.class);
        chooser.findViewById(R.id.btn_assessor_login).performClick();
        next(chooser, LoginAssessorActivity.class);
    }

    /** The guest menu as the splash opens it when the promotion fetch fails (every field "0"). */
    private static GuestMenuActivity guestMenu() {
        PromotionModel none = new PromotionModel();
        none.setPromotion_status("0");
        Bundle extras = new Bundle();
        // The model goes in as a Serializable under the same extra key the launcher test reads
        // back.
        extras.putSerializable("PromotionModel", none);
        Intent intent = new Intent().putExtras(extras);
        // Only the status is set, so the menu's other promotion fields are left at their defaults.
        return launch(GuestMenuActivity.class, intent);
    }

    private static Dialog promotionPopup() {
        return shownDialogWith(R.id.btn_popup_cross);
    }

    private static Dialog updateDialog() {
        return shownDialogWith(R.id.btn_dialog_update);
    }

    private static Dialog shownDialogWith(int viewId) {
        // Dismissed dialogs stay in ShadowDialog's list, so the showing check keeps a closed
        // dialog from matching.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        // Null means no showing dialog has that view, which the tests use to assert that a dialog
        // is absent.
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough for every row, as the user sees them by scrolling. */
    private static void layOutTall(View list) {
        // The width stays exact, while the height may grow up to 5000 pixels so that every row
        // fits.
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(5000, MeasureSpec.AT_MOST));
        // Layout applies the measured size, and this is what makes the list create a view for each
        // row.
        list.layout(0, 0, list.getWidth(), list.getMeasuredHeight());
    }

    private static void idle() {
        // This runs every task queued on the main looper, such as selection listeners and toasts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
