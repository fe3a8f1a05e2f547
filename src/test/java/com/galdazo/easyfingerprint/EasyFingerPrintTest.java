/*
 * Runs the library's fingerprint check on a Robolectric device with a sensor and one enrolled
 * fingerprint. The shadow manager sends successes and failures to the running dialog. Each test
 * starts identification from a plain host activity, builds the dialog activity from the intent the
 * host started, and collects every result the listener gets. The tests cover success, failure, a
 * screen rotation while the dialog is open, and a device that cannot authenticate.
 */
package com.galdazo.easyfingerprint;

import static com.galdazo.easyfingerprint.EasyFingerPrint.AuthenticationResult.AUTHENTICATION_NOT_AVAILABLE;
import static com.galdazo.easyfingerprint.EasyFingerPrint.AuthenticationResult.AUTHENTICATION_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example: EasyFingerPrint.withContext(activity).withListener(...).startIdentification()
 * on a device with a fingerprint sensor and one fingerprint enrolled (Robolectric's fingerprint
 * shadow).
 */
@RunWith(RobolectricTestRunner.class)
public class EasyFingerPrintTest {

    /**
     * Every result passed to the listener, in the order received.
     */
    private final List<EasyFingerPrint.AuthenticationResult> results = new ArrayList<>();
    private Activity host;
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A device with a sensor declares the feature; FingerprintManagerCompat (androidx.core
        // 1.12) asks for it above API 23 before it reaches the FingerprintManager.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // The shadow lets the test set hardware and enrolment and trigger the outcome of the
        // running authentication.
        fingerprints = Shadow.extract(host.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    @Test
    public void successReachesTheListener() {
        FingerprintDialogActivity dialog = startIdentification();
        // The dialog shows as a floating window with its prompt, and nothing is reported before a
        // finger is read.
        assertTrue(dialog.getWindow().isFloating());
        assertEquals(dialog.getString(R.string.authenticate_for_touch_id), status(dialog));
        assertTrue(results.isEmpty());

        // A success finishes the dialog and reports OK exactly once.
        fingerprints.authenticationSucceeds();
        assertTrue(dialog.isFinishing());
        assertEquals(List.of(AUTHENTICATION_OK), results);
    }

    @Test
    public void failureShowsTryAgain() {
        FingerprintDialogActivity dialog = startIdentification();
        fingerprints.authenticationFails();
        // A failed read only changes the status text; the dialog stays open and nothing is
        // reported.
        assertEquals(dialog.getString(R.string.try_again), status(dialog));
        assertFalse(dialog.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void successAfterATurnOfTheScreenReachesTheListener() {
        EasyFingerPrint.withContext(host).withListener(results::add).startIdentification();
        ActivityController<FingerprintDialogActivity> controller = Robolectric.buildActivity(
                FingerprintDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        FingerprintDialogActivity old = controller.get();
        // Recreating the dialog stands in for a turn of the screen; the new instance starts its
        // own authentication.
        controller.recreate();
        // The system ends the old dialog's authentication with its cancel error (code 5).
        old.callback.onAuthenticationError(5, "Fingerprint operation cancelled");
        // The cancel error from the old instance must not reach the listener as a result.
        assertTrue(results.isEmpty());

        // The success goes to the new instance's authentication, which reports once and finishes.
        fingerprints.authenticationSucceeds();
        assertTrue(controller.get().isFinishing());
        assertEquals(List.of(AUTHENTICATION_OK), results);
    }

    @Test
    public void notAvailableWithoutHardwareOrEnrolledFingerprint() {
        EasyFingerPrint easyFingerPrint = EasyFingerPrint.withContext(host).withListener(results::add);
        // Hardware alone is not enough; without an enrolled fingerprint the check reports
        // unavailable.
        fingerprints.setHasEnrolledFingerprints(false);
        assertFalse(easyFingerPrint.isFingerprintAvailable());
        fingerprints.setHasEnrolledFingerprints(true);
        assertTrue(easyFingerPrint.isFingerprintAvailable());

        fingerprints.setIsHardwareDetected(false);
        assertFalse(easyFingerPrint.isFingerprintAvailable());
        // With no hardware, starting reports NOT_AVAILABLE straight away and no dialog is started.
        easyFingerPrint.startIdentification();
        assertEquals(List.of(AUTHENTICATION_NOT_AVAILABLE), results);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private FingerprintDialogActivity startIdentification() {
        EasyFingerPrint.withContext(host).withListener(results::add).startIdentification();
        Intent started = shadowOf(host).getNextStartedActivity();
        // Checks that the started intent targets the dialog activity before building it.
        assertEquals(FingerprintDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FingerprintDialogActivity.class, started).setup().get();
    }

    private static String status(Activity dialog) {
        return ((TextView) dialog.findViewById(R.id.fingerprint_status)).getText().toString();
    }
}
