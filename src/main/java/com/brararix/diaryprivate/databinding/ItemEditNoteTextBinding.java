/*
 * Inflates or wraps the item_edit_note_text layout, a ScrollView root holding an EditText with id
 * text, and exposes both as typed fields. Both inflate overloads end in bind, which finds the
 * EditText or throws a NullPointerException naming the missing id.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ItemEditNoteTextBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText text;

  private ItemEditNoteTextBinding(@NonNull ScrollView rootView, @NonNull EditText text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditNoteTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditNoteTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with false so layout params come from it while attaching stays under
    // this method's control; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_edit_note_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditNoteTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      EditText text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed; otherwise ClassCastException is
      // thrown after the EditText was already found.
      return new ItemEditNoteTextBinding((ScrollView) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
