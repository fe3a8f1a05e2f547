/*
 * Collects text, colours, visibility flags, an icon, an animation and a negative-button callback
 * in a Builder; build() then inflates the binding, copies each setting onto its view and shows the
 * dialog. Both buttons and the cancel icon dismiss it, and only the negative button also runs a
 * callback. The entry animation, if one is set, starts on relativelayout1 after show().
 */
package com.brararix.diaryprivate.progressbar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.brararix.diaryprivate.databinding.SwapdroidAlertDialogBinding;

/**
 * Alert dialog on the swapdroid_alert_dialog layout, set up through its Builder; build() shows it
 * and returns the shown dialog.
 */
public class SwapdroidAlertDialog {

	/**
	 * Every setter stores one value and returns the same Builder, so calls chain; nothing is
	 * applied until build(), and each build() makes and shows a new Dialog from the current
	 * values.
	 */
	public static class Builder {
		private final Activity activity;
		private String title;
		private String message;
		private boolean messageVisible = true;
		private String positiveBtnText;
		private int positiveBtnBackground = Color.parseColor(SwapdroidColorConstants.POSITIVE_COLOR);
		private boolean positiveVisible = true;
		private String negativeBtnText;
		private int negativeBtnBackground = Color.parseColor(SwapdroidColorConstants.NEGATIVE_COLOR);
		private boolean negativeVisible = true;
		private int backgroundColor = Color.parseColor(SwapdroidColorConstants.BACK_COLOR);
		/**
		 * Null leaves the dialog without an entry animation.
		 */
		private SwapdroidAnimation animation;
		/**
		 * Drives both setCancelable and whether the cancel icon is shown.
		 */
		private boolean cancellable = true;
		/**
		 * 0 means no icon was set; the layout's own image is then kept.
		 */
		private int icon;
		private SwapdroidIcon iconVisibility = SwapdroidIcon.Gone;
		private SwapdroidAlertDialogListener negativeListener;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder isMessageVisible(boolean messageVisible) {
			this.messageVisible = messageVisible;
			return this;
		}

		public Builder setPositiveBtnText(String positiveBtnText) {
			this.positiveBtnText = positiveBtnText;
			return this;
		}

		public Builder setPositiveBtnBackground(int positiveBtnBackground) {
			this.positiveBtnBackground = positiveBtnBackground;
			return this;
		}

		public Builder isPositiveVisible(boolean positiveVisible) {
			this.positiveVisible = positiveVisible;
			return this;
		}

		public Builder setNegativeBtnText(String negativeBtnText) {
			this.negativeBtnText = negativeBtnText;
			return this;
		}

		public Builder setNegativeBtnBackground(int negativeBtnBackground) {
			this.negativeBtnBackground = negativeBtnBackground;
			return this;
		}

		public Builder isNegativeVisible(boolean negativeVisible) {
			this.negativeVisible = negativeVisible;
			return this;
		}

		public Builder setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public Builder setAnimation(SwapdroidAnimation animation) {
			this.animation = animation;
			return this;
		}

		public Builder isCancellable(boolean cancellable) {
			this.cancellable = cancellable;
			return this;
		}

		public Builder setIcon(int icon, SwapdroidIcon iconVisibility) {
			this.icon = icon;
			this.iconVisibility = iconVisibility;
			return this;
		}

		/**
		 * Stores the callback for the negative button only; the positive button has none and just
		 * closes the dialog.
		 */
		public Builder OnNegativeClicked(SwapdroidAlertDialogListener negativeListener) {
			this.negativeListener = negativeListener;
			return this;
		}

		/**
		 * Builds and shows the dialog. Either button closes it; the negative one first calls its
		 * listener.
		 */
		public Dialog build() {
			final Dialog dialog = new Dialog(activity);
			// Must come before setContentView, since a window's features cannot be requested once
			// its content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			SwapdroidAlertDialogBinding binding = SwapdroidAlertDialogBinding.inflate(activity.getLayoutInflater());
			dialog.setContentView(binding.getRoot());
			if (dialog.getWindow() != null) {
				// A transparent window lets the layout's own background show instead of the
				// default dialog frame.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			dialog.setCancelable(cancellable);

			binding.title.setText(title);
			binding.message.setText(message);
			binding.message.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
			binding.background.setBackgroundColor(backgroundColor);

			binding.positiveBtn.setText(positiveBtnText);
			binding.positiveBtn.setBackgroundColor(positiveBtnBackground);
			binding.positiveBtn.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
			binding.positiveBtn.setOnClickListener(v -> dialog.dismiss());

			binding.negativeBtn.setText(negativeBtnText);
			binding.negativeBtn.setBackgroundColor(negativeBtnBackground);
			binding.negativeBtn.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);
			binding.negativeBtn.setOnClickListener(v -> {
				if (negativeListener != null) {
					negativeListener.OnClick();
				}
				dialog.dismiss();
			});

			if (icon != 0) {
				binding.icon.setImageResource(icon);
			}
			// The icon shows only for SwapdroidIcon.Visible; any other value hides it, even when
			// an id was set.
			binding.icon.setVisibility(iconVisibility == SwapdroidIcon.Visible ? View.VISIBLE : View.GONE);
			binding.cancelIcon.setVisibility(cancellable ? View.VISIBLE : View.GONE);
			binding.cancelIcon.setOnClickListener(v -> dialog.dismiss());

			// Shown first so the layout is attached to a window when its animation starts.
			dialog.show();
			if (animation != null) {
				binding.relativelayout1.startAnimation(createAnimation(animation));
			}
			return dialog;
		}

		/**
		 * POP grows from half size about the view's centre, SIDE slides in from one parent width
		 * to the left, and any other value slides up from one parent height below; each runs 300
		 * ms.
		 */
		private static Animation createAnimation(SwapdroidAnimation animation) {
			Animation result;
			switch (animation) {
				case POP:
					result = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					break;
				case SIDE:
					result = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
					break;
				default:
					result = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
					break;
			}
			result.setDuration(300);
			return result;
		}
	}
}
