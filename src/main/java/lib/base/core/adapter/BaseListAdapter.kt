package lib.base.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ListHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * One row layout for every item of list; subclasses fill a row in bind. The list is read live,
 * so items added to it show after a notify.
 */
abstract class BaseListAdapter(private val list: List<Any?>?, private val layoutId: Int) :
    RecyclerView.Adapter<ListHolder>() {

    abstract fun bind(holder: ListHolder, it: Any?, pos: Int)

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListHolder =
        ListHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ListHolder, position: Int) {
        bind(holder, list!![position], position)
    }
}
