package com.brararix.diaryprivate.progressbar

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.brararix.diaryprivate.databinding.SwapdroidProgressBarBinding

/**
 * One progress dialog at a time on the swapdroid_progress_bar layout: a message and a ring filled
 * to the given percentage, with the icon inside the ring when one is given.
 */
object SwapdroidProgressBar {
    /**
     * These hold at most one dialog and its views. They keep the dialog's context referenced until
     * hideDialog.
     */
    private var dialog: Dialog? = null
    private var binding: SwapdroidProgressBarBinding? = null

    /**
     * Replaces any dialog still showing. An icon id of 0 shows the plain ring without icon.
     */
    fun showDialog(context: Context, message: String?, isCancellable: Boolean, drawableIcon: Int) {
        // Dismissing first means an earlier dialog is never left on screen without a reference to
        // close it.
        hideDialog()
        val newBinding = SwapdroidProgressBarBinding.inflate(LayoutInflater.from(context))
        newBinding.tvMessage.text = message
        // With an icon, the layout holding pgbProgressIcon is shown; without one, only pgbProgress
        // is. Both bars are updated later anyway.
        if (drawableIcon != 0) {
            newBinding.iv360Icon.setImageResource(drawableIcon)
            newBinding.rlFullProgress.visibility = View.VISIBLE
            newBinding.pgbProgress.visibility = View.GONE
        } else {
            newBinding.rlFullProgress.visibility = View.GONE
            newBinding.pgbProgress.visibility = View.VISIBLE
        }
        val newDialog = Dialog(context)
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        newDialog.setContentView(newBinding.root)
        newDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        newDialog.setCancelable(isCancellable)
        newDialog.show()
        // These are stored only after show(), so updates before this point are ignored.
        dialog = newDialog
        binding = newBinding
    }

    /**
     * Does nothing when no dialog is showing.
     */
    fun updateMessageAndProgress(message: String?, progress: Int) {
        val current = binding ?: return
        current.tvMessage.text = message
        current.pgbProgress.setProgress(progress)
        current.pgbProgressIcon.setProgress(progress)
    }

    fun hideDialog() {
        dialog?.dismiss()
        dialog = null
        binding = null
    }
}
