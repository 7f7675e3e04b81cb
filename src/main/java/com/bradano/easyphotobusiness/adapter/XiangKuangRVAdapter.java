/*
 * Binds the frame entries of an order detail into item_xiang_kuang rows, the layout the
 * other-goods list also uses: frame image, unit price, count, and a line amount equal to frame
 * price times frame count, formatted to 2 decimal places.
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

public class XiangKuangRVAdapter extends BaseRecycleViewAdapter<OrderDetailEntity.DataBean.AccessoriesBean.FrameBean> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OrderDetailEntity.DataBean.AccessoriesBean.FrameBean bean = getItem(position);

        ImageView ivXiangKuang = holder.getView(R.id.iv_xiang_kuang);
        TextView tvXiangKuangPrice = holder.getView(R.id.tv_xiang_kuang_price);
        TextView tvXiangKuangCount = holder.getView(R.id.tv_xiang_kuang_count);
        TextView tvXiangKuangAmount = holder.getView(R.id.tv_xiang_kuang_amount);

        // Parsed on every bind; null or non-numeric text throws a runtime exception and stops
        // binding that row.
        float amount = Float.parseFloat(bean.getFrame_price());
        int totalCount = Integer.parseInt(bean.getFrame_total());

        ImageUtils.getInstance().loadImage("https://photo-shop.example/" + bean.getFrame_img(), ivXiangKuang, UILDisplayOptions.defaultAvatarOptions);
        // For example, a price of "15.5" and a count of "2" show "¥15.5/份" and "2份", and 15.5 × 2
        // = 31.0 goes to formatDecimal with 2 digits.
        tvXiangKuangPrice.setText("¥" + amount + "/" + "份");
        tvXiangKuangCount.setText(totalCount + "份");
        tvXiangKuangAmount.setText("¥" + NumberUtils.formatDecimal(amount * totalCount, 2));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xiang_kuang;
    }
}
