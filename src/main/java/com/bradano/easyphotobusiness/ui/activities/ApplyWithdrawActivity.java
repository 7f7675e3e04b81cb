/*
 * Shows a withdrawal form: on create and on every restart it requests the store's withdrawable
 * balance and bound bank card, then fills the limit and card rows from the reply. The user picks
 * one of three payout types and enters an amount. Submitting validates the card and the amount,
 * sends a signed request with the chosen type and amount, and closes the screen on success. Both
 * requests share one UserModel and come back through requestSuccess, where their tags tell them
 * apart. withdrawInfoEntity is filled only by the info reply, and the card display, "withdraw all"
 * and submit paths all read it.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.entity.BaseEntity;
import com.bradano.easyphotobusiness.entity.WithdrawInfoEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.utilslibrary.Md5SignUtils;

import java.util.Map;
import java.util.TreeMap;

public class ApplyWithdrawActivity extends BaseActivity implements BaseModel.ResultCallBack, View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvWithdrawMoneyHint;
    protected EditText etWithdrawMoney;
    protected TextView tvWithdrawAll;
    protected TextView tvWithdrawLimit;
    protected CheckBox cbWechat;
    protected LinearLayout llWechat;
    protected CheckBox cbAlipay;
    protected LinearLayout llAlipay;
    protected CheckBox cbUnionpay;
    protected LinearLayout llUnionpay;
    protected TextView tvBankName;
    protected TextView tvBankcardBindStatus;
    protected TextView tvBankcardNumber;
    protected TextView tvChangeBankcard;
    protected LinearLayout llBankcardInfo;
    protected Button btnSubmit;
    protected ImageView ivVerLine0;
    /**
     * Payout type codes. The chosen one is sent as extract_type in its string form, so changing a
     * value changes what the server receives.
     */
    private static final int WECHAT = 1;
    private static final int ALIPAY = 2;
    private static final int UNIONPAY = 3;
    protected ScrollView sv;

    /**
     * Kept as a string because it goes straight into the request map; submit parses it back to
     * compare it with UNIONPAY.
     */
    private String chosenWithdrawTarget = String.valueOf(WECHAT);
    private UserModel userModel;
    /**
     * Null until the first bank info reply arrives.
     */
    private WithdrawInfoEntity withdrawInfoEntity;
    /**
     * Wraps the scroll view; showSuccess is called once the bank info reply has filled the views.
     */
    private LoadService loadService;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the bank info request when the screen returns to the front, for example after
        // BindBankCardActivity finishes, so the card row shows a newly bound card.
        checkWithdrawInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_withdraw);
        // The order matters: initData creates userModel, initView finds the views, initParams
        // needs tvTitle and sv, and checkWithdrawInfo needs userModel.
        initData();
        initView();
        initParams();
        checkWithdrawInfo();
    }

    @Override
    public void initData() {
        userModel = new UserModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvWithdrawMoneyHint = findViewById(R.id.tv_withdraw_money_hint);
        etWithdrawMoney = findViewById(R.id.et_withdraw_money);
        tvWithdrawAll = findViewById(R.id.tv_withdraw_all);
        tvWithdrawAll.setOnClickListener(this);
        tvWithdrawLimit = findViewById(R.id.tv_withdraw_limit);
        cbWechat = findViewById(R.id.cb_wechat);
        llWechat = findViewById(R.id.ll_wechat);
        llWechat.setOnClickListener(this);
        cbAlipay = findViewById(R.id.cb_alipay);
        llAlipay = findViewById(R.id.ll_alipay);
        llAlipay.setOnClickListener(this);
        cbUnionpay = findViewById(R.id.cb_unionpay);
        llUnionpay = findViewById(R.id.ll_unionpay);
        llUnionpay.setOnClickListener(this);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvBankcardBindStatus = findViewById(R.id.tv_bankcard_bind_status);
        tvBankcardNumber = findViewById(R.id.tv_bankcard_number);
        tvChangeBankcard = findViewById(R.id.tv_change_bankcard);
        tvChangeBankcard.setOnClickListener(this);
        llBankcardInfo = findViewById(R.id.ll_bankcard_info);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        ivVerLine0 = findViewById(R.id.iv_ver_line_0);
        sv = findViewById(R.id.sv);
    }

    @Override
    public void initParams() {
        tvTitle.setText("申请提现");
        loadService = LoadSir.getDefault().register(sv);
    }

    private void checkWithdrawInfo() {
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("act", "apply_bank_info");
        paramsMap.put("store_id", SPTool.getStoreId(this));
        // The map is fully built before it is signed; TreeMap keeps its keys in sorted order.
        Md5SignUtils.signParamsMap(paramsMap);
        // The reply returns through requestSuccess under withdrawInfoTag.
        userModel.request(0, "https://store-api.example/store.php/Balance/apply_bank_info", userModel.withdrawInfoTag, paramsMap);
    }

    private void changeWithdrawTarget(int type) {
        // All three boxes are cleared first so that only the box for the given type ends up
        // checked; a type outside the three constants is still stored but leaves every box
        // unchecked.
        cbWechat.setChecked(false);
        cbAlipay.setChecked(false);
        cbUnionpay.setChecked(false);
        chosenWithdrawTarget = String.valueOf(type);
        if (type == WECHAT) {
            cbWechat.setChecked(true);
            ivVerLine0.setVisibility(View.GONE);
            llBankcardInfo.setVisibility(View.GONE);
        } else if (type == ALIPAY) {
            cbAlipay.setChecked(true);
            ivVerLine0.setVisibility(View.GONE);
            llBankcardInfo.setVisibility(View.GONE);
        } else if (type == UNIONPAY) {
            cbUnionpay.setChecked(true);
            ivVerLine0.setVisibility(View.VISIBLE);
            llBankcardInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object response) {
        // Replies are routed by tag, because both requests report to this one callback.
        if (tag == userModel.withdrawInfoTag) {
            withdrawInfoEntity = (WithdrawInfoEntity) response;
            setUpView();
            loadService.showSuccess();
        } else if (tag == userModel.applyWithdrawTag) {
            // A successful withdrawal shows the server's message and closes the screen.
            Toast.makeText(ApplyWithdrawActivity.this, ((BaseEntity) response).getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setUpView() {
        // The limit text uses getAll_balances exactly as returned, with no formatting.
        tvWithdrawLimit.setText("本次最多可提现" + withdrawInfoEntity.getData().getAll_balances() + "元");
        // An empty card number means no card is bound: the row is cleared and the change link
        // becomes a prompt to bind one.
        if (TextUtils.isEmpty(withdrawInfoEntity.getData().getCard_number())) {
            tvBankName.setText("");
            tvBankcardBindStatus.setText("未绑定");
            tvBankcardNumber.setText("");
            tvChangeBankcard.setText("去绑定");
        } else {
            tvBankName.setText(withdrawInfoEntity.getData().getBank_name());
            tvBankcardBindStatus.setText("已绑定");
            String cardNumber = withdrawInfoEntity.getData().getCard_number();
            // 只显示卡号后四位
            String tailNumber = cardNumber;
            // A number of four characters or fewer is shown whole; a longer one shows only its
            // last four, so "123456789" gives substring(5, 9), which is "6789".
            if (cardNumber.length() > 4) {
                tailNumber = cardNumber.substring((cardNumber.length() - 4), cardNumber.length());
            }
            tvBankcardNumber.setText(tailNumber);
        }

    }

    @Override
    public void requestFailed(int tag, String msg) {
        // A failure in either request only shows a toast; the screen stays open.
        Toast.makeText(ApplyWithdrawActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int tag) {
    }

    private void submit() {
        // The card check runs only for UNIONPAY; the other types skip it.
        if (Integer.parseInt(chosenWithdrawTarget) == UNIONPAY && TextUtils.isEmpty(withdrawInfoEntity.getData().getCard_number())) {
            Toast.makeText(ApplyWithdrawActivity.this, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
            return;
        }
        String withdrawAmount = etWithdrawMoney.getText().toString().trim();
        // Only emptiness is checked here; the amount is sent as typed, after trimming.
        if (TextUtils.isEmpty(withdrawAmount)) {
            Toast.makeText(ApplyWithdrawActivity.this, "提现金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("act", "apply_for_withdrawals");
        paramsMap.put("store_id", SPTool.getStoreId(this));
        // extract_type is the stored code string, for example "3" for UNIONPAY.
        paramsMap.put("extract_type", chosenWithdrawTarget);
        paramsMap.put("extract_price", withdrawAmount);
        Md5SignUtils.signParamsMap(paramsMap);
        userModel.request(0, "https://store-api.example/store.php/Balance/apply_for_withdrawals", userModel.applyWithdrawTag, paramsMap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_wechat) {
            changeWithdrawTarget(WECHAT);
        } else if (v.getId() == R.id.ll_alipay) {
            changeWithdrawTarget(ALIPAY);
        } else if (v.getId() == R.id.ll_unionpay) {
            changeWithdrawTarget(UNIONPAY);
        } else if (v.getId() == R.id.tv_change_bankcard) {
            // Opens the bind screen; coming back from it triggers onRestart and a fresh info
            // request.
            ActivityManager.getInstance().openActivity(this, BindBankCardActivity.class);
        } else if (v.getId() == R.id.tv_withdraw_all) {
            // Fills the amount field with the full withdrawable balance from the last info reply.
            etWithdrawMoney.setText(withdrawInfoEntity.getData().getAll_balances());
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }
}
