/*
 * Wraps the Android TextToSpeech engine to read text aloud, creating the engine at construction
 * with this object as its init listener. The engine reports readiness later through onInit, which
 * sets the flag that speakOut checks, so non-empty text passed before then is silently dropped.
 */
package com.brararix.notesdiary.speaktext

import android.content.Context
import android.speech.tts.TextToSpeech
import android.util.Log
import android.widget.Toast
import com.brararix.diaryprivate.R
import java.util.Locale

class SpeakOutText(private val mContext: Context) : TextToSpeech.OnInitListener {
    var tts: TextToSpeech
    private var spokenText: String? = null
    private var lansupported: Boolean = false

    init {
        tts = TextToSpeech(mContext, this)
    }

    fun speakOut(text: String) {

        // Empty text is answered with a spoken resource message and does not check the flag.
        if (text.length == 0) {
            // QUEUE_FLUSH drops anything still queued or speaking before this utterance.
            tts.speak(mContext.resources.getString(R.string.speaknotext), TextToSpeech.QUEUE_FLUSH, null,null)
            return
        }

        if (lansupported)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null,null)

    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {

            try {
                val result = tts.isLanguageAvailable(Locale.getDefault())

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "TTS Language not supported")
                }
                lansupported = true
            } catch (ignored: Exception) {
            }


        } else {
            // On failure the flag stays false, so later non-empty text is never spoken.
            Toast.makeText(mContext, "TTS failed", Toast.LENGTH_LONG).show()
            Log.e("TTS", "Initilization Failed")
        }

    }
}
