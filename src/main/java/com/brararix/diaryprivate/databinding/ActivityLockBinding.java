/*
 * Binds the activity_lock layout to typed fields. Either inflate builds the view tree and hands
 * its root to bind, or bind is called on a tree that already exists. bind looks up the text field,
 * the KenBurnsView and imageView2 in that fixed order, and builds the binding only when all three
 * are found. Every public field is therefore non-null once an instance exists.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.brararix.diaryprivate.R;

public final class ActivityLockBinding implements ViewBinding {
  /**
   * The root of the bound tree, reachable only through getRoot. bind casts the view it receives to
   * RelativeLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final KenBurnsView image;

  @NonNull
  public final ImageView imageView2;

  private ActivityLockBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
      @NonNull KenBurnsView image, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.editText = editText;
    this.image = image;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed but not attached here, so the inflater can give the root layout params
    // suited to that parent. Attaching is left to the addView call below, which fails if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockBinding bind(@NonNull View rootView) {
    // A missing view leaves the block and is reported by its resource ID.
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.image;
      KenBurnsView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      return new ActivityLockBinding((RelativeLayout) rootView, editText, image, imageView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
