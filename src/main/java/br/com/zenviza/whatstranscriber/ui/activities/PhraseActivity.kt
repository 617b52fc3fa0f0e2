/*
 * Shows a single saved phrase passed in through intent extras, with its formatted date, and offers
 * delete, share and copy actions from the toolbar menu. AndroidAnnotations injects the views and
 * the date, id and text extras, then calls setupViews, which loads the banner and interstitial
 * ads, opens the phrase database and fills the two text views. Deleting asks for confirmation,
 * removes a Phrase rebuilt from the extras, and leaves through onBackPressed, which may show the
 * interstitial first.
 */
package br.com.zenviza.whatstranscriber.ui.activities

import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import br.com.zenviza.whatstranscriber.R
import br.com.zenviza.whatstranscriber.dao.PhraseDatabase
import br.com.zenviza.whatstranscriber.model.Phrase
import br.com.zenviza.whatstranscriber.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.UiThread
import org.androidannotations.annotations.ViewById

@EActivity
open class PhraseActivity : AppCompatActivity() {

    @ViewById(R.id.toolbar)
    protected lateinit var toolbar: Toolbar

    @ViewById(R.id.phrase)
    protected lateinit var phrase: TextView

    @ViewById(R.id.date_phrase)
    protected lateinit var datePhrase: TextView

    @ViewById(R.id.adView)
    protected lateinit var adView: AdView

    /**
     * Injected from the intent extras, and it must hold a decimal long, because both setupViews
     * and deletePhrase call toLong on it.
     */
    @Extra
    protected lateinit var date: String

    @Extra
    protected lateinit var id: String

    @Extra
    protected lateinit var text: String

    /**
     * Created and set loading in setupViews; onBackPressed reads it with !!, so setupViews has to
     * run before any back press.
     */
    private var interstitialAd: InterstitialAd? = null
    private var database: PhraseDatabase? = null

    /**
     * Loads interstitial ads
     * @param adRequest [AdRequest]
     */
    private fun loadInterstitial(adRequest: AdRequest) {
        interstitialAd = InterstitialAd(this)
        interstitialAd?.let { ad ->
            ad.adUnitId = getString(R.string.admob_interstitial_phrase)
            ad.loadAd(adRequest)
        }
    }

    /**
     * Load admob
     */
    private fun loadAds() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        loadInterstitial(adRequest)
    }

    /**
     * Delete selected phrase.
     */
    fun deletePhrase() {
        // The Phrase is rebuilt from the three extras rather than read back; if database is still
        // null the ?. chain skips the delete, but the screen still closes.
        database?.phraseDao()?.delete(Phrase(date.toLong(), text, id))
        closeActivity()
    }

    /**
     * Back and show interstitial ad.
     */
    override fun onBackPressed() {
        // The ad shows only once it has loaded and while the counter from
        // AppUtils.getLanguageIndex is below 1; with a counter of 0 the ad shows and 1 is stored,
        // so later presses skip it.
        if (interstitialAd!!.isLoaded && AppUtils.getLanguageIndex() < 1) {
            interstitialAd?.show()
            AppUtils.setLanguageIndex(AppUtils.getLanguageIndex() + 1)
        }
        super.onBackPressed()
    }

    /**
     * Inflate menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_phrase, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Show menu actions.
     * @param item [MenuItem]
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_delete -> {
                MaterialDialog(this).apply {
                    message(R.string.msg_delete_dialog)
                    positiveButton(android.R.string.yes) {
                        deletePhrase()
                    }
                    negativeButton(android.R.string.cancel)
                    show()
                }
            }
            R.id.menu_share -> {
                AppUtils.shareText(text, getString(R.string.msg_share), this)
            }
            R.id.menu_copy -> {
                AppUtils.copyToClipboard(text, this)
                Toast.makeText(this, getString(R.string.toast_copied), Toast.LENGTH_LONG).show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Goes through onBackPressed, so leaving after a deletion also gets the interstitial check;
     * AndroidAnnotations dispatches the call to the UI thread.
     */
    @UiThread
    fun closeActivity() {
        onBackPressed()
    }

    @AfterViews
    fun setupViews() {
        loadAds()
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        database = PhraseDatabase.getDatabase(this)

        // Only the displayed copy is trimmed; share, copy and delete still use the untrimmed text
        // extra.
        phrase.text = text.trim()
        datePhrase.text = AppUtils.formatDate(date.toLong())
    }

}
