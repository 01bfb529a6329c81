/*
 * Handles a tap on a town row: an unselected row becomes the only selected one, its name fills the
 * tvSelected label, the fragment's adapters are refreshed for its town code, and the list is
 * redrawn.
 */
package a.a.a.a.index

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.bean.TownBean

class TownClickListener(private val owner: IndexFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val data = adapter.data as MutableList<TownBean.Town>
        // Tapping the row that is already selected does nothing, so no refresh repeats.
        if (!data[position].selected) {
            for (index in data.indices) {
                if (index == position) {
                    data[index].selected = true
                    owner.requireView().findViewById<TextView>(R.id.tvSelected).text = data[index].townName
                    IndexFragment.refreshAdapters(owner, data[index].townCode)
                } else {
                    data[index].selected = false
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
