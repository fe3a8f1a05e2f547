/*
 * Drives settings screens from MainActivity under Robolectric. Each screen is reached either by
 * calling onNavigationItemSelected with a drawer item or by clicking a toolbar item, and the
 * started activity is then built from the captured intent. Preference rows are found by scrolling
 * the settings fragment's list to a key and matching the row's title. After each step, idle
 * advances the main looper by 20 ms so that posted work runs. The saved theme and the default
 * night mode set here are not reset by this class.
 */
package com.brararix.diaryprivate.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.note.HelpActivity;
import com.brararix.diaryprivate.note.PrivacyActivity;
import com.brararix.diaryprivate.setting.SettingsActivity;
import com.brararix.diaryprivate.util.ThemeUtil;
import com.brararix.diaryprivate.utilskotlin.Prefs;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Colour theme, app preferences (night mode, reminder sound, list summaries), start page,
 * help, privacy and sharing the app, each reached from the main screen's drawer or toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndThemeTest {

    /**
     * Application context, used for shared preferences, resources and the content resolver outside
     * any activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void themeSwatchAppliesInDayModeOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, R.id.nav_change_theme);
        GridView swatches = ShadowDialog.getLatestDialog().findViewById(R.id.colorGridView);
        idle();
        // Swatch at position 2; the stored CurrTheme equals the grid position, and a restarted
        // MainActivity shows pink_primary.
        swatches.performItemClick(swatches.getChildAt(2), 2, swatches.getItemIdAtPosition(2));
        assertEquals(2, app.getSharedPreferences("DiaryPrivate", 0).getInt("CurrTheme", 0));
        // Applying a theme restarts the main screen: a new MainActivity intent is started and the
        // current one finishes.
        Intent reboot = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reboot.getComponent().getClassName());
        assertTrue(main.isFinishing());
        MainActivity next = Robolectric.buildActivity(MainActivity.class, reboot).setup().get();
        assertEquals(ContextCompat.getColor(app, R.color.pink_primary), ThemeUtil.getColorPrimary(next));

        // In night mode the item only says so, and screens keep the night theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        // Night mode is set before building, so this activity starts under the night theme.
        MainActivity night = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(night, R.id.nav_change_theme);
        assertEquals(app.getString(R.string.dark_mode_is_active), ShadowToast.getTextOfLatestToast());
        // CurrTheme is still 2 from above, yet the primary colour differs, so night mode overrides
        // the chosen swatch.
        assertTrue(ContextCompat.getColor(app, R.color.pink_primary) != ThemeUtil.getColorPrimary(night));
    }

    @Test
    public void preferencesNightModeRingtoneAndListSummary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, R.id.nav_appsettings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<SetPreferenceActivity> controller =
                Robolectric.buildActivity(SetPreferenceActivity.class, intent).setup();

        // Night mode switches on and off at once.
        row(controller.get(), "activate_daynight_pref").performClick();
        idle();
        // The first click turns night mode on.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        row(controller.get(), "activate_daynight_pref").performClick();
        idle();
        // The second click returns to following the system rather than to MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        // The reminder sound opens the ringtone picker; the pick is stored.
        SetPreferenceActivity settings = controller.get();
        row(settings, "ringtone_pref").performClick();
        // The picker is started for a result; receiveResult feeds back a chosen URI as the picker
        // would.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The saved ringtone is the picked URI's string form.
        assertEquals(tone.toString(), new Prefs(app).getSavedRingtone());

        // A list preference shows the chosen entry as its summary.
        row(settings, "formatted_datestring").performClick();
        idle();
        // The list preference opens an AlertDialog whose list view holds the entries.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        idle();
        // Entry 2 of date_format_entries must show both as the preference's entry and as its row's
        // summary.
        String entry = app.getResources().getStringArray(R.array.date_format_entries)[2];
        ListPreference dateFormat = ((SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container)).findPreference("formatted_datestring");
        assertEquals(entry, dateFormat.getEntry().toString());
        assertEquals(entry, ((TextView) row(settings, "formatted_datestring")
                .findViewById(android.R.id.summary)).getText().toString());
    }

    @Test
    public void startPageHelpPrivacyAndShare() throws Exception {
        // The start page chosen in settings is the page MainActivity opens with next time.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, R.id.nav_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity startPage = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Choosing the to-do page stores the choice; a MainActivity built afterwards opens at
        // pager index 2.
        startPage.findViewById(R.id.page_todolist).performClick();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());

        // Help shows its text; back in the toolbar closes it.
        drawer(main, R.id.nav_help);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.layout_help_text),
                ((TextView) help.findViewById(R.id.helptext)).getText().toString());
        // The first ImageButton inside the toolbar is its navigation button.
        View back = first(help.findViewById(R.id.toolbar), android.widget.ImageButton.class);
        back.performClick();
        assertTrue(help.isFinishing());

        // Privacy shows privacy_content in its WebView; up closes it.
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = privacy.findViewById(R.id.webview);
        // The WebView's shadow records the last loadDataWithBaseURL call; its data must equal the
        // privacy_content string.
        assertEquals(app.getString(R.string.privacy_content), shadowOf(web).getLastLoadDataWithBaseURL().data);
        // android.R.id.home is the toolbar's up item.
        shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());

        // Sharing sends a chooser whose intent carries the text, the icon's URI and the read grant.
        drawer(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.sharegetapp)));
        // The read grant lets the receiving app open the content URI below.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri icon = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", icon.getScheme());
        assertEquals("com.brararix.diaryprivate.fileprovider", icon.getAuthority());
        // Querying the FileProvider URI returns OpenableColumns; a size above zero shows the icon
        // file was written.
        try (Cursor file = app.getContentResolver().query(icon, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    private static void drawer(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the activity's listener directly with the drawer's menu item, without opening the
        // drawer; the idle lets started activities and dialogs post.
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle();
    }

    /** The settings row of the given preference, scrolled into view. */
    private static View row(SetPreferenceActivity settings, String key) {
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        // Scrolling first attaches the preference's row, since only attached children are
        // searched.
        fragment.scrollToPreference(key);
        idle();
        RecyclerView list = fragment.getListView();
        String title = fragment.findPreference(key).getTitle().toString();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(android.R.id.title);
            if (titleView != null && title.equals(titleView.getText().toString())) return list.getChildAt(i);
        }
        // Fails with the title when no attached row matches.
        throw new AssertionError("no row " + title);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View view, Class<T> type) {
        // Depth-first, pre-order: the view itself, then each child subtree in index order.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // idleFor advances the looper clock by 20 ms, so messages delayed within that window run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
