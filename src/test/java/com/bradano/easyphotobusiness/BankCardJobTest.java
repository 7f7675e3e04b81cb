/*
 * Covers binding and changing a withdrawal bank card against the store server replacement. Store 1
 * starts with a bound card and edits it, while store "2" starts without one and must bind a card
 * before it can withdraw.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.bradano.easyphotobusiness.ui.activities.ApplyWithdrawActivity;
import com.bradano.easyphotobusiness.ui.activities.BindBankCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class BankCardJobTest extends AppTestCase {

    /**
     * Opens the bank picker dialog, expects five banks and taps the button in the given row; rows
     * 3 and 4 pick the banks asserted below.
     */
    private static void pickBank(BindBankCardActivity bind, int position) {
        click(bind, R.id.ll_bank_name);
        RecyclerView banks = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        assertEquals(5, banks.getAdapter().getItemCount());
        click(banks.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn));
    }

    @Test
    public void boundCardLoadsEditModeAndUpdates() {
        logIn(STORE_ID);
        BindBankCardActivity bind = start(BindBankCardActivity.class);
        assertEquals("中国工商银行", text(bind, R.id.tv_bank_name));
        assertEquals("6222021202004561234", text(bind, R.id.et_bankcard_number));
        assertEquals("杭州人民路支行", text(bind, R.id.et_sub_bank_name));
        assertEquals("陈明", text(bind, R.id.et_real_name));
        pickBank(bind, 4);
        type(bind, R.id.et_sub_bank_name, "杭州解放路支行");
        click(bind, R.id.btn_submit);
        assertEquals("修改成功", toast());
        // Reopening the screen below shows the new bank and branch, so the change was stored on
        // the server and not only on screen.
        assertTrue(bind.isFinishing());
        bind = start(BindBankCardActivity.class);
        assertEquals("招商银行", text(bind, R.id.tv_bank_name));
        assertEquals("杭州解放路支行", text(bind, R.id.et_sub_bank_name));
    }

    @Test
    public void unboundStoreMustBindACardFirst() {
        logIn("2");
        // Kept as a controller so the screen can be taken through its return lifecycle after
        // binding.
        ActivityController<ApplyWithdrawActivity> controller = Robolectric.buildActivity(ApplyWithdrawActivity.class).setup();
        settle();
        ApplyWithdrawActivity w = controller.get();
        assertEquals("未绑定", text(w, R.id.tv_bankcard_bind_status));
        assertEquals("去绑定", text(w, R.id.tv_change_bankcard));
        click(w, R.id.ll_unionpay);
        type(w, R.id.et_withdraw_money, "1");
        click(w, R.id.btn_submit);
        assertEquals("请先绑定银行卡", toast());
        click(w, R.id.tv_change_bankcard);
        BindBankCardActivity bind = start(BindBankCardActivity.class, nextStarted());
        click(bind, R.id.btn_submit);
        assertEquals("请先选择银行", toast());
        pickBank(bind, 3);
        assertEquals("中国建设银行", text(bind, R.id.tv_bank_name));
        // Validation checks bank, card number, branch and real name in that order: each submit
        // reports the first empty field, which the loop then fills.
        String[] fields = {"银行卡号不能为空", "支行名称不能为空", "真实姓名不能为空"};
        int[] ids = {R.id.et_bankcard_number, R.id.et_sub_bank_name, R.id.et_real_name};
        String[] values = {"6217000010001234567", "西湖支行", "林晓"};
        for (int i = 0; i < 3; i++) {
            click(bind, R.id.btn_submit);
            assertEquals(fields[i], toast());
            type(bind, ids[i], values[i]);
        }
        click(bind, R.id.btn_submit);
        assertEquals("绑定成功", toast());
        assertTrue(bind.isFinishing());
        // Simulates coming back to the withdraw screen after the bind screen finishes; settle then
        // waits for any reload the screen makes.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals("已绑定", text(w, R.id.tv_bankcard_bind_status));
        assertEquals("中国建设银行", text(w, R.id.tv_bank_name));
        // Only the last four digits of 6217000010001234567 are shown.
        assertEquals("4567", text(w, R.id.tv_bankcard_number));
    }
}
