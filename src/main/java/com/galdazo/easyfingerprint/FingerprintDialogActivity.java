/*
 * Shows a fingerprint prompt as an activity and reports one result to EasyFingerPrint's static
 * listener. onCreate reads the optional intent extras with defaults, sets up the status text and
 * cancel button, and starts FingerprintManagerCompat authentication with a new CancellationSignal.
 * The callback updates the icon and text, and success or a system cancel calls finish. finish
 * reports OK if isAuthenticated was set and FAILED otherwise, clears the listener and cancels the
 * signal. onDestroy also cancels the signal, which covers destruction without finish.
 */
package com.galdazo.easyfingerprint;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class FingerprintDialogActivity extends AppCompatActivity {

  public static final String STATUS_TEXT_PARAM = "statusText";
  public static final String CANCEL_TEXT_PARAM = "cancelText";
  public static final String CANCEL_BUTTON_PARAM = "cancelButton";
  public static final String CANCEL_TOUCH_OUTSIDE = "cancelOnTouchOutside";
  public static final String COLOR_PARAM = "color";

  /**
   * Compared with errMsgId in onAuthenticationError. Only this code closes the dialog; other error
   * codes just show their text.
   */
  private static final int SYSTEM_CANCELLED = 5;
  CancellationSignal cancellationSignal;
  ImageView fingerprintImageView;
  TextView fingerprintStatusTextView;
  Button cancelButton;
  /**
   * Read only in finish to choose between OK and FAILED. It is reset to false in onCreate.
   */
  private boolean isAuthenticated;

  FingerprintManagerCompat.AuthenticationCallback callback = new FingerprintManagerCompat.AuthenticationCallback() {
    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
      // Must be set before finish runs, because finish reads it to report AUTHENTICATION_OK.
      isAuthenticated = true;
      fingerprintImageView.setImageResource(R.drawable.ic_fingerprint_success);
      finish();
    }

    @Override
    public void onAuthenticationFailed() {
      if (fingerprintImageView != null) {
        fingerprintImageView.setImageResource(R.drawable.ic_fingerprint_error);
        fingerprintStatusTextView.setText(getText(R.string.try_again));
      }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
      if (errMsgId == SYSTEM_CANCELLED) {
        // A dialog destroyed by a turn of the screen hears the cancel of its own authentication;
        // the new dialog in its place reports the result.
        if (!isDestroyed()) {
          finish();
        }
      } else {
        if (fingerprintImageView != null) {
          fingerprintImageView.setImageResource(R.drawable.ic_fingerprint_error);
          // The dialog stays open after such an error. The user leaves through the cancel button
          // or a touch outside.
          fingerprintStatusTextView.setText(errString);
        }
      }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
      if (fingerprintImageView != null) {
        fingerprintImageView.setImageResource(R.drawable.ic_fingerprint_error);
        fingerprintStatusTextView.setText(helpString);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Both the platform and the AppCompat forms are requested, so the title is hidden whichever
    // window path applies.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.dialog_fingerprint_login);

    fingerprintImageView = findViewById(R.id.fingerprint_icon);
    fingerprintStatusTextView = findViewById(R.id.fingerprint_status);
    cancelButton = findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    // An empty bundle stands in when the intent has no extras, so every get below falls back to
    // its default.
    Bundle bundle = new Bundle();
    if (getIntent().getExtras() != null) {
      bundle = getIntent().getExtras();
    }

    String statusText = bundle.getString(STATUS_TEXT_PARAM,
        getString(R.string.authenticate_for_touch_id));
    String cancelText = bundle.getString(CANCEL_TEXT_PARAM, getString(R.string.cancel));
    boolean cancelOnTouchOutside = bundle.getBoolean(CANCEL_TOUCH_OUTSIDE, false);
    boolean cancelButtonVisible = bundle.getBoolean(CANCEL_BUTTON_PARAM, true);
    // -1 means no colour was given. The button then keeps its layout background, which matches
    // EasyFingerPrint's unset value.
    int color = bundle.getInt(COLOR_PARAM, -1);

    // A touch outside closes the dialog when the cancel button is hidden or when the caller
    // allowed it. Example: cancelButton false and cancelOnTouchOutside false gives !false ||
    // false, which is true.
    setFinishOnTouchOutside(!cancelButtonVisible || cancelOnTouchOutside);
    fingerprintStatusTextView.setText(statusText);
    cancelButton.setText(cancelText);
    cancelButton.setVisibility(cancelButtonVisible ? View.VISIBLE : View.GONE);

    if (color != -1) {
      cancelButton.setBackgroundColor(color);
    }

    isAuthenticated = false;

    cancellationSignal = new CancellationSignal();
    // No crypto object, flags 0 and a null handler. The signal created just above lets finish and
    // onDestroy stop this request.
    FingerprintManagerCompat.from(this)
        .authenticate(null, 0, cancellationSignal, callback, null);
  }

  /**
   * A turn of the screen destroys the dialog without finish(); its authentication is stopped here
   * and the new dialog starts its own.
   */
  @Override
  protected void onDestroy() {
    if (cancellationSignal != null) {
      cancellationSignal.cancel();
      cancellationSignal = null;
    }
    super.onDestroy();
  }

  @Override
  public void finish() {

    // The listener is cleared right after reporting, so only the first finish for a given listener
    // delivers a result.
    if (EasyFingerPrint.authenticationListener != null) {
      if (isAuthenticated) {
        EasyFingerPrint.authenticationListener.onResult(
            EasyFingerPrint.AuthenticationResult.AUTHENTICATION_OK);
      } else {
        EasyFingerPrint.authenticationListener.onResult(
            EasyFingerPrint.AuthenticationResult.AUTHENTICATION_FAILED);
      }
    }
    // Clear the static listener in EasyFingerPrint.
    EasyFingerPrint.removeListener();

    // Cancelling here stops the sensor request when the user taps cancel or touches outside before
    // authentication ends.
    if (cancellationSignal != null) {
      cancellationSignal.cancel();
      cancellationSignal = null;
    }

    super.finish();
  }
}
