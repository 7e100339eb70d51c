/*
 * Runs the order evaluation screen: it loads evaluation data for mOrder and mType, merges any
 * locally cached draft into it, works out point caps and the submit button state, uploads pictures
 * and videos, and submits the cleaned result. The loaded data lives in commitData, which the
 * screen edits in place. saveToCache stores drafts, and postEvaluate sends a Gson copy with
 * local-only fields stripped, then clears the draft on success. Every upload route ends in
 * onUploadResult, which publishes the updated file bean. onInit must run before fetching or
 * submitting, and fetchUploadToken must succeed before token uploads carry a real token.
 */
package com.ch999.order.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Html
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ThreadUtils
import com.ch999.commonUI.CommonUiUtils
import com.ch999.jiujibase.aacBase.BaseViewModel
import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.data.FileResultBean
import com.ch999.jiujibase.request.BaseRequestControl
import com.ch999.jiujibase.util.ActionCallback
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.order.model.bean.EvaluateResultBean
import com.ch999.order.model.bean.NewOrderEvaluateData
import com.ch999.order.model.bean.PicSelectEvaluateBean
import com.ch999.order.model.bean.ServiceRecommendBean
import com.ch999.order.model.request.OrderRequest
import com.ch999.order.view.MyOrderEvaluateFragment
import com.ch999.upload.library.UploadTokenBean
import com.ch999.upload.library.VideoUploadResult
import com.ch999.upload.library.VideoUploader
import com.ch999.util.ImageData
import com.google.gson.Gson
import com.scorpio.baselib.http.callback.HttpCallback
import com.scorpio.mylib.RxTools.cache.CacheManager
import com.scorpio.mylib.Tools.LogUtils
import com.scorpio.mylib.Tools.StringUtils
import com.scorpio.mylib.utils.FileUtils
import config.PrefsUtils
import okhttp3.Call
import java.io.File
import java.util.Date

class MyOrderEvaluateViewModel : BaseViewModel<MyOrderEvaluateFragment>() {
    /**
     * Stays null until onInit runs; calls made through ?. before that do nothing and fire no
     * callback.
     */
    private var mOrderControl: OrderRequest? = null

    override fun onInit() {
        mOrderControl = OrderRequest()
    }

    var mType = "" //订单类型
    var mOrder = "" //订单
    /**
     * Replaced as a whole by fetchEvaluateData; every other method reads or mutates this same
     * instance.
     */
    var commitData = NewOrderEvaluateData() //最终评价的数据
    var isUpdate = MutableLiveData(false)

    var uploadPrompt =
        MutableLiveData("") //图片上传提示
    var uploadSuccessBean =
        MutableLiveData<PicSelectEvaluateBean>() //上传结束后更新的上传图片数据
    var isShowProgress = MutableLiveData(false) //是否展示上传图片进度
    var isErrorAndFinish = MutableLiveData(false) //初始化评价数据发生异常，关闭评价页面
    var submitResult =
        MutableLiveData<BaseObserverData<EvaluateResultBean>>() //评价提交结果
    var isOldEvaluate = MutableLiveData(false)
    var maxPointsToGet = MutableLiveData(0) //评价最大能获取的积分
    var totalPoint = MutableLiveData(0) //评分的总积分
    /**
     * Added to goodsAllScore in updateTotalPoints.
     */
    var serviceAllScore = 0
    var goodsAllScore = 0
    var leftBtnState =
        MutableLiveData<Int>() //左边按钮状态
    var commitBtnState =
        MutableLiveData<Boolean>() //提交按钮是否可点击
    /**
     * Each assignment, even of the same value, recomputes commitBtnState through the setter.
     */
    var isServiceCanCommit = false
        set(value) {
            field = value
            updateCommitBtnState()
        }
    var isStoreCanCommit = false
        set(value) {
            field = value
            updateCommitBtnState()
        }
    var isStandbyCanCommit = false
        set(value) {
            field = value
            updateCommitBtnState()
        }
    var isRecommendCanCommit = false
        set(value) {
            field = value
            updateCommitBtnState()
        }
    var titleHint = MutableLiveData<CharSequence>()
    /**
     * One-shot flag: compressAndUpload sends the next upload through the token route and then
     * resets it to false.
     */
    var isRepeat = false

