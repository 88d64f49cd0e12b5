/*
 * Each cell takes a share of horizontal on its left and right, so every column gap and both edges
 * come out equal. The math is integer arithmetic on pixel sizes rounded from dp.
 */
package core.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns: horizontalDp between columns and at both edges,
 * verticalDp above the first row and below every row.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontal;
    private final int vertical;

    public GridSpacingItemDecoration(Context context, int spanCount, int horizontalDp, int verticalDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.spanCount = spanCount;
        this.horizontal = Math.round(horizontalDp * density);
        this.vertical = Math.round(verticalDp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With spanCount 3 and horizontal 12, the columns get left/right 12/4, 8/8 and 4/12, so
        // both edges are 12 and each gap is 4 + 8 = 12.
        int column = position % spanCount;
        outRect.left = horizontal - column * horizontal / spanCount;
        outRect.right = (column + 1) * horizontal / spanCount;
        if (position < spanCount) {
            outRect.top = vertical;
        }
        outRect.bottom = vertical;
    }
}
