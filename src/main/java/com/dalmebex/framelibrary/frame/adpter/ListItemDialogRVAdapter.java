/*
 * Binds a list of ListItemEntity rows to buttons from item_list_dialog, showing each entity's
 * content as the button text and forwarding a tap as the row position to OnActionCallback. The
 * entity's tag is carried along but not read by the adapter.
 */
package com.dalmebex.framelibrary.frame.adpter;

import android.view.View;
import android.widget.Button;

import com.dalmebex.framelibrary.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

/**
 * @Title:  Description: 显示预览信息（文字）的底部弹出dialog 的内容列表的Adapter
 *
 * @Package com.dalmebex.framelibrary.frame.adpter
 */
public class ListItemDialogRVAdapter extends BaseRecycleViewAdapter<ListItemDialogRVAdapter.ListItemEntity> {


    private OnActionCallback onActionCallback;
    public ListItemDialogRVAdapter(OnActionCallback onActionCallback){
        this.onActionCallback = onActionCallback;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_list_dialog;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        Button btn = holder.getView(R.id.btn);
        btn.setText(getItem(position).getContent());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than using the bound position,
                // so the index stays correct after rows are inserted or removed; RecyclerView may
                // report NO_POSITION (-1) during a pending layout.
                onActionCallback.onListItemClick(holder.getAdapterPosition());
            }
        });
    }

    public interface OnActionCallback{
        void onListItemClick(int position);
    }

    public static class ListItemEntity {
        private String tag;
        private String content;

        public ListItemEntity(String tag, String content) {
            this.tag = tag;
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
