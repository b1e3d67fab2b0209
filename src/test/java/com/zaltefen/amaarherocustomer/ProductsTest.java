/*
 * Exercises the product screens against the stub server on DEFAULT_PORT. It covers the model grid
 * and its pull to refresh, the details screen with its expandable specification sections, and the
 * 360 button, which first downloads 24 frames into DBHelper and on a second press opens the viewer
 * sheet. It also covers the two ways that download can fail, and the guest menu's background work
 * that stores the frames of each 360 model. Frames are checked by decoding the stored bytes and
 * comparing them with the shown bitmap, so a check passes only when the picture is that exact
 * stored frame.
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zaltefen.amaarherocustomer.DBHelper.DBHelper;
import com.zaltefen.amaarherocustomer.activity.GuestMenuActivity;
import com.zaltefen.amaarherocustomer.activity.ProductDetailsActivity;
import com.zaltefen.amaarherocustomer.activity.ProductsActivity;
import com.zaltefen.amaarherocustomer.model.PromotionModel;
import com.zaltefen.amaarherocustomer.stub.SoapServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Browsing the models, their specification, the 360 download and viewer, and the background 360 download. */
public class ProductsTest extends AppTestBase {

    /**
     * Must match the base the stub server writes into its rows' picture and folder URLs, port
     * included, or the extras compared below will differ.
     */
    private static final String BASE = "http://127.0.0.1:" + SoapServer.DEFAULT_PORT + "/amaarhero/";

    @Test
    public void productListOpensDetailsWhoseSectionsExpandToTheServersSpecification() {
        ProductsActivity products = launch(ProductsActivity.class, new Intent());
        RecyclerView grid = products.findViewById(R.id.recyclerview_id);
        // The grid is filled after a server answer, so the test waits for an adapter and at least
        // one laid-out child before counting.
        waitFor("the model list", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).startsWith("Hero HF Deluxe\nHero Splendor Plus\n"));
        SwipeRefreshLayout pull = products.findViewById(R.id.swipe_refresh_layout);
        pull.setRefreshing(true);                         // as the pull gesture does before onRefresh
        // onRefresh is called directly, and the wait passes only once the activity turns
        // refreshing back off after the reload.
        products.onRefresh();
        waitFor("the refresh to end", () -> !pull.isRefreshing());

        // Position 1 is the model with ProductID 2, and its extras are the row's fields as the
        // grid sends them, with Price unformatted.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ProductDetailsActivity details = next(products, ProductDetailsActivity.class);
        Intent extras = details.getIntent();
        assertEquals("2", extras.getStringExtra("ProductID"));
        assertEquals("Hero Splendor Plus", extras.getStringExtra("Title"));
        assertEquals("104990", extras.getStringExtra("Price"));
        // ServerUrl is the root of the 360 folders; the stub serves frames at ServerUrl +
        // ImgFolderName + "/" + n + ".jpg" for n from 1 to 24.
        assertEquals(BASE + "360/", extras.getStringExtra("ServerUrl"));
        assertEquals("true", extras.getStringExtra("FullViewImageStatus"));
        assertEquals("splendor_plus", extras.getStringExtra("ImgFolderName"));
        assertEquals("Hero Splendor Plus", ((TextView) details.findViewById(R.id.txt_product_name)).getText().toString());

        RecyclerView spec = details.findViewById(R.id.recyclerView);
        waitFor("the specification", () -> spec.getAdapter() != null && spec.getChildCount() > 0);
        // There are seven sections, each collapsed at first so that only its header line shows.
        assertEquals(7, spec.getAdapter().getItemCount());
        View engine = spec.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ENGINE\n", texts(engine));

        // A tap on the header expands the section to label and value lines in server order, and
        // the next tap collapses it again.
        engine.findViewById(R.id.txt_spec_header).performClick();
        assertEquals("ENGINE\nType\nAir cooled, 4-stroke, single cylinder OHC, i3S\n"
                + "Displacement\n97.2 cc\nMax Power\n8.02 PS @ 8000 rpm\n", texts(engine));
        engine.findViewById(R.id.txt_spec_header).performClick();
        assertEquals("a second tap closes the section", "ENGINE\n", texts(engine));

