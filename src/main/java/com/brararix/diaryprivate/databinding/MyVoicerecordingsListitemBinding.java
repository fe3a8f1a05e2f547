/*
 * Inflates or wraps the my_voicerecordings_listitem layout, a RelativeLayout root holding a
 * CheckBox, a LinearLayout and five TextViews, and exposes all seven as final fields. Both inflate
 * overloads end in bind, which resolves every child in a fixed order before constructing, or
 * throws a NullPointerException naming the first missing id, so a returned instance never holds a
 * null view.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class MyVoicerecordingsListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final TextView filename;

  @NonNull
  public final CheckBox listitemCheckbox;

  @NonNull
  public final TextView modifiedData;

  @NonNull
  public final LinearLayout mp3IconLayout;

  @NonNull
  public final TextView samplerateValue;

  @NonNull
  public final TextView sizeValue;

  private MyVoicerecordingsListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView durationValue, @NonNull TextView filename,
      @NonNull CheckBox listitemCheckbox, @NonNull TextView modifiedData,
      @NonNull LinearLayout mp3IconLayout, @NonNull TextView samplerateValue,
      @NonNull TextView sizeValue) {
    this.rootView = rootView;
    this.durationValue = durationValue;
    this.filename = filename;
    this.listitemCheckbox = listitemCheckbox;
    this.modifiedData = modifiedData;
    this.mp3IconLayout = mp3IconLayout;
    this.samplerateValue = samplerateValue;
    this.sizeValue = sizeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVoicerecordingsListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVoicerecordingsListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it only supplies layout params; attachment is done below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.my_voicerecordings_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVoicerecordingsListitemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Seven lookups run in field order, duration_value through size_value, and stop at the first
    // null; if filename and size_value are both absent, only filename is reported.
    missingId: {
      // Ids in this layout are snake_case while fields are camelCase, so R.id.duration_value is
      // stored in durationValue and likewise for the others.
      TextView durationValue = ViewBindings.findChildViewById(rootView, R.id.duration_value);
      if (durationValue == null) {
        id = R.id.duration_value;
        break missingId;
      }

      TextView filename = ViewBindings.findChildViewById(rootView, R.id.filename);
      if (filename == null) {
        id = R.id.filename;
        break missingId;
      }

      CheckBox listitemCheckbox = ViewBindings.findChildViewById(rootView, R.id.listitem_checkbox);
      if (listitemCheckbox == null) {
        id = R.id.listitem_checkbox;
        break missingId;
      }

      TextView modifiedData = ViewBindings.findChildViewById(rootView, R.id.modified_data);
      if (modifiedData == null) {
        id = R.id.modified_data;
        break missingId;
      }

      LinearLayout mp3IconLayout = ViewBindings.findChildViewById(rootView, R.id.mp3_icon_layout);
      if (mp3IconLayout == null) {
        id = R.id.mp3_icon_layout;
        break missingId;
      }

      TextView samplerateValue = ViewBindings.findChildViewById(rootView, R.id.samplerate_value);
      if (samplerateValue == null) {
        id = R.id.samplerate_value;
        break missingId;
      }

      TextView sizeValue = ViewBindings.findChildViewById(rootView, R.id.size_value);
      if (sizeValue == null) {
        id = R.id.size_value;
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException after
      // all seven children were found.
      return new MyVoicerecordingsListitemBinding((RelativeLayout) rootView, durationValue,
          filename, listitemCheckbox, modifiedData, mp3IconLayout, samplerateValue, sizeValue);
    }
    // The resource name gives the readable id, such as the one for listitem_checkbox, rather than
    // the raw int in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
