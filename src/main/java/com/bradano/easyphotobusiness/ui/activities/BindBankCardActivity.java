/*
 * Lets the store bind a bank card or edit the one it already has. onCreate sends two signed
 * requests at once, one for the banks to choose from and one for any existing card. The bank list
 * builds a picker dialog, and an existing card fills the form and turns isEditMode on. Picking a
 * bank or loading an old card sets chosenBankId, and submit checks it and the three text fields
 * before sending either an update or an add request, depending on isEditMode. A successful save
 * shows the server's message and closes the screen.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.entity.BankListEntity;
import com.bradano.easyphotobusiness.entity.BaseEntity;
import com.bradano.easyphotobusiness.entity.CheckOldBankCardEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.adpter.ListItemDialogRVAdapter;
import com.dalmebex.framelibrary.frame.widgets.dialog.ListItemDialog;
import com.dalmebex.utilslibrary.Md5SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener, ListItemDialogRVAdapter.OnActionCallback, BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected EditText etBankcardNumber;
    protected EditText etSubBankName;
    protected EditText etRealName;
    protected Button btnSubmit;
    protected TextView tvBankName;
    protected LinearLayout llBankName;

    /**
     * Null until the bank list reply arrives; the item click and bank row handlers both check for
     * null, so they do nothing before then.
     */
    private ListItemDialog bankListDialog;
    private UserModel userModel;
    /**
     * Set from the picked list item's tag or from the old card's card_id; submit will not proceed
     * while it is empty.
     */
    private String chosenBankId;
    /**
     * Decides both the act value and the endpoint in submit. It is set only when an existing card
     * is found and is never reset.
     */
    private boolean isEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        initData();
        initView();
        initParams();
        // Both requests go out back to back; their replies may arrive in either order and are told
        // apart by tag in requestSuccess.
        loadBankList();
        checkOldBankCard();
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
        etBankcardNumber = findViewById(R.id.et_bankcard_number);
        etSubBankName = findViewById(R.id.et_sub_bank_name);
        etRealName = findViewById(R.id.et_real_name);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvBankName = findViewById(R.id.tv_bank_name);
        llBankName = findViewById(R.id.ll_bank_name);
        llBankName.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText("银行卡绑定");
    }

    private void loadBankList() {
        Map<String, String> bankListMap = new TreeMap<>();
        bankListMap.put("act", "bank_list");
        // The bank list request carries no store_id.
        Md5SignUtils.signParamsMap(bankListMap);
        userModel.request(0, "https://store-api.example/store.php/Balance/bank_list", userModel.bankListTag, bankListMap);
    }

    private void checkOldBankCard() {
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("act", "bank_info");
        paramsMap.put("store_id", SPTool.getStoreId(this));
        Md5SignUtils.signParamsMap(paramsMap);
        userModel.request(0, "https://store-api.example/store.php/Balance/bank_info", userModel.checkOldBankCardTag, paramsMap);
    }

    @Override
    public void onListItemClick(int position) {
        if (bankListDialog != null) {
            // The item's content is the bank title shown to the user, and its tag is the card_id
            // sent by submit.
            tvBankName.setText(bankListDialog.getAdapter().getItem(position).getContent());
            chosenBankId = bankListDialog.getAdapter().getItem(position).getTag();
            bankListDialog.dismiss();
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
        if (tag == userModel.bankListTag) {
            setUpBankList((BankListEntity) response);
        } else if (tag == userModel.bindBankCardTag || tag == userModel.updateBankCardTag) {
            Toast.makeText(BindBankCardActivity.this, ((BaseEntity) response).getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (tag == userModel.checkOldBankCardTag) {
            setUpOldBankCard((CheckOldBankCardEntity) response);
        }
    }

    private void setUpOldBankCard(CheckOldBankCardEntity checkOldBankCardEntity) {
        // 已绑定过银行卡时进入修改模式
        if (!TextUtils.isEmpty(checkOldBankCardEntity.getData().getCard_id())) {
            isEditMode = true;
            // The old card's card_id also serves as the selected bank, so submit passes the bank
            // check without the picker being opened.
            chosenBankId = checkOldBankCardEntity.getData().getCard_id();
            tvBankName.setText(checkOldBankCardEntity.getData().getCard_bank_name());
            etBankcardNumber.setText(checkOldBankCardEntity.getData().getCard_number());
            etSubBankName.setText(checkOldBankCardEntity.getData().getAccount_branch());
            etRealName.setText(checkOldBankCardEntity.getData().getCard_user_name());
        }
    }

    @Override
    public void requestFailed(int tag, String msg) {
        Toast.makeText(BindBankCardActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int tag) {

    }

    private void setUpBankList(BankListEntity bankListEntity) {
        List<ListItemDialogRVAdapter.ListItemEntity> bankList = new ArrayList<>();
        for (BankListEntity.DataBean item : bankListEntity.getData()) {
            // Each bank becomes a list item with card_id as its tag and title as its content, in
            // the order the server returns them.
            bankList.add(new ListItemDialogRVAdapter.ListItemEntity(item.getCard_id(), item.getTitle()));
        }
        // A new dialog replaces any earlier one each time a bank list arrives.
        bankListDialog = new ListItemDialog(this, bankList, this);
    }

    private void submit() {
        // The checks run in order and stop at the first failure, each with its own toast.
        if (TextUtils.isEmpty(chosenBankId)) {
            Toast.makeText(this, "请先选择银行", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fields are trimmed, so input made only of spaces counts as empty.
        String bankCardNum = etBankcardNumber.getText().toString().trim();
        String subBankName = etSubBankName.getText().toString().trim();
        String realName = etRealName.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNum)) {
            Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(subBankName)) {
            Toast.makeText(this, "支行名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> paramsMap = new TreeMap<>();
        // The act value and the endpoint below both follow isEditMode, so an edit sends
        // update_bank and a first binding sends add_bank.
        paramsMap.put("act", isEditMode ? "update_bank" : "add_bank");
        paramsMap.put("store_id", SPTool.getStoreId(this));
        paramsMap.put("card_id", chosenBankId);
        paramsMap.put("card_number", bankCardNum);
        paramsMap.put("account_branch", subBankName);
        paramsMap.put("card_user_name", realName);
        // Signing runs after the last parameter is put.
        Md5SignUtils.signParamsMap(paramsMap);
        if (isEditMode) {
            userModel.request(0, "https://store-api.example/store.php/Balance/update_bank", userModel.updateBankCardTag, paramsMap);
        } else {
            userModel.request(0, "https://store-api.example/store.php/Balance/add_bank", userModel.bindBankCardTag, paramsMap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        } else if (v.getId() == R.id.ll_bank_name) {
            // Before the bank list has loaded, tapping the bank row does nothing.
            if (bankListDialog != null) {
                bankListDialog.show();
            }
        }
    }

}
