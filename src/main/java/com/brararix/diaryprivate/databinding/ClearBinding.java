/*
 * Binds the clear layout's two Buttons, RadioGroup and four RadioButtons, which sit below a
 * LinearLayout root. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up the seven views by ID and stops at the first one absent. Every lookup searches the
 * whole tree below the root, so the binding does not depend on whether the radio buttons sit
 * inside clearGroup.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

/**
 * Interface for accessing views in clear.xml
 */
public final class ClearBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout.
   */
  private final LinearLayout rootView;

  public final RadioButton clearBlack;

  public final Button clearCancel;

  /**
   * Held alongside the radio buttons, but the binding keeps no link between the group and them and
   * reads no checked state.
   */
  public final RadioGroup clearGroup;

  public final RadioButton clearMain;

  public final Button clearOk;

  public final RadioButton clearSub;

  public final RadioButton clearWhite;

  /**
   * Private, so only bind creates instances, and only after all seven views are found; no public
   * field can be null.
   */
  private ClearBinding(LinearLayout rootView, RadioButton clearBlack, Button clearCancel,
      RadioGroup clearGroup, RadioButton clearMain, Button clearOk, RadioButton clearSub,
      RadioButton clearWhite) {
    this.rootView = rootView;
    this.clearBlack = clearBlack;
    this.clearCancel = clearCancel;
    this.clearGroup = clearGroup;
    this.clearMain = clearMain;
    this.clearOk = clearOk;
    this.clearSub = clearSub;
    this.clearWhite = clearWhite;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ClearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so that the layout's own root comes back, not the parent; a true
    // attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ClearBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // The seven lookups follow field-name order. If clear_cancel and clear_ok are both missing,
      // clear_cancel is reported and clear_ok is never searched for.
      id = R.id.clear_black;
      RadioButton clearBlack = ViewBindings.findChildViewById(rootView, id);
      if (clearBlack == null) {
        break missingId;
      }

      id = R.id.clear_cancel;
      Button clearCancel = ViewBindings.findChildViewById(rootView, id);
      if (clearCancel == null) {
        break missingId;
      }

      id = R.id.clear_group;
      RadioGroup clearGroup = ViewBindings.findChildViewById(rootView, id);
      if (clearGroup == null) {
        break missingId;
      }

      id = R.id.clear_main;
      RadioButton clearMain = ViewBindings.findChildViewById(rootView, id);
      if (clearMain == null) {
        break missingId;
      }

      id = R.id.clear_ok;
      Button clearOk = ViewBindings.findChildViewById(rootView, id);
      if (clearOk == null) {
        break missingId;
      }

      id = R.id.clear_sub;
      RadioButton clearSub = ViewBindings.findChildViewById(rootView, id);
      if (clearSub == null) {
        break missingId;
      }

      id = R.id.clear_white;
      RadioButton clearWhite = ViewBindings.findChildViewById(rootView, id);
      if (clearWhite == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException, after all
      // seven lookups have succeeded.
      return new ClearBinding((LinearLayout) rootView, clearBlack, clearCancel, clearGroup,
          clearMain, clearOk, clearSub, clearWhite);
    }
    // id is left at the failed lookup's ID; the message carries its full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
