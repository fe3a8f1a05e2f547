/*
 * Binds the consent_dialog_layout views to fields: three MaterialButtons, three LinearLayouts, a
 * CardView and two TextViews, all below a FrameLayout root. The root itself is exposed a second
 * time as layoutCloseDialog. The inflate overloads hand the inflated root to bind, which looks up
 * nine views in a fixed order and throws on the first one absent. The root is the only view taken
 * without a lookup, so it is the one field that cannot trigger the missing-view error.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brararix.diaryprivate.R;

/**
 * Interface for accessing views in consent_dialog_layout.xml
 */
public final class ConsentDialogLayoutBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as FrameLayout.
   */
  private final FrameLayout rootView;

  public final MaterialButton basicappbutton;

  public final LinearLayout choosebuttons;

  public final LinearLayout header;

  public final LinearLayout headertext;

  /**
   * The same object as rootView and getRoot().
   */
  public final FrameLayout layoutCloseDialog;

  /**
   * A CardView from the androidx cardview library, looked up below the root like the other views.
   */
  public final CardView layoutMain;

  public final MaterialButton proversionbutton;

  public final MaterialButton showadsbutton;

  public final TextView textDesc;

  public final TextView textTitle;

  /**
   * Private and reached only from bind, after all nine lookups have returned non-null views.
   */
  private ConsentDialogLayoutBinding(FrameLayout rootView, MaterialButton basicappbutton,
      LinearLayout choosebuttons, LinearLayout header, LinearLayout headertext,
      FrameLayout layoutCloseDialog, CardView layoutMain, MaterialButton proversionbutton,
      MaterialButton showadsbutton, TextView textDesc, TextView textTitle) {
    this.rootView = rootView;
    this.basicappbutton = basicappbutton;
    this.choosebuttons = choosebuttons;
    this.header = header;
    this.headertext = headertext;
    this.layoutCloseDialog = layoutCloseDialog;
    this.layoutMain = layoutMain;
    this.proversionbutton = proversionbutton;
    this.showadsbutton = showadsbutton;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ConsentDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns this FrameLayout rather than the parent, which is
    // what bind needs. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.consent_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ConsentDialogLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookups go in this order. If header and textTitle are both absent, header is reported and
      // the rest are not searched for.
      id = R.id.basicappbutton;
      MaterialButton basicappbutton = ViewBindings.findChildViewById(rootView, id);
      if (basicappbutton == null) {
        break missingId;
      }

      id = R.id.choosebuttons;
      LinearLayout choosebuttons = ViewBindings.findChildViewById(rootView, id);
      if (choosebuttons == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headertext;
      LinearLayout headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
        break missingId;
      }

      // Not looked up by ID, because findChildViewById searches only the root's children and
      // below, never the root itself; the root is cast instead. If the first four lookups succeed
      // and the root is not a FrameLayout, this cast throws ClassCastException before layout_main
      // is searched for.
      FrameLayout layoutCloseDialog = (FrameLayout) rootView;

      id = R.id.layout_main;
      CardView layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.proversionbutton;
      MaterialButton proversionbutton = ViewBindings.findChildViewById(rootView, id);
      if (proversionbutton == null) {
        break missingId;
      }

      id = R.id.showadsbutton;
      MaterialButton showadsbutton = ViewBindings.findChildViewById(rootView, id);
      if (showadsbutton == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // This casts the same object as layoutCloseDialog, so rootView and layoutCloseDialog end up
      // identical.
      return new ConsentDialogLayoutBinding((FrameLayout) rootView, basicappbutton, choosebuttons,
          header, headertext, layoutCloseDialog, layoutMain, proversionbutton, showadsbutton,
          textDesc, textTitle);
    }
    // id still holds the failed lookup's ID; getResourceName gives it as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
