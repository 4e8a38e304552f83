/*
 * getItemOffsets reserves a gap after each item that gets a divider, and onDraw paints the divider
 * into that gap for every attached child. Both use hasDivider, so the reserved space and the
 * painting stay in step. The divider's intrinsic height (vertical) or width (horizontal) sets the
 * gap size, and on the other axis it spans the RecyclerView minus its padding.
 */
package com.unicom.wotv.adapter.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the items of a linear RecyclerView (VERTICAL = 1: below each item,
 * HORIZONTAL = 0: right of each item). The last item gets one only when setFootDivider(true).
 * The divider starts as the theme's listDivider and is replaced by setmDivider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mOrientation;
    private boolean footDivider = false;

    public DividerItemDecoration(Context context, int orientation) {
        // The theme may supply no listDivider; mDivider is then null and hasDivider turns every
        // divider off.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only LinearLayoutManager's two constants are accepted and anything else throws, so
        // mOrientation always holds one of them.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * A null divider turns off all dividers and gaps; new offsets apply only when the RecyclerView
     * lays out again.
     */
    public void setmDivider(Drawable divider) {
        this.mDivider = divider;
    }

    public void setFootDivider(boolean footDivider) {
        this.footDivider = footDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        if (mDivider == null) {
            return false;
        }
        if (footDivider) {
            return true;
        }
        // A child with no adapter position, such as one being removed, gets no divider.
        int position = parent.getChildAdapterPosition(child);
        // With 5 items, positions 0 to 3 get a divider and position 4, the last, does not.
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts just past the child's bottom margin, inside the gap that getItemOffsets
                // reserved.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
