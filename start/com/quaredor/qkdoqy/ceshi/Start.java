/*
 * Runs itself as a JUnit class under Robolectric from main(), so the app's screen can be seen
 * without a device. main prints each failure's trace and exits with 0 on success and 1 otherwise.
 * The test walks the decor view for its texts and draws it into a bitmap.
 */
package com.quaredor.qkdoqy.ceshi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaredor.qkdoqy.ceshi.activity.MainActivity;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the app's host here. Launches MainActivity, prints the texts that its
 * screen shows and saves a picture of the screen as target/screen.png.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code tells a calling script whether the launch worked.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The decor view is the whole window, top bar and tabs included.
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        print(screen);
        // Sized from the laid-out decor view; the NATIVE graphics mode set on the class makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    // Texts of the views on screen, not of the page beside it.
    private static void print(View view) {
        // A view that is hidden, by itself or by a parent, or that has no part on screen is
        // skipped with all its children; the settings page beside the current one fails this
        // check.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // QMUIQQFaceView isn't a TextView, so it gets its own case; other views give null and
        // print nothing.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            System.out.println("  " + text);
        }
        // Recurses in child order, so texts print from the top of the tree down.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
