/*
 * Shows the store's balance and the amount still in settlement, plus a menu that leads to the
 * withdraw, trade record, bank card and withdraw record screens. onCreate builds the menu and then
 * sends one signed balance request. Its reply arrives in requestSuccess, and fillView copies two
 * fields into the header. Each menu item carries a string tag, and onMenuClick maps the tag to the
 * screen to open, passing the tag on for the two record entries that share
 * TradeAndWithdrawRecordActivity.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.entity.BalanceEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.adpter.MenuRVAdapter;
import com.dalmebex.framelibrary.frame.entity.MenuEntity;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullLLRVDecoration;
import com.dalmebex.utilslibrary.Md5SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BalanceActivity extends BaseActivity implements View.OnClickListener, MenuRVAdapter.OnActionCallback, BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected LinearLayout llBalanceInfo;
    protected TextView tvBalance;
    protected TextView tvCountingMoney;
    protected ImageView ivHorLine0;
    protected RecyclerView rv;
    private MenuRVAdapter menuRVAdapter;
    private UserModel userModel;
    private BalanceEntity balanceEntity;

    /**
     * Menu tags. TRADE_RECORD and WITHDRAW_RECORD are also passed as the third openActivity
     * argument to the same activity, so the two must stay distinct.
     */
    public static final String WITHDRAW = "WITHDRAW";
    public static final String TRADE_RECORD = "TRADE_RECORD";
    public static final String BANK_CARD = "BANK_CARD";
    public static final String WITHDRAW_RECORD = "WITHDRAW_RECORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initData();
        initView();
        initParams();
        // The balance is requested once per creation; there is no onRestart refresh, so it is not
        // reloaded when the user returns from a withdrawal.
        loadBalance();
    }

    @Override
    public void initData() {
        userModel = new UserModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(BalanceActivity.this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        llBalanceInfo = findViewById(R.id.ll_balance_info);
        tvBalance = findViewById(R.id.tv_balance);
        tvCountingMoney = findViewById(R.id.tv_counting_money);
        ivHorLine0 = findViewById(R.id.iv_hor_line_0);
        rv = findViewById(R.id.rv);
    }

    @Override
    public void initParams() {
        tvTitle.setText("余额");
        List<MenuEntity> menuEntityList = new ArrayList<>();
        // Each entry pairs an icon, a label and the tag that onMenuClick checks; the menu shows
        // them in the order they are added.
        menuEntityList.add(new MenuEntity(R.mipmap.icon_withdraw_red, "提现", WITHDRAW));
        menuEntityList.add(new MenuEntity(R.mipmap.icon_trade_record_red, "交易记录", TRADE_RECORD));
        menuEntityList.add(new MenuEntity(R.mipmap.icon_bankcard_red, "银行卡", BANK_CARD));
        menuEntityList.add(new MenuEntity(R.mipmap.icon_withdraw_record_red, "提现记录", WITHDRAW_RECORD));
        menuRVAdapter = new MenuRVAdapter(menuEntityList, BalanceActivity.this);
        // The divider thickness comes from the spacing_line dimension and its colour from grey_e5.
        rv.addItemDecoration(new FullLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_line), R.color.grey_e5));
        rv.setAdapter(menuRVAdapter);
    }

    @Override
    public void onMenuClick(int position, String tag) {
        // TextUtils.equals accepts null, so a null or unknown tag matches no branch and opens
        // nothing.
        if (TextUtils.equals(tag, WITHDRAW)) {
            ActivityManager.getInstance().openActivity(this, ApplyWithdrawActivity.class);
        } else if (TextUtils.equals(tag, TRADE_RECORD)) {
            // Both record entries open the same activity and differ only in the tag passed along.
            ActivityManager.getInstance().openActivity(this, TradeAndWithdrawRecordActivity.class, TRADE_RECORD);
        } else if (TextUtils.equals(tag, BANK_CARD)) {
            ActivityManager.getInstance().openActivity(this, BindBankCardActivity.class);
        } else if (TextUtils.equals(tag, WITHDRAW_RECORD)) {
            ActivityManager.getInstance().openActivity(this, TradeAndWithdrawRecordActivity.class, WITHDRAW_RECORD);
        }
    }

    private void loadBalance() {
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("act", "balance");
        paramsMap.put("store_id", SPTool.getStoreId(this));
        // Signing runs after both parameters are in the map.
        Md5SignUtils.signParamsMap(paramsMap);
        userModel.request(0, "https://store-api.example/store.php/Balance/index", userModel.balanceTag, paramsMap);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object response) {
        // Only the balance tag is handled; replies under any other tag are ignored.
        if (tag == userModel.balanceTag) {
            balanceEntity = (BalanceEntity) response;
            fillView();
        }
    }

    @Override
    public void requestFailed(int tag, String msg) {
        // A failed request shows a toast and leaves the header values unchanged.
        Toast.makeText(BalanceActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int tag) {

    }

    private void fillView() {
        // The overage is shown as returned; the settlement line adds a currency prefix to its
        // amount.
        tvBalance.setText(balanceEntity.getData().getOverage());
        tvCountingMoney.setText("结算中金额：¥" + balanceEntity.getData().getFreeze_balance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
