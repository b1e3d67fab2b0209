/*
 * Runs the app as far as the guest menu and records what a user would see there. It prints the
 * texts of the menu window and of each dialog still showing, then draws the window into a bitmap
 * and writes it as a PNG. NATIVE graphics mode makes drawing produce real pixels, and the
 * qualifiers fix the screen at 360 by 640 dp, so the picture always has the same size.
 */
package com.zaltefen.amaarherocustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zaltefen.amaarherocustomer.activity.GuestMenuActivity;
import com.zaltefen.amaarherocustomer.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches SplashActivity as the launcher intent would, lets it
 * reach the guest menu, prints the screen's texts and writes target/guest-menu.png.
 * Excluded from the test run; started with -Dtest=LaunchApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = launch(SplashActivity.class, launcher);
        waitFor("the splash to move on", splash::isFinishing);
        Activity menu = next(splash, GuestMenuActivity.class);
        View decor = menu.getWindow().getDecorView();
        System.out.println("=== " + menu.getClass().getSimpleName() + " ===\n" + texts(decor));
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) System.out.println("=== dialog ===\n" + texts(dialog.getWindow().getDecorView()));
        // The bitmap takes the laid-out size of the window, so the whole screen fits without
        // scaling.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws. FileOutputStream fails if
        // the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/guest-menu.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/guest-menu.png");
    }
}
