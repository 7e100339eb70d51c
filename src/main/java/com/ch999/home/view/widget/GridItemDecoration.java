/*
 * Insets every grid cell by half the space on all four sides, so neighbouring cells end up a full
 * space apart while the outer edge gets only half.
 */
package com.ch999.home.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The same space around every cell of a grid. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division: an odd space such as 5 gives 2 per side, so cells sit 4 apart.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
