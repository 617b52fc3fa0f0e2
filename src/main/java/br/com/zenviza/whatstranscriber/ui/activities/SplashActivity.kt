/*
 * Launch screen that hides the status and navigation bars in sticky immersive mode, then at once
 * starts either the tutorial or the phrase list and finishes itself. The choice comes from the
 * "show" flag in the "show_tuto" preferences, which TutorialActivity sets to false; sdkVersion,
 * set by hideSystemUi, gates the focus handler.
 */
package br.com.zenviza.whatstranscriber.ui.activities

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity

@EActivity
open class SplashActivity : AppCompatActivity() {
    private val prefsName = "show_tuto"
    /**
     * Stays 0 until hideSystemUi runs, so focus changes before then never touch the flags.
     */
    private var sdkVersion: Int = 0

    @AfterViews
    open fun startSplash() {
        hideSystemUi()
        navigateNext()
    }

    open fun navigateNext() {
        if (shouldShowTutorial()) {
            TutorialActivity_.createIntentBuilder(this).start()
        } else {
            PhrasesActivity_.createIntentBuilder(this).start()
        }
        // Removes the splash, so going back from the next screen does not return here.
        finish()
    }

    private fun shouldShowTutorial(): Boolean {
        val sharedPref = getSharedPreferences(prefsName, MODE_PRIVATE)

        // Defaults to true when the key is absent, so a first launch shows the tutorial.
        val show = sharedPref.getBoolean("show", true)

        // Writing back here only ever stores true; only TutorialActivity stores false, which
        // switches the route to the phrase list.
        if (show) {
            sharedPref.edit().putBoolean("show", show).apply()
        }

        return show
    }

    private fun hideSystemUi() {
        sdkVersion = android.os.Build.VERSION.SDK_INT
        if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            window.decorView.systemUiVisibility = flags
            window.decorView.setOnSystemUiVisibilityChangeListener(UiVisibilityListener(window.decorView, flags))
        }
    }

    @SuppressLint("NewApi")
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplies the same flags each time the window regains focus, on top of the listener set
        // in hideSystemUi.
        if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT && hasFocus) {
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            window.decorView.systemUiVisibility = flags
        }
    }

    private class UiVisibilityListener(val view: View, val flags: Int) : View.OnSystemUiVisibilityChangeListener {
        override fun onSystemUiVisibilityChange(visibility: Int) {
            // Only a visibility with the fullscreen bit cleared, such as 0 when the bars reappear,
            // restores the flags; any value that keeps the bit is left alone.
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                view.systemUiVisibility = flags
            }
        }

    }
}
