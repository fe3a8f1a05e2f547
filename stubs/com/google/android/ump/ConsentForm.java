// Stand-in for Google's User Messaging Platform (ConsentForm): shown, it is dismissed at once
// (posted to the main looper) without the user consenting, so the consent status does not change
// and no IABTCF values are written.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {

    ConsentForm() {
    }

    public void show(Activity activity, final OnConsentFormDismissedListener dismissedListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissedListener.onConsentFormDismissed(null);
            }
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