    private fun clearCache(context: Context) {
        // An orderId of 0 means there is no order key, so no cache entry is touched.
        if (commitData.orderId != 0) {
            CacheManager.getInstance(context).remove(commitData.keyHistory)
        }
    }

    /**
     * Adds the maxPoints of each section that the data actually shows. For example, with products
     * present (10), the area visible (5), employees present (5), standby off and recommend equal
     * to a fresh ServiceRecommendBean(), the result is 20.
     */
    private fun calculateMaxPoints() {
        val evaluationPointsRule = commitData.evaluationPointsRule
        maxPointsToGet.value =
            (if (commitData.productComments.isNotEmpty()) evaluationPointsRule.product.maxPoints else 0)
                .plus(if (commitData.hideAreaView) 0 else evaluationPointsRule.area.maxPoints)
                .plus(if (commitData.employees.isNotEmpty()) evaluationPointsRule.service.maxPoints else 0)
                .plus(if (commitData.standbyFlag == true) evaluationPointsRule.standby.maxPoints else 0)
                .plus(if (commitData.recommend != ServiceRecommendBean()) evaluationPointsRule.recommend.maxPoints else 0)
    }

    /**
     * Returns the cached draft if one exists. Otherwise it returns data itself, with comment
     * content cleared and selected tags copied into localContent. It returns null when orderId is
     * 0, when the order is already commented, or when reading or parsing throws.
     */
    private fun loadCachedEvaluate(
        context: Context,
        data: NewOrderEvaluateData
    ): NewOrderEvaluateData? {
        if (data.orderId != 0 && !data.isCommented) {
            try {
                // A cache hit returns at once, so the tag reset below runs only when there is no
                // draft.
                CacheManager.getInstance(context).get(data.keyHistory)?.let {
                    LogUtils.debug("testCache->get:" + it.value)
                    return Gson().fromJson(it.value, NewOrderEvaluateData::class.java)
                }
                //默认删掉原有的高光词选中内容
                data.productComments.forEach { comment ->
                    comment.content = ""
                    // localContent.tags is rebuilt to hold only the locally selected tags,
                    // dropping any it held before.
                    comment.tags?.filter {
                        it.isLocalSelected
                    }?.let { selectTags ->
                        comment.localContent?.tags?.clear()
                        comment.localContent?.tags?.addAll(selectTags)
                    }
                }
                return data
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun postEvaluate(context: Context) {
        //清洗评价数据
        val data: NewOrderEvaluateData =
            Gson().toJson(commitData).run {
                // The Gson round trip builds new objects, so the cleaning below leaves commitData
                // and its local fields intact if the submit fails and the user retries.
                Gson().fromJson(this, NewOrderEvaluateData::class.java)
            }.apply {
                //评价内容拼接
                this.productComments.forEach { comment ->
                    comment.tags?.filter {
                        // Only selected tags with typed text are joined. For example, content
                        // "Good" with tags A="fast" and B="nice" becomes "Good\nA：fast\nB：nice".
                        it.isLocalSelected && !it.localText.isNullOrEmpty()
                    }?.takeIf {
                        it.isNotEmpty()
                    }?.let { selectTags ->
                        var result = comment.localContent?.content ?: ""
                        if (result.isNotEmpty()) {
                            result += "\n"
                        }
                        selectTags.forEachIndexed { index, tag ->
                            result += (if (index == 0) "" else "\n") + "${tag.content}：${tag.localText}"
                        }
                        comment.content = result
                    }
                    // localContent is nulled so it does not go into the request.
                    comment.localContent = null
                    //如果输入框内容为空，清空完高光词所有内容 否则保留输入框内仍有高光词的内容
                    if (comment.content.isEmpty()) {
                        // Empty content means no tag text survived, so all tags are dropped.
                        comment.tags = arrayListOf()
                    } else {
                        // Keeps the tags whose label still appears in the final content. A null
                        // label is compared as "", which any content contains, so such a tag is
                        // kept.
                        comment.tags?.filter {
                            comment.content.contains(it.content ?: "")
                        }?.also { newTags ->
                            newTags.forEach { tag ->
                                tag.localText = null
                            }
                            // newTags is a separate list made by filter, so clearing comment.tags
                            // does not empty it before addAll.
                            comment.tags?.clear()
                            comment.tags?.addAll(newTags)
                        }
                    }
                    // Files of type 0 are removed before sending, the same rule saveToCache
                    // applies.
                    comment.files.removeAll {
                        it.type == 0
                    }
                    comment.localPoints = null
                }

                // Gathers the ids of selected tags across all standby tag groups into tagIds.
                standbyComment?.let {
                    val selectStandbyTagIds = ArrayList<Int>()
                    it.evaluateTags.forEach { evaluateTags ->
                        evaluateTags.tags.forEach {
                            if (it.select) {
                                selectStandbyTagIds.add(it.id)
                            }
                        }
                    }
                    it.tagIds = selectStandbyTagIds.toList()
                }
            }
        val json = Gson().toJson(data)
        mOrderControl?.submitEvaluate(context, json, object :
            ActionCallback<EvaluateResultBean>(context) {
            override fun onSucc(response: EvaluateResultBean, extra: String?, extraMsg: String?, id: Int) {
                // Records the submit time in preferences under "TimeLastCommentProduct".
                PrefsUtils.putLong("TimeLastCommentProduct", System.currentTimeMillis())
                // The draft is removed only after a successful submit, so a failed submit keeps
                // it.
                clearCache(context)
                submitResult.value = BaseObserverData.obtainSuccData(response).apply {
                    // Falls back to "提交成功" when the server message is null or empty.
                    this.msg = extraMsg.takeUnless { it.isNullOrEmpty() } ?: "提交成功"
                }
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                submitResult.value = BaseObserverData.obtainFailData<EvaluateResultBean>(e.message)
            }
        })
    }

    /**
     * Placeholder token; fetchUploadToken replaces it only with a response whose token is
     * non-empty.
     */
    var uploadTokenBean = UploadTokenBean(0, "")

    /**
     * Marks the bean's upload state and hides the progress indicator. On failure it shows msg, or
     * a default text for video or picture. It always emits filesBean so the screen refreshes in
     * both cases. It uses setValue, so it must run on the main thread.
     */
    private fun onUploadResult(
        isSuc: Boolean,
        filesBean: PicSelectEvaluateBean,
        msg: String? = null
    ) {
        filesBean.uploadState(isSuc)
        isShowProgress.value = false
        if (!isSuc) {
            uploadPrompt.value = msg ?: "${if (filesBean.isVideo) "视频" else "图片"}上传失败，请重新上传"
        }
        uploadSuccessBean.value = filesBean
    }

    /**
     * A null file returns before any progress is shown.
     */
    fun uploadFile(context: Context?, imageFile: Any?, filesBean: PicSelectEvaluateBean) {
        if (imageFile == null) {
            return
        }
        // Posted through the main handler so the call may come from a worker thread.
        ThreadUtils.getMainHandler().post {
            isShowProgress.value = true
        }
        val control = BaseRequestControl()
        control.uploadImage(
            context,
            imageFile,
            "javaweb",
            object :
                ResultCallback<FileResultBean>(
                    context,
                    HttpCallback()
                ) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    onUploadResult(false, filesBean, e.message)
                }

                override fun onSucc(
                    response: Any,
                    extra: String?,
                    extraMsg: String?,
                    id: Int
                ) {
                    val data = response as FileResultBean
                    // An empty filePath in the response counts as a failure, even though the
                    // request itself succeeded.
                    if (!StringUtils.isEmpty(data.filePath)) {
                        filesBean.image = data.filePath
                        filesBean.fid = data.fid
                        onUploadResult(true, filesBean, null)
                    } else {
                        onUploadResult(false, filesBean, null)
                    }
                }

            })
    }

    /**
     * Submit is enabled once any one section is ready.
     */
    fun updateCommitBtnState() {
        commitBtnState.value =
            isServiceCanCommit || isRecommendCanCommit || isStoreCanCommit || isStandbyCanCommit
    }

    /**
     * Caps the sum at maxTotalPoints only when that cap is at least 1 and below the sum. For
     * example, 30+40=70 with a cap of 50 gives 50, and a cap of 0 gives 70. Already-commented
     * orders leave totalPoint as it is.
     */
    fun updateTotalPoints() {
        if (commitData.isCommented) {
            return
        }
        val newTotal = serviceAllScore + goodsAllScore
        totalPoint.value =
            if (commitData.maxTotalPoints in 1 until newTotal) commitData.maxTotalPoints
            else newTotal
    }

    /**
     * Mutates commitData itself: comment content is blanked, and type 0 files are removed before
     * the JSON is stored under keyHistory.
     */
    fun saveToCache(context: Context) {
        if (commitData.orderId != 0 && !commitData.isCommented) {
            //不缓存用户输入内容 只缓存高光词选的内容
            commitData.productComments.forEach { comment ->
                comment.content = ""
                comment.tags?.filter {
                    it.isLocalSelected
                }?.let { selectTags ->
                    comment.localContent?.tags?.clear()
                    comment.localContent?.tags?.addAll(selectTags)
                }
                //草稿保存拍照的图片评价后会变成草稿，所以type==0的图片在缓存保存之前需要全部删除！！！（图片路径也要剔除，避免缓存过大）
                comment.files.removeAll {
                    it.type == 0
                }
            }
            LogUtils.debug("testCache:put" + commitData)
            CacheManager.getInstance(context).put(
                commitData.keyHistory,
                Gson().toJson(commitData)
            )
        }
    }

    /**
     * A null EditText counts as unfocused with length 0.
     */
    fun onEditTextChanged(editText: EditText?, explain: String?) {
        updateTextHint(editText?.isFocused == true, editText?.text?.length ?: 0, explain)
    }

    /**
     * Only the focused state updates the hint, so losing focus leaves the previous hint. For
     * example, 12 characters give "已写12个字，" followed by explain, parsed as HTML.
     */
    fun updateTextHint(hasFocus: Boolean, textLen: Int, explain: String?) {
        if (commitData.isCommented) {
            return
        }
        if (hasFocus) {
            if (textLen > 0 && !explain.isNullOrEmpty()) {
                "已写${textLen}个字，$explain".let {
                    // API 24 and later uses the flag overload of Html.fromHtml, and older versions
                    // use the single-argument form.
                    titleHint.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            it,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        Html.fromHtml(it)
                    }
                }
            } else {
                titleHint.value = ""
            }
        }
    }

