/*
 * Wraps the content_my_recording layout, whose binding exposes only its RelativeLayout root and no
 * child views. The inflate overloads inflate the layout and pass the root to bind.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brararix.diaryprivate.R;

public final class ContentMyRecordingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ContentMyRecordingBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_my_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMyRecordingBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is for a null root. A root that is not a
    // RelativeLayout fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentMyRecordingBinding((RelativeLayout) rootView);
  }
}
