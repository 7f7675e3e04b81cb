/*
 * Binds order list entries into item_order rows: order number, a status label mapped from a status
 * code, product image, name, unit price, size, quantity, total and an optional shipping note. The
 * isShipping flag, fixed at construction, only changes the label for status "3", choosing between
 * awaiting delivery and awaiting pickup. Row taps go to OnActionCallback with the row's current
 * position.
 */
package com.bradano.easyphotobusiness.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.constant.UILDisplayOptions;
import com.bradano.easyphotobusiness.entity.OrderListEntity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

public class OrderRVAdapter extends BaseRecycleViewAdapter<OrderListEntity.DataBean> {

    /**
     * Both constructors overwrite this default.
     */
    private boolean isShipping = true;

    private OnActionCallback onActionCallback;

    public OrderRVAdapter(List<OrderListEntity.DataBean> data, boolean isShipping, OnActionCallback onActionCallback) {
        super(data);
        this.isShipping = isShipping;
        this.onActionCallback = onActionCallback;
    }

    public OrderRVAdapter(boolean isShipping, OnActionCallback onActionCallback) {
        this.isShipping = isShipping;
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        OrderListEntity.DataBean bean = getItem(position);

        TextView tvOrderNumber = holder.getView(R.id.tv_order_number);
        TextView tvOrderStatus = holder.getView(R.id.tv_order_status);
        ImageView ivOrder = holder.getView(R.id.iv_order);
        TextView tvProductName = holder.getView(R.id.tv_product_name);
        TextView tvProductPrice = holder.getView(R.id.tv_product_price);
        TextView tvProductProperties = holder.getView(R.id.tv_product_properties);
        TextView tvProductNumber = holder.getView(R.id.tv_product_number);
        TextView tvTotalAmount = holder.getView(R.id.tv_total_amount);
        TextView tvShippingAmount = holder.getView(R.id.tv_shipping_amount);

        tvOrderNumber.setText("订单号：" + bean.getNumber());
        // Codes "0" to "4" map to cancelled, pending payment, awaiting shipment, awaiting delivery
        // or pickup, and completed; TextUtils.equals accepts null, but any other code or null sets
        // no text, so a recycled view keeps the label of the row it showed before.
        if (TextUtils.equals(bean.getOrder_status(), "0")) {
            tvOrderStatus.setText("已取消");
        } else if (TextUtils.equals(bean.getOrder_status(), "1")) {
            tvOrderStatus.setText("待付款");
        } else if (TextUtils.equals(bean.getOrder_status(), "2")) {
            tvOrderStatus.setText("待发货");
        } else if (TextUtils.equals(bean.getOrder_status(), "3")) {
            tvOrderStatus.setText(isShipping ? "待收货" : "待自提");
        } else if (TextUtils.equals(bean.getOrder_status(), "4")) {
            tvOrderStatus.setText("已完成");
        }
        // The entity's relative image path is appended to a fixed host prefix, and the default
        // avatar options supply placeholder behaviour.
        ImageUtils.getInstance().loadImage("https://photo-shop.example/" + bean.getImg_src(), ivOrder, UILDisplayOptions.defaultAvatarOptions);
        tvProductName.setText(bean.getImg_info_title());
        // For example, a price of "12.5" shows as "¥12.5/份", a per-portion price.
        tvProductPrice.setText("¥" + bean.getImg_price() + "/" + "份");
        tvProductProperties.setText(bean.getImg_info_size());
        tvProductNumber.setText("x" + bean.getImg_total());
        tvTotalAmount.setText("¥" + bean.getTotal_price());

        String deliveryPrice = bean.getDelivery_price();
        // The note shows only for a non-empty value other than exactly "0", so "0.00" still shows
        // "（含运费¥0.00）"; the else branch clears the text so a recycled view does not keep an
        // earlier row's note.
        if (!TextUtils.isEmpty(deliveryPrice) && !TextUtils.equals(deliveryPrice, "0")) {
            tvShippingAmount.setText("（含运费¥" + deliveryPrice + "）");
        } else {
            tvShippingAmount.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position of -1 (NO_POSITION) means the row is being removed or not yet laid
                // out, so such taps are dropped.
                if (null != onActionCallback && holder.getAdapterPosition() >= 0) {
                    onActionCallback.onOrderClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order;
    }

    public interface OnActionCallback {
        void onOrderClick(int orderPosition);
    }
}