    /**
     * Skips type 2 beans that have neither a video nor an image, and type 1 beans with no image.
     * Other types go ahead.
     */
    fun compressAndUpload(context: Context, filesBean: PicSelectEvaluateBean) {
        //没有可上传的视频或图片时不处理
        if ((filesBean.type == 2 && StringUtils.isEmpty(
                filesBean.video
            ) && StringUtils.isEmpty(filesBean.image)) || (filesBean.type == 1 && StringUtils.isEmpty(
                filesBean.image
            ))
        ) {
            return
        }
        // A timestamped file name; compress writes to this name, and FileUtils.getFilePath
        // resolves the same name for the upload.
        val time = "${Date().time}.jpg"
        ImageData(Uri.parse(filesBean.image)).compress(context, 480, 800, time)
        if (isRepeat) {
            uploadFileWithToken(
                context,
                File(FileUtils.getFilePath(context, time)),
                filesBean
            )
            isRepeat = false
        } else {
            uploadFile(context, File(FileUtils.getFilePath(context, time)), filesBean)
        }
    }

    /**
     * Requests the evaluation data for mOrder and mType and publishes the outcome through isUpdate
     * and isErrorAndFinish.
     */
    fun fetchEvaluateData(context: Context) {
        mOrderControl?.getEvaluateData(context, mOrder, mType, object :
            ActionCallback<NewOrderEvaluateData>(context) {
            override fun onSucc(
                response: NewOrderEvaluateData,
                extra: String?,
                extraMsg: String?,
                id: Int
            ) {
                // copy is applied to response with the cached draft or null, and response then
                // becomes commitData before the point cap is computed.
                response.copy(loadCachedEvaluate(context, response))
                commitData = response
                calculateMaxPoints()
                isUpdate.value = true
            }

            // Shows the error and sets isErrorAndFinish so the screen can close.
            override fun onError(call: Call, e: Exception, id: Int) {
                CommonUiUtils.showToast(context, e.message)
                isUpdate.value = false
                isErrorAndFinish.value = true
            }
        })
    }

