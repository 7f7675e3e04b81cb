/*
 * Lists the store's pickup orders, filtered by status through four tabs, with pull-to-refresh.
 * Selecting a tab sets currentChosenType and calls loadData, which requests this store's orders
 * with delivery_type fixed at "0". requestSuccess then replaces the adapter contents and shows
 * either the list or an empty view. Tapping an order stores its id and an awaiting-pickup label in
 * ParamHelper and opens OrderDetailActivity, which reads both. onCreate makes no request itself;
 * the first load comes from the tab listener.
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
import com.bradano.easyphotobusiness.adapter.OrderRVAdapter;
import com.bradano.easyphotobusiness.constant.ParamConstant;
import com.bradano.easyphotobusiness.entity.OrderListEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.TreeMap;

public class PickupOrderListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, OrderRVAdapter.OnActionCallback, BaseModel.ResultCallBack, OnRefreshListener {


    /**
     * 顶部标题相关
     */
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TabLayout tl;
    protected RecyclerView rv;
    protected SmartRefreshLayout srl;

    private UserModel userModel;
    private OrderRVAdapter orderRVAdapter;
    private LoadService loadService;
    /**
     * The order_status filter sent to the server: "-1" for all, otherwise the code of the selected
     * tab. It starts as "-1" to match the first tab.
     */
    private String currentChosenType = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_order_list);
        initData();
        initView();
        initParams();
    }

    @Override
    public void initData() {
        userModel = new UserModel(this,this);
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
        tvTitle.setText("自提订单");

        // The listener is attached before the tabs are added. Adding the first tab to an empty
        // TabLayout selects it, which fires onTabSelected and makes the initial request.
        tl.addOnTabSelectedListener(this);
        tl.addTab(tl.newTab().setText("全部"));
        tl.addTab(tl.newTab().setText("待发货"));
        tl.addTab(tl.newTab().setText("待自提"));
        tl.addTab(tl.newTab().setText("已完成"));

        srl.setOnRefreshListener(this);
        rv.addItemDecoration(new FullLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal), R.color.grey_f2));
        orderRVAdapter = new OrderRVAdapter(false,this);
        rv.setAdapter(orderRVAdapter);
        // LoadSir wraps the refresh layout and shows the blank state until the first response
        // replaces it with the list or the empty view.
        loadService = LoadSir.getDefault().register(srl);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onOrderClick(int position) {
        // The id and status label are passed through ParamHelper. OrderDetailActivity reads the id
        // to load the order, and shows this label when the order's status code is 3.
        ParamHelper.putString(ParamConstant.ORDER_ID, orderRVAdapter.getItem(position).getOrder_id());
        ParamHelper.putString(ParamConstant.ORDER_STATUS, "待自提");
        ActivityManager.getInstance().openActivity(this, OrderDetailActivity.class);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map to status codes: 0 is all ("-1"), 1 awaiting shipment ("2"), 2
        // awaiting pickup ("3") and 3 completed ("4").
        if (tab.getPosition() == 0) {
            currentChosenType = "-1";
        } else if (tab.getPosition() == 1) {
            currentChosenType = "2";
            loadData();
        } else if (tab.getPosition() == 2) {
            currentChosenType = "3";
        } else if (tab.getPosition() == 3) {
            currentChosenType = "4";
        }
        loadData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("act", "order_list");
        params.put("store_id", SPTool.getStoreId(this));
        params.put("order_status", currentChosenType);
        // delivery_type is fixed at "0" on every request from this screen. Only order_status
        // changes between tabs and refreshes.
        params.put("delivery_type", "0");
        Md5SignUtils.signParamsMap(params);
        userModel.request(0, "https://shop.example/store.php/Order/order_list", userModel.orderListTag, params);
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object data) {
        if (tag == userModel.orderListTag) {
            OrderListEntity entity = (OrderListEntity) data;
            // The adapter list is replaced rather than appended to, so each tab switch or refresh
            // shows only the latest response. An empty list switches to the empty view instead.
            orderRVAdapter.setEntityList(entity.getData());
            orderRVAdapter.notifyDataSetChanged();
            if (entity.getData().isEmpty()) {
                loadService.showCallback(EmptyStatusView.class);
            } else {
                loadService.showSuccess();
            }
        }
    }

    @Override
    public void requestFailed(int tag, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int tag) {
        // Stops the pull-to-refresh indicator that onRefresh started.
        srl.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
