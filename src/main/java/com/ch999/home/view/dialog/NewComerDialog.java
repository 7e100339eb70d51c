/*
 * Each call to show builds and shows a fresh AlertDialog from the entity's title, content and
 * link. Its button routes to the link, and every dismissal, by button or otherwise, invokes the
 * caller's Kotlin callback.
 */
package com.ch999.home.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ch999.home.model.bean.NewComperEntity;
import com.scorpio.mylib.Routers.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The newcomer gift prompt; its button opens the gift page. */
public class NewComerDialog {
    private final Activity activity;

    public NewComerDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * A positive-button tap also dismisses the dialog, so onDismiss runs after the routing has
     * started.
     */
    public void show(NewComperEntity entity, Function0<Unit> onDismiss) {
        new AlertDialog.Builder(activity).setTitle(entity.getTitle()).setMessage(entity.getContent())
                .setPositiveButton("去领取", (d, w) -> new Router.RouterBuilder().url(entity.getLink()).context(activity).go())
                .setOnDismissListener(d -> onDismiss.invoke())
                .show();
    }
}