    /**
     * Progress callbacks are ignored, and the outcome is reported only through onUploadResult.
     */
    fun uploadVideo(context: Context, uri: Uri, filesBean: PicSelectEvaluateBean) {
        //开始上传
        val control = BaseRequestControl()
        control.uploadVideo(context, uri, object : VideoUploader.OnUploadListener {
            override fun onFailure(msg: String?) {
                onUploadResult(false, filesBean, msg)
            }

            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(result: VideoUploadResult?) {
                // Prefers the 720p play URL when it is non-empty, otherwise uses the first URL
                // listed.
                val playPath =
                    result?.playPath?.firstOrNull { it.resolution == "720p" }?.url.takeIf {
                        !it.isNullOrEmpty()
                    } ?: result?.playPath?.firstOrNull()?.url

                // The upload counts as failed without both a play URL and a fid.
                if (playPath.isNullOrEmpty() || result?.fid.isNullOrEmpty()) {
                    onUploadResult(false, filesBean, null)
                } else {
                    // The local video path moves to localImage before video is overwritten with
                    // the remote URL, and image becomes the frame path.
                    filesBean.localImage = filesBean.video
                    filesBean.video = playPath
                    filesBean.image = result?.framePath ?: ""
                    filesBean.fid = result?.fid ?: ""
                    onUploadResult(true, filesBean, null)
                }
            }
        })
    }

