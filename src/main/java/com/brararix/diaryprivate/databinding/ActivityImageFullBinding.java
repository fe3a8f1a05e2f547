/*
 * Holds typed references to the image viewer layout's views: the root LinearLayout, the zoomable
 * image view and the toolbar. The inflate methods load the layout and hand its root to bind, which
 * looks up each child by id and throws with the name of the first one it cannot find.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.pinchview.PinchImageView;

/**
 * Binds the full-screen image layout, rooted in a LinearLayout, with its toolbar and zoomable
 * image.
 */
public final class ActivityImageFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PinchImageView imageViewFull;

  @NonNull
  public final Toolbar toolbar;

  private ActivityImageFullBinding(@NonNull LinearLayout rootView,
      @NonNull PinchImageView imageViewFull, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageViewFull = imageViewFull;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent's layout params still apply; when attachToParent
    // is true the view is added below, and a non-null parent is then required.
    View root = inflater.inflate(R.layout.activity_image_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageFullBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, which
    // the error below reports.
    missingId: {
      id = R.id.imageViewFull;
      PinchImageView imageViewFull = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFull == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ActivityImageFullBinding((LinearLayout) rootView, imageViewFull, toolbar);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
