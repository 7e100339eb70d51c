/*
 * Checks the address screen's listing, choosing, adding by pasted text, editing, setting a default
 * and deleting, each against a new ShopServer whose addresses array starts with two entries.
 * start() sets a signed-in user and registers the test on the Otto bus, so that onEvent records
 * every BusEvent in events. stop() unregisters before stopping the server. open() waits until the
 * adapter's count equals the server's array size, and row() lays the list out so that view holders
 * exist for the position asked.
 */
package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import ch999.app.UI.Idle;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.data.BaseInfo;
import com.google.gson.Gson;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiveAddressSelectAndEditActivityTest {
    private ShopServer server;
    /**
     * Filled by onEvent in posting order; the tests read either index 0 or the last entry.
     */
    private final List<BusEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event);
    }

    @Before
    public void start() throws Exception {
        server = new ShopServer().start();
        // The address book is the signed-in user's.
        BaseInfo.getInstance(null).setInfo(new Gson().fromJson("{\"userId\":\"1\"}", BaseInfo.Info.class));
        // The bus is a process-wide singleton, so stop() must unregister, or later test instances
        // would leave this one still receiving events.
        BusProvider.getInstance().register(this);
    }

    @After
    public void stop() {
        BusProvider.getInstance().unregister(this);
        server.stop();
    }

    private ReceiveAddressSelectAndEditActivity open(Intent intent) {
        // setClass fills in the component, so callers only supply extras.
        ReceiveAddressSelectAndEditActivity activity = Robolectric.buildActivity(ReceiveAddressSelectAndEditActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ReceiveAddressSelectAndEditActivity.class)).setup().get();
        // A count equal to the server's array size shows that the screen has loaded the whole
        // list.
        Idle.until(() -> list(activity).getAdapter().getItemCount() == server.state.getAsJsonArray("addresses").size());
        return activity;
    }

    private static RecyclerView list(ReceiveAddressSelectAndEditActivity activity) {
        return activity.findViewById(R.id.delivery_adress);
    }

    private static View row(ReceiveAddressSelectAndEditActivity activity, int position) {
        RecyclerView list = list(activity);
        list.measure(0, 0);
        // A 1080x4000 box is tall enough to bind every row the tests ask for, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int serverCount() {
        return server.state.getAsJsonArray("addresses").size();
    }

    @Test
    public void listsTheServersAddressesAndHandsTheChosenOneToTheOrder() {
        // Opened with the extras cart="1" and mAddressId="1". Clicking row 1 must post action
        // 11008 carrying the AddressBean with id 2 and finish the screen.
        ReceiveAddressSelectAndEditActivity activity = open(new Intent().putExtra("cart", "1").putExtra("mAddressId", "1"));
        assertEquals("云南省昆明市五华区人民中路1号", text(row(activity, 0), R.id.item_address_text_address));
        assertEquals("李四", text(row(activity, 1), R.id.item_address_text_nickContact));

        row(activity, 1).performClick();
        assertEquals(11008, events.get(0).getAction());
        assertEquals(2, ((AddressBean) events.get(0).getObject()).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPastedAddressIsParsedSavedAndListed() {
        ReceiveAddressSelectAndEditActivity activity = open(new Intent());
        activity.findViewById(R.id.delivery_adress_add).performClick();
        Idle.until(() -> activity.findViewById(R.id.et_addr_clipboard) != null);
        ((EditText) activity.findViewById(R.id.et_addr_clipboard)).setText("王五 13900000003 云南省昆明市五华区青年路5号3室");
        activity.findViewById(R.id.btn_clipboard_commit).performClick();
        // The checks start once the street field shows 青年路5号. From the one pasted line, the name,
        // the phone, the area prefix 云南省昆明市五华区 and the room 3室 must each land in their own field.
        Idle.until(() -> text(activity.getWindow().getDecorView(), R.id.tv_address).equals("青年路5号"));
        assertEquals("王五", text(activity.getWindow().getDecorView(), R.id.user_name));
        assertEquals("13900000003", text(activity.getWindow().getDecorView(), R.id.user_phone));
        assertEquals("云南省昆明市五华区", text(activity.getWindow().getDecorView(), R.id.tvArea));
        assertEquals("3室", text(activity.getWindow().getDecorView(), R.id.tv_door_number));

        // Saving must add a third server entry and hide the edit container. The new row 2 shows
        // area plus street, while roomNum 3室 is stored separately.
        activity.findViewById(R.id.delivery_address_save).performClick();
        Idle.until(() -> list(activity).getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.receive_adress_edit_fragment_container).getVisibility());
        assertEquals("云南省昆明市五华区青年路5号", text(row(activity, 2), R.id.item_address_text_address));
        assertEquals("3室", server.state.getAsJsonArray("addresses").get(2).getAsJsonObject().get("roomNum").getAsString());
    }

    @Test
    public void aBlankReceiverNameIsRefusedAndNothingSaved() {
        ReceiveAddressSelectAndEditActivity activity = open(new Intent());
        activity.findViewById(R.id.delivery_adress_add).performClick();
        Idle.until(() -> activity.findViewById(R.id.user_name) != null);
        ((EditText) activity.findViewById(R.id.user_name)).setText("  ");
        ((EditText) activity.findViewById(R.id.user_phone)).setText("13900000003");
        activity.findViewById(R.id.delivery_address_save).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        // Runs the looper for 500 ms so that any request sent anyway would reach the server before
        // the count is checked; it must still be 2.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, serverCount());
    }

    @Test
    public void editingAnAddressSavesItInPlace() {
        ReceiveAddressSelectAndEditActivity activity = open(new Intent());
        // The edit icon on row 1 opens the form filled with 李四's data. Changing the door number
        // must overwrite server index 1 without adding an entry.
        row(activity, 1).findViewById(R.id.item_address_icon_edit).performClick();
        Idle.until(() -> text(activity.getWindow().getDecorView(), R.id.user_name).equals("李四"));
        ((EditText) activity.findViewById(R.id.tv_door_number)).setText("9楼");
        activity.findViewById(R.id.delivery_address_save).performClick();
        Idle.until(() -> server.state.getAsJsonArray("addresses").get(1).getAsJsonObject().get("roomNum").getAsString().equals("9楼"));
        assertEquals(2, serverCount());
    }

    @Test
    public void setDefaultAndDeleteChangeTheServersList() {
        ReceiveAddressSelectAndEditActivity activity = open(new Intent());
        // Setting row 1 as default must flip isDefault on both server entries and move the default
        // tab label from row 0 to row 1.
        row(activity, 1).findViewById(R.id.btnSetDefault).performClick();
        Idle.until(() -> server.state.getAsJsonArray("addresses").get(1).getAsJsonObject().get("isDefault").getAsBoolean());
        Idle.until(() -> row(activity, 1).findViewById(R.id.item_address_text_tab).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.item_address_text_tab).getVisibility());
        assertTrue(!server.state.getAsJsonArray("addresses").get(0).getAsJsonObject().get("isDefault").getAsBoolean());

        // Delete asks for confirmation in an androidx AlertDialog, and its positive button must
        // remove row 1. That leaves 张三 as the only entry, and the last bus event must carry action
        // 10108.
        row(activity, 1).findViewById(R.id.tv_delate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals(1, serverCount());
        assertEquals("张三", text(row(activity, 0), R.id.item_address_text_nickContact));
        assertEquals(10108, events.get(events.size() - 1).getAction());
    }
}
