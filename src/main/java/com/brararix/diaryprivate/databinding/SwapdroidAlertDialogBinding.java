/*
 * Binds the views of the swapdroid_alert_dialog layout to typed public fields so callers reach
 * them without repeated lookups. The inflate methods build the layout from its resource and pass
 * the root to bind. bind looks up each required child by id in a fixed order. It either returns a
 * binding holding all of them or throws, naming the first id it could not find. The root must be a
 * RelativeLayout because bind casts it to one.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brararix.diaryprivate.R;

public final class SwapdroidAlertDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton negativeBtn;

  @NonNull
  public final MaterialButton positiveBtn;

  @NonNull
  public final RelativeLayout relativelayout1;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances only come from bind, after every child has been found.
   */
  private SwapdroidAlertDialogBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull ImageView cancelIcon, @NonNull ImageView icon, @NonNull TextView message,
      @NonNull MaterialButton negativeBtn, @NonNull MaterialButton positiveBtn,
      @NonNull RelativeLayout relativelayout1, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.cancelIcon = cancelIcon;
    this.icon = icon;
    this.message = message;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.relativelayout1 = relativelayout1;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwapdroidAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root gets no layout params from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwapdroidAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards. When attachToParent is
    // true, parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.swapdroid_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwapdroidAlertDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching. On a break, id still holds the first missing view's
    // id, and the message below uses it.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cancel_icon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negativeBtn;
      MaterialButton negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positiveBtn;
      MaterialButton positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.relativelayout1;
      RelativeLayout relativelayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativelayout1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Any root type other than RelativeLayout makes this cast throw ClassCastException.
      return new SwapdroidAlertDialogBinding((RelativeLayout) rootView, background, cancelIcon,
          icon, message, negativeBtn, positiveBtn, relativelayout1, title);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
