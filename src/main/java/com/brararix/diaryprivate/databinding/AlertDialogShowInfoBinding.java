/*
 * Binds a dialog content layout to typed fields. Its LinearLayout root holds a title, a content
 * text, a RelativeLayout of left-side actions, and four TextViews used as actions: one on the left
 * and three on the right. The inflate overloads inflate the layout and hand it to bind, while bind
 * alone suits a tree inflated elsewhere. bind fills the object only when all seven children are
 * found, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class AlertDialogShowInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionLeft0;

  @NonNull
  public final TextView actionRight0;

  @NonNull
  public final TextView actionRight1;

  @NonNull
  public final TextView actionRight2;

  @NonNull
  public final TextView content;

  /**
   * The container is bound separately from actionLeft0, so the group and the single action inside
   * it are both reachable as fields.
   */
  @NonNull
  public final RelativeLayout leftActions;

  @NonNull
  public final TextView title;

  private AlertDialogShowInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionLeft0, @NonNull TextView actionRight0, @NonNull TextView actionRight1,
      @NonNull TextView actionRight2, @NonNull TextView content,
      @NonNull RelativeLayout leftActions, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionLeft0 = actionLeft0;
    this.actionRight0 = actionRight0;
    this.actionRight1 = actionRight1;
    this.actionRight2 = actionRight2;
    this.content = content;
    this.leftActions = leftActions;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogShowInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogShowInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters. With the
    // one-argument inflate, parent is null, so the root's own layout attributes have no parent to
    // resolve against. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.alert_dialog_show_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogShowInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The lookups run in a fixed order: actionLeft0, actionRight0, actionRight1, actionRight2,
      // content, leftActions, title. If title and content are both absent, the exception names
      // content, the earlier one.
      TextView actionLeft0 = ViewBindings.findChildViewById(rootView, R.id.actionLeft0);
      if (actionLeft0 == null) {
        id = R.id.actionLeft0;
        break missingId;
      }

      TextView actionRight0 = ViewBindings.findChildViewById(rootView, R.id.actionRight0);
      if (actionRight0 == null) {
        id = R.id.actionRight0;
        break missingId;
      }

      TextView actionRight1 = ViewBindings.findChildViewById(rootView, R.id.actionRight1);
      if (actionRight1 == null) {
        id = R.id.actionRight1;
        break missingId;
      }

      TextView actionRight2 = ViewBindings.findChildViewById(rootView, R.id.actionRight2);
      if (actionRight2 == null) {
        id = R.id.actionRight2;
        break missingId;
      }

      TextView content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }

      RelativeLayout leftActions = ViewBindings.findChildViewById(rootView, R.id.leftActions);
      if (leftActions == null) {
        id = R.id.leftActions;
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // This is reached only after all seven lookups succeed. The cast assumes the inflated root
      // is a LinearLayout and throws ClassCastException for any other root type.
      return new AlertDialogShowInfoBinding((LinearLayout) rootView, actionLeft0, actionRight0,
          actionRight1, actionRight2, content, leftActions, title);
    }
    // id is set only on the break paths above, so the name looked up here is always the first
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
