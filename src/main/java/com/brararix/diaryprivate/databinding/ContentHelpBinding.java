/*
 * Binds the content_help layout: a RelativeLayout root with a TextView and a ScrollView below it.
 * The inflate overloads inflate the layout and pass its root to bind. bind looks up helptext and
 * then scrollView, and throws on the first one absent.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

/**
 * Interface for accessing views in content_help.xml
 */
public final class ContentHelpBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final TextView helptext;

  /**
   * Each view is found by its own search from the root, so the binding does not record whether
   * helptext sits inside scrollView.
   */
  public final ScrollView scrollView;

  /**
   * Private, reached only after both lookups succeed, so neither public field is null.
   */
  private ContentHelpBinding(RelativeLayout rootView, TextView helptext, ScrollView scrollView) {
    this.rootView = rootView;
    this.helptext = helptext;
    this.scrollView = scrollView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ContentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's root, not the parent. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.content_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ContentHelpBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // If both are missing, helptext is named, since it is checked first.
      id = R.id.helptext;
      TextView helptext = ViewBindings.findChildViewById(rootView, id);
      if (helptext == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a RelativeLayout.
      return new ContentHelpBinding((RelativeLayout) rootView, helptext, scrollView);
    }
    // id holds the ID that failed, reported in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
