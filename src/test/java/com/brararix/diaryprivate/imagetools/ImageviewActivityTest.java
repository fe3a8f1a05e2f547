/*
 * Drives the image viewer under Robolectric with native graphics, so real JPEG bytes are encoded
 * and decoded. One test writes a picture with Util.writeFile, opens the viewer on its path,
 * follows the share menu through the chooser to a FileProvider content Uri, and then uses the
 * print menu. The other runs both save tasks on a file that is not an image and checks that
 * nothing is reported saved and that no file is removed.
 */
package com.brararix.diaryprivate.imagetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The image viewer: opened with a picture file in the "photo" extra, as a note's
 * picture opens it; it shares the picture through the FileProvider and prints it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageviewActivityTest {

    @Before
    public void freshFileProvider() {
        // The FileProvider keeps its roots in a static that outlives the previous test's directories.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void sharesAndPrintsPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The compressed bytes stay in out so that the shared stream's length can be compared with
        // them later.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // writeFile stores the bytes and returns a path, which is what the "photo" extra carries.
        String path = Util.writeFile(RuntimeEnvironment.getApplication(), out.toByteArray());
        ImageviewActivity viewer = Robolectric.buildActivity(ImageviewActivity.class,
                new Intent().putExtra("photo", path)).setup().get();

        shadowOf(viewer).clickMenuItem(R.id.menu_share_button);
        // The share action starts a chooser that wraps the actual ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant, the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brararix.diaryprivate.fileprovider", shared.getAuthority());
        // The receiving app reads the same picture through the content Uri.
        try (InputStream in = viewer.getContentResolver().openInputStream(shared)) {
            // Only lengths are compared: the stream must hold as many bytes as the JPEG written at
            // the start.
            assertEquals(out.size(), in.readAllBytes().length);
        }

        // The picture file exists, so it goes to the print service rather than to the "no image" toast.
        shadowOf(viewer).clickMenuItem(R.id.action_printpicture);
        // A null latest toast means no toast of any kind was shown during this test.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedPictureSaveKeepsTheOldPictureAndTheCameraShot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The previous picture's file, which has to survive the failed save.
        File old = new File(Util.writeFile(app, new byte[]{1, 2, 3}));
        // The shot sits in the temp folder under external files, and its content is text, so it
        // cannot be decoded as an image.
        File shot = new File(app.getExternalFilesDir("NotesandMemoTemp/"), "shot.jpg");
        Files.write(shot.toPath(), "not a picture".getBytes());
        // The tasks receive the shot as a FileProvider content Uri, the same kind of Uri the
        // editor hands to the camera.
        Uri uri = FileProvider.getUriForFile(app, "com.brararix.diaryprivate.fileprovider", shot);
        List<String> saved = new ArrayList<>();
        // Both tasks get the same callback, Uri and old path; get() blocks until each task's
        // background part has finished.
        new SaveImageTaskJava(saved::add, app, uri, old.getPath(), new ImageView(app), true).execute().get();
        new SaveImageCameraTaskJava(saved::add, app, uri, old.getPath(), new ImageView(app), true).execute().get();
        // Idling the main looper delivers anything the tasks posted back before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list means neither task passed a saved path to the callback.
        assertTrue(saved.isEmpty());
        assertTrue(old.exists());
        assertTrue(shot.exists());
    }
}
