/*
 * Binds the other goods of an order detail into item_xiang_kuang rows: image, unit price, count,
 * and a line amount equal to unit price times count, formatted to 2 decimal places by
 * NumberUtils.formatDecimal.
 */
package com.bradano.easyphotobusiness.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.constant.UILDisplayOptions;
import com.bradano.easyphotobusiness.entity.OrderDetailEntity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.utilslibrary.NumberUtils;

public class OtherGoodsRVAdapter extends BaseRecycleViewAdapter<OrderDetailEntity.DataBean.AccessoriesBean.OtherGoodsBean> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OrderDetailEntity.DataBean.AccessoriesBean.OtherGoodsBean bean = getItem(position);

        ImageView ivXiangKuang = holder.getView(R.id.iv_xiang_kuang);
        TextView tvXiangKuangPrice = holder.getView(R.id.tv_xiang_kuang_price);
        TextView tvXiangKuangCount = holder.getView(R.id.tv_xiang_kuang_count);
        TextView tvXiangKuangAmount = holder.getView(R.id.tv_xiang_kuang_amount);

        // Both fields are parsed on every bind; null or non-numeric text throws a runtime
        // exception and stops binding that row.
        float amount = Float.parseFloat(bean.getGoods_price());
        int totalCount = Integer.parseInt(bean.getOther_goods_total());

        ImageUtils.getInstance().loadImage("https://photo-shop.example/" + bean.getGoods_img(), ivXiangKuang, UILDisplayOptions.defaultAvatarOptions);
        // The price shows as float text, so "8" becomes "¥8.0/份"; with a count of "3" the row
        // shows "3份", and 8.0 × 3 = 24.0 goes to formatDecimal with 2 digits.
        tvXiangKuangPrice.setText("¥" + amount + "/" + "份");
        tvXiangKuangCount.setText(totalCount + "份");
        tvXiangKuangAmount.setText("¥" + NumberUtils.formatDecimal(amount * totalCount, 2));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xiang_kuang;
    }
}
