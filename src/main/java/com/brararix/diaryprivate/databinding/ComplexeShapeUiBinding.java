/*
 * Binds the five RadioButtons of the complexe_shape_ui layout under a LinearLayout root. Both
 * inflate overloads hand the inflated root to bind. bind looks up bones, complexAll, parts, stains
 * and swirl in that order and throws NullPointerException naming the first one absent. On success,
 * every field of the returned binding is set.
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
 * Interface for accessing views in complexe_shape_ui.xml
 */
public final class ComplexeShapeUiBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout.
   */
  private final LinearLayout rootView;

  public final RadioButton bones;

  public final RadioButton complexAll;

  public final RadioButton parts;

  public final RadioButton stains;

  public final RadioButton swirl;

  /**
   * Private, so instances exist only through bind's fully checked path.
   */
  private ComplexeShapeUiBinding(LinearLayout rootView, RadioButton bones, RadioButton complexAll,
      RadioButton parts, RadioButton stains, RadioButton swirl) {
    this.rootView = rootView;
    this.bones = bones;
    this.complexAll = complexAll;
    this.parts = parts;
    this.stains = stains;
    this.swirl = swirl;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplexeShapeUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ComplexeShapeUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's root, not the parent. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.complexe_shape_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ComplexeShapeUiBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // If both parts and swirl are missing, the error names parts, since the block exits at the
      // first failed lookup.
      id = R.id.bones;
      RadioButton bones = ViewBindings.findChildViewById(rootView, id);
      if (bones == null) {
        break missingId;
      }

      id = R.id.complexAll;
      RadioButton complexAll = ViewBindings.findChildViewById(rootView, id);
      if (complexAll == null) {
        break missingId;
      }

      id = R.id.parts;
      RadioButton parts = ViewBindings.findChildViewById(rootView, id);
      if (parts == null) {
        break missingId;
      }

      id = R.id.stains;
      RadioButton stains = ViewBindings.findChildViewById(rootView, id);
      if (stains == null) {
        break missingId;
      }

      id = R.id.swirl;
      RadioButton swirl = ViewBindings.findChildViewById(rootView, id);
      if (swirl == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not a LinearLayout.
      return new ComplexeShapeUiBinding((LinearLayout) rootView, bones, complexAll, parts, stains,
          swirl);
    }
    // id is left at the ID whose lookup failed; its package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
