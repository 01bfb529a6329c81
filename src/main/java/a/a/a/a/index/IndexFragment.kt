/*
 * Builds the home screen: a province map and an area picker both pick an area name, look up its
 * code in areaCodes, and pass that code to refreshAdapters, which refills the hot-question and
 * keyword lists from warnBean. Placeholder lists are shown first and stay until the warning
 * request succeeds and WarnConsumer stores warnBean. Town data, warning data and the online-state
 * toggle are requested through addJob, and separate consumer classes handle the results and reach
 * back into the fragment. The online toggle is throttled by lastClickTime and shares App.isOnline
 * with OnlineStateConsumer and SwitchResultConsumer.
 */
package a.a.a.a.index

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.ApiConfig
import app.event.OnlineEvent
import app.main.ui.BaseFragment
import app.media.ToastState
import app.picker.rx.OptionPicker
import app.picker.rx.PickerAdapter
import com.lzy.okgo.model.HttpParams
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.videochat2.App
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.index.IndexHotAdapter
import com.meldalia.videochat2.activity.index.IndexKeyAdapter
import com.meldalia.videochat2.activity.index.IndexTownAdapter
import com.meldalia.videochat2.activity.index.push.PushAreaChooseActivity
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import com.meldalia.videochat2.bean.TownBean
import com.meldalia.videochat2.bean.WarnBean
import com.meldalia.videochat2.bean.getHotDatas
import com.meldalia.videochat2.bean.getKeyDatas
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.view.map.MapView
import com.meldalia.videochat2.view.map.model.MapModel
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_index.*
import me.leon.keeplive.WhiteListActivity
import lib.common.bus.CallEventBus
import net.rx.HttpApi
import net.log.AppLogger

class IndexFragment : BaseFragment() {
  /**
   * Set only by WarnConsumer after a reply with code 0; refreshAdapters checks isInitialized
   * before reading it.
   */
  lateinit var warnBean: WarnBean
  /**
   * Maps an area name, as shown on the map and in the picker, to the code passed to
   * refreshAdapters; LinkedHashMap keeps insertion order, which becomes the picker's option order.
   */
  val areaCodes = LinkedHashMap<String, String>()
  /**
   * Time in milliseconds of the last accepted toggle click; starting at 0 lets the first click
   * through.
   */
  private var lastClickTime: Long = 0L

  // adapters are created with their item layouts
  val hotAdapter by lazy { IndexHotAdapter(2131492975) }
  val townAdapter by lazy {
    IndexTownAdapter(2131492977).apply {
      // Town item clicks go to TownClickListener, which is given this fragment.
      setOnItemClickListener(TownClickListener(this@IndexFragment))
    }
  }
  val keyAdapter by lazy { IndexKeyAdapter(2131492976) }

