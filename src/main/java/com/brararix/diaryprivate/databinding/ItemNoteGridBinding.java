/*
 * Inflates or wraps the item_note_grid layout, a CardView root with three TextViews and a
 * RoundedImageView from the makeramen library, exposing each as a final field. Both inflate
 * overloads end in bind, which must find all four children before the constructor runs, so callers
 * never receive a partly filled instance.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brararix.diaryprivate.R;

public final class ItemNoteGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final RoundedImageView imageView;

  @NonNull
  public final TextView modifyDateTime;

  @NonNull
  public final TextView title;

  private ItemNoteGridBinding(@NonNull CardView rootView, @NonNull TextView content,
      @NonNull RoundedImageView imageView, @NonNull TextView modifyDateTime,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.imageView = imageView;
    this.modifyDateTime = modifyDateTime;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the root at inflation; attaching is done manually
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_note_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteGridBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, content, imageView, modifyDateTime, title, and stop at the
    // first null; if imageView and title are both absent, only imageView is reported.
    missingId: {
      TextView content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }

      RoundedImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }

      TextView modifyDateTime = ViewBindings.findChildViewById(rootView, R.id.modifyDateTime);
      if (modifyDateTime == null) {
        id = R.id.modifyDateTime;
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      return new ItemNoteGridBinding((CardView) rootView, content, imageView, modifyDateTime,
          title);
    }
    // getResourceName turns the int id into its full package:type/entry name, which makes the
    // exception message readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
