/*
 * Binds return-receipt review entries into item_return_receipt rows and sends three actions
 * (approve, reject and open) to OnActionCallback, each with the row's current position and its
 * order id. The value from getHui_status, compared with ReturnReceiptOrderListActivity's
 * constants, chooses the status label and whether the approve and reject buttons show; only the
 * pending state shows them. The total line is built as styled text in which only the amount is
 * enlarged.
 */
package com.bradano.easyphotobusiness.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.constant.UILDisplayOptions;
import com.bradano.easyphotobusiness.entity.ReturnReceiptOrderEntity;
import com.bradano.easyphotobusiness.ui.activities.ReturnReceiptOrderListActivity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

public class ReturnReceiptOrderRVAdapter extends BaseRecycleViewAdapter<ReturnReceiptOrderEntity.DataBean> {

    private OnActionCallback onActionCallback;

    public ReturnReceiptOrderRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public ReturnReceiptOrderRVAdapter(List<ReturnReceiptOrderEntity.DataBean> data, OnActionCallback onActionCallback) {
        super(data);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ReturnReceiptOrderEntity.DataBean bean = getItem(position);

        TextView tvOrderNumber = holder.getView(R.id.tv_order_number);
        TextView tvOrderStatus = holder.getView(R.id.tv_order_status);
        ImageView ivOrder = holder.getView(R.id.iv_order);
        TextView tvProductName = holder.getView(R.id.tv_product_name);
        TextView tvProductPrice = holder.getView(R.id.tv_product_price);
        TextView tvProductProperties = holder.getView(R.id.tv_product_properties);
        TextView tvProductNumber = holder.getView(R.id.tv_product_number);
        TextView tvTotalAmount = holder.getView(R.id.tv_total_amount);
        TextView tvPass = holder.getView(R.id.tv_pass);
        TextView tvNotPass = holder.getView(R.id.tv_not_pass);

        tvOrderNumber.setText(bean.getNumber());
        ImageUtils.getInstance().loadImage("https://photo-shop.example/" + bean.getImg_src(), ivOrder, UILDisplayOptions.defaultAvatarOptions);
        tvProductName.setText(bean.getImg_info_title());
        tvProductPrice.setText("¥" + bean.getImg_price() + "/" + "份");
        tvProductProperties.setText(bean.getImg_info_size());
        tvProductNumber.setText("x" + bean.getImg_total());

        // The result reads "合计：¥<total>" plus an optional freight note; for a total of "30" it
        // reads "合计：¥30", and only "¥30" gets the larger size.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("合计：");
        SpannableString amountSS = new SpannableString("¥" + bean.getTotal_price());
        // getDimensionPixelSize turns the dimension into whole pixels for the screen density,
        // which is the unit AbsoluteSizeSpan's int constructor expects.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.font_middle);
        // The span covers only the amount, from 0 to its length, so the label before it and the
        // note appended after it keep the TextView's own size.
        amountSS.setSpan(new AbsoluteSizeSpan(textSize), 0, amountSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(amountSS);
        // The note shows for any non-empty delivery price, "0" included.
        if (!TextUtils.isEmpty(bean.getDelivery_price())) {
            builder.append("（含运费：¥" + bean.getDelivery_price() + "）");
        }
        tvTotalAmount.setText(builder);

        // A status matching none of the three constants changes nothing, so the label and button
        // visibility stay as the recycled view last had them.
        switch (bean.getHui_status()) {
            case ReturnReceiptOrderListActivity.VERIFYING:
                tvOrderStatus.setText("待审核");
                tvPass.setVisibility(View.VISIBLE);
                tvNotPass.setVisibility(View.VISIBLE);
                break;
            case ReturnReceiptOrderListActivity.PASS:
                tvOrderStatus.setText("审核通过");
                tvPass.setVisibility(View.GONE);
                tvNotPass.setVisibility(View.GONE);
                break;
            case ReturnReceiptOrderListActivity.NOT_PASS:
                tvOrderStatus.setText("审核不通过");
                tvPass.setVisibility(View.GONE);
                tvNotPass.setVisibility(View.GONE);
                break;
        }

        // Listeners are set again on every bind and read the position at click time, so the order
        // id comes from the item now at that position; -1 is skipped, and onActionCallback must be
        // non-null or a tap throws NullPointerException.
        tvPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() < 0) {
                    return;
                }
                onActionCallback.onPassClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()).getOrder_id());
            }
        });
        tvNotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() < 0) {
                    return;
                }
                onActionCallback.onNotPassClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()).getOrder_id());
            }
        });
        // A tap anywhere else on the row opens the order, with the same position check as the two
        // buttons.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() < 0) {
                    return;
                }
                onActionCallback.onOrderClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()).getOrder_id());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_return_receipt;
    }

    public interface OnActionCallback {
        void onPassClick(int orderPosition, String orderId);

        void onNotPassClick(int orderPosition, String orderId);

        void onOrderClick(int orderPosition, String orderId);
    }
}
