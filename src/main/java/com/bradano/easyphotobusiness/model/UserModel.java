/*
 * Decodes server replies for the store requests and hands them to the ResultCallBack supplied at
 * construction. Each request kind has its own tag field, and the reply arrives in onSucceed with
 * that tag as what. The body is first parsed as BaseEntity to check its status, then parsed again
 * as the entity class that matches the tag. Callers must start each request with the matching tag
 * field, because the tag alone decides which entity type the callback receives.
 */
package com.bradano.easyphotobusiness.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.entity.BalanceEntity;
import com.bradano.easyphotobusiness.entity.BankListEntity;
import com.bradano.easyphotobusiness.entity.BaseEntity;
import com.bradano.easyphotobusiness.entity.CheckOldBankCardEntity;
import com.bradano.easyphotobusiness.entity.FilterEntity;
import com.bradano.easyphotobusiness.entity.GetVerifyCodeEntity;
import com.bradano.easyphotobusiness.entity.LoginEntity;
import com.bradano.easyphotobusiness.entity.OrderDetailEntity;
import com.bradano.easyphotobusiness.entity.OrderListEntity;
import com.bradano.easyphotobusiness.entity.PersonalCenterEntity;
import com.bradano.easyphotobusiness.entity.ReturnReceiptOrderDetailEntity;
import com.bradano.easyphotobusiness.entity.ReturnReceiptOrderEntity;
import com.bradano.easyphotobusiness.entity.TradeRecordEntity;
import com.bradano.easyphotobusiness.entity.WithdrawInfoEntity;
import com.bradano.easyphotobusiness.entity.WithdrawRecordEntity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.yanzhenjie.nohttp.rest.Response;

public class UserModel extends BaseModel {

    /**
     * Each tag is drawn per instance from RequestQueueHelper.createRandomRequestTag, so a reply is
     * matched only against this object's own fields. onSucceed tests them in its if-chain order,
     * and the first equal tag is the branch taken.
     */
    public int getVerifyCodeTag = RequestQueueHelper.createRandomRequestTag();
    public int registerTag = RequestQueueHelper.createRandomRequestTag();
    public int loginTag = RequestQueueHelper.createRandomRequestTag();
    public int personalCenterTag = RequestQueueHelper.createRandomRequestTag();
    public int balanceTag = RequestQueueHelper.createRandomRequestTag();
    public int tradeRecordTag = RequestQueueHelper.createRandomRequestTag();
    public int withdrawRecordTag = RequestQueueHelper.createRandomRequestTag();
    public int orderListTag = RequestQueueHelper.createRandomRequestTag();
    public int bankListTag = RequestQueueHelper.createRandomRequestTag();
    public int bindBankCardTag = RequestQueueHelper.createRandomRequestTag();
    public int updateBankCardTag = RequestQueueHelper.createRandomRequestTag();
    public int checkOldBankCardTag = RequestQueueHelper.createRandomRequestTag();
    public int withdrawInfoTag = RequestQueueHelper.createRandomRequestTag();
    public int applyWithdrawTag = RequestQueueHelper.createRandomRequestTag();
    public int filterTag = RequestQueueHelper.createRandomRequestTag();
    public int orderDetailTag = RequestQueueHelper.createRandomRequestTag();
    public int returnReceiptOrderTag = RequestQueueHelper.createRandomRequestTag();
    public int returnReceiptStatusOperateTag = RequestQueueHelper.createRandomRequestTag();
    public int returnReceiptOrderDetailTag = RequestQueueHelper.createRandomRequestTag();


    /**
     * The context and callback are handed to BaseModel; onSucceed later reads them back as the
     * inherited context and resultCallBack fields.
     */
    public UserModel(Context context, @NonNull ResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The base class's success handling runs first, before any parsing below.
        super.onSucceed(what, response);
        // response.get() supplies the body text, which is parsed twice: once as BaseEntity for
        // status and message, then as the tag's own entity type.
        String json = response.get();
        try {
            BaseEntity entity = new Gson().fromJson(json, BaseEntity.class);
            // The status is compared as the string "200". Any other value, including a missing
            // one, sends the server's message to requestFailed and stops, so no typed entity is
            // built.
            if (!TextUtils.equals(entity.getStatus(), "200")) {
                resultCallBack.requestFailed(what, entity.getMessage());
                return;
            }
            // A tag that matches none of the branches below produces no callback at all.
            if (what == loginTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, LoginEntity.class));
            } else if (what == personalCenterTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, PersonalCenterEntity.class));
            } else if (what == balanceTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, BalanceEntity.class));
            } else if (what == tradeRecordTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, TradeRecordEntity.class));
            } else if (what == withdrawRecordTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, WithdrawRecordEntity.class));
            } else if (what == orderListTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, OrderListEntity.class));
            } else if (what == bankListTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, BankListEntity.class));
            } else if (what == bindBankCardTag) {
                // Bind card, update card, apply withdraw, register and return-receipt status
                // replies carry no extra payload, so the already parsed BaseEntity is passed on as
                // is.
                resultCallBack.requestSuccess(what, entity);
            } else if (what == checkOldBankCardTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, CheckOldBankCardEntity.class));
            } else if (what == updateBankCardTag) {
                resultCallBack.requestSuccess(what, entity);
            } else if (what == withdrawInfoTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, WithdrawInfoEntity.class));
            } else if (what == applyWithdrawTag) {
                resultCallBack.requestSuccess(what, entity);
            } else if (what == filterTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, FilterEntity.class));
            } else if (what == orderDetailTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, OrderDetailEntity.class));
            } else if (what == getVerifyCodeTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, GetVerifyCodeEntity.class));
            } else if (what == registerTag) {
                resultCallBack.requestSuccess(what, entity);
            } else if (what == returnReceiptOrderTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, ReturnReceiptOrderEntity.class));
            } else if (what == returnReceiptStatusOperateTag) {
                resultCallBack.requestSuccess(what, entity);
            } else if (what == returnReceiptOrderDetailTag) {
                resultCallBack.requestSuccess(what, new Gson().fromJson(json, ReturnReceiptOrderDetailEntity.class));
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON from either parse ends up here. The stack trace is printed and a
            // short toast is shown, but neither requestSuccess nor requestFailed is called.
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.json_error), Toast.LENGTH_SHORT).show();
        }
    }
}
