/*
 * Runs the app's launch path as one test with native graphics, so views really draw. It starts
 * LockActivity from a launcher Intent, reads the Intent that LockActivity starts next, and builds
 * MainActivity from that same Intent. show prints each screen's visible texts, found by
 * collectTexts, and saves a PNG of the drawn window.
 */
package com.brararix.diaryprivate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararix.diaryprivate.note.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under its host, Robolectric: the Application, then the launcher LockActivity,
 * which opens MainActivity when no password is set. Each screen's visible texts are printed and a
 * picture of it is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the Intent a launcher sends, so LockActivity
        // starts as it would from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, launcher).setup().get();
        show(lock);
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from next passes along any extras that LockActivity put in it.
        show(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println(name + " shows: " + texts);
        // Math.max keeps each side at least 1 pixel, because createBitmap refuses a zero size when
        // the window has no layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity, for example target/start-LockActivity.png; mkdirs
        // creates target when it is absent, and the stream overwrites an earlier picture.
        File png = new File("target", "start-" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " picture: " + png.getAbsolutePath());
    }

    static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts inside hidden or
        // gone groups are never reported.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, while buttons and edit fields are included because both
            // are TextView subclasses.
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first in child order, so texts come out in the order the views sit
            // in the tree.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
