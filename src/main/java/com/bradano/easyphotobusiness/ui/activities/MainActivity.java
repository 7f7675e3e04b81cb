/*
 * Shows the signed-in store's dashboard and serves as the entry point to every store feature, or
 * shows a login prompt when no store id is saved. onCreate registers a broadcast receiver, binds
 * views, fills static labels and tabs, then loadInfo requests the store profile through UserModel.
 * The result comes back to requestSuccess, which hands the entity to fillView. Every navigation
 * click or tab goes through checkLoginStatusAndOpen, which reads the saved store id from SPTool,
 * and logout clears that id and restarts the screen.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.constant.UILDisplayOptions;
import com.bradano.easyphotobusiness.entity.PersonalCenterEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.receiver.RefreshReceiver;
import com.bradano.easyphotobusiness.tools.NotificationUtils;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.widgets.views.CustomTabLayout;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.dalmebex.utilslibrary.NumberUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The activity is its own tab listener, click listener, refresh callback and UserModel result
 * callback, so all four event sources end in the methods below.
 */
public class MainActivity extends BaseActivity implements CustomTabLayout.OnTabSelected, View.OnClickListener, RefreshReceiver.OnActionCallback, BaseModel.ResultCallBack {

    private UserModel userModel;
    /**
     * Last profile returned by the server; null until the first successful request, and replaced
     * on every refresh.
     */
    private PersonalCenterEntity personalCenterEntity;
    /**
     * Kept so onDestroy can unregister it.
     */
    private RefreshReceiver refreshReceiver;
    protected ImageView ivExtra;
    protected ImageView ivAvatar;
    protected TextView tvNickname;

    protected TextView tvShopName;
    protected TextView tvShopAddress;
    protected TextView tvShopPhone;
    protected TextView tvShopScale;

    protected TextView tvSalesTotal;
    protected TextView tvOrderTotal;
    protected ConstraintLayout clPersonalInfo;
    protected ImageView ivHorLine0;
    protected ImageView ivSalesTotal;
    protected TextView tvSalesTotalHint;
    protected ImageView ivOrderTotal;
    protected TextView tvOrderTotalHint;
    protected ImageView ivVerLine0;
    protected ConstraintLayout clSalesInfo;
    protected ImageView ivOrderManagementLine;
    protected TextView tvOrderManagementHint;
    protected ConstraintLayout clOrderManagementTitle;
    protected ImageView ivShipOrder;
    protected TextView tvShipOrderHint;
    protected TextView tvShipOrder;
    protected ImageView ivPickupOrder;
    protected TextView tvPickupOrderHint;
    protected TextView tvPickupOrder;
    protected LinearLayout llOrderManagement;
    protected ImageView ivMoneyManagementLine;
    protected TextView tvMoneyManagementHint;
    protected ConstraintLayout clMoneyManagementTitle;
    protected CustomTabLayout ct;
    protected LinearLayout llShipOrder;
    protected LinearLayout llPickupOrder;
    protected ImageView ivReturnReceipt;
    protected TextView tvReturnReceiptHint;
    protected TextView tvReturnReceipt;
    protected LinearLayout llReturnReceipt;
    protected TextView tvLogout;
    protected TextView tvTitle;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that failed before initData assigned the receiver.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters: initData creates userModel and the receiver. initView must run before
        // initParams, because initParams writes into the bound views. loadInfo comes last, since
        // its response fills those views.
        initData();
        initView();
        initParams();

