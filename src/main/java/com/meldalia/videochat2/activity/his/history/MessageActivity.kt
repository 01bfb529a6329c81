/*
 * Shows a paged conversation thread for the message passed in the intent, and lets the user reply
 * with text, a picked or captured photo, or press-to-talk voice input. initViews reads the
 * MsgExtra, wires the input widgets, builds the ChatAdapter with a status footer, then asks the
 * presenter for page 1. Results arrive through the MessageChatView callbacks showPage,
 * onCommentSent and onOperationDone. pageNumber is shared paging state: showPage increments it
 * after each response, the adapter's upfetch listener requests it for older history, and
 * onCommentSent resets it to reload. voiceInputState switches between the keyboard and the
 * press-to-talk label, and onDestroy clears voiceHandler's queue.
 */
package com.meldalia.videochat2.activity.his.history

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.KeyboardUtils
import app.ext.setVisible
import app.ext.toJson
import app.media.showToast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.presenter.CommentResultConsumer
import app.chat.message.presenter.MessageChatPresenter
import app.chat.message.presenter.MessageChatView
import app.chat.message.presenter.PresenterErrorConsumer
import app.chat.message.presenter.UploadConsumer
import app.chat.message.presenter.UploadErrorConsumer
import app.chat.message.presenter.VoiceRecognizeHandler
import app.main.ApiConfig
import app.picker.rx.ListToObservableFunction
import app.picker.rx.MediaToCompressPathFunction
import app.picker.rx.NonEmptyListPredicate
import app.picker.rx.ResultHasMediaPredicate
import app.picker.rx.ResultToMediaFunction
import app.picker.rx.forActivityResult
import app.prefs.ActivityTracker
import app.ui.base.BasePresenter
import app.ui.image.ImageEngines
import app.dialog.IosChoose3Dialog
import com.meldalia.videochat2.view.dialog.AbsDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.lawyermanager.bean.ChatBean
import com.meldalia.lawyermanager.bean.MessageChatBean
import com.meldalia.lawyermanager.frame.mvp.MvpTitleActivity
import com.meldalia.lawyermanager.widget.TitleBar
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.GalleryActivity
import com.meldalia.videochat2.activity.WebActivity
import com.meldalia.videochat2.bean.MsgExtra
import net.oss.OssService
import net.log.AppLogger
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import me.leon.devsuit.widget.SimpleTextWatcher
import net.rx.HttpApi
import ll.leon.com.voicelib.util.VoiceRecognizeHelper

class MessageActivity : MvpTitleActivity<MessageChatPresenter, MessageChatView>(), MessageChatView {

    /**
     * Created in initViews; showPage and the item click listener use it, so neither may run before
     * initViews.
     */
    lateinit var mAdapter: ChatAdapter

    /**
     * 0 (initialState) means keyboard input and 1 means the press-to-talk label is shown; the
     * voice button listener handles only these two values.
     */
    var voiceInputState = initialState

    /**
     * Taken in initViews from ivRecognizeState's drawable; the cast fails if that drawable is not
     * an AnimationDrawable.
     */
    var recognizeAnimation: AnimationDrawable? = null

    /**
     * Assigned by a Runnable run on Schedulers.io in initViews, so reading it before that Runnable
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var ossService: OssService

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    /**
     * Read once, on first access, from the "msg" extra; the cast throws if the extra is absent or
     * of another type.
     */
    val msgExtra: MsgExtra by lazy {
        intent.getSerializableExtra("msg") as MsgExtra
    }

    /**
     * Resets paging and reloads page 1 after a reply is sent, so showPage treats the response as a
     * fresh first page, replaces the list and scrolls to its end.
     */
    override fun onCommentSent() {
        AppLogger.log("回复成功")
        pageNumber = 1
        presenter?.loadComments(msgExtra.id, this.pageNumber)
    }

    /**
     * Next page to request, starting at 1; after page 1 arrives showPage makes it 2, so the next
     * upfetch asks for page 2.
     */
    var pageNumber = 1

    override fun createPresenter(): MessageChatPresenter {
        return MessageChatPresenter()
    }


