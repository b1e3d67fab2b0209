/*
 * Exercises the SQLite helpers that keep 360-degree frames. store writes frames 1 to n of a model,
 * and the tests read them back by model and frame number. Both imageExistOrNot and imageExistCount
 * delete a set of fewer than 24 frames in the same call that reports it, so the order of the calls
 * matters. Each frame's bytes come from its model and index, so a lookup shows whether it returned
 * the right model's frame.
 */
package com.zaltefen.amaarherocustomer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltefen.amaarherocustomer.DBHelper.DBHelper;
import com.zaltefen.amaarherocustomer.DBHelper.DatabaseHelper_New;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local store of the 360 frames: a model's set counts only when all 24 frames are there. */
public class ImageStoreTest extends AppTestBase {

    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void imageExistOrNotNamesOnlyAFullSetAndDropsAPartialOne() {
        store("hf_deluxe", 24);
        store("splendor_plus", 10);

        assertEquals("hf_deluxe", db.imageExistOrNot("hf_deluxe"));
        // The partial set is reported as "" and deleted in the same call.
        assertEquals("", db.imageExistOrNot("splendor_plus"));
        assertNull("the partial set is deleted", db.getImageByName("splendor_plus", "1"));
        assertEquals("", db.imageExistOrNot("glamour"));
        assertEquals("the full set is kept", "hf_deluxe", db.imageExistOrNot("hf_deluxe"));
    }

    @Test
    public void imageExistCountCountsTheFramesAndDropsAPartialSet() {
        store("hf_deluxe", 24);
        store("splendor_plus", 10);

        assertEquals("24", db.imageExistCount("hf_deluxe"));
        assertEquals("10", db.imageExistCount("splendor_plus"));
        // The first call reported 10 and deleted those rows, so the same query now gives "0".
        assertEquals("the partial set is deleted", "0", db.imageExistCount("splendor_plus"));
        assertEquals("24", db.imageExistCount("hf_deluxe"));
        assertEquals("0", db.imageExistCount("glamour"));
    }

    @Test
    public void getImageByNameReturnsTheFrameOfThatModelOnly() {
        store("hf_deluxe", 24);
        store("splendor_plus", 24);

        assertArrayEquals(frame("hf_deluxe", 7), db.getImageByName("hf_deluxe", "7"));
        assertArrayEquals(frame("splendor_plus", 7), db.getImageByName("splendor_plus", "7"));
        assertArrayEquals(frame("splendor_plus", 24), db.getImageByName("splendor_plus", "24"));
        // Frame 25 lies past the 24 that were stored.
        assertNull(db.getImageByName("hf_deluxe", "25"));
        assertNull(db.getImageByName("glamour", "1"));
    }

    @Test
    public void galleryHelperNamesOnlyAModelWithStoredRows() {
        DatabaseHelper_New gallery = new DatabaseHelper_New(RuntimeEnvironment.getApplication());
        gallery.addBitmap("1", "hf_deluxe", frame("hf_deluxe", 1), 1);
        // This helper keeps its own table, and one stored row is enough for it to name the model.
        assertEquals("hf_deluxe", gallery.imageExistOrNot("hf_deluxe"));
        assertEquals("", gallery.imageExistOrNot("glamour"));
    }

    private void store(String model, int frames) {
        for (int i = 1; i <= frames; i++)
            db.addDataToGalaryTable(model, String.valueOf(i), "http://127.0.0.1/360/" + model + "/" + i + ".jpg", frame(model, i));
    }

    private static byte[] frame(String model, int i) {
        // The bytes only need to differ for each model and frame number.
        return (model + " frame " + i).getBytes();
    }
}
