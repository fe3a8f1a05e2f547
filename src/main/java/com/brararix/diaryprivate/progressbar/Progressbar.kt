/*
 * Drives a SwapdroidProgressBar dialog. showProgressDialog shows a non-cancellable dialog and then
 * runs a timed count from 1 to 100 percent, hiding the dialog when it reaches 100.
 * showOnlyProgressDialog shows a cancellable dialog at 0 and leaves it there until
 * hideProgressdialog is called. The counter sits in the companion object, so it is shared by every
 * instance.
 */
package com.brararix.diaryprivate.progressbar

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.core.content.res.ResourcesCompat
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.utilskotlin.Prefs

@Suppress("UNUSED_VARIABLE", "DEPRECATION", "ControlFlowWithEmptyBody")
class Progressbar(context: Activity) {
    private val mContext: Activity = context
    private val prefs: Prefs = Prefs(mContext)

    companion object {
        // Shared across instances, so two counts running at once advance the same value.
        private var currentProgress = 0
    }


    fun showProgressDialog(message: String?, theicon: String?) {
        // Resolves the icon by drawable name; an unknown name yields 0.
        val downloadIcon = mContext.resources.getIdentifier( theicon, "drawable" , mContext.packageName)
        SwapdroidProgressBar.showDialog(
            context = mContext,
            message = message,
            isCancellable = false,
            drawableIcon = downloadIcon
        )

        SwapdroidProgressBar.updateMessageAndProgress(message,0)
        // Reset before starting, so a repeated call restarts from 0 rather than continuing.
        currentProgress = 0
        progress()

    }

    fun showOnlyProgressDialog(message: String?, theicon: String?){
        SwapdroidProgressBar.showDialog(
                context = mContext,
                message = message,
                isCancellable = true,
                drawableIcon = R.drawable.alert_icon
        )

        SwapdroidProgressBar.updateMessageAndProgress(message,0)
        currentProgress = 0
    }

    fun progress() {

        // Each call adds one and schedules the next step 50ms later, so a full run takes about 100
        // steps, roughly five seconds.
        if (currentProgress < 100) {
            currentProgress += 1

            // The no-argument Handler binds to the calling thread's Looper, so progress must be
            // called from a thread that has one, such as the main thread.
            Handler().postDelayed({
                // currentProgress doubles as the percentage shown
                SwapdroidProgressBar.updateMessageAndProgress(
                    "$currentProgress% Progress Done.",
                    currentProgress
                )

                // Reaching 100 hides the dialog and ends the chain of scheduled calls.
                if (currentProgress == 100) {
                    SwapdroidProgressBar.hideDialog()

                } else {
                    progress()
                }
            }, 50)

        }

    }

    fun hideProgressdialog(){
        SwapdroidProgressBar.hideDialog()
    }

    fun stringToResId(drw: String?, context: Context): Int {
        return context.resources.getIdentifier(drw, "drawable", context.packageName)
    }


    fun getColor(context: Context, color: Int): Int {
        return ResourcesCompat.getColor(context.resources, color, null)
    }

    fun getDrawable(context: Context, drawable: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, drawable, null)
    }
}
