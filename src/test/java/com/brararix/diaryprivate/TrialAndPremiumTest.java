/*
 * Follows a user under Robolectric through the free trial gate of the floating menu, the
 * consent/pro options dialog, the premium screen and a purchase. The trial count lives in Prefs,
 * which the tests read and set directly, while consent lives in the default shared preferences
 * under the IABTCF keys. start builds MainActivity and drains the Intents it started during
 * start-up, so each later getNextStartedActivity returns only what the checked click started.
 * trialDialog checks the dialog text against the free_trial_info format, and optionsDialog reaches
 * the options dialog through the trial dialog's negative button.
 */
package com.brararix.diaryprivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.brararix.diaryprivate.billing.BillingHelperSubscriptionSubsPrefMultiSKUS;
import com.brararix.diaryprivate.note.EditNoteActivity;
import com.brararix.diaryprivate.premiumversion.SubscriptionActivityMulti;
import com.brararix.diaryprivate.printing.PrintTools;
import com.brararix.diaryprivate.utilskotlin.Prefs;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** The trial gate of the floating menu, the premium screen, a purchase and what it unlocks. */
@RunWith(RobolectricTestRunner.class)
public class TrialAndPremiumTest {

    /**
     * It is built on the application context, so it sees the same stored values as the activities;
     * JUnit makes a new instance for each test.
     */
    private final Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());

    @Test
    public void unpaidUserWithoutConsentGetsTheTrialDialogWithTheCountOfNotesLeft() {
        MainActivity main = start();
        // The array index is the type extra each button must pass to the editor: text 0, gallery
        // 1, camera 2.
        int[] buttons = {R.id.textbutton, R.id.gallerybutton, R.id.camerabutton};
        Intent textEditor = null;
        for (int type = 0; type < buttons.length; type++) {
            main.findViewById(buttons[type]).performClick();
            // Each button shows the trial dialog with 15 notes left, and nothing starts until its
            // positive button is pressed.
            AlertDialog trial = trialDialog(main, 15);
            assertNull(shadowOf(main).getNextStartedActivity());
            trial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            Intent editor = shadowOf(main).getNextStartedActivity();
            assertEquals(EditNoteActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(type, editor.getIntExtra("type", -1));
            if (type == 0) textEditor = editor;
        }

        // Starting the three editors left the count unchanged; saving one new note lowers it by
        // one, from 15 to 14.
        saveNewNote(textEditor, "First entry");
        assertEquals(14, prefs.getDemoAppCount());

        // The options button offers the consent/pro dialog: its ads button opens the ads privacy
        // settings (no advertising id here), its pro button the premium screen.
        optionsDialog(main, 14).findViewById(R.id.showadsbutton).performClick();
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY",
                shadowOf(main).getNextStartedActivity().getAction());
        // Each call reopens the trial dialog through the text button and checks that the count is
        // still 14, since nothing was saved in between.
        optionsDialog(main, 14).findViewById(R.id.proversionbutton).performClick();
        assertEquals(SubscriptionActivityMulti.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With no notes left the dialog still appears, but its positive button starts no editor.
        prefs.setDemoAppCount(0);
        main.findViewById(R.id.textbutton).performClick();
        trialDialog(main, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void consentThatLetsAdsServeOpensTheEditorDirectlyAndShowsTheBanner() {
        char[] vendors = new char[755];
        Arrays.fill(vendors, '1');
        // What a consent form writes when the user agrees to ads (purposes 1-10, vendor 755 included).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_VendorConsents", new String(vendors)).commit();
        // The consent values are written before start, so the activity reads them during start-up.
        MainActivity main = start();
        FrameLayout banner = main.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        // The latest dialog is the same object before and after the click, so no trial dialog
        // opened and the editor started directly.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.textbutton).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(EditNoteActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseHidesPremiumSkipsTheTrialAndUnlocksPrinting() throws Exception {
        MainActivity main = start();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_premiumversion).isVisible());
        // The Intent the drawer item started is used to build the subscription screen.
        nav.getMenu().performIdentifierAction(R.id.nav_premiumversion, 0);
        Intent premium = shadowOf(main).getNextStartedActivity();
        SubscriptionActivityMulti sub = Robolectric.buildActivity(SubscriptionActivityMulti.class, premium)
                .setup().get();
        // The yearly button starts no activity from this screen, and the purchase itself is
        // delivered by hand below.
        sub.findViewById(R.id.premiumbuttonyearly).performClick();
        settle();
        assertNull(shadowOf(sub).getNextStartedActivity());
        sub.findViewById(R.id.managesubsbutton).performClick();
        Intent store = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());

        // The store reports a purchase of the yearly subscription to the billing helper's listener.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.0000\",\"packageName\":\"" + sub.getPackageName()
                + "\",\"productId\":\"" + sub.getString(R.string.product_id_subscribe_yearly)
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token\","
                + "\"acknowledged\":false}", "signature");
        // The subscription activity fills every argument of the helper's constructor, and
        // onPurchasesUpdated gets an OK result with the single purchase, as the billing library
        // would report it.
        new BillingHelperSubscriptionSubsPrefMultiSKUS(sub, sub, sub).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        sub.onBackPressed();
        assertTrue(prefs.isPurchased());

        // A fresh MainActivity is built so it reads the purchased state during start-up.
        MainActivity paid = start();
        nav = paid.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_premiumversion).isVisible());
        assertEquals(0, paid.<FrameLayout>findViewById(R.id.ad_view_container).getChildCount());
        Dialog before = ShadowDialog.getLatestDialog();
        Intent editor = null;
        // None of the three buttons opens a dialog for a paid user; the Intent from the last
        // button, the text button, is kept for saving.
        for (int button : new int[]{R.id.camerabutton, R.id.gallerybutton, R.id.textbutton}) {
            paid.findViewById(button).performClick();
            assertSame(before, ShadowDialog.getLatestDialog());
            editor = shadowOf(paid).getNextStartedActivity();
            assertEquals(EditNoteActivity.class.getName(), editor.getComponent().getClassName());
        }
        saveNewNote(editor, "Dear diary");
        // The count stays at its starting 15, so saving while purchased uses up no trial notes.
        assertEquals(15, prefs.getDemoAppCount());

        long noteId;
        long notebookId;
        // The saved note is found by its title to get the two ids the editor needs to reopen it.
        try (Cursor note = paid.getContentResolver().query(AppContentProvider.URI_NOTE, null,
                "title=?", new String[]{"Dear diary"}, null)) {
            assertTrue(note.moveToFirst());
            noteId = note.getLong(note.getColumnIndexOrThrow("_id"));
            notebookId = note.getLong(note.getColumnIndexOrThrow("notebookId"));
        }
        Intent open = new Intent(paid, EditNoteActivity.class).putExtra("noteId", noteId)
                .putExtra("notebookId", notebookId).putExtra("type", 0);
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, open).setup().get();
        before = ShadowDialog.getLatestDialog();
        // Printing opens no dialog for a paid user; PrintTools prepares the page in its private
        // static mWebView, which the test reads by reflection.
        shadowOf(edit).clickMenuItem(R.id.action_printtext);
        assertSame(before, ShadowDialog.getLatestDialog());
        Field field = PrintTools.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(null);
        assertNotNull(page);
        // getLastLoadDataWithBaseURL returns the HTML handed to the WebView, which must contain
        // the note's title.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Dear diary"));
        // The page has loaded: it goes to the print service and the page is let go.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertNull(field.get(null));
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        drainStarted(main);
        return main;
    }

    /**
     * getNextStartedActivity removes each Intent it returns, so the loop ends once the queue is
     * empty, and it needs no body.
     */
    private static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // started at start-up (e.g. permission screens); not part of the checks
        }
    }

    /** Opens the editor started for a new note, writes a title and leaves it, which saves the note. */
    private static void saveNewNote(Intent intent, String title) {
        // setup runs the editor to resumed, so the title field exists before its text is set.
        ActivityController<EditNoteActivity> editor = Robolectric.buildActivity(EditNoteActivity.class, intent).setup();
        editor.get().<EditText>findViewById(R.id.title).setText(title);
        editor.pause().stop().destroy();
    }

    private static Dialog optionsDialog(Activity main, int notesLeft) {
        main.findViewById(R.id.textbutton).performClick();
        // The negative button of the trial dialog leads to the options dialog, which then becomes
        // the latest dialog.
        trialDialog(main, notesLeft).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        return options;
    }

    private static AlertDialog trialDialog(Activity main, int notesLeft) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // free_trial_info is a format string that takes the count, so the expected text is built
        // with String.format, for example with 14 notes left.
        assertEquals(String.format(main.getString(R.string.free_trial_info), notesLeft),
                dialog.<TextView>findViewById(android.R.id.message).getText().toString());
        return dialog;
    }

    private static void settle() {
        // Runs only the tasks already due on the main looper and leaves its clock where it is.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
