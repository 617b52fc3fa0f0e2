/*
 * Keeps the row view under its own type, so binders reach it without casting.
 */
package app.recycler.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder<V : View>(
    val view: V
) : RecyclerView.ViewHolder(view)
