/*
 * Checks the launcher screen and both states of the home screen. TARGETS and ACTIONS are parallel
 * arrays indexed like entries: the five children of ct come first, then iv_extra and the three
 * order shortcuts. Entry i must therefore open TARGETS[i] with the action ACTIONS[i]. When logged
 * out, every entry should redirect to login with a toast; when logged in, each should open its own
 * screen without a toast.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bradano.easyphotobusiness.tools.SPTool;
import com.bradano.easyphotobusiness.ui.activities.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class StartAndHomeJobTest extends AppTestCase {

    /**
     * TradeAndWithdrawRecordActivity appears twice; the two entries differ only in the intent
     * action given in ACTIONS.
     */
    private static final Class<?>[] TARGETS = {BalanceActivity.class, ApplyWithdrawActivity.class, TradeAndWithdrawRecordActivity.class,
            BindBankCardActivity.class, TradeAndWithdrawRecordActivity.class, FilterActivity.class, ShipOrderListActivity.class,
            PickupOrderListActivity.class, ReturnReceiptOrderListActivity.class};
    /**
     * A null here means the entry's intent carries no action.
     */
    private static final String[] ACTIONS = {null, null, "TRADE_RECORD", null, "WITHDRAW_RECORD", null, null, null, null};

    private static View[] entries(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.ct);
        // Exactly five children are required because the indexes below are fixed.
        assertEquals(5, tabs.getChildCount());
        return new View[]{tabs.getChildAt(0), tabs.getChildAt(1), tabs.getChildAt(2), tabs.getChildAt(3), tabs.getChildAt(4),
                main.findViewById(R.id.iv_extra), main.findViewById(R.id.ll_ship_order), main.findViewById(R.id.ll_pickup_order),
                main.findViewById(R.id.ll_return_receipt)};
    }

    /** The launcher intent opens LauncherActivity, which opens MainActivity after 2 s. */
    @Test
    public void launcherOpensHomeAfterTwoSeconds() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        LauncherActivity launcher = start(LauncherActivity.class, launch);
        // Nothing may start at once; the loop idles the main looper every 50 ms for up to 4 s
        // until the next activity is started.
        assertNull(nextStarted());
        Intent next = null;
        for (long end = System.currentTimeMillis() + 4000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            next = nextStarted();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /** Nobody logged in: title asks to log in and every entry opens LoginActivity with 请先登录. */
    @Test
    public void entriesAskForLoginFirst() {
        MainActivity main = start(MainActivity.class);
        assertEquals("请登录", text(main, R.id.tv_title));
        assertEquals(View.GONE, main.findViewById(R.id.tv_logout).getVisibility());
        for (View entry : entries(main)) {
            click(entry);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // Nine entries give nine toasts, one for each click.
        assertEquals(9, ShadowToast.shownToastCount());
        assertEquals("请先登录", toast());
    }

    /** Logged in: my_info fills the page, each entry opens its screen, logout clears the store and alias. */
    @Test
    public void showsTheStoreOpensEntriesAndLogsOut() {
        logIn(STORE_ID);
        // The alias is set first, so the logout can be seen to clear it.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, STORE_ID);
        MainActivity main = start(MainActivity.class);
        assertEquals("我的", text(main, R.id.tv_title));
        assertEquals("光影照相馆（人民路店）", text(main, R.id.tv_shop_name));
        assertEquals("地址：浙江省杭州市上城区人民路88号", text(main, R.id.tv_shop_address));
        assertEquals("电话：0571-86801234", text(main, R.id.tv_shop_phone));
        assertEquals("经营范围：证件照、生活照冲印、艺术照、塑封、相框及相册", text(main, R.id.tv_shop_scale));
        assertEquals("¥1518.00", text(main, R.id.tv_sales_total));
        assertEquals("14", text(main, R.id.tv_order_total));
        View[] entries = entries(main);
        for (int i = 0; i < entries.length; i++) {
            click(entries[i]);
            Intent started = nextStarted();
            assertEquals(TARGETS[i].getName(), started.getComponent().getClassName());
            assertEquals(ACTIONS[i], started.getAction());
        }
        // When logged in, no entry raises a toast.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_logout).getVisibility());
        click(main, R.id.tv_logout);
        // Logout leaves an empty store id, clears the push alias, and restarts MainActivity while
        // finishing this one.
        assertEquals("", SPTool.getStoreId(main));
        assertNull(JPushInterface.getAlias());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
