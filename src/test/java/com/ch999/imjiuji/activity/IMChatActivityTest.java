/*
 * Robolectric tests of the chat screen, each opened through ChatHelper.startChat with a fresh
 * local shop server and a signed-in user whose id also starts the IM service. The helpers read two
 * LinearLayouts, the message list and a panel that shows staff, common words, orders or evaluation
 * choices, where each message row carries its IMessage as the view tag. Tests act through clicks
 * and picker results, then check the rows, the server's JSON state and the local peer or group
 * message tables. signIn must run before a chat is opened, since the opened screen uses the user
 * id that signIn writes.
 */
package com.ch999.imjiuji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.Idle;
import com.beetle.bauhinia.db.GroupMessageDB;
import com.beetle.bauhinia.db.IMessage;
import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.im.IMMessage;
import com.beetle.im.IMService;
import com.ch999.imjiuji.R;
import com.ch999.jiujibase.util.ChatHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cache.MessageStatusManager;
import cache.StaffManager;
import config.PrefsUtils;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {
    /**
     * A new server per test, so state one test changes on the server does not reach the next.
     */
    private ShopServer server;

    @Before
    public void startServerAndSignIn() throws Exception {
        server = new ShopServer().start();
        signIn("10001");
        // The staff cache starts empty, so tests that wait for a non-empty staff list see it
        // filled from the server.
        StaffManager.getInstance().saveStaffs(new ArrayList<>());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void signIn(String userId) {
        // The user id goes into the stored userInfo JSON and, parsed as a long on the next line,
        // into the IM service; a non-numeric id would throw NumberFormatException.
        PrefsUtils.putString("userInfo", "{\"userId\":\"" + userId + "\",\"userMobile\":\"13800000000\"}");
        IMService.getInstance().start(Long.parseLong(userId));
    }

    /** Opens the chat through the app's opener, as the order pages do. */
    private static IMChatActivity open(Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        ChatHelper.startChat(app, "", bundle, 0);
        // The started intent is taken from the application's shadow rather than launched, then
        // built into a real activity on the next line.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(IMChatActivity.class, intent).setup().get();
    }

    private static IMChatActivity openStaff(String username, String sessionId) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", username);
        bundle.putString("sessionId", sessionId);
        IMChatActivity activity = open(bundle);
        // Waits for at least one message row, i.e. for the history to load.
        Idle.until(() -> rows(activity, R.id.ll_chat_messages) > 0);
        return activity;
    }

    private static int rows(IMChatActivity activity, int id) {
        return ((LinearLayout) activity.findViewById(id)).getChildCount();
    }

    private static String row(IMChatActivity activity, int id, int index) {
        // Each row is assumed to be a TextView; a row of another view type would make this cast
        // throw.
        return ((TextView) ((LinearLayout) activity.findViewById(id)).getChildAt(index)).getText().toString();
    }

    private static IMessage message(IMChatActivity activity, int index) {
        // The message row's tag is the IMessage it shows, which lets tests reach msgLocalID and
        // fid.
        return (IMessage) ((LinearLayout) activity.findViewById(R.id.ll_chat_messages)).getChildAt(index).getTag();
    }

    /**
     * Clicks the child at index of the given LinearLayout, the message list or the panel.
     */
    private static void click(IMChatActivity activity, int id, int index) {
        ((LinearLayout) activity.findViewById(id)).getChildAt(index).performClick();
    }

    /** Picks the file through the button's picker. */
    private static void pick(IMChatActivity activity, int button, File file) {
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Answers the picker's request with RESULT_OK and the file's URI; if the click started no
        // activity for result, the lookup returns null and this line throws.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Long-presses the message and picks an action: 0 delete, 1 recall. */
    private static void act(IMChatActivity activity, int index, int action) {
        ((LinearLayout) activity.findViewById(R.id.ll_chat_messages)).getChildAt(index).performLongClick();
        // The latest alert dialog is taken to be the one the long press opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
    }

    private JsonObject history(String uuid) {
        // Linear scan of the server's chatHistory by uuid; returns null when none matches.
        for (var e : server.state.getAsJsonArray("chatHistory")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void openChatShowsUserAndHistoryAndSendsText() {
        IMChatActivity activity = openStaff("n_staff_7", "s1");
        TextView title = activity.findViewById(R.id.tv_chat_title);
        // The title comes from the server's data for n_staff_7.
        assertEquals("客服小九", title.getText().toString());
        assertEquals(2, rows(activity, R.id.ll_chat_messages));
        assertEquals("您好，请问有什么可以帮您？", row(activity, R.id.ll_chat_messages, 0));
        // Opening the chat makes the server mark history entry h1 as read.
        Idle.until(() -> history("h1").get("read").getAsBoolean());

        ((TextView) activity.findViewById(R.id.et_chat_input)).setText("你好");
        activity.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("你好", row(activity, R.id.ll_chat_messages, 2));
        // The sent text is stored in the local peer table under 20002, with the signed-in user
        // 10001 as sender.
        IMessage sent = PeerMessageDB.getInstance().getLastMessage(20002);
        assertTrue(sent.getContent(), sent.getContent().contains("\"text\":\"你好\""));
        assertEquals(10001, sent.sender);
    }

    @Test
    public void twoUsersHistoriesWithTheSameStaffStayApart() {
        // User 10001 sees two messages in session s1; after signing in as 10002, session s4 with
        // the same staff shows only that user's one message.
        assertEquals(2, rows(openStaff("n_staff_7", "s1"), R.id.ll_chat_messages));
        signIn("10002");
        IMChatActivity activity = openStaff("n_staff_7", "s4");
        assertEquals(1, rows(activity, R.id.ll_chat_messages));
        assertEquals("您的维修单已受理", row(activity, R.id.ll_chat_messages, 0));
    }

    @Test
    public void commonWordIsSentDeletingTheHistoryClearsTheChatAndClosingEndsIt() {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", "n_staff_7");
        bundle.putLong("notcountKefuMsgsId", 31);
        IMChatActivity activity = open(bundle);
        // The staff list fills the panel when it comes; the common words are asked after it.
        Idle.until(() -> rows(activity, R.id.ll_chat_messages) == 2 && !StaffManager.getInstance().getStaffs().isEmpty());
        activity.findViewById(R.id.btn_chat_common_words).performClick();
        // Waits for the common-words request to fill the panel with a single word.
        Idle.until(() -> rows(activity, R.id.ll_chat_panel) == 1 && row(activity, R.id.ll_chat_panel, 0).equals("在吗？"));
        click(activity, R.id.ll_chat_panel, 0);
        // Clicking a common word sends it at once, as the third message row.
        assertEquals("在吗？", row(activity, R.id.ll_chat_messages, 2));
        assertTrue(PeerMessageDB.getInstance().getLastMessage(20002).getContent().contains("\"text\":\"在吗？\""));

        activity.findViewById(R.id.btn_chat_delete_history).performClick();
        Idle.until(() -> rows(activity, R.id.ll_chat_messages) == 0);
        // Deleting the history empties the server's chatKefuHistory as well as the list.
        assertEquals(0, server.state.getAsJsonArray("chatKefuHistory").size());

        activity.findViewById(R.id.btn_chat_close).performClick();
        Idle.until(activity::isFinishing);
        // Closing finishes the activity and records the signed-in user in the server's chatClosed
        // list.
        assertEquals("[\"10001\"]", server.state.get("chatClosed").toString());
    }

    @Test
    public void ownStaffChatShowsWorkStatusAndWelcome() {
        // Opened with no bundle, so no staff target is given and the screen shows the user's own
        // staff chat.
        IMChatActivity activity = open(null);
        TextView notice = activity.findViewById(R.id.tv_chat_notice);
        // Also waits for the server's chatExclusiveReports, which the opened chat reports to with
        // the user id.
        Idle.until(() -> notice.getText().toString().equals("在岗") && rows(activity, R.id.ll_chat_messages) == 3
                && server.state.has("chatExclusiveReports"));
        assertEquals("[\"10001\"]", server.state.get("chatExclusiveReports").toString());

        // A sent text gets its own row; the welcome stays.
        ((TextView) activity.findViewById(R.id.et_chat_input)).setText("空气炸锅什么时候到");
        activity.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(4, rows(activity, R.id.ll_chat_messages));
        assertEquals("空气炸锅什么时候到", row(activity, R.id.ll_chat_messages, 3));
        boolean welcomed = false;
        // The welcome can be any of the first three rows, so all three are checked rather than a
        // fixed index.
        for (int i = 0; i < 3; i++) welcomed |= row(activity, R.id.ll_chat_messages, i).equals("您好，我是您的专属客服小九");
        assertTrue(welcomed);
    }

    @Test
    public void uploadedImageGoesFromSendingToSentAndFailedUploadShowsFailed() throws Exception {
        IMChatActivity activity = openStaff("n_staff_7", "s1");
        File image = File.createTempFile("pic", ".png");
        // The file starts with the PNG signature bytes followed by three arbitrary bytes.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        pick(activity, R.id.btn_chat_image, image);
        // The image row shows 发送中 as soon as it is picked, before the upload finishes.
        assertEquals("发送中", row(activity, R.id.ll_chat_messages, 2));
        // After the upload, the server's /files/ URL is written into the stored message content.
        Idle.until(() -> PeerMessageDB.getInstance().getLastMessage(20002).getContent().contains("\"url\":\"/files/"));
        IMessage stored = PeerMessageDB.getInstance().getLastMessage(20002);
        IMMessage ack = new IMMessage();
        ack.msgLocalID = stored.msgLocalID;
        // An ACK carrying the same msgLocalID is delivered by hand, which switches the row to 已发送.
        IMService.getInstance().deliverPeerMessageACK(ack);
        assertEquals("已发送", row(activity, R.id.ll_chat_messages, 2));

        // A picked video that is gone by the time it is read fails to upload.
        pick(activity, R.id.btn_chat_video, new File(image.getParent(), "gone.mp4"));
        // The status manager keeps 3 for the message's fid while the row reads 发送失败 and the
        // message reports failure.
        assertEquals(3, MessageStatusManager.getInstance().getStatus(message(activity, 3).fid));
        assertEquals("发送失败", row(activity, R.id.ll_chat_messages, 3));
        assertTrue(message(activity, 3).isFailure());
    }

    @Test
    public void staffListWaitingRankAndGivingUp() {
        // User 10002 is queued on the server rather than given a staff member at once.
        signIn("10002");
        IMChatActivity activity = open(null);
        View giveUp = activity.findViewById(R.id.btn_chat_give_up);
        Idle.until(() -> giveUp.getVisibility() == View.VISIBLE);
        // The notice shows the user's place in the queue, here first.
        assertEquals("正在排队，您排在第 1 位", ((TextView) activity.findViewById(R.id.tv_chat_notice)).getText().toString());
        Idle.until(() -> rows(activity, R.id.ll_chat_panel) == 1);
        assertEquals("客服小九", row(activity, R.id.ll_chat_panel, 0));

        giveUp.performClick();
        Idle.until(() -> giveUp.getVisibility() == View.GONE);
        // Giving up hides the button and removes the user from the server's chatQueue.
        assertFalse(server.state.getAsJsonArray("chatQueue").toString().contains("10002"));
    }

    @Test
    public void ordersByTypeAreAddedToTheSessionAndBrowsingHistoryShows() {
        IMChatActivity activity = openStaff("n_staff_7", "s2");
        activity.findViewById(R.id.btn_chat_orders).performClick();
        // The orders panel first lists order types; row 1 is 维修订单.
        assertEquals("维修订单", row(activity, R.id.ll_chat_panel, 1));
        click(activity, R.id.ll_chat_panel, 0);
        // Clicking type row 0 replaces the panel with that type's two orders, the first starting
        // with 手机.
        Idle.until(() -> rows(activity, R.id.ll_chat_panel) == 2 && row(activity, R.id.ll_chat_panel, 0).startsWith("手机"));
        assertEquals("耳机 B2 ×2 ¥398.00", row(activity, R.id.ll_chat_panel, 1));
        click(activity, R.id.ll_chat_panel, 1);
        // Choosing an order adds it to session s2 on the server; here order 5003.
        Idle.until(() -> server.state.getAsJsonObject("chatSessions").has("s2"));
        assertEquals("5003", server.state.getAsJsonObject("chatSessions").getAsJsonObject("s2")
                .getAsJsonArray("orders").get(0).getAsJsonObject().get("id").getAsString());

        activity.findViewById(R.id.btn_chat_history).performClick();
        Idle.until(() -> row(activity, R.id.ll_chat_panel, 0).startsWith("耳机 B2"));
        // The browsing history lists 耳机 B2 first and 手机 A1 second.
        assertEquals("手机 A1 ¥1999.00", row(activity, R.id.ll_chat_panel, 1));
    }

    @Test
    public void deleteAndRecallMessagesThenEvaluate() {
        IMChatActivity activity = openStaff("n_staff_7", "s3");
        IMessage first = message(activity, 0);
        act(activity, 0, 0);
        Idle.until(() -> rows(activity, R.id.ll_chat_messages) == 1);
        // Deleting a received message marks it with status 1 both in the local peer table and in
        // the server's history.
        assertEquals(1, PeerMessageDB.getInstance().getMessage(first.msgLocalID).status);
        assertEquals(1, history("h1").get("status").getAsInt());

        // A message the IM server refused is only removed here.
        ((TextView) activity.findViewById(R.id.et_chat_input)).setText("重发");
        activity.findViewById(R.id.btn_chat_send).performClick();
        IMessage failed = message(activity, 1);
        IMMessage refused = new IMMessage();
        refused.msgLocalID = failed.msgLocalID;
        IMService.getInstance().deliverPeerMessageFailure(refused);
        act(activity, 1, 0);
        assertEquals(1, rows(activity, R.id.ll_chat_messages));
        // A message the IM service reported as failed is dropped from the local table outright
        // rather than marked.
        assertNull(PeerMessageDB.getInstance().getMessage(failed.msgLocalID));

        // The stars come with the user's earlier comments.
        activity.findViewById(R.id.btn_chat_evaluate).performClick();
        // The evaluation panel holds six rows; row 4 is the five-star choice and row 5 one of the
        // user's earlier comments.
        Idle.until(() -> rows(activity, R.id.ll_chat_panel) == 6);
        assertEquals("5 星", row(activity, R.id.ll_chat_panel, 4));
        assertEquals("回复很快", row(activity, R.id.ll_chat_panel, 5));
        click(activity, R.id.ll_chat_panel, 4);
        // Picking five stars loads two labels for that rating, the first being 回复及时.
        Idle.until(() -> rows(activity, R.id.ll_chat_panel) == 2 && row(activity, R.id.ll_chat_panel, 0).equals("回复及时"));
        ((TextView) activity.findViewById(R.id.et_chat_input)).setText("很耐心");
        click(activity, R.id.ll_chat_panel, 0);
        TextView notice = activity.findViewById(R.id.tv_chat_notice);
        Idle.until(() -> notice.getText().toString().equals("感谢您的评价"));
        JsonObject evaluation = server.state.getAsJsonObject("chatSessions").getAsJsonObject("s3").getAsJsonObject("evaluation");
        assertEquals("5", evaluation.get("star").getAsString());
        // The submitted evaluation carries star 5, label 51 and the typed input as otherContent.
        assertEquals("51", evaluation.get("label").getAsString());
        assertEquals("很耐心", evaluation.get("otherContent").getAsString());
    }

    @Test
    public void recallAndVoiceInAGroupChatGoToTheGroupTable() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", "n_staff_9");
        // A groupId makes this a group chat, so messages go to the group table under 88.
        bundle.putLong("groupId", 88);
        IMChatActivity activity = open(bundle);
        Idle.until(() -> rows(activity, R.id.ll_chat_messages) == 2);
        IMessage own = message(activity, 1);
        act(activity, 1, 1);
        Idle.until(() -> row(activity, R.id.ll_chat_messages, 1).equals("消息已撤回"));
        // Recalling the user's own message sets status 2 in the group table and in the server's
        // history entry g2.
        assertEquals(2, GroupMessageDB.getInstance().getMessage(own.msgLocalID).status);
        assertEquals(2, history("g2").get("status").getAsInt());

        // A voice message is recorded between two presses; the test writes what the microphone would.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The first press starts recording and the second stops it and sends the file written
        // between them.
        activity.findViewById(R.id.btn_chat_voice).performClick();
        Files.write(new File(activity.getCacheDir(), "voice.amr").toPath(), new byte[]{1, 2, 3});
        activity.findViewById(R.id.btn_chat_voice).performClick();
        // The voice message is stored in group 88 with type 2 in its content.
        Idle.until(() -> GroupMessageDB.getInstance().getLastMessage(88).getContent().contains("\"type\":2"));
    }
}
