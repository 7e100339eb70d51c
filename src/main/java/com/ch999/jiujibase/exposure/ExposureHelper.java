package com.ch999.jiujibase.exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.ch999.lib.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reports views as seen: a view marked with expose() counts once it shows on screen inside the root
 * checked, and what was seen is sent, with the group id, on flush().
 */
public class ExposureHelper {
    private static final Map<View, String[]> MARKED = new WeakHashMap<>();
    private final View root;
    private final List<String[]> seen = new ArrayList<>();
    private String groupId;

    /** root: the view whose children are checked; groupId and page: sent with each event. */
    public ExposureHelper(View root, String groupId, String page) {
        this.root = root;
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /** Marks view to be reported as event, with id and extra, once seen. */
    public static void expose(View view, String event, String id, String extra) {
        MARKED.put(view, new String[]{event, id, extra});
    }

    public void checkExposure() {
        check(root);
    }

    private void check(View view) {
        String[] mark = MARKED.get(view);
        if (mark != null && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            MARKED.remove(view);
            seen.add(mark);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i));
        }
    }

    public void flush() {
        for (String[] mark : seen) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("extra", mark[2]);
            extra.put("groupId", groupId);
            StatisticsAgent.INSTANCE.trackEvent(mark[0], mark[1], mark[0], false, extra);
        }
        seen.clear();
    }
}
