/*
 * Horizontal row of icon-and-text tabs. buildTabItem inflates a tab and stores its four resource
 * ids in the view tag, addTabItem attaches the tab and wires its click, and showItem reads the tag
 * back to draw either state. A click asks OnTabSelected with the tab's current index, and only a
 * true answer repaints every tab so that exactly that one is selected. Tabs start unselected, and
 * nothing outside can select one directly.
 */
package com.dalmebex.framelibrary.frame.widgets.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmebex.framelibrary.R;

/**
 * @Title: Description: 横向的一排Tab（图标在上，文字在下），点击时回调位置，回调返回true时才显示为选中
 * @Package com.dalmebex.framelibrary.frame.widgets.views
 */
public class CustomTabLayout extends LinearLayout {
    private OnTabSelected onTabSelected;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 创建一个Tab
     *
     * @param selectedIcon    选中时的图标
     * @param unselectedIcon  未选中时的图标
     * @param text            文字
     * @param selectedColor   选中时的文字颜色（颜色资源）
     * @param unselectedColor 未选中时的文字颜色（颜色资源）
     */
    public View buildTabItem(int selectedIcon, int unselectedIcon, String text, int selectedColor, int unselectedColor) {
        // Inflated against this layout so LinearLayout params apply, but not attached; addTabItem
        // does the attaching.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, this, false);
        ((TextView) item.findViewById(R.id.tv_tab_text)).setText(text);
        // The tag order is fixed as selected icon, unselected icon, selected color, unselected
        // color, matching the indexes showItem reads.
        item.setTag(new int[]{selectedIcon, unselectedIcon, selectedColor, unselectedColor});
        showItem(item, false);
        return item;
    }

    /**
     * Only views from buildTabItem belong here, since showItem casts their tag to the four-int
     * array.
     */
    public void addTabItem(final View item) {
        addView(item);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at click time, so it follows the current child order; with
                // three tabs, a click on the last one gives 2.
                int position = indexOfChild(v);
                if (onTabSelected != null && onTabSelected.onTabSelected(position)) {
                    setSelectedPosition(position);
                }
            }
        });
    }

    private void setSelectedPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            showItem(getChildAt(i), i == position);
        }
    }

    private void showItem(View item, boolean selected) {
        int[] res = (int[]) item.getTag();
        item.setSelected(selected);
        ((ImageView) item.findViewById(R.id.iv_tab_icon)).setImageResource(selected ? res[0] : res[1]);
        ((TextView) item.findViewById(R.id.tv_tab_text)).setTextColor(ContextCompat.getColor(getContext(), selected ? res[2] : res[3]));
    }

    public void setOnTabSelected(OnTabSelected onTabSelected) {
        this.onTabSelected = onTabSelected;
    }

    public interface OnTabSelected {
        /**
         * @return true时该Tab显示为选中
         */
        boolean onTabSelected(int position);
    }
}
