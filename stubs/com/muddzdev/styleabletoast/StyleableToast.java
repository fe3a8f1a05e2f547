// Small replacement for the StyleableToast library (com.muddzdev.styleabletoast), which the
// registry does not serve: its Builder shows a Toast whose view is a TextView with the given
// text, icon, colours, stroke and corner radius.
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    private StyleableToast() {
    }

    public static class Builder {
        private final Context context;
        private String text;
        private int iconStart;
        /**
         * Fields left unset stay 0, so a Builder without textColor, backgroundColor or textSize
         * gives transparent text at size 0 on a transparent background; the library falls back to
         * its own default style instead.
         */
        private int textColor;
        private float textSize;
        private int backgroundColor;
        private int length = Toast.LENGTH_SHORT;
        private int strokeWidth;
        private int strokeColor;
        private int gravity = Gravity.BOTTOM;
        private int cornerRadius;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder iconStart(int iconStart) {
            this.iconStart = iconStart;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder length(int length) {
            this.length = length;
            return this;
        }

        public Builder stroke(int strokeWidth, int strokeColor) {
            this.strokeWidth = strokeWidth;
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public void show() {
            float density = context.getResources().getDisplayMetrics().density;

            GradientDrawable background = new GradientDrawable();
            background.setColor(backgroundColor);
            background.setCornerRadius(cornerRadius * density);
            background.setStroke(Math.round(strokeWidth * density), strokeColor);

            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setBackground(background);
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconStart, 0, 0, 0);
            view.setCompoundDrawablePadding(Math.round(8 * density));
            int padding = Math.round(12 * density);
            view.setPadding(padding, padding, padding, padding);

            Toast toast = Toast.makeText(context, text, length);
            toast.setView(view);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }
}
