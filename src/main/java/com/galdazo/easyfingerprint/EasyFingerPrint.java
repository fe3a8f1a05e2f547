package com.galdazo.easyfingerprint;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Builder that launches FingerprintDialogActivity; the listener is static so the activity can
 * report back to it, which means only one listener is held at a time across all instances.
 */
public class EasyFingerPrint {

  /**
   * Shared with FingerprintDialogActivity, which calls it once from finish() and then clears it
   * through removeListener().
   */
  static AuthenticationListener authenticationListener;
  private Context context;
  private String statusText;
  private String cancelText;
  private boolean cancelButton;
  private boolean cancelOnTouchOutside;
  private int color;

  private EasyFingerPrint(Context context) {
    this.context = context;
    cancelOnTouchOutside = false;
    // -1 marks "no colour chosen", so a colour whose int value is -1 is never passed on to the
    // dialog.
    color = -1;
  }

  /**
   * Call this to set the context.
   *
   * @param context Context.
   * @return EasyFingerprint instance.
   */
  public static EasyFingerPrint withContext(Context context) {
    return new EasyFingerPrint(context);
  }

  /**
   * Call this to set the AuthenticationListener.
   *
   * @param listener Listener to be called when authentication is done.
   * @return EasyFingerprint instance.
   */
  public EasyFingerPrint withListener(@NonNull AuthenticationListener listener) {
    // Replaces any listener set by another instance, since the field is static.
    authenticationListener = listener;
    return this;
  }

  /**
   * Call this to set the status text on the dialog.
   *
   * @param statusText Text to set on the status textview of the dialog.
   * @return EasyFingerprint instance.
   */
  public EasyFingerPrint withStatusText(@NonNull String statusText) {
    this.statusText = statusText;
    return this;
  }

  /**
   * Call this to set the cancel button text on the dialog.
   *
   * @param cancelText Text to set on the cancel button on the dialog.
   * @return EasyFingerprint instance.
   */
  public EasyFingerPrint withCancelText(@NonNull String cancelText) {
    this.cancelText = cancelText;
    return this;
  }

  /**
   * Call this to set the cancel button visible on the dialog.
   *
   * @param cancelButton Flag to set the visibility of a cancel button.
   * @return EasyFingerprint instance.
   */
  public EasyFingerPrint withCancelButton(boolean cancelButton) {
    this.cancelButton = cancelButton;
    return this;
  }

  /**
   * Call this to set the cancel button color.
   *
   * @param color Color to be set to the cancel button.
   * @return EasyFingerprint instance.
   */
  public EasyFingerPrint withCancelButtonColor(int color) {
    this.color = color;
    return this;
  }

  /**
   * Call this to allow the cancellation when touching outside the dialog.
   *
   * @param cancelOnTouchOutside Flag to enable the modal cancellation when touching outside the
   * dialog.
   * @return EasyFingerprint instance.
   */
  public EasyFingerPrint withCancelOnTouchOutside(boolean cancelOnTouchOutside) {
    this.cancelOnTouchOutside = cancelOnTouchOutside;
    return this;
  }

  /**
   * Call this to set start identification with the dialog.
   */
  public void startIdentification() {
    if (context == null) {
      throw new RuntimeException(
          "Context was not set on EasyFingerprint. " + "Please call .withContext(Context context)");
    }

    // This check fires when the listener is missing, even though its message begins by naming the
    // context.
    if (authenticationListener == null) {
      throw new RuntimeException(
          "Context was not set on EasyFingerprint. " + "Please call .withListener(AuthenticationListener listener)");
    }

    if (isFingerprintAvailable()) {
      Intent intent = new Intent(context, FingerprintDialogActivity.class);
      // Needed because the context may not be an Activity, and starting an activity from such a
      // context requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      if (statusText != null) {
        intent.putExtra(FingerprintDialogActivity.STATUS_TEXT_PARAM, statusText);
      }

      if (cancelText != null) {
        intent.putExtra(FingerprintDialogActivity.CANCEL_TEXT_PARAM, cancelText);
      }

      // Only a chosen colour is sent; the activity reads a missing extra as -1 and then leaves the
      // button's background unchanged.
      if (color != -1) {
        intent.putExtra(FingerprintDialogActivity.COLOR_PARAM, color);
      }

      // Always sent, so the activity's default of a visible button only applies when the extra is
      // absent; here it is false unless withCancelButton(true) was called.
      intent.putExtra(FingerprintDialogActivity.CANCEL_BUTTON_PARAM, cancelButton);
      intent.putExtra(FingerprintDialogActivity.CANCEL_TOUCH_OUTSIDE, cancelOnTouchOutside);
      context.startActivity(intent);
    } else {
      // Reported synchronously, and unlike the dialog path the listener is not cleared afterwards.
      authenticationListener.onResult(AuthenticationResult.AUTHENTICATION_NOT_AVAILABLE);
    }
  }

  /**
   * Method to check for the availability of fingerprint authentication in the device where is
   * used.
   */
  public boolean isFingerprintAvailable() {
    if (context == null) {
      throw new RuntimeException(
          "Context was not set on EasyFingerprint. " + "Please call .withContext(Context context)");
    }
    // All three must hold; any lookup that throws counts as unavailable.
    return isFingerPrintAuthenticationAvailableBySdk() && hasFingerPrintHardware() && hasEnrolledFingerprints();
  }

  private boolean isFingerPrintAuthenticationAvailableBySdk() {
    return true;
  }

  private boolean hasFingerPrintHardware() {
    // IllegalStateException and SecurityException are treated as no hardware instead of being
    // passed to the caller.
    try {
      return FingerprintManagerCompat.from(context).isHardwareDetected();
    } catch (IllegalStateException | SecurityException exception) {
      exception.printStackTrace();
      return false;
    }
  }

  private boolean hasEnrolledFingerprints() {
    try {
      return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    } catch (IllegalStateException | SecurityException exception) {
      exception.printStackTrace();
      return false;
    }
  }

  static void removeListener() {
    authenticationListener = null;
  }

  public interface AuthenticationListener {

    void onResult(AuthenticationResult result);
  }

  /**
   * NOT_AVAILABLE comes only from startIdentification; OK and FAILED come from the dialog's
   * finish().
   */
  public enum AuthenticationResult {
    AUTHENTICATION_OK, AUTHENTICATION_FAILED, AUTHENTICATION_NOT_AVAILABLE,
  }
}
