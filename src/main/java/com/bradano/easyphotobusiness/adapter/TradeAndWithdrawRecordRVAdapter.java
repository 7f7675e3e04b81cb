/*
 * One raw-typed adapter serves two record lists with the same row layout. The currentAction
 * string, compared with TradeAndWithdrawRecordActivity's TRADE_RECORD and WITHDRAW_RECORD, decides
 * how each item is cast and which fields fill the operation, date and change views. The list must
 * hold only items of the type that matches the action, or the cast throws ClassCastException.
 */
package com.bradano.easyphotobusiness.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.entity.TradeRecordEntity;
import com.bradano.easyphotobusiness.entity.WithdrawRecordEntity;
import com.bradano.easyphotobusiness.ui.activities.TradeAndWithdrawRecordActivity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.utilslibrary.DateUtils;

import java.util.List;

public class TradeAndWithdrawRecordRVAdapter extends BaseRecycleViewAdapter {

    private String currentAction;

    public TradeAndWithdrawRecordRVAdapter(String currentAction) {
        this.currentAction = currentAction;
    }

    public TradeAndWithdrawRecordRVAdapter(List<Object> data, String currentAction) {
        super(data);
        this.currentAction = currentAction;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView tvOperation = holder.getView(R.id.tv_operation);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvChange = holder.getView(R.id.tv_change);

        // Any other action string fills nothing, so recycled views keep their previous text.
        if (TextUtils.equals(currentAction, TradeAndWithdrawRecordActivity.TRADE_RECORD)) {
            TradeRecordEntity.DataBean.ListBean listBean = (TradeRecordEntity.DataBean.ListBean) getItem(position);
            tvOperation.setText(listBean.getUser_name());
            // The stored time is in seconds, and appending "000" as text turns it into
            // milliseconds before parsing: "1500000000" becomes 1500000000000L; a null value
            // becomes "null000" and parsing throws NumberFormatException.
            tvDate.setText(DateUtils.formatDataTime(Long.parseLong(listBean.getAdd_time() + "000")));
            tvChange.setText("+¥" + listBean.getTransaction_price());
        } else if (TextUtils.equals(currentAction, TradeAndWithdrawRecordActivity.WITHDRAW_RECORD)) {
            WithdrawRecordEntity.DataBean.ListBean listBean = (WithdrawRecordEntity.DataBean.ListBean) getItem(position);
            // A withdrawal of "100" shows as "提现100元", with "-¥100" as the change.
            tvOperation.setText("提现" + listBean.getExtract_price() + "元");
            tvDate.setText(DateUtils.formatDataTime(Long.parseLong(listBean.getUpdate_time() + "000")));
            tvChange.setText("-¥" + listBean.getExtract_price());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_trade_and_withdraw_record;
    }

}
