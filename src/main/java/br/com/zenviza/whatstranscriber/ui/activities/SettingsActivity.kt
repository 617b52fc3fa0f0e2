/*
 * Shows the current app language and lets the user pick another from a single-choice dialog,
 * saving the choice through AppUtils. initialize loads the banner ad, sets up the toolbar with an
 * up button, and fills languages from the languages string array. The dialog callback matches the
 * picked text against that array, so initialize must run before the dialog opens.
 */
package br.com.zenviza.whatstranscriber.ui.activities

import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import br.com.zenviza.whatstranscriber.R
import br.com.zenviza.whatstranscriber.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

@EActivity
open class SettingsActivity : AppCompatActivity() {

    @ViewById(R.id.toolbar)
    protected lateinit var toolbar: Toolbar

    @ViewById(R.id.adView)
    protected lateinit var adView: AdView

    @ViewById(R.id.tv_locale)
    lateinit var locale_text: TextView

    /**
     * Filled in initialize and read with !! in the dialog callback; its order must line up with
     * the language codes chosen in showLanguageDialog.
     */
    var languages: Array<String>? = null

    /**
     * Load admob
     */
    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Initialize values.
     */
    @AfterViews
    fun initialize() {
        loadAd()
        toolbar.title = getString(R.string.settings_app)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        languages = resources.getStringArray(R.array.languages)
        val position = AppUtils.getLanguagePosition(this@SettingsActivity)
        // The stored position is used directly as an index into languages, so it has to fall
        // within the array's range.
        locale_text.text = languages!![position]
    }

    @Click(R.id.button_locale)
    fun showLanguageDialog() {
        MaterialDialog(this).apply {
            title(R.string.language)
            // The stored position is preselected; no dialog buttons are set, so tapping an item
            // saves it at once and then dismisses the dialog.
            listItemsSingleChoice(R.array.languages, null, null,
                    AppUtils.getLanguagePosition(this.context)) { dialog, _, text ->
                when (text) {
                    languages!![0] -> AppUtils.saveLanguage(context, "pt") //Portuguese
                    languages!![1] -> AppUtils.saveLanguage(context, "en") //English
                    languages!![2] -> AppUtils.saveLanguage(context, "es") //Spanish
                    languages!![3] -> AppUtils.saveLanguage(context, "ru") //Russian
                    languages!![4] -> AppUtils.saveLanguage(context, "hi") //Hindi
                    languages!![5] -> AppUtils.saveLanguage(context, "de") //German
                    languages!![6] -> AppUtils.saveLanguage(context, "it") //Italian
                    languages!![7] -> AppUtils.saveLanguage(context, "fr") //French
                    else -> AppUtils.saveLanguage(context, "ja") //Japanese
                }
                // The label is updated from the picked text without re-reading the stored
                // position.
                locale_text.text = text
                dialog.dismiss()
            }
            show()
        }
    }

}
