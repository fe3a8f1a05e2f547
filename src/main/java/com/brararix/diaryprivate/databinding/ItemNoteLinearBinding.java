/*
 * Inflates or wraps the item_note_linear layout, a RelativeLayout root holding TextViews content,
 * info and title, an ImageView and a CardView with id imagecorner, and exposes each as a final
 * field. Both inflate overloads end in bind, which resolves all five children or throws, so a
 * returned binding holds no null view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ItemNoteLinearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView imagecorner;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView title;

  private ItemNoteLinearBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull ImageView imageView, @NonNull CardView imagecorner, @NonNull TextView info,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.imageView = imageView;
    this.imagecorner = imagecorner;
    this.info = info;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation; attaching happens next and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_note_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteLinearBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go content, imageView, imagecorner, info, title and stop at the first null; for
    // example, if only info is missing, the first three succeed and info's id is the one reported.
    missingId: {
      TextView content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }

      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }

      CardView imagecorner = ViewBindings.findChildViewById(rootView, R.id.imagecorner);
      if (imagecorner == null) {
        id = R.id.imagecorner;
        break missingId;
      }

      TextView info = ViewBindings.findChildViewById(rootView, R.id.info);
      if (info == null) {
        id = R.id.info;
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // even though all children were found.
      return new ItemNoteLinearBinding((RelativeLayout) rootView, content, imageView, imagecorner,
          info, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
