/*
 * Screen for writing a post with a title, body text of up to 2000 characters, one chosen field,
 * and either up to nine images or a single video. Field options are requested from the presenter
 * at start and come back through showFields. The title bar's right button checks the form and
 * publishes it. Images and video are picked with PictureSelector, turned into Rx streams and
 * passed to upload consumers. All of these paths share the selectedFiles list, which also backs
 * the photo grid's adapter.
 */
package com.meldalia.videochat2.activity.index.upload

import android.content.pm.PackageManager
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.main.ApiConfig
import app.media.showToast
import app.upload.DeleteImageListener
import app.upload.FieldRequest
import app.upload.HideProgressRunnable
import app.upload.IdentityMapper
import app.upload.NonBlankPredicate
import app.upload.PublishArticleRequest
import app.upload.ProgressStartConsumer
import app.upload.ProgressStartConsumerSub
import app.upload.PublishVideoTask
import app.upload.PublishView
import app.upload.ShowProgressOverlayRunnable
import app.upload.UploadCompleteAction
import app.upload.UploadErrorConsumer
import app.upload.UploadImageErrorConsumer
import app.upload.UploadImageSuccessConsumer
import app.upload.UploadMapper
import app.upload.UploadPresenter
import app.upload.UrlExtractor
import app.upload.ValidMediaPredicate
import app.upload.VideoSelectedConsumer
import app.upload.VideoValidator
import com.meldalia.videochat2.view.dialog.AbsDialog
import app.dialog.IosChoose3Dialog
import app.ui.image.ImageEngines
import app.data.json.StatusBarUtil
import app.picker.rx.IdentityMediaFunction
import app.picker.rx.LocalMediaCompressPathFunction
import app.picker.rx.MediaListToObservableFunction
import app.picker.rx.MediaListToStreamFunction
import app.picker.rx.OptionPicker
import app.picker.rx.ResultHasMediaCheckPredicate
import app.picker.rx.ResultHasMediaFilterPredicate
import app.picker.rx.ResultToMediaListFunction
import app.picker.rx.ResultToMediaListLoggingFunction
import app.picker.rx.forActivityResult
import com.blankj.utilcode.util.KeyboardUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.meldalia.lawyermanager.frame.mvp.MvpTitleActivity
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.bean.FieldBean
import com.meldalia.videochat2.bean.FileInfo
import com.meldalia.videochat2.bean.user
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_add_article.*
import net.oss.OssService
import net.log.AppLogger
import lib.base.net.transform.FlowableCompose
import me.leon.devsuit.widget.SimpleTextWatcher
import unnamed.ImageUploadTerminator
import unnamed.VideoUploadTerminator

