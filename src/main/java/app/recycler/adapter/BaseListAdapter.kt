/*
 * Generic RecyclerView adapter over a mutable item list: subclasses build each row view and bind
 * it, while the item count always follows the list size.
 */
package app.recycler.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, V : View>() : RecyclerView.Adapter<ItemViewHolder<V>>() {
    open var items: MutableList<T> = ArrayList()

    /**
     * Appends to the end and refreshes every row, since no changed range is reported.
     */
    open fun addItems(value: List<T>) {
        items.addAll(value)
        notifyDataSetChanged()
    }

    protected abstract fun createItemView(parent: ViewGroup, viewType: Int): V

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<V> {
        return ItemViewHolder(createItemView(parent, viewType))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
