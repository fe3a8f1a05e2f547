/*
 * Binds the content_about layout, a RelativeLayout root holding an ImageView and a TextView, so
 * callers reach them as fields instead of by ID. Both inflate overloads end in bind. bind looks up
 * imageView2 and then textView, and throws NullPointerException naming the first one absent.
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

import com.brararix.diaryprivate.R;

/**
 * Interface for accessing views in content_about.xml
 */
public final class ContentAboutBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final ImageView imageView2;

  public final TextView textView;

  /**
   * Private, so instances come only from bind once both views are found.
   */
  private ContentAboutBinding(RelativeLayout rootView, ImageView imageView2, TextView textView) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.textView = textView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning this RelativeLayout rather than the parent. When
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.content_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ContentAboutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // If both views are missing, imageView2 is reported because it is checked first.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ContentAboutBinding((RelativeLayout) rootView, imageView2, textView);
    }
    // id is the failed lookup's ID, reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
