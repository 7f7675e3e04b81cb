/*
 * Checks the shipping and pickup order lists and the order detail screen against the orders the
 * server holds. The shared helpers do four jobs: they lay a RecyclerView out on a huge canvas so
 * every row exists as a child, join one text view per row into a space-separated string, select a
 * TabLayout tab, and test whether the empty view is shown. ReturnReceiptJobTest reuses these
 * helpers through a static import.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotobusiness.ui.activities.*;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;

import org.junit.Test;

import java.util.*;

public class OrderJobTest extends AppTestCase {

    /** Lays the list out tall enough for every row; returns the rows in order. */
    static List<View> rows(RecyclerView rv) {
        // The exact 30000-pixel size is meant to be large enough that every item is bound, so
        // getChildCount equals the item count rather than only the rows on screen.
        int size = View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 30000, 30000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    static List<View> rows(Activity a) {
        return rows((RecyclerView) a.findViewById(R.id.rv));
    }

    /**
     * Joins the text of the view with this id in each row using single spaces, so three rows give
     * "a b c" and no rows give ""; a row without that view throws a NullPointerException.
     */
    static String col(List<View> rows, int id) {
        StringBuilder b = new StringBuilder();
        for (View row : rows) {
            b.append(b.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        }
        return b.toString();
    }

    /**
     * Joins like col, but over several views of one activity, in the order the ids are given.
     */
    static String all(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() == 0 ? "" : " ").append(text(a, id));
        }
        return b.toString();
    }

    /**
     * getTabAt returns null past the last tab, which would throw here; settle lets the reload
     * started by the selection finish.
     */
    static void tab(Activity a, int position) {
        ((TabLayout) a.findViewById(R.id.tl)).getTabAt(position).select();
        settle();
    }

    /**
     * isShown needs the view and all its ancestors to be visible; a layout without tv_empty counts
     * as not empty.
     */
    static boolean empty(Activity a) {
        View empty = a.findViewById(R.id.tv_empty);
        return empty != null && empty.isShown();
    }

    @Test
    public void listsFilterByTabRefreshAndOpenTheDetail() {
        logIn(STORE_ID);
        ShipOrderListActivity ship = start(ShipOrderListActivity.class);
        List<View> rows = rows(ship);
        assertEquals("待发货 待付款 待收货 已完成 已完成 已取消 已完成 已完成 已完成", col(rows, R.id.tv_order_status));
        // The fourth row's shipping amount is expected to be blank.
        assertEquals("", col(rows.subList(3, 4), R.id.tv_shipping_amount));
        tab(ship, 1);
        assertEquals("待发货", col(rows(ship), R.id.tv_order_status));
        tab(ship, 2);
        // Tab 2 holds one order awaiting receipt. Clicking it stores its id under ORDER_ID in
        // ParamHelper, and the detail screen started afterwards reads that id.
        rows(ship).get(0).performClick();
        assertEquals(OrderDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("104", ParamHelper.getString("ORDER_ID"));
        assertEquals("待收货", text(start(OrderDetailActivity.class), R.id.tv_order_status));

        PickupOrderListActivity pickup = start(PickupOrderListActivity.class);
        tab(pickup, 2);
        rows(pickup).get(0).performClick();
        assertEquals("109", ParamHelper.getString("ORDER_ID"));
        // The pickup detail is started with the intent the click produced, not a fresh one.
        assertEquals("待自提", text(start(OrderDetailActivity.class, nextStarted()), R.id.tv_order_status));

        // Switching to store 2, which has no orders, before the pull to refresh makes the
        // refreshed list come back empty.
        logIn("2");
        long t = SystemClock.uptimeMillis();
        View srl = ship.findViewById(R.id.srl);
        // A down at y 10, a move to y 500 and an up, all stamped with the same time, drag the
        // refresh layout far enough to start a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        settle();
        assertTrue(empty(ship));
        assertTrue(rows(ship).isEmpty());
    }

    @Test
    public void detailShowsTheBlocksAnOrderHasAndHidesTheOthers() {
        // The detail takes its order id from ParamHelper, so the id must be stored before start.
        ParamHelper.putString("ORDER_ID", "103");
        OrderDetailActivity d = start(OrderDetailActivity.class);
        assertEquals("待发货 赵磊 13733334444 杭州市滨江区江南大道588号 快递配送 证件照", all(d, R.id.tv_order_status, R.id.tv_consignee,
                R.id.tv_consignee_phone, R.id.tv_consignee_address, R.id.tv_shipping_type, R.id.tv_photo_type));
        assertTrue(text(d, R.id.tv_order_number).endsWith("093012103"));
        assertEquals("一寸证件照 ¥25.00/份 x4 ¥2.00/份 4份 ¥8.00", all(d, R.id.tv_product_name, R.id.tv_product_price,
                R.id.tv_product_number, R.id.tv_su_feng_mo_price, R.id.tv_su_feng_mo_count, R.id.tv_su_feng_mo_amount));
        assertEquals("¥35.00", col(rows((RecyclerView) d.findViewById(R.id.rv_xiang_kuang)), R.id.tv_xiang_kuang_amount));
        assertEquals("¥68.00", col(rows((RecyclerView) d.findViewById(R.id.rv_other)), R.id.tv_xiang_kuang_amount));
        // For order 103 the total of 229.00 adds 4 x 25.00 = 100.00, lamination 8.00, frame 35.00,
        // other 68.00, receipt 10.00 and shipping 8.00.
        assertEquals("¥10.00 ¥8.00 ¥229.00", all(d, R.id.tv_hui_zhi_amount, R.id.tv_shipping_amount, R.id.tv_total_amount_amount));
        int[] blocks = {R.id.cl_su_feng_mo, R.id.cl_xiang_kuang, R.id.cl_other, R.id.cl_hui_zhi};
        for (int block : blocks) {
            assertTrue(d.findViewById(block).isShown());
        }
        // Order 101 has none of the extras, so every optional block must be GONE, not merely
        // hidden.
        ParamHelper.putString("ORDER_ID", "101");
        d = start(OrderDetailActivity.class);
        assertEquals("已取消 ¥58.00", all(d, R.id.tv_order_status, R.id.tv_total_amount_amount));
        for (int block : blocks) {
            assertEquals(View.GONE, d.findViewById(block).getVisibility());
        }
    }
}
