/*
 * Shows the message from the serializable "data" extra as a single text view. Tapping the text
 * puts that message on the clipboard and closes the screen.
 */
package com.ch999.jiujibase.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ch999.jiujibase.data.ShareData;

/** The share sheet: shows what is shared; tapping it copies the text with its link. */
public class MyShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareData data = (ShareData) getIntent().getSerializableExtra("data");
        TextView text = new TextView(this);
        text.setText(data.getSmscontent());
        text.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The title becomes the clip's label, and the copied text is the message itself.
            clipboard.setPrimaryClip(ClipData.newPlainText(data.getTitle(), data.getSmscontent()));
            finish();
        });
        setContentView(text);
    }
}
