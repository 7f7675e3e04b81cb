/*
 * Bottom-anchored dialog that lists entities in a RecyclerView through ListItemDialogRVAdapter,
 * whose callback receives row clicks. The constructor builds and fills the adapter, inflates and
 * sets the content view, then runs initView before initParams, because initParams attaches the
 * adapter to the rv that initView looks up.
 */
package com.dalmebex.framelibrary.frame.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalmebex.framelibrary.R;
import com.dalmebex.framelibrary.base.BaseDialog;
import com.dalmebex.framelibrary.frame.adpter.ListItemDialogRVAdapter;

import java.util.List;

/**
 * @Title: Description: 从底部弹出的列表dialog，点击某一项回调其位置
 * @Package com.dalmebex.framelibrary.frame.widgets.dialog
 */
public class ListItemDialog extends BaseDialog {
    private RecyclerView rv;
    private ListItemDialogRVAdapter adapter;

    public ListItemDialog(@NonNull Context context, List<ListItemDialogRVAdapter.ListItemEntity> entityList, ListItemDialogRVAdapter.OnActionCallback onActionCallback) {
        super(context);
        adapter = new ListItemDialogRVAdapter(onActionCallback);
        adapter.setEntityList(entityList);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null, false);
        setContentView(rootView);
        // Order matters: initParams dereferences rv, which stays null until initView has run.
        initView(rootView);
        initParams();
    }

    @Override
    protected void initView(View rootView) {
        rv = rootView.findViewById(R.id.rv);
    }

    @Override
    protected void initParams() {
        rv.setAdapter(adapter);
        setGravity(Gravity.BOTTOM);
        Window window = getWindow();
        // getWindow can return null; the white background and full-width layout are then skipped
        // and the dialog keeps its defaults.
        if (window != null) {
            // 宽度铺满屏幕
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns the live adapter: FrameLibraryTest inserts into its entity list and calls
     * notifyItemInserted to change the rows already on screen.
     */
    public ListItemDialogRVAdapter getAdapter() {
        return adapter;
    }
}
