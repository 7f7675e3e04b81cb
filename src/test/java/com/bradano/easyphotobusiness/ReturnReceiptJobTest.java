/*
 * Checks the return-receipt review flow on the list and detail screens, and confirms each outcome
 * on the server. pending signs an order_list query and pulls out the ids of store 1's receipts
 * still awaiting review. A pass or reject is therefore checked against what the server stores, not
 * only against the screen. answer reads the latest confirm dialog's message and then clicks one of
 * its buttons.
 */
package com.bradano.easyphotobusiness;

import static com.bradano.easyphotobusiness.OrderJobTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotobusiness.constant.UrlConstant;
import com.bradano.easyphotobusiness.ui.activities.*;
import com.dalmebex.utilslibrary.Md5SignUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReturnReceiptJobTest extends AppTestCase {

    /** Ids of store 1's pending receipts on the server. */
    private static String pending() throws Exception {
        // TreeMap keeps the keys sorted, which fixes their order in the query string; hui_status 1
        // asks for pending receipts.
        Map<String, String> params = new TreeMap<>(Map.of("act", "order_list", "store_id", "1", "hui_status", "1"));
        // The map is signed in place before the query is built, so the signature is sent along
        // with the other parameters.
        Md5SignUtils.signParamsMap(params);
        StringBuilder query = new StringBuilder();
        params.forEach((k, v) -> query.append(query.length() == 0 ? "?" : "&").append(k).append('=').append(v));
        try (InputStream in = new URL(UrlConstant.RETURN_RECEIPT_ORDER_LIST + query).openStream()) {
            // The pattern collects every quoted numeric order_id in the order it appears; a
            // response with none gives an empty string.
            Matcher m = Pattern.compile("\"order_id\":\"(\\d+)\"").matcher(new String(in.readAllBytes(), "UTF-8"));
            return String.join(" ", m.results().map(r -> r.group(1)).toList());
        }
    }

    private static String answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        click(dialog.findViewById(button));
        return message;
    }

    @Test
    public void listPassesAndRejectsThroughTheConfirmDialog() throws Exception {
        logIn(STORE_ID);
        ReturnReceiptOrderListActivity list = start(ReturnReceiptOrderListActivity.class);
        List<View> rows = rows(list);
        assertEquals("待审核 待审核 审核不通过 审核通过", col(rows, R.id.tv_order_status));
        for (View row : rows) {
            // Only rows in the pending state show the pass and reject buttons.
            boolean pending = col(List.of(row), R.id.tv_order_status).equals("待审核");
            assertEquals(pending, row.findViewById(R.id.tv_pass).isShown());
            assertEquals(pending, row.findViewById(R.id.tv_not_pass).isShown());
        }
        rows.get(0).performClick();
        // A row opens the detail with order 108 as an intent extra, unlike the order lists, which
        // use ParamHelper.
        assertEquals("108", nextStarted().getStringExtra(ReturnReceiptOrderDetailActivity.ORDER_ID));
        // a tap while the reloaded list waits for its layout does nothing
        Dialog loading = ShadowDialog.getLatestDialog();
        ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().notifyDataSetChanged();
        // The row and its pass button are both tapped. No started activity and the same latest
        // dialog show that neither tap opened the detail or a confirm dialog.
        rows.get(0).performClick();
        rows.get(0).findViewById(R.id.tv_pass).performClick();
        assertNull(nextStarted());
        assertSame(loading, ShadowDialog.getLatestDialog());

        // Tab 1 shows only pending receipts, with 108 first.
        tab(list, 1);
        rows(list).get(0).findViewById(R.id.tv_pass).performClick();
        // Cancel closes the dialog without a request, so both orders are still pending on the
        // server.
        assertEquals("该订单通过回执", answer(R.id.tv_cancle));
        assertEquals("108 103", pending());
        rows(list).get(0).findViewById(R.id.tv_pass).performClick();
        answer(R.id.tv_confirm);
        assertEquals("已通过回执", toast());
        assertEquals("103", pending());
        rows = rows(list);
        // After 108 passes, the pending tab reloads with only 103 left.
        assertEquals("待审核", col(rows, R.id.tv_order_status));
        rows.get(0).findViewById(R.id.tv_not_pass).performClick();
        assertEquals("该订单不通过回执", answer(R.id.tv_confirm));
        // Rejecting 103 leaves the server with no pending receipts and the tab showing its empty
        // view.
        assertEquals("", pending());
        assertTrue(empty(list));
        tab(list, 3);
        assertEquals(2, rows(list).size());
    }

    @Test
    public void detailShowsTheReceiptAndPassesIt() throws Exception {
        // The detail takes its order id from the ORDER_ID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnReceiptOrderDetailActivity.class).putExtra("ORDER_ID", "103");
        ReturnReceiptOrderDetailActivity d = start(ReturnReceiptOrderDetailActivity.class, intent);
        assertEquals("待审核 赵磊 快递配送 一寸证件照 x4 ¥8.00 ¥10.00 ¥229.00", all(d, R.id.tv_order_status, R.id.tv_consignee,
                R.id.tv_shipping_type, R.id.tv_product_name, R.id.tv_product_number, R.id.tv_shipping_price, R.id.tv_return_receipt_price, R.id.tv_total_price));
        // A pending express order shows its pay date but no shipping date.
        assertTrue(d.findViewById(R.id.ll_pay_date).isShown());
        assertFalse(d.findViewById(R.id.ll_shipping_date).isShown());
        assertTrue(d.findViewById(R.id.tv_not_pass).isShown());
        click(d, R.id.tv_pass);
        assertEquals("该订单通过回执", answer(R.id.tv_confirm));
        assertEquals("已通过回执", toast());
        assertEquals("审核通过", text(d, R.id.tv_order_status));
        assertFalse(d.findViewById(R.id.tv_pass).isShown() || d.findViewById(R.id.tv_not_pass).isShown());
        // Passing 103 here leaves 108 as the only pending receipt on the server.
        assertEquals("108", pending());

        // putExtra overwrites the id on the same intent, so this screen opens order 109, which was
        // already rejected.
        d = start(ReturnReceiptOrderDetailActivity.class, intent.putExtra("ORDER_ID", "109"));
        assertEquals("审核不通过", text(d, R.id.tv_order_status));
        assertFalse(d.findViewById(R.id.tv_pass).isShown() || d.findViewById(R.id.tv_not_pass).isShown());
    }
}
