/*
 * Connects the chat screens to the network layer. Each public method hands its arguments to a
 * ChatHelper request and passes a ResultCallback whose onSucc and onError log the outcome, may
 * write results into singleton caches, and then call back into a view interface. An instance has
 * exactly one of its three view fields set, chosen by the constructor; the others stay null. So
 * methods that report through view need the ChatView constructor, getUserOrderByType needs the
 * OrderListView one, and getUserBrowsingHistory needs the BrowsingHistoryView one. The three
 * upload methods move a file's entry in MessageStatusManager to 1 before the request, then to 2
 * and 4 on success or to 3 on failure.
 */
package com.ch999.imjiuji.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beetle.bauhinia.controller.ImChatItemControllerBase;
import com.beetle.bauhinia.db.GroupMessageDB;
import com.beetle.bauhinia.db.IMessage;
import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.bauhinia.db.message.Text;
import com.beetle.bauhinia.entity.IMEvaluateTagBean;
import com.beetle.bauhinia.entity.IMMyMessage;
import com.beetle.bauhinia.entity.IMUserComment;
import com.beetle.bauhinia.helper.IMHelper;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.UiHelper;
import com.ch999.im.imui.kulakeyboard.data.IMCommonWordsBean;
import com.ch999.imjiuji.helper.ChatHelper;
import com.ch999.imjiuji.model.EmployeeWorkStatusBean;
import com.ch999.imjiuji.model.IMExclusiveWelcomeBean;
import com.ch999.imjiuji.model.IMMyMessageHelper;
import com.ch999.imjiuji.model.IMOrderDataListBean;
import com.ch999.imjiuji.model.IMOrderListNewBean;
import com.ch999.imjiuji.model.IMRankInfo;
import com.ch999.imjiuji.model.IMWatchRecordListNewBean;
import com.ch999.imjiuji.realm.object.IMFileDataBean;
import com.ch999.imjiuji.realm.object.IMProductDataBean;
import com.ch999.imjiuji.realm.object.IMStaffInfo;
import com.ch999.imjiuji.realm.object.IMUserInfo;
import com.ch999.jiujibase.data.FileResultBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.util.AndroidQUtils;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.mylib.Tools.LogUtils;

import cache.MessageStatusManager;
import cache.OrderDataManager;
import cache.ProductDataManager;
import cache.StaffManager;
import cache.UserInfoManager;

