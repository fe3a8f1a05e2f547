/*
 * Finds each generated binding source by listing the databinding source folder, loads the class of
 * the same name and calls its static inflate with a null parent. A binding whose inflate throws is
 * recorded with its cause's stack trace, and the loop goes on to the next binding. All failures
 * are reported together in one assertion message at the end.
 */
package com.brararix.diaryprivate.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every binding class of databinding/ inflates its layout in an activity that has the app's theme,
 * which means the layout has the root type and every id and view type that its bind() looks up.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    @Test
    public void everyBindingInflates() throws Exception {
        // Inflating through the activity's own inflater gives every layout the activity's theme
        // rather than a bare context.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        File sources = new File("src/main/java/com/brararix/diaryprivate/databinding");
        // The path is relative to the directory the test runs in, so listFiles returns null
        // anywhere else; the next assert then shows the absolute path that was looked for.
        File[] files = sources.listFiles((dir, name) -> name.endsWith("Binding.java"));
        assertNotNull(sources.getAbsolutePath(), files);
        assertTrue(files.length > 0);

        List<String> failures = new ArrayList<>();
        for (File file : files) {
            // For a file named FooBinding.java this yields FooBinding in this test's package,
            // since the test shares the bindings' package.
            String name = BindingInflateTest.class.getPackage().getName() + "."
                    + file.getName().replace(".java", "");
            try {
                // The null receiver works because inflate is static; a null parent with
                // attachToParent false inflates each layout on its own.
                Object binding = Class.forName(name)
                        .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, null, false);
                assertNotNull(name, ((ViewBinding) binding).getRoot());
            } catch (InvocationTargetException e) {
                StringWriter trace = new StringWriter();
                e.getCause().printStackTrace(new PrintWriter(trace));
                failures.add(name + ": " + trace);
            }
        }
        // The message joins every failure with its trace, so one run shows all broken layouts.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
