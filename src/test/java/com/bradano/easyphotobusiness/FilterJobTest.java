/*
 * Drives the daily sales filter for store 1 through both date pickers and paging.
 */
package com.bradano.easyphotobusiness;

import static com.bradano.easyphotobusiness.RecordsJobTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.bradano.easyphotobusiness.ui.activities.FilterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class FilterJobTest extends AppTestCase {

    private static void pick(FilterActivity filter, int id, LocalDate date) {
        click(filter, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so LocalDate's 1-based month is lowered by one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void filtersSalesPerDay() {
        logIn(STORE_ID);
        FilterActivity filter = start(FilterActivity.class);
        RecyclerView rv = filter.findViewById(R.id.rv);
        LocalDate today = LocalDate.now();
        // The initial range yields a single row, for today.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(today.toString(), cell(rv, 0, R.id.tv_date));
        pick(filter, R.id.cl_date_0, today.minusDays(60));
        assertEquals(today.minusDays(60).toString(), text(filter, R.id.tv_date_0));
        // Sixty days back fills the first page with 10 rows, newest first: today shows ¥303.00
        // over 2 orders, then yesterday follows.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("¥303.00", cell(rv, 0, R.id.tv_sales_total));
        assertEquals("2", cell(rv, 0, R.id.tv_order_count));
        assertEquals(today.minusDays(1).toString(), cell(rv, 1, R.id.tv_date));
        assertEquals("¥262.00", cell(rv, 1, R.id.tv_sales_total));
        pick(filter, R.id.cl_date_1, today.minusDays(90));
        // An end date earlier than the start date is refused with a toast.
        assertEquals("开始日期不能晚于结束日期", toast());
        pick(filter, R.id.cl_date_1, today.minusDays(40));
        // Days 60 to 40 back hold no sales, so the list is hidden; moving the end date back to
        // today shows it again.
        assertFalse(rv.isShown());
        pick(filter, R.id.cl_date_1, today);
        assertTrue(rv.isShown());
        filter.onLoadmore(null);
        settle();
        // The second page adds 2 rows, for 12 in all; a further load only shows a toast that
        // nothing is left.
        assertEquals(12, rv.getAdapter().getItemCount());
        filter.onLoadmore(null);
        settle();
        assertEquals("没有更多数据了", toast());
        pick(filter, R.id.cl_date_0, today);
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
