/*
 * Adapter base holding one list of rows, all of the same layout type. onCreateViewHolder inflates
 * getLayoutId() for every row, subclasses bind rows through BaseViewHolder.getView, and the list
 * is never null because both constructor and setter put an empty ArrayList in place of null.
 * getEntityList hands out the live list, so changes made through it show only after a notify call.
 */
package com.dalmebex.framelibrary.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: Description: RecyclerView Adapter的基类，数据为一个列表，每一行使用getLayoutId()的布局
 * @Package com.dalmebex.framelibrary.base
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewAdapter.BaseViewHolder> {

    private List<T> entityList;

    public BaseRecycleViewAdapter() {
        this(null);
    }

    public BaseRecycleViewAdapter(List<T> entityList) {
        // The given list is kept as is, not copied, so later changes by the caller reach the
        // adapter directly.
        this.entityList = entityList == null ? new ArrayList<T>() : entityList;
    }

    /**
     * 每一行的布局
     */
    public abstract int getLayoutId();

    /**
     * Redeclared abstract so every subclass must bind its own rows.
     */
    @Override
    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself, while parent still supplies the
        // layout params the inflater uses.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return entityList.get(position);
    }

    /**
     * 返回的就是Adapter持有的列表，调用者addAll后需自行刷新
     */
    public List<T> getEntityList() {
        return entityList;
    }

    /**
     * 替换数据并刷新列表
     */
    public void setEntityList(List<T> entityList) {
        this.entityList = entityList == null ? new ArrayList<T>() : entityList;
        // notifyDataSetChanged rebinds every visible row and drops item animations.
        notifyDataSetChanged();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        // 缓存findViewById的结果
        private SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // If findViewById returns null, null is stored and the next call searches again, so
            // only found views are actually cached.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
