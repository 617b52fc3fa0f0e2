/*
 * Lists every saved phrase from the phrase database in a RecyclerView and offers menu actions for
 * settings, deleting all phrases, rating, sharing and an about dialog. After AndroidAnnotations
 * injects the views and adapter, initialize loads the ad, wires the list, loads the phrases and
 * starts the rate prompt; onResume reloads the list whenever the screen returns. Single deletions
 * arrive as Phrase objects on the default EventBus, which is registered in onStart and
 * unregistered in onDestroy. Every refresh goes through showPhrases, which swaps the adapter
 * contents and toggles between the list and the empty-state text. Leaving takes two back presses
 * within two seconds.
 */
package br.com.zenviza.whatstranscriber.ui.activities

import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.adapter.PhraseAdapter
import br.com.zenviza.whatstranscriber.R
import br.com.zenviza.whatstranscriber.dao.PhraseDatabase
import br.com.zenviza.whatstranscriber.model.Phrase
import br.com.zenviza.whatstranscriber.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import hotchemi.android.rate.AppRate
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Bean
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.UiThread
import org.androidannotations.annotations.ViewById
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EActivity
open class PhrasesActivity : AppCompatActivity() {

    @Bean
    protected lateinit var phraseAdapter: PhraseAdapter

    @ViewById(R.id.toolbar)
    protected lateinit var toolbar: Toolbar

    @ViewById(R.id.adView)
    protected lateinit var adView: AdView

    @ViewById(R.id.rv_phrase)
    lateinit var rv_phrase: RecyclerView

    @ViewById(R.id.initial_text)
    lateinit var initial_text: TextView

    private var layoutManager: LinearLayoutManager? = null
    private var database: PhraseDatabase? = null
    /**
     * Set by the first back press and cleared by a callback posted for two seconds later; see
     * onBackPressed.
     */
    private var backPressedOnce = false

    /**
     * Load admob
     */
    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Set up the rate dialog
     */
    private fun setupRateDialog() {
        // monitor records this launch; with 0 install days and 3 launch times the prompt can
        // appear from the third launch, and choosing later waits the 3-day remind interval before
        // it asks again.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(3)
                .setShowLaterButton(true)
                .setDebug(false)
                .setTitle(R.string.new_rate_dialog_title)
                .setMessage(R.string.new_rate_dialog_message)
                .setTextLater(R.string.new_rate_dialog_cancel)
                .setTextNever(R.string.new_rate_dialog_no)
                .setTextRateNow(R.string.new_rate_dialog_ok)
                .monitor()
        AppRate.showRateDialogIfMeetsConditions(this)
    }

    /**
     * Dialog to show app information
     */
    private fun showAboutDialog() {
        MaterialDialog(this).apply {
            title(R.string.app_name)
            icon(R.mipmap.ic_launcher_round)
            // The text is passed directly, so the resource argument is null; it reads as the
            // version label followed by the installed version.
            message(null, getString(R.string.version_app) + AppUtils.getAppVersion(this@PhrasesActivity))
            positiveButton(android.R.string.ok) {
                it.dismiss()
            }
            neutralButton(R.string.tutorial) {
                TutorialActivity_.createIntentBuilder(this@PhrasesActivity)
                .start()
            }
            show()
        }
    }

    /**
     * Delete all transcribed phrases
     */
    fun deleteAllPhrases() {
        // The full list is fetched only to see whether anything exists: with no phrases it shows
        // the toast, otherwise it deletes everything and empties the adapter by passing null to
        // showPhrases.
        val allPhrases = database?.phraseDao()?.getAllPhrases()
        if (allPhrases!!.isEmpty()) {
            showEmptyMessage()
        } else {
            database?.phraseDao()?.deleteAll()
            showPhrases(null)
        }
    }

    /**
     * Exit with double back pressed.
     */
    override fun onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed()
            return
        }
        backPressedOnce = true
        Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show()
        // For example, a press at 0 s shows the toast and a second press at 1.5 s finishes the
        // activity, but a press at 2.5 s finds the flag cleared and starts over.
        Handler().postDelayed({ backPressedOnce = false }, 2000)
    }

    /**
     * Inflate menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_phrases, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // This pairs with the register in onStart, so the instance stays subscribed through onStop
        // and can still receive Phrase events while in the background.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any Phrase posted to the default EventBus is delivered on the main thread and deleted, then
     * a toast shows and the list is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Phrase) {
        deletePhrase(event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_settings -> {
                SettingsActivity_.createIntentBuilder(this)
                        .start()
            }
            R.id.menu_delete -> {
                MaterialDialog(this).apply {
                    message(R.string.msg_delete)
                    positiveButton(android.R.string.yes) {
                        deleteAllPhrases()
                    }
                    negativeButton(android.R.string.cancel)
                    show()
                }
            }
            R.id.menu_rate -> {
                AppUtils.openUrl(getString(R.string.url_app), this)
            }
            R.id.menu_share -> {
                AppUtils.shareText(getString(R.string.url_app), getString(R.string.msg_share), this)
            }
            R.id.menu_about -> {
                showAboutDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen returns, so phrases deleted in PhraseActivity disappear; on
        // first start it repeats the load already done in initialize.
        loadPhrases()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again after every onStop, but unregistering happens only in onDestroy; this
        // check prevents a second register, which EventBus rejects with an exception.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    @UiThread
    fun loadPhrases() {
        // With a null database the result is null, which showPhrases treats as an empty list.
        val allPhrases = database?.phraseDao()?.getAllPhrases()
        showPhrases(allPhrases)
    }

    @AfterViews
    fun initialize() {
        loadAd()
        layoutManager = LinearLayoutManager(this)
        toolbar.title = getString(R.string.app_name)
        setSupportActionBar(toolbar)

        // Must be set before loadPhrases below, or the first load would come back empty.
        database = PhraseDatabase.getDatabase(this)

        rv_phrase.setHasFixedSize(true)
        rv_phrase.layoutManager = layoutManager
        rv_phrase.adapter = phraseAdapter

        loadPhrases()
        setupRateDialog()
    }

    @UiThread
    fun onPhraseDeleted() {
        Toast.makeText(this, R.string.msg_delete_phrase, Toast.LENGTH_LONG).show()
        loadPhrases()
    }

    @UiThread
    fun showEmptyMessage() {
        Toast.makeText(this, getString(R.string.initial_text), Toast.LENGTH_LONG).show()
    }

    @UiThread
    fun showPhrases(list: List<Phrase>?) {
        // The old items are cleared before the reference is replaced, and toMutableList gives the
        // adapter its own list, so later changes to the caller's list do not reach it.
        phraseAdapter.items.clear()

        if (list != null) {
            phraseAdapter.items = list.toMutableList()
        } else {
            phraseAdapter.items = ArrayList()
        }
        phraseAdapter.notifyDataSetChanged()

        // Exactly one of the empty-state text and the list is visible; with zero items
        // initial_text shows and rv_phrase is hidden.
        if (phraseAdapter.items.size > 0) {
            initial_text.visibility = View.GONE
            rv_phrase.visibility = View.VISIBLE
        } else {
            initial_text.visibility = View.VISIBLE
            rv_phrase.visibility = View.GONE
        }
    }

    /**
     * Removes one phrase; onPhraseDeleted then shows a toast and reloads the whole list from the
     * database.
     */
    fun deletePhrase(phrase: Phrase) {
        database?.phraseDao()?.delete(phrase)
        onPhraseDeleted()
    }
}