        // Section 6 is below the fold; scrolling and idling the main looper lays it out so its
        // view holder is not null.
        spec.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        View dimensions = spec.findViewHolderForAdapterPosition(6).itemView;
        dimensions.findViewById(R.id.txt_spec_header).performClick();
        assertEquals("DIMENSIONS\nLength x Width x Height\n2000 x 720 x 1052 mm\nKerb Weight\n112 kg\n", texts(dimensions));

        // Keeping the first adapter lets the wait tell the reload apart by the arrival of a new
        // adapter object.
        RecyclerView.Adapter<?> first = spec.getAdapter();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnStop(details);                 // away and back: onStart asks for the specification again
        host.callActivityOnStart(details);
        waitFor("the specification again", () -> spec.getAdapter() != first && spec.getChildCount() > 0);
        spec.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        View again = spec.findViewHolderForAdapterPosition(6).itemView;
        again.findViewById(R.id.txt_spec_header).performClick();
        // After the reload the section must list each row once, so an answer appended to the old
        // rows fails here.
        assertEquals("each row once", "DIMENSIONS\nLength x Width x Height\n2000 x 720 x 1052 mm\nKerb Weight\n112 kg\n", texts(again));
    }

    @Test
    public void threeSixtyButtonDownloadsTheFramesThenTheViewerTurnsThem() {
        ProductDetailsActivity details = launch(ProductDetailsActivity.class, splendorPlusAsTheListSendsIt());
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        View button = details.findViewById(R.id.btn_showhide);

        // The first press starts the download and shows the loading text, and the viewer sheet
        // must not exist yet.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = details.getWindow().getDecorView();
        assertTrue(texts(screen).contains("360 view is loading. Please wait..."));
        assertNull("no viewer before the frames are there", viewer(details));
        waitFor("the download", () -> texts(screen).contains("Loading complete."));
        // imageExistOrNot gives back the folder name once frames are stored, while the other 360
        // model, which was not downloaded, must still give an empty string.
        assertEquals("splendor_plus", db.imageExistOrNot("splendor_plus"));
        // Frames are keyed by folder and by their number 1 to 24, given as a string.
        for (int i = 1; i <= 24; i++) assertNotNull("frame " + i, db.getImageByName("splendor_plus", String.valueOf(i)));
        assertEquals("", db.imageExistOrNot("hf_deluxe"));

        // Now that the frames are stored, the same button opens the viewer sheet instead of
        // downloading again.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = viewer(details);
        assertNotNull("the stored frames open in the 360 viewer", sheet);
        ImageView picture = sheet.getView().findViewById(R.id.img_360);
        SeekBar bar = sheet.getView().findViewById(R.id.seekbar_360);
        assertTrue(shows(picture, db, "1"));

        // Progress is zero-based, so progress 6 shows frame 7.
        bar.setProgress(6);
        assertTrue(shows(picture, db, "7"));
        assertFalse(shows(picture, db, "1"));

        drag(picture, 100, 160); // 60 px to the right: three frames on
        // Three frames per 60 px is 20 px per frame: 6 + 3 = 9, which is frame 10.
        assertEquals(9, bar.getProgress());
        assertTrue(shows(picture, db, "10"));
        drag(picture, 200, 0); // 200 px back to the left: ten frames back, past frame 1 round to 24
        // 200 px is ten frames back: 9 - 10 = -1, which wraps within 0..23 to 23, frame 24.
        assertEquals(23, bar.getProgress());
        assertTrue(shows(picture, db, "24"));
    }

    /** The Glamour has no frames on the server; without a picture URL nothing is fetched. Both give the button back. */
    @Test
    public void threeSixtyThatCannotLoadSaysSoAndStoresNothing() {
        Intent glamour = splendorPlusAsTheListSendsIt().putExtra("ProductID", "3").putExtra("ImgFolderName", "glamour");
        ProductDetailsActivity details = launch(ProductDetailsActivity.class, glamour);
        details.findViewById(R.id.btn_showhide).performClick();
        // The failure appears in a dialog; dialogMessage() is polled until the text matches,
        // because the dialog appears only after the download gives up.
        waitFor("the failed download", () -> "360 view could not be loaded. Please try again.".equals(dialogMessage()));
        // A failed download stores nothing for the folder.
        assertEquals("", new DBHelper(RuntimeEnvironment.getApplication()).imageExistOrNot("glamour"));

        // The same intent is reused with an empty ImgUrl; this case is reported at once without a
        // download, so no wait is needed.
        details = launch(ProductDetailsActivity.class, glamour.putExtra("ImgUrl", ""));
        details.findViewById(R.id.btn_showhide).performClick();
        assertEquals("360 view is not available for this model.", dialogMessage());
    }

    @Test
    public void guestMenuDownloadsTheFramesOfEveryThreeSixtyModelInTheBackground() {
        PromotionModel noPromotion = new PromotionModel();
        noPromotion.setPromotion_status("0");
        // The guest menu is given a PromotionModel with status "0"; only the work it schedules is
        // checked here.
        launch(GuestMenuActivity.class, new Intent().putExtra("PromotionModel", noPromotion));
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

        // The work ends only once every 360 model's frames are stored.
        waitFor("the background work", ProductsTest::backgroundWorkSucceeded);
        // imageExistCount gives the count as a string; the two 360 models have all 24 frames and
        // the other two none.
        assertEquals("24", db.imageExistCount("hf_deluxe"));
        assertEquals("24", db.imageExistCount("splendor_plus"));
        assertEquals("0", db.imageExistCount("glamour"));
        assertEquals("0", db.imageExistCount("hunk_150r"));
    }

    /**
     * Polled by waitFor: false while no work with the tag exists or the first one has not yet
     * SUCCEEDED; get() blocks on the query's future, and its checked exceptions are rethrown
     * unchecked.
     */
    private static boolean backgroundWorkSucceeded() {
        try {
            List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("simple_work").get();
            return !work.isEmpty() && work.get(0).getState() == WorkInfo.State.SUCCEEDED;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String dialogMessage() {
        // Gives null when no dialog is shown or it has no message view, so waitFor can poll before
        // the dialog appears.
        TextView message = latestDialog() == null ? null : latestDialog().findViewById(R.id.txt_dialog_message);
        return message == null ? null : message.getText().toString();
    }

    /** The extras ProductAdapter puts for the Splendor Plus (a model with a 360 view). */
    private static Intent splendorPlusAsTheListSendsIt() {
        // The intent names the details class so it can be launched directly; a non-empty ImgUrl
        // and FullViewImageStatus "true" are what let the 360 path run.
        return new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("ProductID", "2").putExtra("Title", "Hero Splendor Plus").putExtra("Price", "104990")
                .putExtra("Description", "Description: Hero Splendor Plus")
                .putExtra("ImgUrl", BASE + "products/splendor_plus.jpg").putExtra("ServerUrl", BASE + "360/")
                .putExtra("FullViewImageStatus", "true").putExtra("TotalImageCount", "24")
                .putExtra("ImgFolderName", "splendor_plus");
    }

    private static Fragment viewer(ProductDetailsActivity details) {
        // The viewer is found by the tag it is shown with, and stays null until the second press
        // of the 360 button.
        return details.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet");
    }

    /** Whether the picture shows the stored frame of the Splendor Plus. */
    private static boolean shows(ImageView picture, DBHelper db, String frame) {
        // sameAs compares size, config and pixels; the drawable must be a BitmapDrawable, or the
        // cast throws.
        byte[] stored = db.getImageByName("splendor_plus", frame);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeByteArray(stored, 0, stored.length));
    }

    private static void drag(View view, float fromX, float toX) {
        // All three events share the down time t and the same y of 50, arriving 0, 50 and 60 ms
        // after it, so only x changes and the whole drag is one move.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 50, 0));
    }
}
