/*
 * Binds the four RadioButtons of the basic_shape_ui layout to typed fields, with the layout's
 * LinearLayout root. The inflate overloads build the view tree and pass its root to bind. bind
 * looks each button up by ID and returns the binding only if all four are found. Both ways in end
 * in bind, so a missing view fails the same way whichever one a caller uses.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

/**
 * Interface for accessing views in basic_shape_ui.xml
 */
public final class BasicShapeUiBinding implements ViewBinding {
  /**
   * Private, and read through getRoot, which narrows the ViewBinding return type to LinearLayout.
   */
  private final LinearLayout rootView;

  public final RadioButton basicShapeBox;

  public final RadioButton basicShapeCircle;

  public final RadioButton basicShapeRandom;

  public final RadioButton basicShapeTriangle;

  /**
   * Private, so instances come only from bind after every lookup has passed the null check; every
   * public field is therefore non-null.
   */
  private BasicShapeUiBinding(LinearLayout rootView, RadioButton basicShapeBox,
      RadioButton basicShapeCircle, RadioButton basicShapeRandom, RadioButton basicShapeTriangle) {
    this.rootView = rootView;
    this.basicShapeBox = basicShapeBox;
    this.basicShapeCircle = basicShapeCircle;
    this.basicShapeRandom = basicShapeRandom;
    this.basicShapeTriangle = basicShapeTriangle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicShapeUiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static BasicShapeUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, and
    // bind needs that root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.basic_shape_ui, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static BasicShapeUiBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order. If basic_shape_box and basic_shape_triangle are both missing,
      // the message names basic_shape_box and the later lookups are skipped.
      id = R.id.basic_shape_box;
      RadioButton basicShapeBox = ViewBindings.findChildViewById(rootView, id);
      if (basicShapeBox == null) {
        break missingId;
      }

      id = R.id.basic_shape_circle;
      RadioButton basicShapeCircle = ViewBindings.findChildViewById(rootView, id);
      if (basicShapeCircle == null) {
        break missingId;
      }

      id = R.id.basic_shape_random;
      RadioButton basicShapeRandom = ViewBindings.findChildViewById(rootView, id);
      if (basicShapeRandom == null) {
        break missingId;
      }

      id = R.id.basic_shape_triangle;
      RadioButton basicShapeTriangle = ViewBindings.findChildViewById(rootView, id);
      if (basicShapeTriangle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new BasicShapeUiBinding((LinearLayout) rootView, basicShapeBox, basicShapeCircle,
          basicShapeRandom, basicShapeTriangle);
    }
    // id still holds the ID whose lookup failed; getResourceName returns it in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