  override fun initData() {
    // Type 2 of NavigateClickListener opens WhiteListActivity.
    ivSettings.setOnClickListener(NavigateClickListener(2, this))

    map.setOnProvinceClickListener(object : MapView.OnProvinceClickListener {
      override fun onSelectProvince(province: String?) {
        AppLogger.log("mappp", "${areaCodes} $province")
        tvSelect.text = province
        tvSelectArea.text = province
        // A name missing from areaCodes still updates both labels but leaves the lists unchanged.
        val code = areaCodes[province]
        if (code != null) {
          refreshAdapters(this@IndexFragment, code)
        }
      }
    })
    tvSelect.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val context = requireContext()
        // Area names are copied when the picker is opened, so the options follow the map's current
        // contents and order.
        val keys = areaCodes.keys.toTypedArray()
        val textView = v as TextView
        val listener = object : OptionPicker.OnPickListener {
          override fun onPick(option1: String?, option2: String?, option3: String?) {
            AppLogger.log("mappp", "$option1")
            // The 全市 option clears any selected map child, sets selectPosition to -1 and registers
            // its code so the lookup below finds it.
            if (option1 == "全市") {
              val mapModel: MapModel = map.mapModel
              for (child in mapModel.childMapModelList) {
                AppLogger.log("mappp", " outer$child")
                if (child.isSelect) {
                  child.isSelect = false
                  map.selectPosition = -1
                  map.notifyDataChanged()
                }
              }
              tvSelectArea.text = option1
              // Must be stored before the lookup at the end of onPick; otherwise a first pick of
              // 全市 would find no code and skip the refresh.
              areaCodes["全市"] = "330483000000"
            } else {
              val mapModel: MapModel = map.mapModel
              for (child in mapModel.childMapModelList) {
                AppLogger.log("mappp", " outer$child")
                // Selects only the child whose name equals the picked option and clears all the
                // others.
                child.isSelect = child.name == option1
                map.notifyDataChanged()
              }
            }

            val code = areaCodes[option1]
            if (code != null) {
              refreshAdapters(this@IndexFragment, code)
            }
          }
        }
        // picker preselects the area currently shown on the clicked view
        val selected = textView.text.toString().trim()
        val list = keys.asList()
        // An empty label opens the picker on the first option.
        val index = if (selected.isNotEmpty()) list.indexOf(selected) else 0
        val selectListener = PickerAdapter(list, listener, textView)
        val options = OptionsPickerBuilder(context, selectListener)
        options.setTextColorCenter(Color.BLACK)
        options.setTextColorOut(Color.BLACK)
        options.setContentTextSize(20)
        options.setSelectOptions(index)
        val picker = options.build<String>()
        picker.setPicker(list)
        picker.show()
      }
    })
    tvSwitch.setOnClickListener(SwitchClickListener(this))

    addJob {
      // Each OnlineEvent from the bus updates App.isOnline and restyles tvSwitch through
      // OnlineStateConsumer.
      CallEventBus.getInstance().subject.ofType(OnlineEvent::class.java).subscribe(OnlineStateConsumer(this))
    }
    // Placeholder questions, shown until refreshAdapters replaces them.
    hotAdapter.setNewData(
      mutableListOf(
        "公司股东可以用来出资的财产有哪些？",
        "认缴制公司注销时是否需补足注册资本？",
        "摆地摊违法吗？")
    )
    rvHot.run {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = hotAdapter
    }
    addJob {
      // TownLoadConsumer handles the town list and TownErrorConsumer handles a failed request.
      HttpApi.getObservable(ApiConfig.townsUrl, HttpParams(), TownBean::class.java)
        .subscribe(TownLoadConsumer(this), TownErrorConsumer(this))
    }
    rvTownList.run {
      // Towns are laid out three per row.
      layoutManager = GridLayoutManager(requireContext(), 3)
      adapter = townAdapter
    }
    // Placeholder keywords, also replaced by refreshAdapters.
    keyAdapter.setNewData(
      mutableListOf(
        "劳动争议",
        "婚姻咨询",
        "拖欠工资"
      )
    )
    rvKey.run {
      layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
      adapter = keyAdapter
    }
    tvPush.setOnClickListener(NavigateClickListener(0, this))
    tvUpload.setOnClickListener(NavigateClickListener(1, this))
    addJob {
      // On success WarnConsumer stores warnBean and refreshes both lists with the 全市 code.
      HttpApi.getObservable(ApiConfig.warningUrl, HttpParams(), WarnBean::class.java)
        .subscribe(WarnConsumer(this), WarnErrorConsumer(this))
    }
  }

  override fun bindLayout() = R.layout.fragment_index

  companion object {
    /**
     * Replaces both lists with the entries for one area code once warnBean is set.
     */
    @JvmStatic
    fun refreshAdapters(fragment: IndexFragment, code: String) {
      // Until the warning data arrives the placeholder lists stay.
      if (!fragment::warnBean.isInitialized) return
      fragment.hotAdapter.setNewData(fragment.warnBean.getHotDatas(code))
      fragment.keyAdapter.setNewData(fragment.warnBean.getKeyDatas(code))
    }
  }

  /**
   * Opens one screen per type: 0 for PushAreaChooseActivity, 1 for AddArticleActivity, 2 for
   * WhiteListActivity; any other type throws.
   */
  class NavigateClickListener(val type: Int, val fragment: IndexFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
      when (type) {
        0 -> {
          val context = fragment.requireContext()
          val intent = Intent(context, PushAreaChooseActivity::class.java)
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(intent)
        }
        1 -> {
          val context = fragment.requireContext()
          val intent = Intent(context, AddArticleActivity::class.java)
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(intent)
        }
        2 -> {
          val context = fragment.context!!
          val intent = Intent(context, WhiteListActivity::class.java)
          context.startActivity(intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          })
        }
        else -> throw NullPointerException()
      }
    }
  }

  /**
   * Throttles the online toggle: a click goes through only if more than 3000 ms have passed since
   * the last accepted click.
   */
  class SwitchClickListener(val fragment: IndexFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
      val currentTimeMillis = System.currentTimeMillis()
      // Example: with a click accepted at 10000 ms, a click at 12000 gives 2000 and is refused,
      // while one at 13001 gives 3001 and passes; refused clicks do not move lastClickTime, so
      // they never extend the wait.
      if (currentTimeMillis - fragment.lastClickTime > 3000) {
        fragment.lastClickTime = currentTimeMillis
        fragment.addJob(SwitchRequest(v as TextView, this))
      } else {
        Log.d("T222", "请不要操作过于频繁，\n歇3秒再试试")
        // The toast icon is replaced only when a different icon is currently set.
        if (ToastState.drawableRes != R.drawable.ic_toast_error) {
          ToastState.drawableRes = R.drawable.ic_toast_error
          ToastState.imageView?.setImageResource(R.drawable.ic_toast_error)
        }
        ToastState.toast?.setText("请不要操作过于频繁，\n歇3秒再试试")
        ToastState.toast?.show()
      }
    }

    /**
     * Function object given to addJob; invoking it starts the status request and returns its
     * Disposable.
     */
    class SwitchRequest(val view: TextView, val listener: SwitchClickListener) : () -> Disposable {
      override fun invoke(): Disposable {
        // The value sent depends on the state before the switch: 2 while online, 1 while offline.
        val onlineState = if (App.isOnline) 2 else 1
        val params = HttpParams("id", user()?.id)
        params.put("onlineState", onlineState)
        return HttpApi.getObservable(ApiConfig.onlineStatusUrl, params, BaseBean::class.java)
          .subscribe(SwitchResultConsumer(this), SwitchErrorConsumer(this))
      }
    }
  }
}
