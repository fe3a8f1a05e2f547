/*
 * Shows an informational alert through SwapdroidAlertDialog and offers small resource lookups.
 * showInfoDialog builds a non-cancellable dialog whose only visible button is the negative one
 * labelled OK, with the icon looked up by drawable name. The other helpers turn a drawable name
 * into a resource id or fetch a colour or drawable by id.
 */
package com.brararix.diaryprivate.progressbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.brararix.diaryprivate.R

@Suppress("DEPRECATION")
object Dialogs {
    fun showInfoDialog(title: String?, message: String?, mContext: Context, activity: Activity, theicon: String?) {

        SwapdroidAlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .isMessageVisible(true)
            .setPositiveBtnText(activity.resources.getString(R.string.button_ok))
            .setPositiveBtnBackground(
                Color.parseColor(
                    "#" + Integer.toHexString(
                        ContextCompat.getColor(mContext, R.color.daynightbutton)
                    )
                )
            )
            .isPositiveVisible(false)
            .setNegativeBtnText(activity.resources.getString(R.string.button_ok))
            .setNegativeBtnBackground(
                Color.parseColor(
                    "#" + Integer.toHexString(
                        ContextCompat.getColor(mContext, R.color.daynightbutton)
                    )
                )
            )
            .isNegativeVisible(true)
            .setBackgroundColor(
                Color.parseColor(
                    "#" + Integer.toHexString(
                        ContextCompat.getColor(mContext, R.color.black)
                    )
                )
            )
            .setAnimation(SwapdroidAnimation.POP)
            .isCancellable(false)
            .setIcon(mContext.resources.getIdentifier(
                theicon, "drawable", mContext.packageName), SwapdroidIcon.Visible).OnNegativeClicked(object : SwapdroidAlertDialogListener {
                // The click handler adds no behaviour of its own.
                override fun OnClick() {

                }
            })
            .build()


    }

    fun stringToResId(drw: String?, context: Context): Int {
       // Returns 0 when no drawable with that name exists in the app package.
       return context.resources.getIdentifier(drw, "drawable", context.packageName)
    }


    fun getColor(context: Context, color: Int): Int {
        // Passes a null theme, so theme attributes in the colour are not resolved.
        return ResourcesCompat.getColor(context.resources, color, null)
    }

    fun getDrawable(context: Context, drawable: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, drawable, null)
    }



}