    @SuppressLint("InflateParams", "ClickableViewAccessibility")
    override fun initViews() {
        // The OssService is created on an io thread rather than the main thread; the subscription
        // is not stored.
        Flowable.just(Runnable {
            ossService =
                OssService.create(
                    this,
                    "https://oss-cn-hangzhou.aliyuncs.com",
                    "example-bucket",
                    ApiConfig.ossTokenUrl
                )
        }).observeOn(Schedulers.io())
            .subscribe { it.run() }

        recognizeAnimation = (getCachedView(R.id.ivRecognizeState) as ImageView).drawable as AnimationDrawable

        AppLogger.log("msgExtra: $msgExtra")

        (getCachedView(R.id.clInput) as ConstraintLayout).visibility = if (msgExtra.isClose) View.GONE else View.VISIBLE

        (getCachedView(R.id.tb) as TitleBar).setTitle(msgExtra.realName ?: "未知")

        val etInput = getCachedView(R.id.etInput) as EditText

        // Label and action make the keyboard's action key report IME_ACTION_SEND to the listener
        // below.
        etInput.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND)
        etInput.imeOptions = EditorInfo.IME_ACTION_SEND

        etInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    AppLogger.log("IME_ACTION_SEND")
                    // Blank or whitespace-only input is not sent, but the field is still cleared,
                    // the keyboard hidden and focus dropped.
                    if (etInput.text.toString().trim().isNotEmpty()) {
                        presenter?.sendComment(msgExtra.id, etInput.text.toString().trim(), 1)
                    }
                    etInput.setText("")
                    val inputMethodManager =
                        ActivityTracker.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.hideSoftInputFromWindow(etInput.windowToken, 0)
                    etInput.clearFocus()

                }
                EditorInfo.IME_ACTION_NEXT -> {
                    AppLogger.log("IME_ACTION_NEXT")
                }
                EditorInfo.IME_ACTION_DONE -> {
                    AppLogger.log("IME_ACTION_DONE")
                }
                else -> {
                    AppLogger.log("IME $actionId")
                }
            }
            // Every action is consumed, so the IME's default handling never runs; for send, the
            // keyboard is hidden by hand above.
            return@setOnEditorActionListener true
        }

        etInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            Log.d("focuschange", hasFocus.toString())
            // Focused aligns to start, unfocused centers; the text watcher below also sets
            // alignment, so whichever event fires last decides.
            etInput.textAlignment = if (hasFocus) View.TEXT_ALIGNMENT_TEXT_START else View.TEXT_ALIGNMENT_CENTER
        }

        etInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Non-blank text aligns to start and blank text centers, e.g. typing "a" then
                // deleting it returns to centered.
                etInput.textAlignment = if (s.toString().trim().isNotEmpty()) {
                    View.TEXT_ALIGNMENT_TEXT_START
                } else {
                    View.TEXT_ALIGNMENT_CENTER
                }
            }
        })



        (getCachedView(R.id.ibTakePhoto) as ImageView).setOnClickListener {
            // When it is denied, permission is requested and the expression below yields null, so
            // nothing is subscribed on this tap.
            val canOpenCamera = if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "未授权", Toast.LENGTH_SHORT).show()
                // This tap does not retry after the request, so the user must tap again once
                // permission is granted.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 6662)
                false
            } else {
                // With permission, the picker allows exactly one image with the camera enabled and
                // compression on; its result passes ResultHasMediaPredicate, is mapped through
                // MediaToCompressPathFunction, collected into a list and dropped if empty before
                // UploadConsumer receives it.
                true
            }
            (if (canOpenCamera) PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngines.create())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .isCamera(true)
                .hideBottomControls(true)
                .compress(true)
                .forActivityResult()

                .filter(ResultHasMediaPredicate)
                .map(ResultToMediaFunction)
                .flatMap(ListToObservableFunction)
                .map(MediaToCompressPathFunction)
                .toList()
                .filter(NonEmptyListPredicate)
            else null)?.subscribe(UploadConsumer(this), UploadErrorConsumer(this))

        }


        (getCachedView(R.id.ibVoiceRecognize) as ImageView).setOnClickListener {
            // From 0 it hides the soft keyboard, shows the keyboard icon and the press-to-talk
            // label; from 1 it restores the voice icon and hides the label.
            when (voiceInputState) {
                initialState -> {
                    voiceInputState = 1
                    KeyboardUtils.hideSoftInput(this)
                    (this.getCachedView(R.id.ibVoiceRecognize) as ImageView).setImageResource(R.drawable.ic_keyboard_black_24dp)
                    (getCachedView(R.id.tvTouchRecognize) as TextView).visibility = View.VISIBLE
                }
                1 -> {
                    voiceInputState = initialState
                    (this.getCachedView(R.id.ibVoiceRecognize) as ImageView)
                        .setImageResource(R.drawable.ic_keyboard_voice_black_24dp)
                    (getCachedView(R.id.tvTouchRecognize) as TextView).visibility = View.GONE
                }
            }
        }

        val tvTouchRecognize = this.getCachedView(R.id.tvTouchRecognize) as TextView

        tvTouchRecognize.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // event!! throws if a null event is delivered.
                val ev = event!!
                // Recording starts on ACTION_DOWN and stops on ACTION_UP or ACTION_CANCEL, so a
                // gesture taken over by a parent still stops it; returning true for every action
                // keeps the rest of the gesture coming here.
                return when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        VoiceRecognizeHelper.getInstance().voice(true)
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        VoiceRecognizeHelper.getInstance().voice(false)
                        true
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        VoiceRecognizeHelper.getInstance().voice(false)
                        true
                    }
                    else -> {
                        true
                    }
                }
            }

        })

        // voiceHandler is a property initializer, so it already exists when initViews registers it
        // here.
        VoiceRecognizeHelper.init(applicationContext, voiceHandler)

        mAdapter = ChatAdapter().apply {
            // Marks the adapter as fetching, then requests pageNumber, which showPage has already
            // advanced to the next older page; showPage clears the flag.
            setUpFetchListener {
                setUpFetching(true)
                presenter?.loadComments(msgExtra.id, pageNumber)
            }
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.ivImg) {
                    // Opens the gallery at index 0 with this item's messageContent as its only
                    // entry; the !! throws if that content is null.
                    GalleryActivity.start(this@MessageActivity, 0, arrayListOf((adapter.data[position] as ChatBean).messageContent!!))
                }
                else if(view.id == R.id.tvContent){
                    // Only type 3 items open the web page, with messageContent formatted into
                    // answerPageUrl.
                    if (mAdapter.data[position].type==3){
                        WebActivity.start(this@MessageActivity, String.format(ApiConfig.answerPageUrl,mAdapter.data[position].messageContent),"企业体检报告")
                    }
                }
            }
        }

        // Inflated without a parent and added as the adapter's footer, so it sits after the last
        // message.
        val headerView = LayoutInflater.from(this).inflate(R.layout.view_message_activity_item_footer, null, false)

        headerView.findViewById<TextView>(R.id.tvFooter).apply {

            // Text priority: a non-empty lawyerMsg wins; otherwise an open question shows the
            // non-legal prompt, and a closed one shows the tagged notice only when tag is true,
            // else empty text, which hides the footer.
            text = if(msgExtra.lawyerMsg.isNullOrEmpty().not()){
                msgExtra.lawyerMsg
            }
            else{
                if(!msgExtra.isClose) {
                    "非法律问题"
                }
                else {
                    if(msgExtra.tag){
                        "已被您标注为非法律问题"
                    }
                    else {
                        ""
                    }
                }
            }

            this.setVisible(this.text.isNotEmpty())

            // Color follows the same priority: orange with a lawyer message, otherwise red when
            // closed and grey3 when open.
            setTextColor(
                resources.getColor(
                    if(msgExtra.lawyerMsg.isNullOrEmpty().not()){
                        R.color.orange
                    }
                    else{
                        if (msgExtra.isClose) R.color.red else R.color.grey3
                    }
                )
            )

            // Only a closed question without a lawyer message gets the red outline; all other
            // cases clear the background.
            if(msgExtra.isClose){
                if(msgExtra.lawyerMsg.isNullOrEmpty()){
                    setBackgroundResource(R.drawable.shape_stroke_red)
                }
                else {
                    background = null
                }
            }
            else {
                background = null
            }
        }

        // Only an open question without a lawyer reply can be marked as non-legal
        if(!msgExtra.isClose) {
            if (msgExtra.lawyerMsg.isNullOrEmpty()){
                headerView.setOnClickListener {
                    // On confirm, id with tag 1 is posted to leaveMessageUpdateUrl and the result
                    // goes to CommentResultConsumer or PresenterErrorConsumer; nothing is posted
                    // when presenter is null.
                    val iosChoose3Dialog = IosChoose3Dialog.newInstance("标注为‘非法律问题’将不可以回复，确定标注吗？", true)
                    iosChoose3Dialog.callback = object : AbsDialog.DialogCallback {
                        override fun confirm() {
                            presenter?.let { presenter ->
                                HttpApi.postJsonObservable(
                                    ApiConfig.leaveMessageUpdateUrl,
                                    mapOf("id" to msgExtra.id, "tag" to 1).toJson(),
                                    BaseBean::class.java
                                ).subscribe(CommentResultConsumer(presenter), PresenterErrorConsumer(presenter))
                            }
                        }

                        override fun cancel() {

                        }
                    }
                    iosChoose3Dialog.show(supportFragmentManager, "")
                }
            }
        }


        mAdapter.addFooterView(headerView)

        with(getCachedView(R.id.rv) as RecyclerView) {
            layoutManager = LinearLayoutManager(this@MessageActivity)
            adapter = mAdapter
        }

        // Reset before the first load so the page-1 scroll in showPage happens for this response.
        pageNumber = 1

        presenter?.loadComments(msgExtra.id, pageNumber)
    }

    override fun showPage(page: MessageChatBean.Page?) {
        // Cleared first, so even a null page lets the next upfetch run.
        mAdapter.setUpFetching(false)
        page?.let {
            if (it.currPage == 1) {
                val mutableList = ArrayList<ChatBean>()
                mutableList.addAll(it.list)
                // Split multi-part messages (joined by ';') into separate items
                Flowable.fromIterable(it.list)
                    .filter(SemicolonFilter)
                    .subscribe({ chatBean ->
                        val at = mutableList.indexOf(chatBean)
                        // Each part is inserted at the original index, so later parts go in front
                        // of earlier ones: "a;b" becomes b, a here, and the reverse below turns it
                        // into a, b with showTime only on "a".
                        mutableList.removeAt(at)
                        chatBean.messageContent?.let {
                            it.split(";").forEachIndexed { i, s ->
                                mutableList.add(at, chatBean.copy(messageContent = s).apply { showTime = i == 0 })
                            }
                        }
                    }, ErrorLogConsumer, Action { it.list = mutableList })
            }
            // fromIterable without a scheduler runs synchronously, so the completion Action has
            // already replaced it.list with the split list here; map is used only for its side
            // effect of setting avatarUrl, the lawyer portrait for itemType 1 or 3 and the user
            // portrait otherwise.
            it.list.map { chatBean ->
                chatBean.avatarUrl = if (chatBean.itemType == 1 || chatBean.itemType == 3) {
                    msgExtra.lawyerHeadPortrait
                }
                else msgExtra.userHeadPortrait
            }
            // Reversed in place before the time check and before reaching the adapter, so the
            // response's last item becomes index 0.
            it.list.reverse()
            for (i in it.list.indices) {
                if (i != 0) {
                    // Within one commenter role, the time is hidden when compareTo against the
                    // previous item is under 5 * 60 seconds. Index 0 always keeps its own
                    // showTime.
                    if (it.list[i].commenterRole == it.list[i - 1].commenterRole && it.list[i].compareTo(it.list[i - 1]) < 5 * 60) {
                        it.list[i].showTime = false
                    }
                }
            }
            AppLogger.log("list:${it.list}")
            // Upfetch stays on while totalPage > currPage, e.g. page 2 of 3 keeps it and page 3 of
            // 3 turns it off.
            mAdapter.setUpFetchEnable(it.totalPage > it.currPage)
            if (it.currPage == 1) {
                mAdapter.loadMoreComplete()
                mAdapter.setNewData(it.list)
            } else {
                // Older pages are inserted at 0, above the items already shown.
                mAdapter.addData(0, it.list)
                if (it.totalPage <= it.currPage) {
                    mAdapter.loadMoreEnd()
                } else mAdapter.loadMoreComplete()

            }
        }
        // Tests pageNumber, not currPage, so only the response to a page-1 request scrolls to the
        // last data item.
        if (pageNumber == 1) {
            (getCachedView(R.id.rv) as RecyclerView).scrollToPosition(mAdapter.data.size - 1)
        }
        // Advanced even when page is null.
        pageNumber++
    }


    /**
     * Only itemType 2 items containing ';' are split; the !! throws for such an item with null
     * content.
     */
    object SemicolonFilter: Predicate<ChatBean> {
        override fun test(t: ChatBean): Boolean {
            return t.itemType == 2 && t.messageContent!!.contains(";")
        }
    }

    /**
     * An error in the split stream is only logged, and the completion Action then never runs, so
     * it.list keeps the unsplit items.
     */
    object ErrorLogConsumer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d("Error", t.message ?: "")
        }

    }

    /**
     * Built when the activity is constructed, with the activity passed in.
     */
    val voiceHandler = VoiceRecognizeHandler(this)

    /**
     * Shows a success toast and closes the screen.
     */
    override fun onOperationDone() {
        showToast(this, "标记成功")
        finish()
    }

    companion object {
        const val initialState = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued messages and callbacks so nothing posted to voiceHandler runs after
        // destruction.
        voiceHandler.removeCallbacksAndMessages(null)

    }
}
