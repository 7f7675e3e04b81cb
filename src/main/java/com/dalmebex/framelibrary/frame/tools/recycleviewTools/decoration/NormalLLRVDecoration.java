/*
 * Vertical list divider that reuses FullLLRVDecoration's drawing but narrows which positions get
 * one.
 */
package com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration;

import android.content.Context;

/**
 * @Title: Description: 纵向LinearLayoutManager的分割线，只在两行之间（最后一行下面没有）
 * @Package com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration
 */
public class NormalLLRVDecoration extends FullLLRVDecoration {

    public NormalLLRVDecoration(Context context, int size, int colorRes) {
        super(context, size, colorRes);
    }

    /**
     * True for positions 0 to itemCount-2, so with 5 items positions 0–3 get a divider and 4 does
     * not; a single item, or position -1, gets none.
     */
    @Override
    protected boolean hasDivider(int position, int itemCount) {
        return position >= 0 && position < itemCount - 1;
    }
}
