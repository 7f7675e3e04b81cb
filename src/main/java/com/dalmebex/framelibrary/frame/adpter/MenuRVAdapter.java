/*
 * Shows MenuEntity rows with an icon and a title, and reports clicks to the callback given at
 * construction. Each bind sets a new click listener that looks up the row's position when clicked
 * and passes that position with the row's tag, so a click always reports the row's current data.
 */
package com.dalmebex.framelibrary.frame.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmebex.framelibrary.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.entity.MenuEntity;

import java.util.List;

/**
 * @Title: Description: 菜单列表（图标+标题），点击回调位置和tag
 * @Package com.dalmebex.framelibrary.frame.adpter
 */
public class MenuRVAdapter extends BaseRecycleViewAdapter<MenuEntity> {

    /**
     * May be null; clicks are then ignored.
     */
    private OnActionCallback onActionCallback;

    public MenuRVAdapter(List<MenuEntity> data, OnActionCallback onActionCallback) {
        super(data);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_menu;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        MenuEntity entity = getItem(position);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvTitle = holder.getView(R.id.tv_title);
        ivIcon.setImageResource(entity.getIcon());
        tvTitle.setText(entity.getTitle());
        // A new listener is set on every bind, replacing the one from the row's previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position can be stale after
                // rows move; it is -1 (NO_POSITION) while the row is being removed, which the
                // check below skips.
                int position = holder.getAdapterPosition();
                if (onActionCallback != null && position >= 0) {
                    onActionCallback.onMenuClick(position, getItem(position).getTag());
                }
            }
        });
    }

    public interface OnActionCallback {
        void onMenuClick(int position, String tag);
    }
}
