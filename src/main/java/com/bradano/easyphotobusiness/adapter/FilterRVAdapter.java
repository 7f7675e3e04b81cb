/*
 * Binds one row per filter result entry into item_filter, showing its date text, its sales total
 * prefixed with a yuan sign, and its order count, all as returned by the entity.
 */
package com.bradano.easyphotobusiness.adapter;

import android.widget.TextView;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.entity.FilterEntity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class FilterRVAdapter extends BaseRecycleViewAdapter<FilterEntity.DataBean.ListBean> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FilterEntity.DataBean.ListBean bean = getItem(position);

        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvSalesTotal = holder.getView(R.id.tv_sales_total);
        TextView tvOrderCount = holder.getView(R.id.tv_order_count);

        tvDate.setText(bean.getDf());
        tvSalesTotal.setText("¥" + bean.getSum_total_price());
        tvOrderCount.setText(bean.getTotal());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_filter;
    }

}
