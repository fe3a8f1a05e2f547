/*
 * Lock screen shown before the main notes screen, unlocked with a key stored under "key" in the
 * private "locknotas" preferences. onCreate reads that key once: if it is missing or empty, the
 * user goes straight to MainActivity. Otherwise the text field is set to a numeric or text
 * password keyboard to suit the key. If the device supports biometrics, a prompt is also shown.
 * Either a matching typed key or a successful biometric check opens MainActivity and finishes this
 * activity.
 */
package com.brararix.diaryprivate.note

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.brararix.diaryprivate.MainActivity
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.admobstuff.InterstitAdvertising
import com.brararix.diaryprivate.databinding.ActivityLockBinding
import com.brararix.diaryprivate.utilskotlin.DayNightTools
import com.brararix.diaryprivate.utilskotlin.Prefs
import es.dmoral.toasty.Toasty
import java.util.concurrent.Executor

class LockActivity : AppCompatActivity() {
    companion object
    private lateinit var preferences: SharedPreferences
    /**
     * Snapshot of the stored key taken in onCreate; stays null when no key was ever saved.
     */
    private var match: String? = null
    private lateinit var mContext: Context
    lateinit var splash: ImageView
    lateinit var editText: EditText
    private var ma: String? = null
    private var de: String? = null


    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var dayNightTools: DayNightTools
    private lateinit var interstitAds: InterstitAdvertising
    private lateinit var prefs: Prefs
    private lateinit var activityLockBinding: ActivityLockBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)


        activityLockBinding = ActivityLockBinding.inflate(layoutInflater)
        setContentView(activityLockBinding.root)
        // Called after setContentView so the window's decor view, which the insets calls act on,
        // already exists.
        setFullscreen()

        mContext = this

        prefs = Prefs(mContext)


        // Slides the splash image in from 700 px left of its place to its final position, once,
        // over 800 ms.
        val animation = TranslateAnimation(-700f, 0f, 0f, 0f)
        animation.repeatCount = 0

        animation.duration = 800

        splash = findViewById(R.id.imageView2)
        splash.startAnimation(animation)
        splash.visibility = View.VISIBLE


        interstitAds = InterstitAdvertising(this, mContext)


        preferences = getSharedPreferences("locknotas", MODE_PRIVATE)
        match = preferences.getString("key", null)
        editText = findViewById(R.id.editText)

        // Matches digits with an optional decimal part, such as "1234" or "12.5"; "12a" or ".5" do
        // not match.
        val myDecimalRegex = Regex("\\d+(?:\\.\\d+)?")

        // A purely numeric stored key gets a numeric password keyboard
        if (match != null) {
            if (myDecimalRegex.matches(match!!)) {

                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_VARIATION_PASSWORD

            } else {

                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }


        // This is the same non-empty case in which the early return below is skipped, so the
        // prompt only appears when a key really guards the screen.
        if (match != null) {
            if (match!!.isNotEmpty()) {
                val biometricManager = BiometricManager.from(mContext)
                // For the listed error results and any other result, nothing is shown, and the
                // typed key stays the only way in.
                when (biometricManager.canAuthenticate()) {
                    BiometricManager.BIOMETRIC_SUCCESS ->{
                        activatebiometric()

                        Log.d("MY_APP_TAG", "App can authenticate using biometrics.")
                    }

                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                        Log.e("MY_APP_TAG", "No biometric features available on this device.")

                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                        Log.e("MY_APP_TAG", "Biometric features are currently unavailable.")

                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                        Log.e("MY_APP_TAG", "The user hasn't associated any biometric credentials with their account.")


                }
            }
        }



        // The "" default makes a missing key and an empty key both count as no lock.
        if (TextUtils.isEmpty(preferences.getString("key", ""))) {
            startActivity(Intent(mContext, MainActivity::class.java))
            // Clears the running slide animation before the activity closes.
            splash.animation = null
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            return
        }


        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Checked on every keystroke against a fresh read of the key, so there is no
                // submit step. With key "1234", typing 1, 2 and 3 does nothing, and the 4 unlocks
                // at once.
                if (editText.text.toString() == preferences.getString("key", null)
                ) {
                    val i = Intent(this@LockActivity, MainActivity::class.java)
                    startActivity(i)
                    splash.animation = null
                    finish()
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun activatebiometric() {

        // The main-thread executor makes the callbacks below run on the UI thread, where starting
        // activities and showing toasts is allowed.
        executor = ContextCompat.getMainExecutor(this)
        val callback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {
                // Only the default behaviour runs here, so a cancelled or failed prompt leaves the
                // user on the typed-key field.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                }

                // Follows the same unlock steps as a typed match, then asks for an interstitial ad
                // after finish has been called.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    val i = Intent(this@LockActivity, MainActivity::class.java)
                    startActivity(i)
                    splash.animation = null
                    finish()
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    interstitAds.showInterstitial();
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    // Shown for each unrecognised biometric attempt, while the prompt itself stays
                    // open for another try.
                    Toasty.error(applicationContext, "Authentication failed", Toast.LENGTH_SHORT)
                        .show()

                }
            }

        biometricPrompt = BiometricPrompt(this@LockActivity, executor, callback)

        // When onlyBiometricActive is set, the device PIN, pattern or password is allowed as a
        // fallback. The library forbids a negative button in that mode, so only the other branch
        // sets a Cancel button.
        promptInfo = if (prefs.onlyBiometricActive) {
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(
                    getString(R.string.biometric_login_title) + " " + resources.getString(R.string.app_name)
                )

                .setDeviceCredentialAllowed(true)

                .build()

        } else {
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(
                    getString(R.string.biometric_login_title) + " " + resources.getString(R.string.app_name)
                )

                .setNegativeButtonText(resources.getString(R.string.cancel))

                .build()
        }

        biometricPrompt.authenticate(promptInfo)
    }


    private fun setFullscreen() {
        // From API 30, the insets controller hides the status and navigation bars, and a swipe
        // brings them back only for a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Before API 30, the deprecated visibility flags give the same immersive full-screen
            // layout.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }
}
