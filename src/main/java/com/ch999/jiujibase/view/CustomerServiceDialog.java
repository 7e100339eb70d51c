/*
 * Builds one AlertDialog in the constructor; its confirm button opens a chat through ChatHelper
 * with the area id and recommended group. Those values are read when the button is tapped, so
 * setters called after show still take effect.
 */
package com.ch999.jiujibase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ch999.jiujibase.util.ChatHelper;

/** Offers a store's online customer service, in the group recommended for the customer. */
public class CustomerServiceDialog {
    private final Context context;
    private final AlertDialog dialog;
    private String areaId;
    private String recommend;

    public CustomerServiceDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).setMessage("该员工职位变动，为您推荐门店在线客服")
                .setPositiveButton("联系客服", (d, which) -> openChat()).setNegativeButton("取消", null).create();
    }

    private void openChat() {
        Bundle bundle = new Bundle();
        bundle.putString("areaId", areaId);
        bundle.putString("group", recommend);
        // The bundle carries the area id under "areaId" and the group under "group"; values never
        // set go as null.
        ChatHelper.startChat(context, "", bundle, 0);
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }
}
