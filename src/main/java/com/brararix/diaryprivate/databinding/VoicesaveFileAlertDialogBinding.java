/*
 * Wraps the voicesave_file_alert_dialog layout, whose only bound view is its own FrameLayout root.
 * inflate builds the layout and bind casts the root. Both fields therefore hold the same object.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brararix.diaryprivate.R;

public final class VoicesaveFileAlertDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout saveFileAlertDialog;

  private VoicesaveFileAlertDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout saveFileAlertDialog) {
    this.rootView = rootView;
    this.saveFileAlertDialog = saveFileAlertDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicesaveFileAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicesaveFileAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.voicesave_file_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicesaveFileAlertDialogBinding bind(@NonNull View rootView) {
    // Rejects a null root with an NPE whose message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The bound view is the root itself, so saveFileAlertDialog and getRoot() return the same
    // FrameLayout.
    FrameLayout saveFileAlertDialog = (FrameLayout) rootView;

    return new VoicesaveFileAlertDialogBinding((FrameLayout) rootView, saveFileAlertDialog);
  }
}
