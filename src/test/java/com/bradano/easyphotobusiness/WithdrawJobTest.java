/*
 * Checks the withdraw form: choosing one target among WeChat, Alipay and UnionPay, the
 * empty-amount and over-limit checks, and a valid submit. The valid submit must show up in the
 * balance and in the withdraw records. checks returns the three checkbox states, then whether the
 * bank card block is visible, in that order.
 */
package com.bradano.easyphotobusiness;

import static com.bradano.easyphotobusiness.RecordsJobTest.cell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.bradano.easyphotobusiness.ui.activities.ApplyWithdrawActivity;
import com.bradano.easyphotobusiness.ui.activities.BalanceActivity;
import com.bradano.easyphotobusiness.ui.activities.TradeAndWithdrawRecordActivity;

import org.junit.Test;

public class WithdrawJobTest extends AppTestCase {

    private static boolean[] checks(ApplyWithdrawActivity a) {
        return new boolean[]{((CheckBox) a.findViewById(R.id.cb_wechat)).isChecked(), ((CheckBox) a.findViewById(R.id.cb_alipay)).isChecked(),
                ((CheckBox) a.findViewById(R.id.cb_unionpay)).isChecked(), a.findViewById(R.id.ll_bankcard_info).getVisibility() == View.VISIBLE};
    }

    @Test
    public void choosesTargetAndWithdraws() {
        logIn(STORE_ID);
        ApplyWithdrawActivity w = start(ApplyWithdrawActivity.class);
        assertEquals("本次最多可提现1280.50元", text(w, R.id.tv_withdraw_limit));
        assertEquals("中国工商银行", text(w, R.id.tv_bank_name));
        assertEquals("已绑定", text(w, R.id.tv_bankcard_bind_status));
        assertEquals("1234", text(w, R.id.tv_bankcard_number));
        // The targets behave as a single choice, and the bank card details show only while
        // UnionPay is chosen.
        click(w, R.id.ll_unionpay);
        assertArrayEquals(new boolean[]{false, false, true, true}, checks(w));
        click(w, R.id.ll_alipay);
        assertArrayEquals(new boolean[]{false, true, false, false}, checks(w));
        click(w, R.id.ll_wechat);
        assertArrayEquals(new boolean[]{true, false, false, false}, checks(w));
        click(w, R.id.btn_submit);
        assertEquals("提现金额不能为空", toast());
        // Withdraw-all fills in the whole limit, 1280.50, as the amount.
        click(w, R.id.tv_withdraw_all);
        assertEquals("1280.50", text(w, R.id.et_withdraw_money));
        // 2000 is above the 1280.50 limit, so the submit is refused and the screen stays open.
        type(w, R.id.et_withdraw_money, "2000");
        click(w, R.id.btn_submit);
        assertEquals("提现金额不能大于可提现余额", toast());
        assertFalse(w.isFinishing());
        // UnionPay is chosen again before the valid submit.
        click(w, R.id.ll_unionpay);
        type(w, R.id.et_withdraw_money, "100");
        click(w, R.id.btn_submit);
        assertEquals("提现申请已提交", toast());
        assertTrue(w.isFinishing());
        // The balance drops by the amount withdrawn, 1280.50 - 100 = 1180.50, and the newest
        // withdraw record is the 100.00 one.
        assertEquals("1180.50", text(start(BalanceActivity.class), R.id.tv_balance));
        TradeAndWithdrawRecordActivity records = start(TradeAndWithdrawRecordActivity.class,
                new Intent(w, TradeAndWithdrawRecordActivity.class).setAction("WITHDRAW_RECORD"));
        assertEquals("提现100.00元", cell((RecyclerView) records.findViewById(R.id.rv), 0, R.id.tv_operation));
    }
}
