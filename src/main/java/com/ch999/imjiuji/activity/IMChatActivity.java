/*
 * Runs one chat screen. setUp reads the extras, wires the buttons to three ChatPresenter instances
 * and finds the chat target, either by username or by asking for the user's own staff, which leads
 * to that staff or to the waiting queue. Once onUserInfoLoaded sets target, the history page is
 * stored in the local message database and shown. Message rows sit in messagesLayout and are
 * indexed in rows by local id, so ACK, failure, recall and upload callbacks can find them; each
 * row's tag holds its IMessage for long-press delete or recall. panelLayout is a scratch area that
 * each list (orders, stars, tags, phrases, browsing history) clears and refills.
 */
package com.ch999.imjiuji.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.beetle.bauhinia.controller.ImChatItemControllerBase;
import com.beetle.bauhinia.db.GroupMessageDB;
import com.beetle.bauhinia.db.IMessage;
import com.beetle.bauhinia.db.MessageDB;
import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.bauhinia.db.message.Text;
import com.beetle.bauhinia.entity.IMEvaluateTagBean;
import com.beetle.bauhinia.entity.IMMyMessage;
import com.beetle.bauhinia.entity.IMUserComment;
import com.beetle.im.IMMessage;
import com.beetle.im.IMService;
import com.beetle.im.PeerMessageObserver;
import com.ch999.im.imui.kulakeyboard.data.IMCommonWordsBean;
import com.ch999.imjiuji.R;
import com.ch999.imjiuji.model.EmployeeWorkStatusBean;
import com.ch999.imjiuji.model.IMExclusiveWelcomeBean;
import com.ch999.imjiuji.model.IMMyMessageHelper;
import com.ch999.imjiuji.model.IMOrderDataListBean;
import com.ch999.imjiuji.model.IMOrderListNewBean;
import com.ch999.imjiuji.model.IMRankInfo;
import com.ch999.imjiuji.model.IMWatchRecordListNewBean;
import com.ch999.imjiuji.presenter.ChatPresenter;
import com.ch999.imjiuji.realm.object.IMFileDataBean;
import com.ch999.imjiuji.realm.object.IMProductDataBean;
import com.ch999.imjiuji.realm.object.IMUserInfo;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.util.ChatHelper;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.scorpio.baselib.http.callback.HttpCallback;

import cache.MessageStatusManager;
import cache.OrderDataManager;
import cache.ProductDataManager;
import cache.StaffManager;
import config.RoutePaths;
import okhttp3.Call;
import router.RouteAnnotation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat with a staff member (extra "targetId" or ChatHelper.KEY_CHAT_TARGET, a username), or,
 * without one, with the customer's own staff or the queue for the next free one. Also lists the
 * user's orders and browsing history to send, and takes the evaluation of the service. Products and
 * orders the chat is about (extras "productId", "orderId", or a picked browsing record) show as cards.
 * The extra "notcountKefuMsgsId" is the service record the delete control removes; a "sessionId" is
 * reported with its entrance "subType".
 */
