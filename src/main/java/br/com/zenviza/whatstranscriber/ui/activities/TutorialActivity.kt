/*
 * Intro screen of four slides built from string, drawable and color resources, with an
 * interstitial ad loaded as the activity is created. The last slide's click handler writes "show"
 * = false into the "show_tuto" preferences, the same file and key SplashActivity reads, so later
 * launches skip the tutorial. It then either shows the ad and finishes, leaving the phrase list to
 * the ad listener's a(), or opens the phrase list directly and finishes.
 */
package br.com.zenviza.whatstranscriber.ui.activities

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import br.com.zenviza.whatstranscriber.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.heinrichreimersoftware.materialintro.app.IntroActivity
import e.c.a.k.c_2
import org.androidannotations.annotations.EActivity

@EActivity
open class TutorialActivity : IntroActivity() {
    private var interstitialAd: InterstitialAd? = null
    /**
     * Must match SplashActivity's preferences name, or the saved flag is never read and the
     * tutorial shows on every launch.
     */
    private val prefsName = "show_tuto"

    private fun closeTutorial() {
        finish()
    }

    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()

        // Runs from onCreate before any slide exists, so the field is set by the time the last
        // slide's click handler dereferences it.
        interstitialAd = InterstitialAd(this)
        interstitialAd?.setAdUnitId(getString(R.string.admob_interstitial_phrase))
        interstitialAd?.loadAd(adRequest)
        interstitialAd?.setAdListener(object : AdListener() {
            override fun a() {
                openPhrases()
            }

            // Left empty: a failed load leaves isLoaded false, so the click handler takes the
            // direct path to the phrase list.
            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun c() {
            }

            override fun d() {
            }

            override fun e() {
            }
        })
    }

    private fun saveTutorialShown() {
        val sharedPref = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sharedPref.edit().putBoolean("show", false).apply()
    }

    private fun openPhrases() {
        PhrasesActivity_.createIntentBuilder(this).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInterstitialAd()

        val firstSlide = c_2.b_2()
                .c(getString(R.string.tuto_choose_title))
                .b(getString(R.string.tuto_choose))
                .b(R.drawable.audio)
                .a(R.color.page1)
                .a(true)
                .a(getString(R.string.tuto_confirm))
                .a(View.OnClickListener { r() })
                .a()

        a(firstSlide)

        val secondSlide = c_2.b_2()
                .c(getString(R.string.msg_share))
                .b(getString(R.string.tuto_share))
                .b(R.drawable.shareico)
                .a(android.R.color.holo_blue_dark)
                .a(true)
                .a(getString(R.string.tuto_confirm))
                .a(View.OnClickListener { r() })
                .a()

        a(secondSlide)

        val thirdSlide = c_2.b_2()
                .c(getString(R.string.tuto_select_title))
                .b(getString(R.string.tuto_select))
                .b(R.drawable.sharewin)
                .a(R.color.primary_dark)
                .a(true)
                .a(getString(R.string.tuto_confirm))
                .a(View.OnClickListener { r() })
                .a()

        a(thirdSlide)

        // This slide passes the read and write external storage permission names to its builder,
        // unlike the three before it.
        val fourthSlide = c_2.b_2()
                .c(getString(R.string.tuto_title_permission))
                .b(getString(R.string.tuto_permission))
                .a(R.color.primary_light)
                .a(true)
                .a(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .a(getString(R.string.tuto_start))
                .a(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Saved first, so the flag is stored whichever branch runs.
                        saveTutorialShown()
                        // When isLoaded is true the phrase list opens only from the listener's a()
                        // callback; otherwise it opens here at once.
                        if (interstitialAd!!.isLoaded) {
                            interstitialAd?.show()
                            closeTutorial()
                        } else {
                            openPhrases()
                            // Finishing after starting the list removes the tutorial from the back
                            // stack.
                            finish()
                        }
                    }
                })
                .a()

        a(fourthSlide)

        a(false)
        c(false)
        b(true)
        a(5000L, -1)
    }
}
