/*
 * Parses a JSON object with fastjson and shows it as an AlertDialog, with the title from "title"
 * and the message from "content". The single button has no listener, so it only closes the dialog.
 */
package com.ch999.jiujibase.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Shows a dialog the server describes as JSON: {title, content, buttonText}. */
public class DialogUtil {
    public static void showDialog(Context context, String dialogJson) {
        JSONObject dialog = JSON.parseObject(dialogJson);
        // When parsing gives null, no dialog is shown.
        if (dialog == null) return;
        String button = dialog.getString("buttonText");
        // A missing or empty "buttonText" falls back to a fixed default label.
        new AlertDialog.Builder(context).setTitle(dialog.getString("title")).setMessage(dialog.getString("content"))
                .setPositiveButton(button == null || button.isEmpty() ? "知道了" : button, null).show();
    }
}
