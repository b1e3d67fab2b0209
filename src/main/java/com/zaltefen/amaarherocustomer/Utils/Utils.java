package com.zaltefen.amaarherocustomer.Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Small shared helpers.
 */
public class Utils {

    /**
     * Compresses a bitmap to JPEG bytes for a BLOB column; BitmapFactory.decodeByteArray turns
     * them back into a bitmap. A null bitmap (a frame that failed to download) gives null, which
     * is stored as a NULL image.
     */
    public static byte[] getByte(Bitmap bitmap) {
        // A null bitmap gives null rather than an empty array, so the column stays NULL.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG keeps no transparency, so transparent pixels do not survive the round trip; quality
        // 90 of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }
}
