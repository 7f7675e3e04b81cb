/*
 * Shows a store's receipt orders in a list filtered by four review-status tabs, and lets the user
 * approve or reject an order. Tab selection and pull-to-refresh both go through loadData, which
 * maps the selected tab to a hui_status code, builds a sorted parameter map and asks UserModel for
 * the list. UserModel reports back through the ResultCallBack methods, and each response is told
 * apart by its request tag. Approving or rejecting goes through a confirmation CommonDialog, and
 * only its confirm button sends the examination request. When that request succeeds, the screen
 * shows the server message and reloads the current tab.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.adapter.ReturnReceiptOrderRVAdapter;
import com.bradano.easyphotobusiness.entity.BaseEntity;
import com.bradano.easyphotobusiness.entity.ReturnReceiptOrderEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.bradano.easyphotobusiness.ui.dialog.CommonDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own listener for tabs, refresh, adapter row actions and UserModel results, so all
 * screen state lives in the fields below.
 */
public class ReturnReceiptOrderListActivity extends BaseActivity implements BaseModel.ResultCallBack, TabLayout.OnTabSelectedListener, OnRefreshListener, ReturnReceiptOrderRVAdapter.OnActionCallback {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TabLayout tl;
    protected RecyclerView rv;
    protected SmartRefreshLayout srl;
    private ReturnReceiptOrderRVAdapter adapter;
    private LoadService loadService;
    private UserModel userModel;
    /**
     * Status codes sent as hui_status. ALL is also the fallback in loadData when no tab position
     * matches, and PASS and NOT_PASS are the codes the two review actions send.
     */
    public static final String ALL = "-1";
    public static final String VERIFYING = "1";
    public static final String PASS = "2";
    public static final String NOT_PASS = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_receipt_order_list);
        initData();
        initView();
        // initData has to run before initParams, because adding the first tab there already
        // triggers loadData, which needs userModel.
        initParams();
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
        tl = findViewById(R.id.tl);
        rv = findViewById(R.id.rv);
        srl = findViewById(R.id.srl);
    }

    @Override
    public void initParams() {
        tvTitle.setText("回执订单");
        srl.setOnRefreshListener(this);
        adapter = new ReturnReceiptOrderRVAdapter(this);
        rv.addItemDecoration(new FullLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), R.color.grey_f6));
        rv.setAdapter(adapter);
        // The listener is attached before any tab is added. When TabLayout automatically selects
        // the first added tab, onTabSelected fires and makes the first load, with status ALL.
        tl.addOnTabSelectedListener(this);
        tl.addTab(tl.newTab().setText("全部"));
        tl.addTab(tl.newTab().setText("待审核"));
        tl.addTab(tl.newTab().setText("审核通过"));
        tl.addTab(tl.newTab().setText("审核不通过"));
        // LoadSir wraps the refresh layout to switch between blank, empty and content states. It
        // starts on the blank state until the first list response arrives.
        loadService = LoadSir.getDefault().register(srl);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onPassClick(int position, final String id) {
        CommonDialog commonDialog = new CommonDialog(this, new CommonDialog.OnActionCallback() {
            @Override
            public void onCommonDialogCancle(int type) {

            }

            @Override
            public void onCommonDialogConfirm(int type) {
                // TreeMap keeps the keys sorted. The signing call runs only after every parameter
                // is in place.
                Map<String, String> params = new TreeMap<>();
                params.put("act", "examination");
                params.put("order_id", id);
                params.put("hui_status", PASS);
                Md5SignUtils.signParamsMap(params);
                userModel.request(0, "https://photo-store.example/store.php/HuiOrder/examination", userModel.returnReceiptStatusOperateTag, params);
            }
        });
        commonDialog.setMessage("该订单通过回执");
        commonDialog.show();
    }

    @Override
    public void onNotPassClick(int position, final String id) {
        CommonDialog commonDialog = new CommonDialog(this, new CommonDialog.OnActionCallback() {
            @Override
            public void onCommonDialogCancle(int type) {

            }

            @Override
            public void onCommonDialogConfirm(int type) {
                Map<String, String> params = new TreeMap<>();
                params.put("act", "examination");
                params.put("order_id", id);
                params.put("hui_status", NOT_PASS);
                Md5SignUtils.signParamsMap(params);
                userModel.request(0, "https://photo-store.example/store.php/HuiOrder/examination", userModel.returnReceiptStatusOperateTag, params);
            }
        });
        commonDialog.setMessage("该订单不通过回执");
        commonDialog.show();
    }

    @Override
    public void onOrderClick(int position, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(ReturnReceiptOrderDetailActivity.ORDER_ID, orderId);
        ActivityManager.getInstance().openActivity(this, ReturnReceiptOrderDetailActivity.class, bundle);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        loadData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Reads the tab from TabLayout on every call instead of caching it, so refreshes and
     * post-review reloads always use the tab on screen. Example: the third tab (position 2) sends
     * hui_status "2", while position -1, when nothing is selected, keeps ALL.
     */
    private void loadData() {
        String status = ALL;
        switch (tl.getSelectedTabPosition()) {
            case 0:
                status = ALL;
                break;
            case 1:
                status = VERIFYING;
                break;
            case 2:
                status = PASS;
                break;
            case 3:
                status = NOT_PASS;
                break;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("act", "order_list");
        params.put("store_id", SPTool.getStoreId(this));
        params.put("hui_status", status);
        Md5SignUtils.signParamsMap(params);
        userModel.request(0, "https://photo-store.example/store.php/HuiOrder/order_list", userModel.returnReceiptOrderTag, params);
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object response) {
        // The list tag fills the adapter. The status-operation tag shows the server message and
        // then reloads.
        if (tag == userModel.returnReceiptOrderTag) {
            setUpView((ReturnReceiptOrderEntity) response);
        } else if (tag == userModel.returnReceiptStatusOperateTag) {
            Toast.makeText(this, ((BaseEntity) response).getMessage(), Toast.LENGTH_SHORT).show();
            // Refetches with the current tab's filter so the list matches the server after a
            // review.
            loadData();
        }
    }

    /**
     * The adapter's list is replaced whole, not merged. An empty result switches LoadSir to the
     * empty view; otherwise the content is shown.
     */
    private void setUpView(ReturnReceiptOrderEntity response) {
        adapter.setEntityList(response.getData());
        adapter.notifyDataSetChanged();
        if (adapter.getEntityList().isEmpty()) {
            loadService.showCallback(EmptyStatusView.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void requestFailed(int tag, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int tag) {
        // Called for every tag, so it also runs after the review requests, not only after list
        // loads.
        srl.finishRefresh();
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
