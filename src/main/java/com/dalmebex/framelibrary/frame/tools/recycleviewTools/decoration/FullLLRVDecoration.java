/*
 * Draws a bar of size pixels under each row of a vertical list, colored from a color resource.
 * getItemOffsets reserves the gap below a row and onDraw paints into it; both ask hasDivider, so a
 * subclass that overrides it changes the gap and the drawing together. Example: a child with
 * bottom 200, bottom margin 10, no translation and size 2 gets a bar from y 210 to 212.
 */
package com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @Title: Description: 纵向LinearLayoutManager的分割线，每一行下面都有（包括最后一行）
 * @Package com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration
 */
public class FullLLRVDecoration extends RecyclerView.ItemDecoration {
    private int size;
    /**
     * ANTI_ALIAS_FLAG smooths edges; FILL is set in the constructor because the bar is drawn as a
     * solid rectangle.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param size     分割线高度（px）
     * @param colorRes 分割线颜色（颜色资源）
     */
    public FullLLRVDecoration(Context context, int size, int colorRes) {
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 该位置的行下面是否有分割线
     */
    protected boolean hasDivider(int position, int itemCount) {
        // Returns true for every real position; -1 (NO_POSITION), seen for views being removed,
        // gets no divider. itemCount is unused here and exists for subclasses, for example to skip
        // the last row.
        return position >= 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the bottom offset is set, so rows are pushed apart by size pixels and the divider
        // never overlaps content.
        outRect.set(0, 0, 0, hasDivider(position, state.getItemCount()) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right respect the list's padding, so the bar spans only the content width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), state.getItemCount())) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding bottomMargin places the bar below the margin, and adding translationY keeps
            // it attached to a row that is moving during an animation.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