class AddArticleActivity : MvpTitleActivity<UploadPresenter, PublishView>(), PublishView {
    /**
     * Kept in a single state: empty, all images, or exactly one video. The pickers enforce this by
     * checking only the first entry's mimeType. The same list instance is handed to imageAdapter.
     */
    val selectedFiles = arrayListOf<FileInfo>()  // 图片和视频不能同时添加   //选中的图片或视频
    /**
     * Stays null until showFields runs. While it is null the field picker shows an error toast
     * instead of opening.
     */
    private var fields: List<FieldBean.Filed>? = null
    /**
     * -1 means no field has been chosen. It is only set from the picker, which opens only when
     * fields is non-null, so the fields!! lookups guarded by a non-negative index can rely on
     * fields having been set.
     */
    private var selectedFieldIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_add_article
    }

    /**
     * Setup order matters: the grid adapter is attached before the pickers can change
     * selectedFiles, and the field request is sent last, once every view exists.
     */
    override fun initViews() {
        initTitleBar()
        initRecyclerView()
        initImageSelector()
        initVideoSelector()
        initVideoRemoveListener()
        initContentView()
        initTvDomain()
        getFields()
    }

    private fun initTitleBar() {
        tb.setLeftClick { onBackPressed() }
        tb.setBackgroundColor(Color.WHITE)
        StatusBarUtil.setColor(this@AddArticleActivity, R.color.colorPrimary)
        tb.setTitle("普法内容上传")
        tb.setRightTxt("确定")
        // The checks run in order (title, content, field), and only the first failing one shows a
        // toast. Because title and content are trimmed, input made only of whitespace counts as
        // empty.
        tb.setRightClick clickRight@{
            if (title.isEmpty()) {
                showToast("请输入标题")
                return@clickRight
            }
            if (content.isEmpty()) {
                showToast("请输入内容")
                return@clickRight
            }
            if (selectedFieldIndex < 0) {
                showToast("请选择领域")
                return@clickRight
            }
            // A video as the first file means the whole post is a video. It is published through
            // PublishVideoTask with the current user's id. Images, or no files at all, go
            // through the presenter instead.
            when (selectedFiles.isNotEmpty() && selectedFiles[0].mimeType == "video") {
                true -> {
                    val publishVideoMap = Ref.ObjectRef<Any?>()
                    // publisherId comes from user() and is null when no user is available; the map
                    // is passed on as it is.
                    publishVideoMap.element = mutableMapOf(
                        "title" to title,
                        "content" to content,
                        "fieldId" to fields!![selectedFieldIndex].id,
                        "publisherId" to user()?.id
                    )
                    Disposable(PublishVideoTask(this, publishVideoMap))
                    return@clickRight
                }
                else -> {}
            }
            // If the presenter is null, tapping the button does nothing.
            presenter?.let {
                // URLs are joined with ';', for example two images with URLs a and b give "a;b".
                // With no files the join gives "" and ifEmpty turns that into null, so the post is
                // sent without attachments.
                val fileUrls = selectedFiles.joinToString(separator = ";", transform = UrlExtractor::invoke).ifEmpty { null }

                val postDataMap = mutableMapOf<String, Any?>(
                    "title" to title,
                    "content" to content,
                    "fileUrls" to fileUrls,
                    "fieldId" to fields!![selectedFieldIndex].id
                )
                it.disposables.add(PublishArticleRequest(it, postDataMap).invoke())
            }
        }
    }

    private fun initContentView() {
        // The length filter caps input at 2000 characters. The counter below shows the raw length,
        // spaces included, as in "120/2000", while the submitted content is trimmed.
        etContent.filters = arrayOf(InputFilter.LengthFilter(2000))
        etContent.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                tvFilter.text = "${s.length}/2000"
            }
        })
    }

    private fun initTvDomain() {
        // The keyboard is hidden first so the picker is not covered by it. Picker options follow
        // the order of fields, so the picked index maps directly back to fields.
        tvDomain.setOnClickListener { view ->
            KeyboardUtils.hideSoftInput(this@AddArticleActivity)
            fields?.let {
                OptionPicker.show(this@AddArticleActivity, it.map(FieldBean.Filed::name).toTypedArray(), view as TextView,
                        object : OptionPicker.OnIndexPickListener {
                            override fun onPick(index: Int, extra1: Int, extra2: Int) {
                                selectedFieldIndex = index
                                AppLogger.info("selected : " + fields!![selectedFieldIndex].id)
                            }
                        })
            } ?: showToast("获取领域失败")
        }
    }

    /**
     * Read fresh from the EditText on every access, so validation and the back-press check always
     * see the current text.
     */
    private val title get() = etTitle.text.toString().trim()

    private val content get() = etContent.text.toString().trim()

    private fun getFields() {
        presenter?.let { it.disposables.add(FieldRequest(it).invoke()) }
    }

    /**
     * Called back by the presenter after the request from getFields. It only stores the list; the
     * picker reads it on the next tap of tvDomain.
     */
    override fun showFields(fields: List<FieldBean.Filed>) {
        this.fields = fields
        AppLogger.debug("onFetchFiledSuccess", fields.toString())
    }

    private fun initVideoSelector() {
        ivAddVideo.setOnClickListener {
            // The first check rejects a video when images are already selected. After it passes,
            // the list is either empty or holds a video, so a size of 1 means a video is already
            // chosen.
            if (selectedFiles.isNotEmpty() && selectedFiles[0].mimeType != "video") {
                showToast("不能同时上传图片和视频")
                return@setOnClickListener
            }
            if (selectedFiles.size == 1) {
                showToast("只能选择一个视频")
                return@setOnClickListener
            }
            var flowable: Flowable<LocalMedia>? = null
            // Without camera permission, hasPermission requests it and returns false. The flowable
            // then stays null, nothing is subscribed, and the user must tap again once access is
            // granted.
            if (hasPermission()) {
                flowable = PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageEngine(ImageEngines.create())
                        .maxVideoSelectNum(1)
                        .minVideoSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewVideo(true)
                        .isMaxSelectEnabledMask(true)
                        .isCamera(false)
                        .hideBottomControls(true)
                        .forActivityResult()
                        .filter(ResultHasMediaFilterPredicate)
                        .map(ResultToMediaListLoggingFunction)
                        .flatMap(MediaListToStreamFunction)
                        .map(IdentityMediaFunction)
                        .toFlowable(BackpressureStrategy.BUFFER)
            }
            flowable?.let {
                // Downstream work runs on io threads. The terminator gets 0 when the stream
                // completes or fails and 1 when it is cancelled, so it can tell the two endings
                // apart.
                it.observeOn(Schedulers.io())
                        .doOnSubscribe(ProgressStartConsumer(this@AddArticleActivity))
                        .filter(ValidMediaPredicate)
                        .map(IdentityMapper)
                        .flatMap(VideoValidator)
                        .doOnTerminate(VideoUploadTerminator(0, this@AddArticleActivity))
                        .doOnCancel(VideoUploadTerminator(1, this@AddArticleActivity))
                        .compose(FlowableCompose.transformer).subscribe(VideoSelectedConsumer(this@AddArticleActivity), UploadErrorConsumer(this@AddArticleActivity))
            }
        }
    }

    private fun initVideoRemoveListener() {
        // Clearing the whole list is valid here because a video is always the only entry.
        ivClose.setOnClickListener {
            selectedFiles.clear()
            groupVideo.visibility = View.GONE
        }
    }

    private fun initImageSelector() {
        ivAddImg.setOnClickListener {
            if (selectedFiles.isNotEmpty() && selectedFiles[0].mimeType != "image") {
                showToast("不能同时上传图片和视频")
                return@setOnClickListener
            }

            // The remaining capacity is 9 minus the files already chosen. For example, 3 selected
            // images allow 6 more, and 9 selected give 0, which shows the limit toast.
            val maxSelectNum = 9.calcMaxSelectNum(selectedFiles)
            if (maxSelectNum == 0) {
                showToast("最多上传9张图片")
                return@setOnClickListener
            }

            var flowable: Flowable<String>? = null
            if (hasPermission()) {
                // Picked images are compressed, and the stream carries each image's compressed
                // path as a String. Blank paths are then dropped before uploading.
                flowable = PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(ImageEngines.create())
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(false)
                        .isMaxSelectEnabledMask(true)
                        .isCamera(true)
                        .hideBottomControls(true)
                        .compress(true)
                        .forActivityResult()
                        .filter(ResultHasMediaCheckPredicate)
                        .map(ResultToMediaListFunction)
                        .flatMap(MediaListToObservableFunction)
                        .map(LocalMediaCompressPathFunction)
                        .toFlowable(BackpressureStrategy.BUFFER)

            }
            flowable?.let {
                // UploadMapper runs before parallel(), so it runs on the observeOn io thread. The
                // parallel rails and sequential() only move the emissions between threads. Because
                // sequential() merges the rails, results can reach UploadImageSuccessConsumer in a
                // different order than they were picked.
                it.observeOn(Schedulers.io())
                        .doOnSubscribe(ProgressStartConsumerSub(this@AddArticleActivity))
                        .filter(NonBlankPredicate)
                        .map(UploadMapper(this@AddArticleActivity)).parallel().runOn(Schedulers.io()).sequential()
                        .doOnTerminate(ImageUploadTerminator(0, this@AddArticleActivity))
                        .doOnCancel(ImageUploadTerminator(1, this@AddArticleActivity)).compose(FlowableCompose.transformer).subscribe(
                                UploadImageSuccessConsumer(this@AddArticleActivity),
                                UploadImageErrorConsumer(this@AddArticleActivity),
                                UploadCompleteAction(this@AddArticleActivity))
            }
        }
    }

    /**
     * Built lazily on first access, so no OSS client exists until something in the upload path
     * reads it.
     */
    val ossClient: OssService by lazy {
        OssService.create(this, "https://oss-cn-hangzhou.aliyuncs.com", "example-bucket", ApiConfig.ossTokenUrl)
    }

    /**
     * Receiver minus the current selection count, used as the picker's remaining maximum.
     */
    private fun Int.calcMaxSelectNum(selectedList: MutableList<FileInfo>) = this - selectedList.size

    // Asks for the camera permission when it is missing; 6662 is the request code
    private fun hasPermission(): Boolean {
        // Both pickers need this permission, even the video picker, which opens with the camera
        // disabled.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "未授权", Toast.LENGTH_SHORT).show()
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.CAMERA"), 6662)
            return false
        }
        return true
    }

    /**
     * Wraps selectedFiles itself, not a copy, so additions and deletions made through the list
     * show up after the adapter is refreshed. Delete clicks on an item's close icon go to
     * DeleteImageListener with this adapter and the activity.
     */
    val imageAdapter by lazy {
        ImageAdapter(selectedFiles, true).apply {
            setOnItemChildClickListener(DeleteImageListener(this, this@AddArticleActivity))
        }
    }

    override fun onBackPressed() {
        // The form counts as touched if the field label differs from its placeholder text, if the
        // title or content is non-blank, or if any file is selected. In that case a confirm dialog
        // appears; cancelling leaves the screen open.
        if (tvDomain.text != "选择领域" || title.isNotEmpty() || content.isNotEmpty() || selectedFiles.isNotEmpty()) {
            IosChoose3Dialog.newInstance("退出后将不会保存填写的信息，确定退出吗？", true).apply {
                setDialogCallback(object : AbsDialog.DialogCallback {
                    override fun confirm() {
                        finish()
                    }

                    override fun cancel() {
                    }
                })
                show(supportFragmentManager, "back")
            }
        } else {
            finish()
        }
    }

    /**
     * Reached after the presenter reports a successful publish. It shows a success toast and
     * closes the screen.
     */
    override fun onSuccess() {
        showToast("发布成功")
        finish()
    }

    override fun createPresenter(): UploadPresenter = UploadPresenter()

    private fun initRecyclerView() {
        // Three columns, so the nine-image limit fills at most three rows.
        rvPhoto.layoutManager = GridLayoutManager(this, 3)
        rvPhoto.adapter = imageAdapter
    }

    companion object {
        /**
         * Both helpers post to the UI thread, so they can be called from the io threads that the
         * upload chains run on.
         */
        fun hideLoading(activity: AddArticleActivity) = activity.runOnUiThread(HideProgressRunnable(activity))
        fun showLoading(activity: AddArticleActivity) = activity.runOnUiThread(ShowProgressOverlayRunnable(activity))
    }
}
