/*
 * Boots the app through Apps.launch, waits until the headline ListView has rows, prints the five
 * bottom tab labels and every row title, then draws the window's decor view into a bitmap and
 * writes it as a PNG. Rows must exist before anything is printed, and queued work is drained
 * before drawing so the image shows a settled screen.
 */
package com.ralvadex.magazine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README), not part of the test run: starts the stand-in and the app from
 * its launcher activity, waits for the headline list, prints what the screen shows and writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        FragmentActivity activity = Apps.launch();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Polls until rowTitles finds at least one row, because printing any earlier would show an
        // empty headline list.
        Apps.waitFor(() -> !Apps.rowTitles(list).isEmpty());
        StringBuilder tabs = new StringBuilder();
        for (int id : new int[] {R.id.main_bottom_btn1, R.id.main_bottom_btn2, R.id.main_bottom_btn3,
                R.id.main_bottom_btn4, R.id.main_bottom_btn5}) {
            tabs.append(((Button) activity.findViewById(id)).getText()).append(' ');
        }
        System.out.println("Tabs: " + tabs);
        System.out.println("Headline list:");
        for (String title : Apps.rowTitles(list)) {
            System.out.println("  " + title);
        }
        // The short sleep followed by Apps.idle gives queued work, such as image loads, time to
        // finish before the window is drawn.
        Thread.sleep(500);
        Apps.idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. FileOutputStream throws if the target
        // directory does not exist.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
