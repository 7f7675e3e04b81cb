/*
 * Checks paging, refresh and the empty state of the trade and withdraw record screen, which picks
 * its list from the intent action. Each page holds 10 rows. The test calls onLoadmore and
 * onRefresh directly, and it makes one page fail by pointing the HTTPS proxy at a closed port.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradano.easyphotobusiness.ui.activities.TradeAndWithdrawRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.LocalDate;

public class RecordsJobTest extends AppTestCase {

    static String cell(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static TradeAndWithdrawRecordActivity open(String action) {
        return start(TradeAndWithdrawRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeAndWithdrawRecordActivity.class).setAction(action));
    }

    private static int closedPort() throws IOException {
        // Binding port 0 takes a free port; closing the socket on return leaves nothing listening
        // there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A page that failed to load is asked for again by the next pull up. */
    @Test
    public void pagesTradeAndWithdrawRecords() throws IOException {
        logIn(STORE_ID);
        String[] actions = {"TRADE_RECORD", "WITHDRAW_RECORD"};
        // 14 trade and 11 withdraw records make one full page of 10, then a second page of 4 or 1.
        int[] totals = {14, 11};
        for (int i = 0; i < 2; i++) {
            TradeAndWithdrawRecordActivity records = open(actions[i]);
            RecyclerView rv = records.findViewById(R.id.rv);
            assertEquals(10, rv.getAdapter().getItemCount());
            // The saved value is restored before the retry. getProperty gives null when the
            // property is unset, and setProperty rejects a null value, so this relies on the proxy
            // port being set.
            String proxyPort = System.getProperty("https.proxyPort");
            System.setProperty("https.proxyPort", String.valueOf(closedPort()));
            records.onLoadmore(null);
            settle();
            assertEquals(10, rv.getAdapter().getItemCount());
            System.setProperty("https.proxyPort", proxyPort);
            // The count is still 10 after the failure, so this call is expected to ask for page 2
            // again and bring the total to 14 or 11.
            records.onLoadmore(null);
            settle();
            assertEquals(totals[i], rv.getAdapter().getItemCount());
            // A third page has nothing left, so a toast appears and the count does not change.
            records.onLoadmore(null);
            settle();
            assertEquals("没有更多数据了", toast());
            assertEquals(totals[i], rv.getAdapter().getItemCount());
            // Refresh drops the extra page and shows the first 10 records again.
            records.onRefresh(null);
            settle();
            assertEquals(10, rv.getAdapter().getItemCount());
        }
        RecyclerView trades = open("TRADE_RECORD").findViewById(R.id.rv);
        assertEquals("钱程", cell(trades, 0, R.id.tv_operation));
        // The expected dates are built from today, so records dated today and yesterday keep
        // matching on any run day.
        assertEquals(LocalDate.now() + " 11:03:20", cell(trades, 0, R.id.tv_date));
        assertEquals("+¥74.00", cell(trades, 0, R.id.tv_change));
        RecyclerView withdraws = open("WITHDRAW_RECORD").findViewById(R.id.rv);
        assertEquals("提现200.00元", cell(withdraws, 0, R.id.tv_operation));
        assertEquals(LocalDate.now().minusDays(1) + " 18:00:00", cell(withdraws, 0, R.id.tv_date));
        assertEquals("-¥200.00", cell(withdraws, 0, R.id.tv_change));
    }

    @Test
    public void storeWithoutRecordsShowsEmptyState() {
        logIn("2");
        TradeAndWithdrawRecordActivity records = open("WITHDRAW_RECORD");
        assertTrue(records.findViewById(R.id.tv_empty).isShown());
        assertEquals("暂无数据", text(records, R.id.tv_empty));
        assertFalse(records.findViewById(R.id.rv).isShown());
    }
}
