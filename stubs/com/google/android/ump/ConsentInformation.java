// Stand-in for Google's User Messaging Platform (ConsentInformation). No consent service is
// reached and no consent is ever recorded: the status stays UNKNOWN, through every update and
// reset, so nothing counts as consented or as outside the consent region.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private boolean infoUpdated;

    ConsentInformation() {
    }

    public int getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }

    /** True once an update has succeeded: from then on a form can be loaded and shown. */
    public boolean isConsentFormAvailable() {
        return infoUpdated;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // The failure listener is never called; the real update can report a FormError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                infoUpdated = true;
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public void reset() {
        infoUpdated = false;
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
