/*
 * Checks the app password across PasswordSetActivity and LockActivity, with the password kept
 * under "key" in the "locknotas" preferences. Each test sets the key through the set screen or
 * writes it straight into the preferences, then starts LockActivity with a launcher intent and
 * checks which activity it starts. MainActivity opens once the typed text matches the key, or
 * right away when the key is empty. Biometrics show a prompt when the shadow BiometricManager
 * reports that they can authenticate.
 */
package com.brararix.diaryprivate.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.utilskotlin.Prefs;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

/** The lock screen and the app password. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /**
     * The application context, used for the preferences and for system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void passwordIsSetFromTheDrawerAndAskedForAtTheNextStart() {
        // MainActivity is built directly, without the lock screen, to reach the drawer.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<NavigationView>findViewById(R.id.nav_view)
                .getMenu().performIdentifierAction(R.id.nav_password, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PasswordSetActivity.class.getName(), next.getComponent().getClassName());
        PasswordSetActivity set = Robolectric.buildActivity(PasswordSetActivity.class, next).setup().get();

        // An empty password, then a mismatch, then a match; only the match stores the key and
        // finishes the screen.
        enter(set, "", "");
        assertEquals(set.getString(R.string.new_password_not_empty), ShadowToast.getTextOfLatestToast());
        enter(set, "1234", "4321");
        assertEquals(set.getString(R.string.new_password_notmatch), ShadowToast.getTextOfLatestToast());
        // Neither rejected try stored anything.
        assertNull(lockPrefs().getString("key", null));
        assertFalse(set.isFinishing());
        enter(set, "1234", "1234");
        assertEquals(set.getString(R.string.reset_password_complete), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", lockPrefs().getString("key", null));
        assertTrue(set.isFinishing());

        LockActivity lock = startLock();
        // With a key set, the lock waits for input and does not start MainActivity.
        assertNull(shadowOf(lock).getNextStartedActivity());
        lock.<EditText>findViewById(R.id.editText).setText("123");
        // Neither a shorter nor a longer text opens the app, because the check needs an exact
        // match to the key.
        lock.<EditText>findViewById(R.id.editText).setText("12345");
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        // Setting the text alone, with no button press, opens MainActivity once it equals the key.
        lock.<EditText>findViewById(R.id.editText).setText("1234");
        assertEquals(MainActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void snackbarActionRemovesThePassword() {
        // commit writes synchronously, so the activity built next sees the key.
        lockPrefs().edit().putString("key", "secret").commit();
        PasswordSetActivity set = Robolectric.buildActivity(PasswordSetActivity.class).setup().get();
        // Idling lets the snackbar appear before its action view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        set.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The action leaves the key as an empty string rather than removing it.
        assertEquals("", lockPrefs().getString("key", null));

        LockActivity lock = startLock();
        // With an empty key, the lock starts MainActivity straight away.
        assertEquals(MainActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decimalKeyCanBeTypedOnItsNumericKeyboard() {
        lockPrefs().edit().putString("key", "12.5").commit();
        EditText field = startLock().findViewById(R.id.editText);
        InputFilter keys = (InputFilter) field.getKeyListener();
        // A null from InputFilter.filter means the typed text is accepted unchanged, so "." may
        // follow "12" for a key like "12.5".
        assertNull(keys.filter(".", 0, 1, new SpannableStringBuilder("12"), 2, 2));
    }

    @Test
    public void enrolledBiometricsOfferThePromptWhoseSuccessOpensTheApp() {
        lockPrefs().edit().putString("key", "secret").commit();
        // The shadow BiometricManager is told that biometrics can authenticate.
        Shadow.<ShadowBiometricManager>extract(context.getSystemService(BiometricManager.class))
                .setCanAuthenticate(true);

        LockActivity lock = startLock();
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertNotNull(prompt);
        assertTrue(prompt.getTitle().toString().startsWith(lock.getString(R.string.biometric_login_title)));
        assertEquals(lock.getString(R.string.cancel), prompt.getNegativeButtonText());
        // Without the only-biometric setting, DEVICE_CREDENTIAL is not allowed, and Cancel is the
        // negative button.
        assertEquals(0, prompt.getAllowedAuthenticators() & Authenticators.DEVICE_CREDENTIAL);
        // Nothing is started until the prompt succeeds.
        assertNull(shadowOf(lock).getNextStartedActivity());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Idling delivers the success callback that starts MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        // With "only biometric" set, the prompt allows the device credential instead of a cancel button.
        new Prefs(context).setOnlyBiometricActive(true);
        startLock();
        // The lock started just now has shown its own prompt, and getCurrentPrompt returns that
        // newest one.
        prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertEquals(Authenticators.DEVICE_CREDENTIAL,
                prompt.getAllowedAuthenticators() & Authenticators.DEVICE_CREDENTIAL);
        assertNull(prompt.getNegativeButtonText());
    }

    private LockActivity startLock() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, launcher).setup().get();
        // Idling runs work the lock posted at start, such as showing the biometric prompt.
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    private static void enter(Activity set, String password, String again) {
        set.<EditText>findViewById(R.id.newpassword).setText(password);
        set.<EditText>findViewById(R.id.renewpassword).setText(again);
        // The two fields are filled before changepass is clicked, so the click sees both values.
        set.findViewById(R.id.changepass).performClick();
    }

    private SharedPreferences lockPrefs() {
        return context.getSharedPreferences("locknotas", Context.MODE_PRIVATE);
    }
}
