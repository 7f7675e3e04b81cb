/*
 * Shows one item_order_product row per string in the list, though no view is filled from the
 * string itself. Each row only forwards taps to the OnActionCallback given at construction,
 * passing the row's position.
 */
package com.bradano.easyphotobusiness.adapter;

import android.view.View;

import com.bradano.easyphotobusiness.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

import java.util.List;

public class OrderProductRVAdapter extends BaseRecycleViewAdapter<String> {

    private OnActionCallback onActionCallback;

    public OrderProductRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public OrderProductRVAdapter(List<String> data, OnActionCallback onActionCallback) {
        super(data);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onActionCallback) {
                    // The position is read at click time, not captured at bind time, so it follows
                    // later inserts and removals; it can be -1 while the row is being removed or a
                    // layout is pending.
                    onActionCallback.onProductClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_product;
    }

    public interface OnActionCallback {
        void onProductClick(int productPosition);
    }
}
