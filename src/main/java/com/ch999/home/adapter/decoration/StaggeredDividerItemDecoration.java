/*
 * Gives each child of a staggered grid its offsets at layout time, splitting the gap between
 * columns across both sides.
 */
package com.ch999.home.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** Spaces the two columns of a staggered list: 4dp between them and below each item. */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 4dp in pixels: at density 2.75 this is 11, so each half of the gap is 11/2 = 5 by
        // integer division, a 10px gap.
        int space = Math.round(4 * view.getResources().getDisplayMetrics().density);
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Full-span items keep left and right at 0 and get only the bottom space.
            if (!params.isFullSpan()) {
                outRect.left = params.getSpanIndex() == 0 ? 0 : space / 2;
                outRect.right = params.getSpanIndex() == 0 ? space / 2 : 0;
            }
        }
        outRect.bottom = space;
    }
}
