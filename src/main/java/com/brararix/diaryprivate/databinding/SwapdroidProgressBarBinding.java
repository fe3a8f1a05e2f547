/*
 * Binds the views of the swapdroid_progress_bar layout, including two AdCircleProgress widgets, to
 * typed public fields. inflate builds the layout and hands the root to bind. bind resolves each of
 * the six children by id and either returns a complete binding or throws with the first missing
 * id's name. The layout's top element has to be a LinearLayout for the final cast to succeed.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.adprogressbarlib.AdCircleProgress;
import com.brararix.diaryprivate.R;

public final class SwapdroidProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView iv360Icon;

  @NonNull
  public final AdCircleProgress pgbProgress;

  @NonNull
  public final AdCircleProgress pgbProgressIcon;

  @NonNull
  public final RelativeLayout rlFullProgress;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so an instance exists only once bind has found all six views.
   */
  private SwapdroidProgressBarBinding(@NonNull LinearLayout rootView, @NonNull View background,
      @NonNull ImageView iv360Icon, @NonNull AdCircleProgress pgbProgress,
      @NonNull AdCircleProgress pgbProgressIcon, @NonNull RelativeLayout rlFullProgress,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.background = background;
    this.iv360Icon = iv360Icon;
    this.pgbProgress = pgbProgress;
    this.pgbProgressIcon = pgbProgressIcon;
    this.rlFullProgress = rlFullProgress;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwapdroidProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwapdroidProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view manually. Passing attachToParent true with a null
    // parent makes addView fail.
    View root = inflater.inflate(R.layout.swapdroid_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwapdroidProgressBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Because id is assigned before each lookup, a break leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.iv_360Icon;
      ImageView iv360Icon = ViewBindings.findChildViewById(rootView, id);
      if (iv360Icon == null) {
        break missingId;
      }

      id = R.id.pgb_progress;
      // The lookup is typed by the assignment, so a view with this id that is not an
      // AdCircleProgress fails with a ClassCastException rather than a missing-view error.
      AdCircleProgress pgbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pgbProgress == null) {
        break missingId;
      }

      id = R.id.pgb_progress_icon;
      AdCircleProgress pgbProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (pgbProgressIcon == null) {
        break missingId;
      }

      id = R.id.rl_full_progress;
      RelativeLayout rlFullProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlFullProgress == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout causes a ClassCastException here.
      return new SwapdroidProgressBarBinding((LinearLayout) rootView, background, iv360Icon,
          pgbProgress, pgbProgressIcon, rlFullProgress, tvMessage);
    }
    // Converts the failing numeric id into its resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
