/*
 * Row view for one Phrase: bind keeps the phrase and fills the text, the date and two white 30 dp
 * icons, and the copy, delete, share and edit actions all read that kept phrase. Each action
 * dereferences it with !!, so bind must run before any of them, and the four lateinit view fields
 * must be assigned before bind.
 */
package app.recycler.view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import br.com.zenviza.whatstranscriber.R
import br.com.zenviza.whatstranscriber.model.Phrase
import br.com.zenviza.whatstranscriber.ui.activities.PhraseActivity_
import br.com.zenviza.whatstranscriber.util.AppUtils
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.afollestad.materialdialogs.MaterialDialog
import org.androidannotations.annotations.EViewGroup
import org.greenrobot.eventbus.EventBus

@EViewGroup
open class PhraseView(contxt: Context) : LinearLayoutCompat(contxt) {
    protected lateinit var text: TextView
    protected lateinit var date: TextView
    lateinit var copyPhrase: ImageView
    lateinit var sharePhrase: ImageView
    private var phrase: Phrase? = null
    private val context: Context = contxt

    open fun bind(phrase: Phrase) {
        this.phrase = phrase

        // Only the shown text is trimmed; copy, share, delete and edit pass the untrimmed text.
        text.text = phrase.text.trim()
        date.text = AppUtils.Helper.formatDate(phrase.date)

        val copy = IconicsDrawable(context)
        copy.icon(FontAwesome.Icon.faw_copy)
        copy.color(IconicsColor.colorInt(Color.WHITE))
        copy.size(IconicsSize.dp(30))
        copyPhrase.setImageDrawable(copy)

        val share = IconicsDrawable(context)
        share.icon(FontAwesome.Icon.faw_share_alt)
        share.color(IconicsColor.colorInt(Color.WHITE))
        share.size(IconicsSize.dp(30))
        sharePhrase.setImageDrawable(share)
    }

    open fun copyText() {
        AppUtils.Helper.copyToClipboard(phrase!!.text, context)
        Toast.makeText(context, context.getString(R.string.toast_copied), Toast.LENGTH_LONG).show()
    }

    open fun confirmDelete() {
        val builder = MaterialDialog(context)
        builder.message(R.string.msg_delete_dialog)
        // Deletion runs only from the positive button; cancel just dismisses the dialog.
        builder.positiveButton(android.R.string.yes) { deletePhrase() }
        builder.negativeButton(android.R.string.cancel)
        builder.show()
    }

    open fun deletePhrase() {
        // Posts a new Phrase with the same date, text and id on the default EventBus instead of
        // deleting here, so the removal is left to whoever subscribes.
        EventBus.getDefault().post(Phrase(phrase!!.date, phrase!!.text, phrase!!.id))
    }

    open fun sharePhraseText() {
        AppUtils.Helper.shareText(phrase!!.text, context.getString(R.string.msg_share), context)
    }

    /**
     * The date is passed in its toString form, so the receiving screen gets text rather than the
     * date object.
     */
    open fun editPhrase() {
        PhraseActivity_.createIntentBuilder(context)
                .withId(phrase!!.id)
                .withText(phrase!!.text)
                .withDate(phrase!!.date.toString())
                .start()
    }
}