import image.ImageUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class ChatPresenter {
    /**
     * Shared by the ChatHelper, every ResultCallback built here and the toasts, so it must outlive
     * any request still in flight.
     */
    private Context context;
    private ChatHelper helper;
    /**
     * Set only by the OrderListView constructor and read only by getUserOrderByType.
     */
    private OrderListView orderView;
    /**
     * Set only by the ChatView constructor; most callbacks in this class report through it.
     */
    private ChatView view;
    /**
     * Set only by the BrowsingHistoryView constructor and read only by getUserBrowsingHistory.
     */
    private BrowsingHistoryView historyView;

    /**
     * Builds a presenter for the chat screen; orderView and historyView stay null, so the order
     * list and browsing history methods need a presenter built another way.
     */
    public ChatPresenter(Context context, ChatView view) {
        this.context = context;
        this.helper = new ChatHelper(context);
        this.view = view;
    }

    /**
     * Builds a presenter for the order list; view stays null, so only getUserOrderByType and the
     * methods that never touch view can report through it.
     */
    public ChatPresenter(Context context, OrderListView orderView) {
        this.context = context;
        this.helper = new ChatHelper(context);
        this.orderView = orderView;
    }

    /**
     * Builds a presenter for browsing history; only getUserBrowsingHistory reports to this view,
     * and any method that uses view needs a ChatView presenter.
     */
    public ChatPresenter(Context context, BrowsingHistoryView historyView) {
        this.context = context;
        this.helper = new ChatHelper(context);
        this.historyView = historyView;
    }

    /**
     * Neither isGroup nor reverse goes to the request; both are carried in the callback and handed
     * back to the view unchanged, so the screen knows which load they belong to.
     */
    public void getUserInfoByUsername(final String username, final String appKey, final boolean isGroup, final boolean reverse) {
        helper.getUserInfoByUsername(context, username, appKey, new ResultCallback<IMUserInfo>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "getUserInfoByUsernameFail:" + e.getLocalizedMessage());
                view.onUserInfoError(e.getLocalizedMessage(), isGroup, reverse);
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "getUserInfoByUsernameSucc:" + extra);
                IMUserInfo userInfo = (IMUserInfo) result;
                // The view gets the user first, and only then is the same object stored in
                // UserInfoManager.
                view.onUserInfoLoaded(userInfo, isGroup, reverse);
                UserInfoManager.getInstance().save(userInfo);
            }
        });
    }

    /**
     * Bare pass-through: the caller's callback gets the raw result, with no logging, no view call
     * and no caching.
     */
    public void getUserInfoByUsername(final String username, final String appKey, ResultCallback callback) {
        helper.getUserInfoByUsername(context, username, appKey, callback);
    }

    /**
     * isGroup goes to the helper to pick the kind of history, and reverse only rides along to
     * onHistoryMessages. Failures reach the view as a message string through onHistoryError.
     */
    public void getHistoryMessages(long groupId, int msgLocalId, String msgUUID, final boolean isGroup, final boolean reverse) {
        helper.getHistoryMessages(groupId, msgLocalId, msgUUID, isGroup, new ResultCallback<List<IMMyMessage>>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "getHistoryMsgFail:" + e.getLocalizedMessage());
                view.onHistoryError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "getHistoryMsgSucc:" + extra);
                view.onHistoryMessages((List<IMMyMessage>) result, reverse);
            }
        });
    }

    /**
     * On failure the error is only logged and the view hears nothing. A null or empty result also
     * does nothing: nothing is saved and the view is not refreshed.
     */
    public void getProductInfo(String uqIds, String workNo, final boolean refresh, final boolean reverse) {
        helper.getProductInfo(uqIds, workNo, new ResultCallback<List<IMProductDataBean>>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getProductInfoFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getProductInfoSucc:" + extra);
                List<IMProductDataBean> products = (List<IMProductDataBean>) result;
                if (products != null && products.size() > 0) {
                    // Each bean's uqId is copied into its ppid before the list is cached, so every
                    // cached product carries the same id under both fields.
                    for (IMProductDataBean product : products) {
                        product.setPpid(product.getUqId());
                    }
                    ProductDataManager.getInstance().save(products);
                    // refresh only decides whether the view redraws; the cache is written either
                    // way.
                    if (refresh) view.refreshProducts();
                }
            }
        });
    }


    /**
     * Marks the file's status 1 before the upload starts, so its entry already exists while the
     * request runs. On success the status goes to 2, the local image's size is read, and a type 1
     * message is built with the server path and handed to the view, and then the status becomes 4.
     * On failure a toast is shown, the status becomes 3, and the view gets onUploadFailed.
     */
    public void uploadImage(final IMFileDataBean fileData, final IMUserInfo fromUser, final IMUserInfo toUser, final long time, final boolean isGroup) {
        MessageStatusManager.getInstance().setStatus(fileData.getId(), 1);
        // 图片上传
        helper.uploadFile(fileData.isUri() ? null : new File(fileData.getFilePath()), fileData.isUri() ? Uri.parse(fileData.getFilePath()) : null, new ResultCallback<FileResultBean>(context, new HttpCallback()) {
            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "uploadSucc:" + fileData.toString());
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 2);
                // Only outWidth and outHeight are used; they come from the local copy, not the
                // uploaded one, and a Uri source needs the content resolver path in AndroidQUtils.
                BitmapFactory.Options options;
                if (fileData.isUri()) {
                    options = AndroidQUtils.get(context, Uri.parse(fileData.getFilePath()));
                } else {
                    options = ImageUtils.getBitmapOptions(fileData.getFilePath());
                }
                // The server path returned by the upload goes in the fourth argument, together
                // with the local file size, width, height and duration. The sender, receiver and
                // time passed to this method are kept as they are.
                Text message = IMMyMessageHelper.createTextMessage(context, 1,
                        "", ((FileResultBean) result).getFilePath(), "", fileData.getFsize(), options.outWidth, options.outHeight,
                        fileData.getDuration(), 0, "", 0, "",
                        "", 0, "", fromUser, toUser, time);
                // The second argument is the progress value MessageStatusManager holds for this
                // file id; it fills the parameter ChatView names messageId.
                view.sendMessage(message, MessageStatusManager.getInstance().getProgress(fileData.getId()), isGroup);
                // Status 4 is set only after sendMessage returns, so during that call the entry
                // still reads 2.
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 4);
            }

            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "uploadFail:" + fileData.toString());
                UiHelper.showMessage(context, "图片上传失败");
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 3);
                view.onUploadFailed(MessageStatusManager.getInstance().getProgress(fileData.getId()), isGroup);
            }
        });
    }

    /**
     * Works like uploadImage, with type code 6, a separate failure text, and dimensions read from
     * the poster image instead of the video.
     */
    public void uploadVideo(final IMFileDataBean fileData, final IMUserInfo fromUser, final IMUserInfo toUser, final long time, final boolean isGroup) {
        MessageStatusManager.getInstance().setStatus(fileData.getId(), 1);
        // 视频上传
        helper.uploadFile(fileData.isUri() ? null : new File(fileData.getFilePath()), fileData.isUri() ? Uri.parse(fileData.getFilePath()) : null, new ResultCallback<FileResultBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "uploadFail:" + fileData.toString());
                UiHelper.showMessage(context, "视频上传失败");
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 3);
                view.onUploadFailed(MessageStatusManager.getInstance().getProgress(fileData.getId()), isGroup);
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "uploadSucc:" + fileData.toString());
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 2);
                // The poster is always read as a file path, even when the video itself comes from
                // a Uri.
                BitmapFactory.Options options = ImageUtils.getBitmapOptions(fileData.getPoster());
                FileResultBean file = (FileResultBean) result;
                // The thumbnail address is the uploaded path plus the fixed suffix. For a returned
                // path "v/a.mp4" the third argument becomes "v/a.mp4.jpg?ss=0".
                Text message = IMMyMessageHelper.createTextMessage(context, 6,
                        "", file.getFilePath(), file.getFilePath() + ".jpg?ss=0", fileData.getFsize(),
                        options.outWidth, options.outHeight, fileData.getDuration(),
                        0, "", 0, "",
                        "", 0, "", fromUser, toUser, time);
                // Same ordering as the image upload: the view sends while the status is 2, and 4
                // is set afterwards.
                view.sendMessage(message, MessageStatusManager.getInstance().getProgress(fileData.getId()), isGroup);
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 4);
            }
        });
    }

    /**
     * Voice is always uploaded as a File, never a Uri. The message has type code 2, width and
     * height of 0, and the recorded duration.
     */
    public void uploadVoice(final IMFileDataBean fileData, final IMUserInfo fromUser, final IMUserInfo toUser, final long time, final boolean isGroup) {
        MessageStatusManager.getInstance().setStatus(fileData.getId(), 1);
        // 语音上传
        helper.uploadFile(new File(fileData.getFilePath()), null, new ResultCallback<FileResultBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "uploadFail:" + fileData.toString());
                UiHelper.showMessage(context, "语音上传失败");
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 3);
                view.onUploadFailed(MessageStatusManager.getInstance().getProgress(fileData.getId()), isGroup);
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.debug(IMHelper.IMOA_LOG_TAG, "uploadSucc:" + fileData.toString());
                // Like the other uploads, status 2 marks a finished transfer before the message is
                // built.
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 2);
                Text message = IMMyMessageHelper.createTextMessage(context, 2,
                        "", ((FileResultBean) result).getFilePath(), "", fileData.getFsize(),
                        0, 0, fileData.getDuration(),
                        0, "", 0, "",
                        "", 0, "", fromUser, toUser, time);
                view.sendMessage(message, MessageStatusManager.getInstance().getProgress(fileData.getId()), isGroup);
                MessageStatusManager.getInstance().setStatus(fileData.getId(), 4);
            }
        });
    }

    /**
     * Refreshes the cached staff list. Failures are only logged.
     */
    public void getStaffList() {
        helper.getStaffList(new ResultCallback<List<IMStaffInfo>>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("getStaffListFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("getStaffListSucc:" + extra);
                // The old list is read before the new one is saved, so the empty check below looks
                // at the cache as it was before this response. A first load with an empty cache
                // fires onStaffListEmpty even when the response has staff in it.
                List<IMStaffInfo> oldStaffs = StaffManager.getInstance().getStaffs();
                StaffManager.getInstance().saveStaffs((List<IMStaffInfo>) result);
                if (oldStaffs.size() == 0) {
                    view.onStaffListEmpty();
                }
            }
        });
    }

    /**
     * Fetches comments for the view; unlike most methods here, neither outcome is logged.
     */
    public void getUserComments() {
        helper.getUserComments(new ResultCallback<List<IMUserComment>>(context, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The parsed extra data from the failed response decides whether the error is
                // shown.
                JSONObject extra = JSON.parseObject(getExtraData());
                //非服务中(code 为 1004)去除自动弹框提示
                if (extra == null || extra.containsKey("code") && extra.getIntValue("code") != 1004) {
                    view.showError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                view.onUserComments((List<IMUserComment>) result);
            }
        });
    }

    /**
     * Failures are only logged. On success the view always gets the returned username, whether or
     * not a staff member was found.
     */
    public void getDepartStaffInfo(final int customerId) {
        helper.getDepartStaffInfo(customerId, new ResultCallback<IMUserInfo>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getDepartStaffInfoFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getDepartStaffInfoSucc:" + extra);
                IMUserInfo userInfo = (IMUserInfo) result;
                //用户名不是 n_staff_ 加客户 id 时表示有客服
                boolean hasStaff = !("n_staff_" + customerId).equals(userInfo.getUsername());
                view.onStaffInfo(hasStaff, userInfo.getUsername());
            }
        });
    }

    /**
     * Passes the rank object straight to the view. On failure the view hears nothing.
     */
    public void getWaitingNumber() {
        helper.getWaitingNumber(new ResultCallback<IMRankInfo>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getWaitingNumberFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getWaitingNumberSucc:" + extra);
                view.onWaitingRank((IMRankInfo) result);
            }
        });
    }

    /**
     * On success the view gets the message text from the response, not the result object. On
     * failure the error text goes to showError.
     */
    public void giveUpWaiting() {
        helper.giveUpWaiting(new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->giveUpWaitingFail:" + e.getLocalizedMessage());
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->giveUpWaitingSucc:" + extra);
                view.onGiveUpWaiting(msg);
            }
        });
    }

    /**
     * Fire and forget: both outcomes are only logged, so the caller gets no sign of whether the
     * history was marked read.
     */
    public void setHistoryAsRead(String username, String appKey) {
        helper.setHistoryAsRead(username, appKey, new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->setHistoryAsRead:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->setHistoryAsRead:" + extra);
            }
        });
    }

    /**
     * keyword goes only to the request. The result reaches the view uncached, and failures are
     * only logged.
     */
    public void getExclusiveWelcomes(String keyword) {
        helper.getExclusiveWelcomes(keyword, new ResultCallback<IMExclusiveWelcomeBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getExclusiveWelecomesFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getExclusiveWelecomesSucc:" + extra);
                view.onExclusiveWelcome((IMExclusiveWelcomeBean) result);
            }
        });
    }

    /**
     * The arguments are logged before the request starts, so the log shows the attempt even when
     * the callback never runs.
     */
    public void uploadEntrance(String sessionId, String subType) {
        LogUtils.info("uploadEntrance:" + sessionId + ":" + subType);
        helper.uploadEntrance(sessionId, subType, new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.info("uploadEntranceFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                LogUtils.info("uploadEntranceSucc:" + extra);
            }
        });
    }

    /**
     * group, keyword, clear and page all go to the helper; nothing is cached here, and both
     * outcomes go to orderView. orderView must be set, which only the OrderListView constructor
     * does.
     */
    public void getUserOrderByType(final String group, String sessionId, final String keyword, final boolean clear, int page) {
        helper.getUserOrderByType(group, sessionId, keyword, clear, page, new ResultCallback<IMOrderListNewBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getUserOrderByTypeFail:" + e.getLocalizedMessage());
                orderView.onOrderListError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getUserOrderByTypeSucc:" + extra);
                orderView.onOrderList((IMOrderListNewBean) result);
            }
        });
    }

    /**
     * Inside the callback the int id parameter hides the String id argument, but neither callback
     * reads it. Both outcomes are only logged.
     */
    public void addOrderInfo(String id, int orderType, String sessionId) {
        helper.addOrderInfo(id, orderType, sessionId, new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.info("addOrderInfoFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                LogUtils.info("addOrderInfoSucc:" + extra);
            }
        });
    }

    /**
     * Caches orders fetched by id. A null result, a null list or an empty list saves nothing and
     * skips the refresh.
     */
    public void getUserOrderByTypeAndIds(String ids, final boolean reverse) {
        helper.getUserOrderByTypeAndIds(ids, new ResultCallback<IMOrderDataListBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getUserOrderByTypeAndIdsFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getUserOrderByTypeAndIdsSucc:" + extra);
                IMOrderDataListBean data = (IMOrderDataListBean) result;
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    OrderDataManager.getInstance().save(data.getList());
                    // Orders are shown through the same view refresh that getProductInfo uses, and
                    // here the reverse flag decides whether it runs.
                    if (reverse) view.refreshProducts();
                }
            }
        });
    }

    /**
     * followUp goes to the request and is also handed back with the words, so the view can tell
     * which list arrived.
     */
    public void getCommonWords(final int followUp) {
        helper.getCommonWords(followUp, new ResultCallback<List<IMCommonWordsBean>>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getCommonWordsFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getCommonWordsSucc:" + extra);
                view.onCommonWords((List<IMCommonWordsBean>) result, followUp);
            }
        });
    }

    /**
     * Reports only to historyView, which only the BrowsingHistoryView constructor sets.
     */
    public void getUserBrowsingHistory(String phone, int page) {
        helper.getUserBrowsingHistory(phone, page, new ResultCallback<IMWatchRecordListNewBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getUserBrowsingHistoryFail:" + e.getLocalizedMessage());
                historyView.onBrowsingHistoryError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getUserBrowsingHistorySucc:" + extra);
                historyView.onBrowsingHistory((IMWatchRecordListNewBean) result);
            }
        });
    }

    /**
     * Like giveUpWaiting, success passes the response message text and failure goes to showError.
     */
    public void closeChat() {
        helper.closeChat(new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->closeChatFail:" + e.getLocalizedMessage());
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->closeChatSucc:" + extra);
                view.onCloseChat(msg);
            }
        });
    }

    /**
     * The id goes straight to the helper. Success passes the response message text to
     * onDeleteHistory, and failure goes to showError.
     */
    public void deleteKefuHistory(long notcountKefuMsgsId) {
        helper.deleteKefuHistory(notcountKefuMsgsId, new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.info("deleteKefuHistoryFail:" + e.getLocalizedMessage());
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                LogUtils.info("deleteKefuHistorySucc:" + extra);
                view.onDeleteHistory(msg);
            }
        });
    }

    /**
     * Success passes the status bean to the view uncached; failures are only logged.
     */
    public void getEmployeeWorkStatus(int customerId) {
        helper.getEmployeeWorkStatus(customerId, new ResultCallback<EmployeeWorkStatusBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->getEmployeeWorkStatusFail:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->getEmployeeWorkStatusSucc:" + extra);
                view.onWorkStatus((EmployeeWorkStatusBean) result);
            }
        });
    }

    /**
     * Messages that failed to send are removed only on the device, with no request. Any other
     * message needs a server delete first, and its local row is then marked, not removed.
     */
    public void deleteMessage(final IMessage message, final boolean isPeer, final String chatKey) {
        if (message.isFailure()) {
            // A non-zero msgLocalID means the message was stored in the database. isPeer picks the
            // peer table over the group table, and the send-fail record is cleared with the id as
            // a string plus chatKey.
            if (message.msgLocalID != 0) {
                if (!isPeer) {
                    GroupMessageDB.getInstance().removeMessage(message.msgLocalID);
                } else {
                    PeerMessageDB.getInstance().removeMessage(message.msgLocalID);
                }
                ImChatItemControllerBase.checkAndRemoveSendFail("" + message.msgLocalID, chatKey);
            } else {
                // A msgLocalID of 0 means the message never got a database row, so only its entry
                // in MessageStatusManager, found by fid, is dropped.
                MessageStatusManager.getInstance().removeByFid(message.fid);
            }
            // The local path answers at once with a fixed success text, before any background work
            // could fail.
            view.onMessageDeleted("删除成功", message);
        } else {
            // The server delete is keyed by the message UUID. A failure shows only a toast, and
            // the view is not told.
            helper.deleteMessage(message.getUUID(), new ResultCallback<String>(context, new HttpCallback()) {
                @Override
                public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                    LogUtils.info("jchat->deleteMessageFail:" + e.getLocalizedMessage());
                    CommonUiUtils.showToast(context, e.getLocalizedMessage());
                }

                @Override
                public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                    LogUtils.info("jchat->deleteMessageSucc:" + extra);
                    if (!isPeer) {
                        // Stats value 1 marks the row deleted. The row stays, and onMessageDeleted
                        // gets the server's result string as its text.
                        GroupMessageDB.getInstance().setMessageStats(message.msgLocalID, 1);
                    } else {
                        PeerMessageDB.getInstance().setMessageStats(message.msgLocalID, 1);
                    }
                    view.onMessageDeleted((String) result, message);
                }
            });
        }
    }

    /**
     * Recall is always a server call keyed by UUID, even for messages that failed to send. A
     * failure only shows a toast.
     */
    public void recallMessage(final IMessage message, final boolean isPeer) {
        helper.recallMessage(message.getUUID(), new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                LogUtils.info("jchat->recallMessageFail:" + e.getLocalizedMessage());
                CommonUiUtils.showToast(context, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NonNull Object result, @Nullable String extra, @Nullable String msg, int id) {
                LogUtils.info("jchat->recallMessageSucc:" + extra);
                // The local row changes only after the server accepts the recall.
                if (!isPeer) {
                    // Stats value 2 marks the message recalled, alongside the 1 that deleteMessage
                    // writes into the same field.
                    GroupMessageDB.getInstance().setMessageStats(message.msgLocalID, 2);
                } else {
                    PeerMessageDB.getInstance().setMessageStats(message.msgLocalID, 2);
                }
                view.onMessageRecalled((String) result, message);
            }
        });
    }

    /**
     * level is echoed back with the tags, so the view can match the tags to the rating level it
     * asked for.
     */
    public void getEvaluateTags(final int level) {
        helper.getEvaluateTags(level, new ResultCallback<List<IMEvaluateTagBean>>(context, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onEvaluateTagsError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                view.onEvaluateTags(level, (List<IMEvaluateTagBean>) result);
            }
        });
    }

    /**
     * Bare pass-through: the caller's callback handles the whole outcome, and the view is not
     * involved.
     */
    public void submitEvaluation(int type, int star, String label, String otherContent, String sessionId, int isDone, ResultCallback callback) {
        helper.submitEvaluation(type, star, label, otherContent, sessionId, isDone, callback);
    }

    /**
     * Fire and forget: both outcomes are only logged.
     */
    public void reportExclusive() {
        helper.reportExclusive(new ResultCallback<String>(context, new HttpCallback()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.info("reportExclusive:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                LogUtils.info("reportExclusive:" + extra);
            }
        });
    }

    /**
     * Callbacks for the order list presenter, both fed by getUserOrderByType.
     */
    public interface OrderListView {
        void onOrderList(IMOrderListNewBean orderListBean);

        void onOrderListError(String error);
    }

    /**
     * Callbacks for the chat screen. In sendMessage and onUploadFailed the messageId argument is
     * the value MessageStatusManager.getProgress returns for the uploaded file's id.
     */
    public interface ChatView {
        void sendMessage(Text message, long messageId, boolean isGroup);

        void onUploadFailed(long messageId, boolean isGroup);

        void showError(String error);

        void onHistoryMessages(List<IMMyMessage> messages, boolean reverse);

        void onHistoryError(String error);

        void onUserInfoLoaded(IMUserInfo userInfo, boolean isGroup, boolean reverse);

        void onUserInfoError(String error, boolean isGroup, boolean reverse);

        void onUserComments(List<IMUserComment> comments);

        void onStaffInfo(boolean hasStaff, String username);

        void onWaitingRank(IMRankInfo rankInfo);

        void onGiveUpWaiting(String message);

        void onStaffListEmpty();

        void onWorkStatus(EmployeeWorkStatusBean data);

        void onExclusiveWelcome(IMExclusiveWelcomeBean data);

        /**
         * Called after product data and after order data reach their caches, so redrawing from the
         * caches shows the new entries.
         */
        void refreshProducts();

        void onCloseChat(String message);

        void onDeleteHistory(String message);

        void onCommonWords(List<IMCommonWordsBean> data, int followUp);

        /**
         * origin is the same IMessage passed to deleteMessage, so the view can find the item to
         * update.
         */
        void onMessageDeleted(String message, IMessage origin);

        void onMessageRecalled(String message, IMessage origin);

        void onEvaluateTags(int level, List<IMEvaluateTagBean> data);

        void onEvaluateTagsError(String error);
    }

    /**
     * Callbacks for the browsing history presenter, both fed by getUserBrowsingHistory.
     */
    public interface BrowsingHistoryView {

        void onBrowsingHistory(IMWatchRecordListNewBean data);

        void onBrowsingHistoryError(String error);
    }
}
