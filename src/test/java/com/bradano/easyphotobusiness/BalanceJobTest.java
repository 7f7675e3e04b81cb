/*
 * Checks that the balance screen shows store 1's seeded amounts and that each of its four menu
 * rows opens the right screen.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bradano.easyphotobusiness.ui.activities.ApplyWithdrawActivity;
import com.bradano.easyphotobusiness.ui.activities.BalanceActivity;
import com.bradano.easyphotobusiness.ui.activities.BindBankCardActivity;
import com.bradano.easyphotobusiness.ui.activities.TradeAndWithdrawRecordActivity;

import org.junit.Test;

public class BalanceJobTest extends AppTestCase {

    @Test
    public void showsBalanceAndOpensTheFourMenuRows() {
        logIn(STORE_ID);
        BalanceActivity balance = start(BalanceActivity.class);
        assertEquals("1280.50", text(balance, R.id.tv_balance));
        assertEquals("结算中金额：¥86.40", text(balance, R.id.tv_counting_money));
        RecyclerView rv = balance.findViewById(R.id.rv);
        Class<?>[] screens = {ApplyWithdrawActivity.class, TradeAndWithdrawRecordActivity.class, BindBankCardActivity.class,
                TradeAndWithdrawRecordActivity.class};
        // Rows 1 and 3 open the same record screen and differ only by intent action; the other two
        // rows carry no action.
        String[] actions = {null, "TRADE_RECORD", null, "WITHDRAW_RECORD"};
        for (int i = 0; i < 4; i++) {
            click(rv.findViewHolderForAdapterPosition(i).itemView);
            // nextStarted consumes one started intent, so each pass sees the intent that this
            // click produced.
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(actions[i], next.getAction());
        }
    }
}