@RouteAnnotation(RoutePaths.IM_CHAT)
public class IMChatActivity extends JiujiBaseActivity implements ChatPresenter.ChatView,
        ChatPresenter.OrderListView, ChatPresenter.BrowsingHistoryView, PeerMessageObserver {
    private TextView titleText;
    private TextView noticeText;
    private Button giveUpButton;
    private LinearLayout messagesLayout;
    private LinearLayout panelLayout;
    private EditText inputText;
    /**
     * Three presenters on the same activity, one per view interface, so order-list and
     * browsing-history answers reach their own callbacks.
     */
    private ChatPresenter presenter;
    private ChatPresenter orderPresenter;
    private ChatPresenter historyPresenter;
    private String appKey;
    /**
     * Empty when the extra is missing; it is still sent with order lookups, order additions and
     * the evaluation.
     */
    private String sessionId;
    /**
     * True only when a nonzero groupId extra came; it picks the group database, group sending and
     * groupId as the conversation id.
     */
    private boolean isGroup;
    private long groupId;
    /**
     * Null until onUserInfoLoaded; sendText waits for it, while history, sending and failure
     * callbacks dereference it directly.
     */
    private IMUserInfo target;
    /**
     * Non-null exactly while a recording runs; recordVoice uses it to decide between starting and
     * stopping.
     */
    private MediaRecorder recorder;
    /**
     * Start time in milliseconds, used both as the voice file's id and to work out its length in
     * seconds.
     */
    private long recordStart;
    /** The rows shown, by message id (local id, or an upload's progress record). */
    private final Map<Long, TextView> rows = new HashMap<>();
    /** The product and order cards shown, by the id their data is cached under. */
    private final Map<String, TextView> productCards = new HashMap<>();
    /**
     * Order cards keyed by order id as text; refreshProducts fills them from OrderDataManager.
     */
    private final Map<String, TextView> orderCards = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);
        // Views must be looked up before setUp, which writes to titleText and wires listeners on
        // them.
        findViewById();
        setUp();
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // Without this the IM service would keep calling into the destroyed activity; a recording
        // still running at exit is released too.
        IMService.getInstance().removePeerObserver(this);
        if (recorder != null) recorder.release();
        super.onDestroy();
    }

    @Override
    public void findViewById() {
        titleText = findViewById(R.id.tv_chat_title);
        noticeText = findViewById(R.id.tv_chat_notice);
        giveUpButton = findViewById(R.id.btn_chat_give_up);
        messagesLayout = findViewById(R.id.ll_chat_messages);
        panelLayout = findViewById(R.id.ll_chat_panel);
        inputText = findViewById(R.id.et_chat_input);
    }

    @Override
    public void setUp() {
        // The casts pick the constructor overload, since this activity implements all three view
        // interfaces.
        presenter = new ChatPresenter(this, (ChatPresenter.ChatView) this);
        orderPresenter = new ChatPresenter(this, (ChatPresenter.OrderListView) this);
        historyPresenter = new ChatPresenter(this, (ChatPresenter.BrowsingHistoryView) this);
        // Launching without extras gives a null bundle; an empty one makes every lookup below
        // return its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        appKey = extras.getString("targetAppKey", "");
        sessionId = extras.getString("sessionId", "");
        groupId = extras.getLong("groupId");
        // A missing groupId reads as 0, which means a peer chat.
        isGroup = groupId != 0;
        // The title prefers "conv_title", then RoutePaths.KEY_TITLE, then an empty string.
        titleText.setText(extras.getString("conv_title", extras.getString(RoutePaths.KEY_TITLE, "")));
        IMService.getInstance().addPeerObserver(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> sendText(inputText.getText().toString()));
        giveUpButton.setOnClickListener(v -> presenter.giveUpWaiting());
        // Request codes 1 here and 6 below double as the file type that onActivityResult passes to
        // sendFile, so they must match the types sendFile checks.
        findViewById(R.id.btn_chat_image).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        findViewById(R.id.btn_chat_video).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 6));
        findViewById(R.id.btn_chat_voice).setOnClickListener(v -> recordVoice((Button) v));
        findViewById(R.id.btn_chat_orders).setOnClickListener(v -> showOrderTypes());
        findViewById(R.id.btn_chat_history).setOnClickListener(v ->
                historyPresenter.getUserBrowsingHistory(BaseInfo.getInstance(this).getInfo().getUserMobile(), 1));
        findViewById(R.id.btn_chat_evaluate).setOnClickListener(v -> presenter.getUserComments());
        findViewById(R.id.btn_chat_common_words).setOnClickListener(v -> presenter.getCommonWords(0));
        findViewById(R.id.btn_chat_close).setOnClickListener(v -> presenter.closeChat());
        // A missing extra reads as 0, and that 0 is still sent when the delete control is tapped.
        long kefuHistoryId = extras.getLong("notcountKefuMsgsId");
        findViewById(R.id.btn_chat_delete_history).setOnClickListener(v -> presenter.deleteKefuHistory(kefuHistoryId));
        // The entrance is reported only when a session id came with the launch.
        if (!TextUtils.isEmpty(sessionId)) presenter.uploadEntrance(sessionId, extras.getString("subType", ""));
        // "targetId" wins over ChatHelper.KEY_CHAT_TARGET; with neither, the customer's own staff
        // is looked up instead.
        String username = extras.getString("targetId", extras.getString(ChatHelper.KEY_CHAT_TARGET, ""));
        if (TextUtils.isEmpty(username)) {
            BaseInfo.Info me = BaseInfo.getInstance(this).getInfo();
            // With no stored user info an empty string is parsed as the customer id.
            presenter.getDepartStaffInfo(AccountUtils.parseInt(me == null ? "" : me.getUserId()));
        } else {
            presenter.getUserInfoByUsername(username, appKey, isGroup, false);
        }
        // The card is added before its data is asked for, so refreshProducts finds it when the
        // answer arrives.
        if (extras.getLong("productId") != 0) showProduct(String.valueOf(extras.getLong("productId")));
        if (extras.getInt("orderId") != 0) {
            // Same order as for products: an empty card keyed by the order id first, then the
            // fetch by id.
            addCard(orderCards, String.valueOf(extras.getInt("orderId")));
            presenter.getUserOrderByTypeAndIds(String.valueOf(extras.getInt("orderId")), true);
        }
    }

    @Override
    public void refreshView() {
        presenter.getStaffList();
    }

    /**
     * Adds a text row and indexes it under id; an id already in rows is repointed to the new row
     * while the old view stays on screen.
     */
    private TextView addRow(long id, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        messagesLayout.addView(row);
        row.setOnLongClickListener(v -> {
            // Only rows tagged with an IMessage offer actions; picking the second item recalls,
            // any other deletes.
            if (v.getTag() instanceof IMessage) new AlertDialog.Builder(this).setItems(R.array.im_chat_message_actions,
                    (d, which) -> removeMessage((IMessage) v.getTag(), which == 1)).show();
            return true;
        });
        rows.put(id, row);
        return row;
    }

    /**
     * Cards start blank and get their text in refreshProducts; a second card under the same id
     * replaces the first in the map, so only the newest is filled.
     */
    private void addCard(Map<String, TextView> cards, String id) {
        TextView card = new TextView(this);
        messagesLayout.addView(card);
        cards.put(id, card);
    }

    /** Shows the product's card, filled once its data comes. */
    private void showProduct(String uqId) {
        addCard(productCards, uqId);
        presenter.getProductInfo(uqId, "", true, false);
    }

    /**
     * Every database read and write here goes through this choice, so isGroup must be settled
     * before the first message.
     */
    private MessageDB db() {
        return isGroup ? GroupMessageDB.getInstance() : PeerMessageDB.getInstance();
    }

    private void sendText(String text) {
        // Empty text, or a target not yet loaded, sends nothing and leaves the input as typed.
        if (TextUtils.isEmpty(text) || target == null) return;
        inputText.setText("");
        // Id 0 means no pending row, so sendMessage adds a new one; onExclusiveWelcome keeps key 0
        // free for this.
        sendMessage(IMMyMessageHelper.createTextMessage(this, 0, text, "", "", 0, 0, 0, 0, 0, "", 0, "", "", 0, "",
                null, target, System.currentTimeMillis()), 0, isGroup);
    }

    /** Sends a picked file: type 1 image, 2 voice, 6 video; its row shows how the upload goes. */
    private void sendFile(IMFileDataBean file, int type) {
        // Any type other than 1 or 6 is sent as voice; the upload starts before the row exists.
        if (type == 1) presenter.uploadImage(file, null, target, System.currentTimeMillis(), isGroup);
        else if (type == 6) presenter.uploadVideo(file, null, target, System.currentTimeMillis(), isGroup);
        else presenter.uploadVoice(file, null, target, System.currentTimeMillis(), isGroup);
        // The row is keyed by the progress record MessageStatusManager holds for the file id, and
        // status 3 counts as failed.
        long id = MessageStatusManager.getInstance().getProgress(file.getId());
        boolean failed = MessageStatusManager.getInstance().getStatus(file.getId()) == 3;
        // A progress id that already has a row gets no second one.
        if (rows.containsKey(id)) return;
        IMessage message = new IMessage();
        // fid ties the row's IMessage to the uploaded file so onUploadFailed can flag it.
        message.fid = file.getId();
        message.setFailure(failed);
        addRow(id, getString(failed ? R.string.im_chat_failed : R.string.im_chat_sending)).setTag(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The file id is the current time in milliseconds, and requestCode is passed on as the
            // file type.
            sendFile(new IMFileDataBean(String.valueOf(System.currentTimeMillis()), true, data.getData().toString(), 0, 0, ""), requestCode);
        }
    }

    /** Starts recording a voice message, or stops and sends it. */
    private void recordVoice(Button button) {
        // Without the microphone permission this tap only asks for it (request code 2); recording
        // needs another tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            return;
        }
        // Every recording goes to the same cache file, overwriting the one before.
        File file = new File(getCacheDir(), "voice.amr");
        // A recorder already present means this tap stops the recording.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            button.setText(R.string.im_chat_voice);
            // Length is whole seconds, cut down: started at 10 000 ms and stopped at 14 500 ms
            // gives 4500 / 1000 = 4.
            sendFile(new IMFileDataBean(String.valueOf(recordStart), false, file.getPath(), file.length(),
                    (System.currentTimeMillis() - recordStart) / 1000, ""), 2);
            return;
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getPath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // Setting recorder to null makes the next tap start over instead of trying to stop.
            recorder = null;
            showError(e.getLocalizedMessage());
            return;
        }
        recorder.start();
        // The start time is taken only after start succeeds.
        recordStart = System.currentTimeMillis();
        button.setText(R.string.im_chat_voice_stop);
    }

    /** The order types; picking one lists the user's orders of that type. */
    private void showOrderTypes() {
        panelLayout.removeAllViews();
        String[] types = getResources().getStringArray(R.array.im_chat_order_types);
        for (int i = 0; i < types.length; i++) {
            // The type number is the 1-based position: the first entry of im_chat_order_types
            // sends "1".
            String group = String.valueOf(i + 1);
            addPanelRow(types[i]).setOnClickListener(v -> orderPresenter.getUserOrderByType(group, sessionId, "", true, 1));
        }
    }

    /** The star levels; picking one loads its evaluation tags. */
    private void showStars() {
        panelLayout.removeAllViews();
        for (int i = 1; i <= 5; i++) {
            // A per-pass copy so each lambda captures its own star level.
            int star = i;
            addPanelRow(getString(R.string.im_chat_star, star)).setOnClickListener(v -> presenter.getEvaluateTags(star));
        }
    }

    /** Deletes the message, or takes it back when recall is set. */
    private void removeMessage(IMessage message, boolean recall) {
        // The second argument is the opposite of isGroup, true for peer chats.
        if (recall) presenter.recallMessage(message, !isGroup);
        else presenter.deleteMessage(message, !isGroup, target == null ? "" : target.getUsername());
    }

    private void submitEvaluation(int star, String label, String otherContent) {
        // Type 1 and isDone 1 are fixed; on success the panel is cleared and the notice shows the
        // evaluated text.
        presenter.submitEvaluation(1, star, label, otherContent, sessionId, 1, new ResultCallback<String>(this, new HttpCallback()) {
            @Override
            public void onSucc(Object result, String extra, String msg, int id) {
                panelLayout.removeAllViews();
                noticeText.setText(R.string.im_chat_evaluated);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showError(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void sendMessage(Text message, long messageId, boolean isGroup) {
        // Builds the raw IM message for the group, or for the target's uid parsed as a long.
        IMMessage msg = new IMMessage();
        msg.receiver = isGroup ? groupId : Long.parseLong(target.getUid());
        // The timestamp is in seconds, cut down to an int.
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.content = message.getRaw();
        boolean sent = isGroup ? IMService.getInstance().sendGroupMessage(msg) : IMService.getInstance().sendPeerMessage(msg);
        // A pending row under messageId, such as an upload row, is moved to the new local id;
        // otherwise a fresh row is added. msgLocalID is read only after the send call.
        TextView row = rows.containsKey(messageId) ? rows.remove(messageId) : addRow(msg.msgLocalID, message.text);
        rows.put((long) msg.msgLocalID, row);
        // The tag comes from the database by local id, so long-press delete and recall act on the
        // stored message.
        row.setTag(db().getMessage(msg.msgLocalID));
        // Rows with text show it; others show sending or failed depending on whether the send call
        // succeeded.
        if (!TextUtils.isEmpty(message.text)) row.setText(message.text);
        else row.setText(getString(sent ? R.string.im_chat_sending : R.string.im_chat_failed));
    }

    @Override
    public void onUploadFailed(long messageId, boolean isGroup) {
        // Ids with no row are ignored.
        TextView row = rows.get(messageId);
        if (row == null) return;
        row.setText(R.string.im_chat_failed);
        ((IMessage) row.getTag()).setFailure(true);
    }

    @Override
    public void showError(String error) {
        // Every error callback ends here, so the latest error replaces whatever notice was shown.
        noticeText.setText(error);
    }

    @Override
    public void onHistoryMessages(List<IMMyMessage> messages, boolean reverse) {
        // Each history entry gets a new local id, is stored with its text and uuid as JSON
        // content, then shown as a row tagged with it.
        for (IMMyMessage m : messages) {
            IMessage message = new IMessage();
            message.msgLocalID = MessageDB.newLocalID();
            message.timestamp = (int) (m.getTime() / 1000);
            JSONObject content = new JSONObject();
            content.put("text", m.getText());
            content.put("uuid", m.getUuid());
            message.setContent(content.toJSONString());
            db().insertMessage(message, isGroup ? groupId : Long.parseLong(target.getUid()));
            addRow(message.msgLocalID, m.getText()).setTag(message);
        }
        // The history is marked read once, after the whole page is stored.
        presenter.setHistoryAsRead(target.getUsername(), appKey);
    }

    @Override
    public void onHistoryError(String error) {
        showError(error);
    }

    @Override
    public void onUserInfoLoaded(IMUserInfo userInfo, boolean isGroup, boolean reverse) {
        // target is set before the history request because the history callback and later sends
        // read it.
        target = userInfo;
        // A target is found, so there is no queue left to give up.
        giveUpButton.setVisibility(View.GONE);
        // Group chats keep the title from the extras.
        if (!isGroup) titleText.setText(userInfo.getName());
        // Local id 0 and an empty uuid ask for the newest page.
        presenter.getHistoryMessages(isGroup ? groupId : Long.parseLong(userInfo.getUid()), 0, "", isGroup, reverse);
    }

    @Override
    public void onUserInfoError(String error, boolean isGroup, boolean reverse) {
        showError(error);
    }

    @Override
    public void onUserComments(List<IMUserComment> comments) {
        // The star choices come first and the user's comments are appended below them.
        showStars();
        for (IMUserComment comment : comments) addPanelRow(comment.getContent());
    }

    @Override
    public void onStaffInfo(boolean hasStaff, String username) {
        // With own staff, the chat opens with them and four requests start; without, the user
        // joins the queue.
        if (hasStaff) {
            // The customer's own staff: greet with their welcome and tell whether they are at work.
            presenter.getUserInfoByUsername(username, appKey, isGroup, false);
            presenter.reportExclusive();
            presenter.getExclusiveWelcomes(username);
            // Unlike setUp, this reads the user id with no check for missing user info.
            presenter.getEmployeeWorkStatus(AccountUtils.parseInt(BaseInfo.getInstance(this).getInfo().getUserId()));
        } else presenter.getWaitingNumber();
    }

    @Override
    public void onWaitingRank(IMRankInfo rankInfo) {
        noticeText.setText(getString(R.string.im_chat_waiting, rankInfo.getRank()));
        // The give-up button shows only while the rank is above 0; rank 0 hides it.
        giveUpButton.setVisibility(rankInfo.getRank() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGiveUpWaiting(String message) {
        giveUpButton.setVisibility(View.GONE);
        noticeText.setText(message);
    }

    @Override
    public void onStaffListEmpty() {
        panelLayout.removeAllViews();
        // Lists each staff name from StaffManager as a row with no click action.
        for (int i = 0; i < StaffManager.getInstance().getStaffs().size(); i++) {
            addPanelRow(StaffManager.getInstance().getStaffs().get(i).getName());
        }
    }

    @Override
    public void onWorkStatus(EmployeeWorkStatusBean data) {
        noticeText.setText(data.getText());
    }

    @Override
    public void onExclusiveWelcome(IMExclusiveWelcomeBean data) {
        // An empty welcome adds nothing.
        if (TextUtils.isEmpty(data.getContent())) return;
        addRow(0, data.getContent());
        // The welcome is no message: a text sent under id 0 gets a row of its own.
        rows.remove(0L);
    }

    @Override
    public void refreshProducts() {
        // Fills every card whose data is now cached as "name ¥price"; cards without data stay
        // blank until a later refresh.
        for (Map.Entry<String, TextView> card : productCards.entrySet()) {
            IMProductDataBean product = ProductDataManager.getInstance().get(card.getKey());
            if (product != null) card.getValue().setText(product.getName() + " ¥" + product.getPrice());
        }
        for (Map.Entry<String, TextView> card : orderCards.entrySet()) {
            IMOrderDataListBean.Order order = OrderDataManager.getInstance().get(card.getKey());
            if (order != null) card.getValue().setText(order.getTitle() + " ¥" + order.getPrice());
        }
    }

    @Override
    public void onCloseChat(String message) {
        // Closes the screen whatever message comes back.
        finish();
    }

    @Override
    public void onDeleteHistory(String message) {
        // Removes every row and card view and resets the row index, so later callbacks for old ids
        // find nothing; the delete control is hidden afterwards.
        messagesLayout.removeAllViews();
        rows.clear();
        findViewById(R.id.btn_chat_delete_history).setVisibility(View.GONE);
        noticeText.setText(message);
    }

    @Override
    public void onCommonWords(List<IMCommonWordsBean> data, int followUp) {
        panelLayout.removeAllViews();
        // Tapping a phrase sends it as text, which does nothing until a target is loaded.
        for (IMCommonWordsBean words : data) addPanelRow(words.getContent()).setOnClickListener(v -> sendText(words.getContent()));
    }

    @Override
    public void onMessageDeleted(String message, IMessage origin) {
        // The row is found by comparing its tag with origin by identity; returning right after the
        // removal ends the loop before the iterator is used again.
        for (Map.Entry<Long, TextView> row : rows.entrySet()) {
            if (row.getValue().getTag() == origin) {
                messagesLayout.removeView(rows.remove(row.getKey()));
                return;
            }
        }
    }

    @Override
    public void onMessageRecalled(String message, IMessage origin) {
        // A recalled row keeps its place; only its text changes.
        TextView row = rows.get((long) origin.msgLocalID);
        if (row != null) row.setText(R.string.im_chat_recalled);
    }

    @Override
    public void onEvaluateTags(int level, List<IMEvaluateTagBean> data) {
        panelLayout.removeAllViews();
        for (IMEvaluateTagBean tag : data) {
            addPanelRow(tag.getName()).setOnClickListener(v ->
                    submitEvaluation(level, String.valueOf(tag.getId()), inputText.getText().toString()));
        }
    }

    @Override
    public void onEvaluateTagsError(String error) {
        showError(error);
    }

    @Override
    public void onOrderList(IMOrderListNewBean orderListBean) {
        panelLayout.removeAllViews();
        for (IMOrderDataListBean.Order order : orderListBean.getList()) {
            // Tapping an order adds it to the session, with the order's group parsed as the order
            // type.
            addPanelRow(order.getTitle() + " ¥" + order.getPrice()).setOnClickListener(v ->
                    presenter.addOrderInfo(order.getId(), AccountUtils.parseInt(order.getGroup()), sessionId));
        }
    }

    @Override
    public void onOrderListError(String error) {
        showError(error);
    }

    @Override
    public void onBrowsingHistory(IMWatchRecordListNewBean data) {
        panelLayout.removeAllViews();
        for (IMProductDataBean product : data.getList()) {
            // Tapping a record adds its product card and fetches its data, as for the productId
            // extra.
            addPanelRow(product.getName() + " ¥" + product.getPrice()).setOnClickListener(v -> showProduct(product.getUqId()));
        }
    }

    @Override
    public void onBrowsingHistoryError(String error) {
        showError(error);
    }

    /**
     * Returns the row so callers can attach a click action.
     */
    private TextView addPanelRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        panelLayout.addView(row);
        return row;
    }

    @Override
    public void onPeerMessage(IMMessage msg, boolean forPage) {
        // Only messages from the current target are shown; before target is set, none are. The
        // text comes from the "text" field of the JSON content.
        if (target != null && String.valueOf(msg.sender).equals(target.getUid())) {
            addRow(msg.msgLocalID, JSONObject.parseObject(msg.content).getString("text"));
        }
    }

    @Override
    public void onPeerSecretMessage(IMMessage msg) {
    }

    @Override
    public void onPeerMessageACK(IMMessage msg) {
        TextView row = rows.get((long) msg.msgLocalID);
        // Only rows still showing "sending" become "sent", so rows showing a message's own text
        // keep it.
        if (row != null && row.getText().toString().equals(getString(R.string.im_chat_sending))) row.setText(R.string.im_chat_sent);
    }

    @Override
    public void onPeerMessageFailure(IMMessage msg) {
        TextView row = rows.get((long) msg.msgLocalID);
        // Ids with no row are ignored; otherwise the failure is recorded by local id and the
        // target's username before the row is marked.
        if (row == null) return;
        ImChatItemControllerBase.addSendFail(String.valueOf(msg.msgLocalID), target.getUsername());
        row.setText(R.string.im_chat_failed);
    }
}
