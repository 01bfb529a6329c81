/*
 * Lets the user pick one field and any number of towns before opening the article choice screen.
 * onCreate wires the views and starts one request for towns and one for fields, each with its own
 * success and error consumer. The field picker reads the fields property, and the town rows come
 * from the adapter's data. Row taps and the select-all toggle keep each town's selected flag in
 * step with two sets, one of names and one of codes. The next-step handler joins those sets and
 * reads the picked field index to build the intent extras.
 */
package com.meldalia.videochat2.activity.index.push

import a.a.a.a.index.field.FieldConsumer
import a.a.a.a.index.field.TownDataErrorConsumer
import a.a.a.a.index.field.FieldErrorConsumer
import a.a.a.a.index.field.TownDataConsumer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.ApiConfig
import app.media.showToast
import app.picker.rx.OptionPicker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.activity.index.push.choose.PushArticleChooseActivity
import com.meldalia.videochat2.bean.FieldBean
import com.meldalia.videochat2.bean.TownBean
import net.rx.HttpApi

class PushAreaChooseActivity : BaseActivity() {

    lateinit var adapter: AreaAdapter

    /**
     * Stays null until field data is assigned; while null, tapping the domain view only shows a
     * failure toast.
     */
    var fields: List<FieldBean.Filed>? = null

    /**
     * Sets ignore duplicate adds, so selecting a town that is already selected leaves its name and
     * code stored only once.
     */
    val selectedAreaNames = mutableSetOf<String>()
    val selectedAreaCodes = mutableSetOf<String>()

    /**
     * Stays -1 until the picker reports a choice.
     */
    var selectedFieldIndex: Int = -1

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_area_choose)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ClickHandler(0,this))
        findViewById<TextView>(R.id.tvTitle).apply {
            // TextView has no title member, so inside apply this resolves to the activity's title.
            text = title
        }
        findViewById<TextView>(R.id.tvDomain).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The property is copied to a local so the null check smart-casts it.
                val itemList = fields
                if (itemList != null) {
                    OptionPicker.show(this@PushAreaChooseActivity, itemList.map { it.name }
                            .toTypedArray(),
                            findViewById<TextView>(R.id.tvDomain),
                            object : OptionPicker.OnIndexPickListener {
                                override fun onPick(index: Int, p1: Int, p2: Int) {
                                    // The index refers to the fields list as it was when the
                                    // picker opened, and the colour change marks the domain view
                                    // as chosen.
                                    selectedFieldIndex = index
                                    (view as TextView).setTextColor(
                                            view.resources.getColor(R.color.colorPrimary))
                                }
                            })
                } else {
                    showToast(this@PushAreaChooseActivity, "获取领域失败")
                }
            }
        })
        Disposable {
            HttpApi.getObservable(ApiConfig.townsUrl, HttpParams(), TownBean::class.java).subscribe(
                    TownDataConsumer(this),
                    TownDataErrorConsumer(this)
            )
        }
        Disposable {
            HttpApi.getObservable(ApiConfig.fieldsUrl, HttpParams(), FieldBean::class.java).subscribe(
                    FieldConsumer(this),
                    FieldErrorConsumer(this)
            )
        }
        adapter = AreaAdapter().apply {
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The parameter shadows the adapter field, so it is cast to reach the typed
                    // town data.
                    val bean = (adapter as AreaAdapter).data[position]
                    // Tapping a row twice adds its name and code, then removes them, returning
                    // both sets to where they started.
                    bean.selected = !bean.selected
                    if (bean.selected) {
                        selectedAreaNames.add(bean.townName)
                        selectedAreaCodes.add(bean.townCode)
                    } else {
                        selectedAreaNames.remove(bean.townName)
                        selectedAreaCodes.remove(bean.townCode)
                    }
                    // Only the tapped row is rebound, which refreshes its choose icon.
                    adapter.notifyItemChanged(position)
                }
            })
        }
        findViewById<RecyclerView>(R.id.rvArea).apply {
            layoutManager = LinearLayoutManager(this@PushAreaChooseActivity)
            // Inside apply, adapter means the RecyclerView's own property, so the activity's field
            // is qualified explicitly.
            adapter = this@PushAreaChooseActivity.adapter
        }
        findViewById<Button>(R.id.btnNext).setOnClickListener(ClickHandler(1,this))
        findViewById<TextView>(R.id.tvAll).setOnClickListener(ClickHandler(2,this))
    }

    // type 0: back, 1: next step, 2: select or clear all areas
    class ClickHandler(private val type: Int, private val activity: PushAreaChooseActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            when (type) {
                0 -> activity.finish()
                1 -> {
                    // The field check compares the domain text with its placeholder rather than
                    // testing selectedFieldIndex.
                    if (activity.findViewById<TextView>(R.id.tvDomain).text == "选择领域" || activity.selectedAreaNames.isEmpty()) {
                        showToast(activity, "请先选择")
                    } else {
                        // The index reaches the list only after the guard above has passed.
                        val id = activity.fields!![activity.selectedFieldIndex].id
                        // Both sets keep insertion order, so picking A and then B yields the names
                        // "A,B" and their codes in the same order.
                        val areaName = activity.selectedAreaNames.joinToString(",")
                        val areaId = activity.selectedAreaCodes.joinToString(",")
                        val intent = Intent(activity, PushArticleChooseActivity::class.java)
                        intent.putExtra("fieldId",id)
                        intent.putExtra("areas",areaId)
                        intent.putExtra("areaNames",areaName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                }
                2 -> {
                    // The all view's own selected state decides the action: selected marks every
                    // town and adds it to both sets, unselected clears every town.
                    view.isSelected = !view.isSelected
                    activity.adapter.data.forEach {
                        it.selected = view.isSelected
                        if (view.isSelected) {
                            activity.selectedAreaNames.add(it.townName)
                            activity.selectedAreaCodes.add(it.townCode)
                        } else {
                            activity.selectedAreaNames.remove(it.townName)
                            activity.selectedAreaCodes.remove(it.townCode)
                        }
                    }
                    // Every row may have changed, so the whole list is rebound.
                    activity.adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