    /**
     * A failed request or an empty token leaves uploadTokenBean unchanged.
     */
    fun fetchUploadToken(context: Context) {
        val control = BaseRequestControl()
        control.getUploadToken(
            context,
            object :
                ActionCallback<UploadTokenBean>(context) {
                override fun onSucc(
                    response: UploadTokenBean,
                    extra: String?,
                    extraMsg: String?,
                    id: Int
                ) {
                    if (response.token.isNotEmpty()) {
                        uploadTokenBean = response
                    }
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                }
            })
    }

    /**
     * Same flow as uploadFile, except it sends the current uploadTokenBean with the image.
     */
    private fun uploadFileWithToken(
        context: Context?,
        imageFile: File?,
        filesBean: PicSelectEvaluateBean
    ) {
        if (imageFile == null) {
            return
        }
        // As in uploadFile, progress is posted to the main handler before the request starts.
        ThreadUtils.getMainHandler().post {
            isShowProgress.value = true
        }
        val control = BaseRequestControl()
        control.uploadImageWithToken(
            context,
            uploadTokenBean,
            imageFile,
            "javaweb",
            object :
                ResultCallback<FileResultBean>(
                    context,
                    HttpCallback()
                ) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    onUploadResult(false, filesBean, e.message)
                }

                override fun onSucc(
                    response: Any,
                    extra: String?,
                    extraMsg: String?,
                    id: Int
                ) {
                    val data = response as FileResultBean
                    // As in uploadFile, an empty filePath is treated as a failed upload.
                    if (!StringUtils.isEmpty(data.filePath)) {
                        filesBean.image = data.filePath
                        filesBean.fid = data.fid
                        onUploadResult(true, filesBean, null)
                    } else {
                        onUploadResult(false, filesBean, null)
                    }
                }

            })
    }
}
