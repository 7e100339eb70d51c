/*
 * show starts this screen from any context, passing the message's content, sender and receiver
 * plus the title, button labels and type as extras. onCreate fills the title, content and buttons
 * from them. Cancel just closes; ok routes to the chat with every extra passed along, then closes.
 */
package com.ch999.imjiuji.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.beetle.bauhinia.db.IMessage;
import com.scorpio.mylib.Routers.Router;

import com.ch999.imjiuji.R;
import config.RoutePaths;

/** A pop-up over any screen telling of a new IM message; "查看" opens the chat. */
public class IMGlobalDialogActivity extends Activity {
    public static void show(Context context, String title, String ok, String cancel, IMessage message, int type) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start this screen.
        context.startActivity(new Intent(context, IMGlobalDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", title).putExtra("ok", ok).putExtra("cancel", cancel)
                .putExtra("content", message.getContent()).putExtra("sender", message.sender)
                .putExtra("receiver", message.receiver).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_global_dialog);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_im_dialog_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_im_dialog_content)).setText(intent.getStringExtra("content"));
        TextView ok = findViewById(R.id.btn_im_dialog_ok);
        TextView cancel = findViewById(R.id.btn_im_dialog_cancel);
        ok.setText(intent.getStringExtra("ok"));
        cancel.setText(intent.getStringExtra("cancel"));
        cancel.setOnClickListener(v -> finish());
        ok.setOnClickListener(v -> {
            // The whole extras bundle goes to the chat route as it is, and finish keeps this
            // pop-up from staying behind the chat.
            new Router.RouterBuilder().bundle(intent.getExtras()).url(RoutePaths.IM_CHAT).context(this).go();
            finish();
        });
    }
}
