/*
 * Shows Phrase items as PhraseView rows: each row is built by PhraseView_.build with the adapter's
 * context and filled by binding the item at its position.
 */
package app.recycler.adapter

import android.content.Context
import android.view.ViewGroup
import app.recycler.view.PhraseView
import app.recycler.view.PhraseView_
import br.com.zenviza.whatstranscriber.model.Phrase

open class PhraseAdapter : BaseListAdapter<Phrase, PhraseView>() {
    /**
     * Assigned only by create; building a row before it is set throws, so construct the adapter
     * through create.
     */
    protected lateinit var context: Context

    override fun createItemView(parent: ViewGroup, viewType: Int): PhraseView {
        return PhraseView_.build(context)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<PhraseView>, position: Int) {
        holder.view.bind(items[position])
    }

    companion object {
        /**
         * Hands the adapter the context that its rows are built with.
         */
        @JvmStatic
        fun create(context: Context): PhraseAdapter {
            val adapter = PhraseAdapter()
            adapter.context = context
            return adapter
        }
    }

}
