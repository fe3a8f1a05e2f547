/*
 * Gives typed access to the fam_add_new_note layout. Its root is a FloatingActionMenu holding
 * three FloatingActionButtons, three LinearLayouts, a RelativeLayout and a plain View. The inflate
 * overloads inflate the layout, optionally attach it, and pass the root to bind. bind resolves
 * each child by ID in a fixed order and constructs the holder only when all are present. The root
 * itself is exposed twice, through getRoot and through floatingActionMenuRootLayout.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.ui.FloatingActionMenu;

public final class FamAddNewNoteBinding implements ViewBinding {
  @NonNull
  private final FloatingActionMenu rootView;

  @NonNull
  public final FloatingActionButton camerabutton;

  /**
   * Despite its name, this is a RelativeLayout child found by ID, not the FloatingActionMenu root.
   */
  @NonNull
  public final RelativeLayout floatingActionMenu;

  /**
   * This is the same object as rootView: bind assigns it by casting the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final FloatingActionMenu floatingActionMenuRootLayout;

  @NonNull
  public final FloatingActionButton gallerybutton;

  @NonNull
  public final View membrane;

  @NonNull
  public final LinearLayout photoLayout;

  @NonNull
  public final LinearLayout pictureLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final FloatingActionButton textbutton;

  private FamAddNewNoteBinding(@NonNull FloatingActionMenu rootView,
      @NonNull FloatingActionButton camerabutton, @NonNull RelativeLayout floatingActionMenu,
      @NonNull FloatingActionMenu floatingActionMenuRootLayout,
      @NonNull FloatingActionButton gallerybutton, @NonNull View membrane,
      @NonNull LinearLayout photoLayout, @NonNull LinearLayout pictureLayout,
      @NonNull LinearLayout textLayout, @NonNull FloatingActionButton textbutton) {
    this.rootView = rootView;
    this.camerabutton = camerabutton;
    this.floatingActionMenu = floatingActionMenu;
    this.floatingActionMenuRootLayout = floatingActionMenuRootLayout;
    this.gallerybutton = gallerybutton;
    this.membrane = membrane;
    this.photoLayout = photoLayout;
    this.pictureLayout = pictureLayout;
    this.textLayout = textLayout;
    this.textbutton = textbutton;
  }

  @Override
  @NonNull
  public FloatingActionMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static FamAddNewNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamAddNewNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent only supplies layout parameters. Attaching is done by
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fam_add_new_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamAddNewNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camerabutton;
      FloatingActionButton camerabutton = ViewBindings.findChildViewById(rootView, id);
      if (camerabutton == null) {
        break missingId;
      }

      id = R.id.floatingActionMenu;
      RelativeLayout floatingActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionMenu == null) {
        break missingId;
      }

      // The root needs no lookup, but this cast runs before the remaining lookups. A root of
      // another type therefore throws ClassCastException even if gallerybutton or a later child is
      // missing.
      FloatingActionMenu floatingActionMenuRootLayout = (FloatingActionMenu) rootView;

      id = R.id.gallerybutton;
      FloatingActionButton gallerybutton = ViewBindings.findChildViewById(rootView, id);
      if (gallerybutton == null) {
        break missingId;
      }

      // membrane is typed as a plain View, so a view of any type with this ID satisfies the
      // lookup.
      id = R.id.membrane;
      View membrane = ViewBindings.findChildViewById(rootView, id);
      if (membrane == null) {
        break missingId;
      }

      id = R.id.photoLayout;
      LinearLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.pictureLayout;
      LinearLayout pictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureLayout == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.textbutton;
      FloatingActionButton textbutton = ViewBindings.findChildViewById(rootView, id);
      if (textbutton == null) {
        break missingId;
      }

      return new FamAddNewNoteBinding((FloatingActionMenu) rootView, camerabutton,
          floatingActionMenu, floatingActionMenuRootLayout, gallerybutton, membrane, photoLayout,
          pictureLayout, textLayout, textbutton);
    }
    // id names the child whose lookup broke out of the block. The root cast above changes no ID,
    // so it never affects this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
