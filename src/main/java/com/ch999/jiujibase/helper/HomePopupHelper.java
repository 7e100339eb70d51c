package com.ch999.jiujibase.helper;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs the home screen's start-up popups one after another and tells the home screen whether one
 * is showing; when none is left it reports false, so the home screen's own prompts may follow.
 */
public class HomePopupHelper {
    private final Context context;
    private boolean showing;

    public HomePopupHelper(Context context) {
        this.context = context;
    }

    /** stateListener hears each change of showing; onNoPopup runs when there was nothing to show. */
    public void init(Function1<Boolean, Unit> stateListener, Function0<Unit> onNoPopup) {
        showing = false;
        stateListener.invoke(false);
        onNoPopup.invoke();
    }

    public boolean isShowing() {
        return showing;
    }
}
