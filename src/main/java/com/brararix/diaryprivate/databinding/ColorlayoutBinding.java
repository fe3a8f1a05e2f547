/*
 * Binds the colorlayout views below a RelativeLayout root: an ImageButton, eight Buttons, two
 * LinearLayouts, five SeekBars and five TextViews. The inflate overloads build the tree and pass
 * its root to bind. bind fetches all twenty-one views by ID in one fixed sequence and throws at
 * the first one absent. The binding only holds references and sets no listeners, ranges, colours
 * or text. Whatever ties a SeekBar to a TextView, or a button to a colour, is done by the code
 * that uses these fields.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

/**
 * Interface for accessing views in colorlayout.xml
 */
public final class ColorlayoutBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as RelativeLayout, so callers need no cast.
   */
  private final RelativeLayout rootView;

  public final ImageButton backButton;

  /**
   * colorA through colorH are looked up anywhere under the root, so they need not sit inside
   * colorRowA or colorRowB, and the binding records no row for any of them.
   */
  public final Button colorA;

  public final Button colorB;

  public final Button colorC;

  public final Button colorD;

  public final Button colorE;

  public final Button colorF;

  public final Button colorG;

  public final Button colorH;

  /**
   * The two rows are bound as plain LinearLayouts; bind neither counts nor checks their children.
   */
  public final LinearLayout colorRowA;

  public final LinearLayout colorRowB;

  /**
   * This class sets no max, progress or listener on any of the five SeekBars; they arrive as the
   * layout defines them.
   */
  public final SeekBar seekAlpha;

  public final SeekBar seekColorRandomization;

  public final SeekBar seekHue;

  public final SeekBar seekSaturation;

  public final SeekBar seekValue;

  /**
   * The five TextViews are bound as found; nothing here writes text into them.
   */
  public final TextView textAlpha;

  public final TextView textColorRandomization;

  public final TextView textHue;

  public final TextView textSaturation;

  public final TextView textValue;

  /**
   * Private and called only from bind, after all twenty-one lookups return non-null, so no public
   * field of an instance is null.
   */
  private ColorlayoutBinding(RelativeLayout rootView, ImageButton backButton, Button colorA,
      Button colorB, Button colorC, Button colorD, Button colorE, Button colorF, Button colorG,
      Button colorH, LinearLayout colorRowA, LinearLayout colorRowB, SeekBar seekAlpha,
      SeekBar seekColorRandomization, SeekBar seekHue, SeekBar seekSaturation, SeekBar seekValue,
      TextView textAlpha, TextView textColorRandomization, TextView textHue,
      TextView textSaturation, TextView textValue) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.colorA = colorA;
    this.colorB = colorB;
    this.colorC = colorC;
    this.colorD = colorD;
    this.colorE = colorE;
    this.colorF = colorF;
    this.colorG = colorG;
    this.colorH = colorH;
    this.colorRowA = colorRowA;
    this.colorRowB = colorRowB;
    this.seekAlpha = seekAlpha;
    this.seekColorRandomization = seekColorRandomization;
    this.seekHue = seekHue;
    this.seekSaturation = seekSaturation;
    this.seekValue = seekValue;
    this.textAlpha = textAlpha;
    this.textColorRandomization = textColorRandomization;
    this.textHue = textHue;
    this.textSaturation = textSaturation;
    this.textValue = textValue;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ColorlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's RelativeLayout rather than the parent.
    // Attaching is done just after, and only if asked; a null parent with attachToParent true
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.colorlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ColorlayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // The sequence runs backButton, the colour buttons, the rows, the SeekBars, then the
      // TextViews. If color_c and seekHue are both absent, color_c is named and nothing after it
      // is searched for.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.color_a;
      Button colorA = ViewBindings.findChildViewById(rootView, id);
      if (colorA == null) {
        break missingId;
      }

      id = R.id.color_b;
      Button colorB = ViewBindings.findChildViewById(rootView, id);
      if (colorB == null) {
        break missingId;
      }

      id = R.id.color_c;
      Button colorC = ViewBindings.findChildViewById(rootView, id);
      if (colorC == null) {
        break missingId;
      }

      id = R.id.color_d;
      Button colorD = ViewBindings.findChildViewById(rootView, id);
      if (colorD == null) {
        break missingId;
      }

      id = R.id.color_e;
      Button colorE = ViewBindings.findChildViewById(rootView, id);
      if (colorE == null) {
        break missingId;
      }

      id = R.id.color_f;
      Button colorF = ViewBindings.findChildViewById(rootView, id);
      if (colorF == null) {
        break missingId;
      }

      id = R.id.color_g;
      Button colorG = ViewBindings.findChildViewById(rootView, id);
      if (colorG == null) {
        break missingId;
      }

      id = R.id.color_h;
      Button colorH = ViewBindings.findChildViewById(rootView, id);
      if (colorH == null) {
        break missingId;
      }

      // Every lookup starts again from the root, so a successful bind searches the tree twenty-one
      // times.
      id = R.id.color_row_a;
      LinearLayout colorRowA = ViewBindings.findChildViewById(rootView, id);
      if (colorRowA == null) {
        break missingId;
      }

      id = R.id.color_row_b;
      LinearLayout colorRowB = ViewBindings.findChildViewById(rootView, id);
      if (colorRowB == null) {
        break missingId;
      }

      // The SeekBar and TextView IDs are camelCase while the colour IDs use underscores; field
      // names are the same in both cases, so a renamed ID must be changed here too.
      id = R.id.seekAlpha;
      SeekBar seekAlpha = ViewBindings.findChildViewById(rootView, id);
      if (seekAlpha == null) {
        break missingId;
      }

      id = R.id.seekColorRandomization;
      SeekBar seekColorRandomization = ViewBindings.findChildViewById(rootView, id);
      if (seekColorRandomization == null) {
        break missingId;
      }

      id = R.id.seekHue;
      SeekBar seekHue = ViewBindings.findChildViewById(rootView, id);
      if (seekHue == null) {
        break missingId;
      }

      id = R.id.seekSaturation;
      SeekBar seekSaturation = ViewBindings.findChildViewById(rootView, id);
      if (seekSaturation == null) {
        break missingId;
      }

      id = R.id.seekValue;
      SeekBar seekValue = ViewBindings.findChildViewById(rootView, id);
      if (seekValue == null) {
        break missingId;
      }

      id = R.id.textAlpha;
      TextView textAlpha = ViewBindings.findChildViewById(rootView, id);
      if (textAlpha == null) {
        break missingId;
      }

      id = R.id.textColorRandomization;
      TextView textColorRandomization = ViewBindings.findChildViewById(rootView, id);
      if (textColorRandomization == null) {
        break missingId;
      }

      id = R.id.textHue;
      TextView textHue = ViewBindings.findChildViewById(rootView, id);
      if (textHue == null) {
        break missingId;
      }

      id = R.id.textSaturation;
      TextView textSaturation = ViewBindings.findChildViewById(rootView, id);
      if (textSaturation == null) {
        break missingId;
      }

      id = R.id.textValue;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout, even when
      // all twenty-one views were found.
      return new ColorlayoutBinding((RelativeLayout) rootView, backButton, colorA, colorB, colorC,
          colorD, colorE, colorF, colorG, colorH, colorRowA, colorRowB, seekAlpha,
          seekColorRandomization, seekHue, seekSaturation, seekValue, textAlpha,
          textColorRandomization, textHue, textSaturation, textValue);
    }
    // id holds the ID that failed, which getResourceName turns into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
