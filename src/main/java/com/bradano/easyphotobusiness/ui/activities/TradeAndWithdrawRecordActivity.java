/*
 * Shows either trade records or withdrawal records for the current store, chosen by the launching
 * intent's action, and loads them page by page. onCreate loads page 1 directly, and
 * pull-to-refresh resets to page 1. Load-more advances currentPage only while it is below maxPage,
 * which each response updates from the server's page count. The response tag picks the entity
 * type; page 1 replaces the adapter's list and later pages are appended. A failed request rolls
 * currentPage back so the same page is asked for again, and requestFinish ends both the refresh
 * and load-more indicators.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.adapter.TradeAndWithdrawRecordRVAdapter;
import com.bradano.easyphotobusiness.entity.TradeRecordEntity;
import com.bradano.easyphotobusiness.entity.WithdrawRecordEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Map;
import java.util.TreeMap;

public class TradeAndWithdrawRecordActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, OnRefreshLoadmoreListener {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected RecyclerView rv;
    protected SmartRefreshLayout srl;
    private UserModel userModel;
    /**
     * Intent action, expected to be TRADE_RECORD or WITHDRAW_RECORD. It picks the title, is passed
     * to the adapter, and decides which endpoint loadData calls.
     */
    private String currentAction;
    /**
     * 1-based page number sent as p. maxPage starts at 1, so load-more is refused until a response
     * reports more pages.
     */
    private int currentPage = 1;
    private int maxPage = 1;
    private TradeAndWithdrawRecordRVAdapter adapter;
    private LoadService loadService;
    public static final String TRADE_RECORD = "TRADE_RECORD";
    public static final String WITHDRAW_RECORD = "WITHDRAW_RECORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_and_withdraw_record);
        initData();
        initView();
        initParams();
        // Nothing in setup triggers a load here, unlike the tab screens, so the first page is
        // requested explicitly.
        loadData();
    }

    @Override
    public void initData() {
        // Only a null intent gets TRADE_RECORD. An intent without an action leaves currentAction
        // null, which gets the trade-record title but matches neither branch in loadData, so no
        // request is sent.
        currentAction = getIntent() != null ? getIntent().getAction() : TRADE_RECORD;
        userModel = new UserModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        rv = findViewById(R.id.rv);
        srl = findViewById(R.id.srl);
    }

    @Override
    public void initParams() {
        if (TextUtils.equals(currentAction, WITHDRAW_RECORD)) {
            tvTitle.setText("提现记录");
        } else {// 默认都认为是交易记录
            tvTitle.setText("交易记录");
        }
        srl.setOnRefreshLoadmoreListener(this);
        rv.addItemDecoration(new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_line), R.color.grey_e5));
        adapter = new TradeAndWithdrawRecordRVAdapter(currentAction);
        rv.setAdapter(adapter);
        loadService = LoadSir.getDefault().register(srl);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object response) {
        if (tag == userModel.tradeRecordTag) {
            TradeRecordEntity entity = (TradeRecordEntity) response;
            // maxPage is refreshed from every response, so the server's current page count governs
            // the next load-more. Integer.parseInt throws NumberFormatException if count_page is
            // not a whole number.
            maxPage = Integer.parseInt(entity.getData().getCount_page());
            // Page 1 (the first load or a refresh) replaces the list; later pages are appended to
            // it.
            if (currentPage == 1) {
                adapter.setEntityList(entity.getData().getList());
            } else {
                adapter.getEntityList().addAll(entity.getData().getList());
            }
            adapter.notifyDataSetChanged();
        } else if (tag == userModel.withdrawRecordTag) {
            WithdrawRecordEntity entity = (WithdrawRecordEntity) response;
            maxPage = Integer.parseInt(entity.getData().getCount_page());
            if (currentPage == 1) {
                adapter.setEntityList(entity.getData().getList());
            } else {
                adapter.getEntityList().addAll(entity.getData().getList());
            }
            adapter.notifyDataSetChanged();
        }
        // Runs for both record types and checks the accumulated list, not just this page, so
        // appending an empty later page keeps the content view.
        if (adapter.getEntityList().isEmpty()) {
            loadService.showCallback(EmptyStatusView.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void requestFailed(int tag, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // Undoes the increment made in onLoadmore, so the next load-more requests the failed page
        // again. A failed page-1 load leaves currentPage at 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void requestFinish(int tag) {
        // Both indicators are finished because the request may have come from either gesture.
        srl.finishRefresh();
        srl.finishLoadmore();
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Example: with maxPage 3, pages 2 and 3 are fetched in turn. At currentPage 3 a toast is
        // shown and the load-more indicator is closed here, because no request will reach
        // requestFinish.
        if (maxPage > currentPage) {
            currentPage++;
            loadData();
        } else {
            Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
            srl.finishLoadmore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 before loading makes requestSuccess replace the list rather than append
        // to it.
        currentPage = 1;
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("store_id", SPTool.getStoreId(this));
        params.put("p", String.valueOf(currentPage));
        // Each branch adds act before signing, so the signed map holds store_id, p and act. An
        // action matching neither branch sends nothing.
        if (TextUtils.equals(currentAction, TRADE_RECORD)) {
            params.put("act", "transaction_record");
            Md5SignUtils.signParamsMap(params);
            userModel.request(0, "https://photo-store.example/store.php/Balance/transaction_record", userModel.tradeRecordTag, params);
        } else if (TextUtils.equals(currentAction, WITHDRAW_RECORD)) {
            params.put("act", "extract_record");
            Md5SignUtils.signParamsMap(params);
            userModel.request(0, "https://photo-store.example/store.php/Balance/extract_record", userModel.withdrawRecordTag, params);
        }
    }
}