        loadInfo();
    }

    @Override
    public void handlerMessage(Message message) {

    }

    @Override
    public void initData() {
        userModel = new UserModel(this, this);
        //注册广播
        refreshReceiver = new RefreshReceiver(this.getClass().getSimpleName(), this);
        // The action string is this class's simple name, so any broadcast sent with the action
        // "MainActivity" reaches refreshReceiver and ends in onRefreshReceiveCallback; renaming
        // the class changes the action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.getClass().getSimpleName());
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void initView() {
        // Only ivExtra, tvNickname, the three order rows and tvLogout get click listeners; the
        // other views are display only.
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        ivExtra.setOnClickListener(this);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvNickname.setOnClickListener(this);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        tvShopPhone = findViewById(R.id.tv_shop_phone);
        tvShopScale = findViewById(R.id.tv_shop_scale);
        clPersonalInfo = findViewById(R.id.cl_personal_info);
        ivHorLine0 = findViewById(R.id.iv_hor_line_0);
        ivSalesTotal = findViewById(R.id.iv_sales_total);
        tvSalesTotalHint = findViewById(R.id.tv_sales_total_hint);
        tvSalesTotal = findViewById(R.id.tv_sales_total);
        ivOrderTotal = findViewById(R.id.iv_order_total);
        tvOrderTotalHint = findViewById(R.id.tv_order_total_hint);
        tvOrderTotal = findViewById(R.id.tv_order_total);
        ivVerLine0 = findViewById(R.id.iv_ver_line_0);
        clSalesInfo = findViewById(R.id.cl_sales_info);
        ivOrderManagementLine = findViewById(R.id.iv_order_management_line);
        tvOrderManagementHint = findViewById(R.id.tv_order_management_hint);
        clOrderManagementTitle = findViewById(R.id.cl_order_management_title);
        ivShipOrder = findViewById(R.id.iv_ship_order);
        tvShipOrderHint = findViewById(R.id.tv_ship_order_hint);
        tvShipOrder = findViewById(R.id.tv_ship_order);
        ivPickupOrder = findViewById(R.id.iv_pickup_order);
        tvPickupOrderHint = findViewById(R.id.tv_pickup_order_hint);
        tvPickupOrder = findViewById(R.id.tv_pickup_order);
        llOrderManagement = findViewById(R.id.ll_order_management);
        ivMoneyManagementLine = findViewById(R.id.iv_money_management_line);
        tvMoneyManagementHint = findViewById(R.id.tv_money_management_hint);
        clMoneyManagementTitle = findViewById(R.id.cl_money_management_title);
        ct = findViewById(R.id.ct);
        llShipOrder = findViewById(R.id.ll_ship_order);
        llShipOrder.setOnClickListener(this);
        llPickupOrder = findViewById(R.id.ll_pickup_order);
        llPickupOrder.setOnClickListener(this);
        ivReturnReceipt = findViewById(R.id.iv_return_receipt);
        tvReturnReceiptHint = findViewById(R.id.tv_return_receipt_hint);
        tvReturnReceipt = findViewById(R.id.tv_return_receipt);
        llReturnReceipt = findViewById(R.id.ll_return_receipt);
        llReturnReceipt.setOnClickListener(this);
        tvLogout = findViewById(R.id.tv_logout);
        tvLogout.setOnClickListener(this);
    }


    @Override
    public void initParams() {
        ivExtra.setImageResource(R.mipmap.search_white);

        // Both texts start as the same login prompt. fillView replaces them after a successful
        // load, and onClick compares tvNickname against this literal to decide whether tapping it
        // opens login.
        tvTitle.setText("请登录");
        tvNickname.setText("请登录");

        // Tabs are indexed 0 through 4 in the order they are added here, and onTabSelected relies
        // on exactly that order, so inserting or reordering a tab means updating its position
        // checks. Each tab uses the same icon and color for both states.
        ct.addTabItem(ct.buildTabItem(R.mipmap.icon_balance, R.mipmap.icon_balance, "余额", R.color.baseTextColor, R.color.baseTextColor));
        ct.addTabItem(ct.buildTabItem(R.mipmap.icon_withdraw, R.mipmap.icon_withdraw, "提现", R.color.baseTextColor, R.color.baseTextColor));
        ct.addTabItem(ct.buildTabItem(R.mipmap.icon_trade_record, R.mipmap.icon_trade_record, "交易记录", R.color.baseTextColor, R.color.baseTextColor));
        ct.addTabItem(ct.buildTabItem(R.mipmap.icon_bankcard, R.mipmap.icon_bankcard, "银行卡", R.color.baseTextColor, R.color.baseTextColor));
        ct.addTabItem(ct.buildTabItem(R.mipmap.icon_withdraw_record, R.mipmap.icon_withdraw_record, "提现记录", R.color.baseTextColor, R.color.baseTextColor));
        ct.setOnTabSelected(this);
    }

    /**
     * Positions 2 and 4 open the same TradeAndWithdrawRecordActivity and differ only in the from
     * value, TRADE_RECORD or WITHDRAW_RECORD. A position outside 0 to 4 opens nothing, and false
     * is returned for every position.
     */
    @Override
    public boolean onTabSelected(int position) {
        if (position == 0) {
            checkLoginStatusAndOpen(BalanceActivity.class);
        } else if (position == 1) {
            checkLoginStatusAndOpen(ApplyWithdrawActivity.class);
        } else if (position == 2) {
            checkLoginStatusAndOpen(TradeAndWithdrawRecordActivity.class, TradeAndWithdrawRecordActivity.TRADE_RECORD);
        } else if (position == 3) {
            checkLoginStatusAndOpen(BindBankCardActivity.class);
        } else if (position == 4) {
            checkLoginStatusAndOpen(TradeAndWithdrawRecordActivity.class, TradeAndWithdrawRecordActivity.WITHDRAW_RECORD);
        }
        return false;
    }

    /**
     * Login is judged only by whether SPTool holds a non-empty store id. With none, a short toast
     * is shown and LoginActivity opens instead of the target.
     */
    public void checkLoginStatusAndOpen(Class targetActivity) {
        if (TextUtils.isEmpty(SPTool.getStoreId(MainActivity.this))) {
            Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            ActivityManager.getInstance().openActivity(MainActivity.this, LoginActivity.class);
        } else {
            ActivityManager.getInstance().openActivity(MainActivity.this, targetActivity);
        }
    }

    /**
     * Same check as the one-argument form, but it passes from through to
     * ActivityManager.openActivity so the target can tell which mode it was opened for.
     */
    public void checkLoginStatusAndOpen(Class targetActivity, String from) {
        if (TextUtils.isEmpty(SPTool.getStoreId(MainActivity.this))) {
            Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            ActivityManager.getInstance().openActivity(MainActivity.this, LoginActivity.class);
        } else {
            ActivityManager.getInstance().openActivity(MainActivity.this, targetActivity, from);
        }
    }


    /**
     * Runs when the refresh broadcast arrives and simply re-requests the profile, so a store id
     * saved since the last load makes the dashboard fill in.
     */
    @Override
    public void onRefreshReceiveCallback() {
        loadInfo();
    }


    private void loadInfo() {
        String storeId = SPTool.getStoreId(this);

        // Without a store id no request is sent, and the placeholder labels from initParams stay
        // in place.
        if (TextUtils.isEmpty(storeId)) {
            return;
        }

        // TreeMap keeps its keys sorted, so any pass over the map sees act before store_id
        // whatever the insertion order.
        Map<String, String> map = new TreeMap<>();
        map.put("act", "my_info");
        map.put("store_id", storeId);
        // Signs the map in place before it is sent; parameters put into the map after this call
        // would not be covered by the signature.
        Md5SignUtils.signParamsMap(map);

        // personalCenterTag is the what value that comes back in requestSuccess, which is how that
        // method knows the response is a PersonalCenterEntity.
        userModel.request(0, "https://shop-api.example/store.php/Index/index", userModel.personalCenterTag, map);
    }


    @Override
    public void requestStart(int what) {

    }

    /**
     * Only responses tagged personalCenterTag are cast and shown; other tags are ignored.
     */
    @Override
    public void requestSuccess(int what, Object response) {
        if (what == userModel.personalCenterTag) {
            personalCenterEntity = (PersonalCenterEntity) response;
            fillView();
        }
    }

    /**
     * Every failure, whatever its tag, reaches the user as a short toast carrying the given
     * message.
     */
    @Override
    public void requestFailed(int what, String message) {
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int what) {

    }

    private void fillView() {

        // Showing the logout button and changing the title here means both switch only after a
        // profile has actually loaded.
        tvLogout.setVisibility(View.VISIBLE);
        tvTitle.setText("我的");

        PersonalCenterEntity.DataBean.StoreInfoBean store_info = personalCenterEntity.getData().getStore_info();
        PersonalCenterEntity.DataBean.TotalBean total = personalCenterEntity.getData().getTotal();

        // The image path from the server is appended to the base host, and defaultAvatarOptions
        // governs how the avatar is displayed.
        ImageUtils.getInstance().loadImage("https://shop-api.example/" + store_info.getStore_img(), ivAvatar, UILDisplayOptions.defaultAvatarOptions);

        tvNickname.setText("登录名：" + store_info.getStore_account());
        tvShopName.setText(store_info.getStore_name());
        tvShopAddress.setText("地址：" + store_info.getStore_address());
        tvShopPhone.setText("电话：" + store_info.getStore_tel());
        tvShopScale.setText("经营范围：" + personalCenterEntity.getData().getBusiness_scope());

        // The total price arrives as a string; it is parsed to a double, formatted by
        // NumberUtils.formatDecimal with 2 as the digit count, and prefixed with ¥.
        tvSalesTotal.setText("¥" + NumberUtils.formatDecimal(Double.parseDouble(total.getTotal_price()), 2));
        // The order count is shown exactly as the server sent it.
        tvOrderTotal.setText(total.getTotal_order());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_extra) {
            checkLoginStatusAndOpen(FilterActivity.class);
        } else if (v.getId() == R.id.ll_ship_order) {
            checkLoginStatusAndOpen(ShipOrderListActivity.class);
        } else if (v.getId() == R.id.ll_return_receipt) {
            checkLoginStatusAndOpen(ReturnReceiptOrderListActivity.class);
        } else if (v.getId() == R.id.ll_pickup_order) {
            checkLoginStatusAndOpen(PickupOrderListActivity.class);
        } else if (v.getId() == R.id.tv_nickname) {
            // Tapping the nickname opens login only while it still shows the prompt set in
            // initParams. Once fillView has set the login name, the tap does nothing.
            if (TextUtils.equals(tvNickname.getText().toString().trim(), "请登录")) {
                ActivityManager.getInstance().openActivity(MainActivity.this, LoginActivity.class);
            }
        } else if (v.getId() == R.id.tv_logout) {
            // Logout empties the saved store id and removes the notification alias, then opens a
            // fresh MainActivity and finishes this one. The new instance's loadInfo finds no store
            // id and returns early, so the screen comes back logged out.
            SPTool.setStoreId(MainActivity.this, "");
            NotificationUtils.removeAlias(MainActivity.this);
            ActivityManager.getInstance().openActivity(MainActivity.this, MainActivity.class);
            finish();
        }
    }
}
