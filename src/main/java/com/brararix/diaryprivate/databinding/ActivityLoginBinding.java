/*
 * Binds the activity_login layout. inflate builds the tree and passes its root to bind, which
 * looks up nine views by ID and wraps them together with the LinearLayout root. The lookups run in
 * field order, from email to toolbar. The first one that returns null stops the search and raises
 * a NullPointerException naming that ID, so a binding is only ever made with every field filled.
 * Callers then reach the form, the buttons, the progress bar, the checkbox and the toolbar through
 * the public final fields.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, only cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView email;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final Button emailRegisterButton;

  @NonNull
  public final Button emailSignInButton;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final EditText password;

  @NonNull
  public final CheckBox showPassword;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView email, @NonNull LinearLayout emailLoginForm,
      @NonNull Button emailRegisterButton, @NonNull Button emailSignInButton,
      @NonNull ScrollView loginForm, @NonNull ProgressBar loginProgress,
      @NonNull EditText password, @NonNull CheckBox showPassword, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.email = email;
    this.emailLoginForm = emailLoginForm;
    this.emailRegisterButton = emailRegisterButton;
    this.emailSignInButton = emailSignInButton;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.password = password;
    this.showPassword = showPassword;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to derive the root's layout params. Attachment happens
    // solely through addView, and only when attachToParent is true, in which case parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view leaves the block and is reported by its resource ID.
    int id;
    missingId: {
      // The order of lookups matters for the error only. If both email and password are absent, id
      // still holds R.id.email when the block is left, so the message names email and the later
      // IDs are never looked up.
      id = R.id.email;
      // findChildViewById is generic, so this declaration fixes the AutoCompleteTextView type. A
      // view of another class under this ID throws ClassCastException here instead of returning
      // null.
      AutoCompleteTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.email_register_button;
      Button emailRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (emailRegisterButton == null) {
        break missingId;
      }

      id = R.id.email_sign_in_button;
      Button emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.show_password;
      CheckBox showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This expects the AndroidX Toolbar; a platform android.widget.Toolbar under this ID would
      // fail the cast of this assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a layout whose root is not a
      // LinearLayout fails here rather than earlier.
      return new ActivityLoginBinding((LinearLayout) rootView, email, emailLoginForm,
          emailRegisterButton, emailSignInButton, loginForm, loginProgress, password, showPassword,
          toolbar);
    }
    // id holds the lookup that failed, so getResourceName turns it into the full resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
