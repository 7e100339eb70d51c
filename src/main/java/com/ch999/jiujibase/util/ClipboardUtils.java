/*
 * Reads and writes plain text on the system clipboard through ClipboardManager.
 */
package com.ch999.jiujibase.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Reads and writes the system clipboard as plain text. */
public class ClipboardUtils {
    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        // An empty clipboard gives "" rather than null, so callers can use the result directly.
        if (clip == null || clip.getItemCount() == 0) return "";
        // Only the first item is read; coerceToText also turns URI or intent items into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
