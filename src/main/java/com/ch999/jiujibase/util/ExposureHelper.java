/*
 * Records, on each checkExposure call, the adapter positions of the children the RecyclerView
 * currently holds. Positions collect in a set, so a position seen on an earlier call adds nothing
 * new.
 */
package com.ch999.jiujibase.util;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/** Keeps which positions of a list have been on screen. */
public class ExposureHelper {
    private final RecyclerView recyclerView;
    private final Set<Integer> exposed = new HashSet<>();

    public ExposureHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void checkExposure() {
        // Only attached children are read, so rows that scrolled in and out between two calls are
        // not recorded.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            exposed.add(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)));
        }
    }
}
