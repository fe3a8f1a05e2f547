/*
 * Drives MainActivity under Robolectric through its start-up, drawer, floating menu, back
 * handling, consent entries, notification prompt, recreation and app open ad. Each test builds the
 * activity through start, which calls setup and then settle, so work posted during creation runs
 * before any check. The checks read the next started Intent from the activity's shadow, the latest
 * dialog from ShadowDialog, and the preferences or provider rows the activity wrote. frames is
 * used only where an animation must finish, because it moves the main looper's clock in steps and
 * draws the window between them.
 */
package com.brararix.diaryprivate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.brararix.diaryprivate.admobstuff.AppOpenManager;
import com.brararix.diaryprivate.ui.FloatingActionMenu;
import com.brararix.diaryprivate.utilskotlin.Prefs;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The main screen, its drawer, the consent entries and the permission prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The test compares the advertising id that Prefs holds after start-up with this value, as a
     * plain string.
     */
    private static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

    @Test
    public void firstLaunchShowsDefaultNotebookAndStoredPageAndBackClosesDrawerThenMenuThenScreen() {
        // commit writes synchronously before the activity starts, so start-up reads page 2, which
        // is the third of the three tabs checked below.
        RuntimeEnvironment.getApplication().getSharedPreferences("DiaryPrivate", 0).edit()
                .putInt("DefaultPage", 2).commit();
        MainActivity main = start();

        // Exactly one row with the default name shows the default notebook exists once after setup
        // and settle.
        try (Cursor notebooks = main.getContentResolver().query(AppContentProvider.URI_NOTEBOOK, null,
                "name=?", new String[]{main.getString(R.string.defaultcategory)}, null)) {
            assertEquals(1, notebooks.getCount());
        }
        assertEquals(3, main.<TabLayout>findViewById(R.id.tabLayout).getTabCount());
        assertEquals(2, main.<ViewPager>findViewById(R.id.viewPager).getCurrentItem());

        FloatingActionMenu fab = main.findViewById(R.id.floatingActionMenuRootLayout);
        // The menu is expanded first so that the back presses below show their order: the drawer
        // closes first, the menu second, and the screen finishes last.
        main.findViewById(R.id.fabtoggle).performClick();
        assertTrue(fab.isExpanded());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The navigation button is found by type among the toolbar's children, not by id; each
        // ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The drawer opens with an animation, so isDrawerOpen turns true only after frames has let
        // the animation run.
        frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Each back press handles only the topmost open element; this one closes the drawer and
        // leaves both the menu and the activity as they were.
        main.getOnBackPressedDispatcher().onBackPressed();
        frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(fab.isExpanded());
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(fab.isExpanded());
        assertFalse(main.isFinishing());
        // With nothing left open, the third back press finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyDrawerItemReachesItsScreenOrAction() {
        MainActivity main = start();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Each entry pairs a drawer menu id with the fully qualified class name of the activity it
        // must start, and the names are compared as strings.
        Object[][] screens = {
                {R.id.nav_settings, "com.brararix.diaryprivate.setting.SettingsActivity"},
                {R.id.nav_appsettings, "com.brararix.diaryprivate.settings.SetPreferenceActivity"},
                {R.id.nav_backup, "com.brararix.diaryprivate.zipextrawithpassword.BackupActivity"},
                {R.id.nav_paint, "draw.coolpaint.DrawActivity"},
                {R.id.nav_voicerecord, "brararix.record.voicerecord.MainActivityrecords"},
                {R.id.nav_password, "com.brararix.diaryprivate.note.PasswordSetActivity"},
                {R.id.nav_help, "com.brararix.diaryprivate.note.HelpActivity"},
                {R.id.nav_premiumversion, "com.brararix.diaryprivate.premiumversion.SubscriptionActivityMulti"},
        };
        for (Object[] screen : screens) {
            // performIdentifierAction runs the same handler that a tap on the drawer item would
            // run.
            nav.getMenu().performIdentifierAction((Integer) screen[0], 0);
            assertEquals(screen[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // getNextStartedActivity removes the Intent it returns, so null here proves the item
            // started exactly one activity.
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        // Share wraps its Intent in a chooser, so only the chooser action is checked.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        nav.getMenu().performIdentifierAction(R.id.nav_change_theme, 0);
        // The theme item opens a dialog and not a screen, and the dialog is recognised by the
        // colour grid view it contains.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.colorGridView));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consentEntriesOpenAdsPrivacySettingsForTheZeroIdAndTheFormOtherwise() {
        MainActivity main = start();
        // The advertising id lookup at start fails here (no Play services), so the zero id is kept.
        for (int i = 0; i < 20; i++) settle();
        assertEquals(ZERO_ID, new Prefs(main).getAdIdValue());
        // The toolbar entry and the drawer entry are checked one after the other, because each
        // must lead to the same settings action.
        shadowOf(main).clickMenuItem(R.id.action_consent);
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY",
                shadowOf(main).getNextStartedActivity().getAction());
        main.<NavigationView>findViewById(R.id.nav_view).getMenu()
                .performIdentifierAction(R.id.nav_consent, 0);
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY",
                shadowOf(main).getNextStartedActivity().getAction());

        // With a real id the consent form opens; once it is dismissed the banner is prepared.
        new Prefs(main).setAdIdValue("38400000-8cf0-11bd-b23e-10b96e40000d");
        FrameLayout banner = main.findViewById(R.id.ad_view_container);
        // The banner container stays empty until the consent form is dismissed, so its child count
        // shows whether the banner was prepared.
        assertEquals(0, banner.getChildCount());
        shadowOf(main).clickMenuItem(R.id.action_consent);
        settle();
        // On this path no Intent is started at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, banner.getChildCount());
        View firstAd = banner.getChildAt(0);
        main.<NavigationView>findViewById(R.id.nav_view).getMenu()
                .performIdentifierAction(R.id.nav_consent, 0);
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, banner.getChildCount());
        // Opening consent again from the drawer replaces the banner view instead of adding a
        // second one: the count stays 1 and the child is a new object.
        assertNotSame(firstAd, banner.getChildAt(0));
    }

    @Test
    public void notificationDialogLeadsToThePermissionRequestAndTheExactAlarmCheck() {
        // This is set before start so the activity's exact alarm check sees scheduling as not
        // allowed.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        MainActivity main = start();
        // The notification dialog appears at start-up, and no permission is requested until its
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.attention_title),
                dialog.<TextView>findViewById(androidx.appcompat.R.id.alertTitle).getText().toString());
        assertNull(shadowOf(main).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        String[] notification = {Manifest.permission.POST_NOTIFICATIONS};
        assertArrayEquals(notification, request.requestedPermissions);
        // The request also shows up as a started Intent with this action; reading it removes it,
        // and the null that follows proves nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The grant goes on the application first, so any permission check made while the result
        // is handled sees it as granted; then the result is delivered by hand.
        shadowOf(main.getApplication()).grantPermissions(notification);
        main.onRequestPermissionsResult(request.requestCode, notification,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The exact alarm settings screen follows the granted result only because exact alarms
        // were disallowed at the top of this test.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void afterRecreationLayoutSwitchAndSortingReachTheShownRecentNotes() {
        // setup runs the activity to resumed, and recreate destroys it and builds a new instance,
        // so controller.get afterwards returns that new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        controller.recreate();
        settle();
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.action_other);
        // action_other stores layout mode 1 under NoteLayoutMode in the same DiaryPrivate
        // preferences file that the first test writes its default page to.
        assertEquals(1, main.getSharedPreferences("DiaryPrivate", 0).getInt("NoteLayoutMode", 0));
        shadowOf(main).clickMenuItem(R.id.action_sortingneu);
        // The showing sort dialog proves the options menu still works on the recreated instance.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expandedMenuKeepsItsItemsShownThroughALayoutPass() {
        MainActivity main = start();
        FloatingActionMenu fab = main.findViewById(R.id.floatingActionMenuRootLayout);
        main.findViewById(R.id.fabtoggle).performClick();
        frames(main);
        // A layout pass after the expand animation must not reset the items: the text label stays
        // at alpha 1, compared with zero tolerance.
        fab.requestLayout();
        frames(main);
        assertTrue(fab.isExpanded());
        assertEquals(1f, main.findViewById(R.id.textLayout).getAlpha(), 0f);
    }

    @Test
    public void aDismissedAppOpenAdIsReplacedByANewOne() {
        // The manager is built on the application, not the activity, and its ad is requested
        // before the activity starts.
        AppOpenManager manager = new AppOpenManager(RuntimeEnvironment.getApplication());
        manager.loadAd();
        MainActivity main = start();
        // appOpenAd is private, so it is read by reflection to compare the ad object before and
        // after showing.
        Object shown = ReflectionHelpers.getField(manager, "appOpenAd");
        assertNotNull(shown);
        // The empty lambda is the completion callback; once the ad is dismissed during settle, the
        // manager is no longer showing and holds a different ad object.
        manager.showAdIfAvailable(main, () -> { });
        settle();
        assertFalse(manager.isShowingAd());
        assertNotNull(ReflectionHelpers.getField(manager, "appOpenAd"));
        assertNotSame(shown, ReflectionHelpers.getField(manager, "appOpenAd"));
    }

    /**
     * Every test here uses this, so work posted during creation has run before the caller checks
     * anything.
     */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Lets the drawer's slide run: time passes and the window draws its frames. */
    private static void frames(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // The bitmap is sized once from the decor view, so the view must already be laid out;
        // createBitmap refuses a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten steps of 100 ms move the looper clock one second in total, with a draw after each
        // step so the animation computes its next frame.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(new Canvas(bitmap));
        }
    }

    private static void settle() {
        // Moves the main looper's clock forward 500 ms and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        try {
            // The short real-time sleep lets background threads post their results, and the final
            // idle then runs them.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
