/*
 * Shows store records for a chosen date range, in pages, with pull-to-refresh and load-more. Each
 * of the two date rows opens a picker that writes a start or end date into its TextView. loadData
 * reads those TextViews, the page number and the saved store id, signs them and sends one request
 * through UserModel, which answers through the ResultCallBack methods. requestSuccess records the
 * page count and passes the entity to setUpView, which replaces the list on page 1 and appends on
 * later pages. currentPage is shared by every path, so each trigger sets it before calling
 * loadData.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.adapter.FilterRVAdapter;
import com.bradano.easyphotobusiness.entity.FilterEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.utilslibrary.DateUtils;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Map;
import java.util.TreeMap;

public class FilterActivity extends BaseActivity implements BaseModel.ResultCallBack, OnRefreshLoadmoreListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvChooseDateHint;
    protected TextView tvDate0;
    protected ImageView ivDate0Arrow;
    protected ConstraintLayout clDate0;
    protected TextView tvDate1;
    protected ImageView ivDate1Arrow;
    protected ConstraintLayout clDate1;
    protected RecyclerView rv;
    protected SmartRefreshLayout srl;
    private UserModel userModel;
    private FilterRVAdapter filterRVAdapter;
    /**
     * One-based page to request next: set to 1 by refresh and by a new date, raised by load-more
     * and stepped back when a request fails.
     */
    private int currentPage;
    /**
     * Page count from the last successful response; it starts at 1, so load-more is refused until
     * a reply arrives.
     */
    private int maxPage;
    /**
     * Wraps srl so the blank view can take the list's place when the first page is empty.
     */
    private LoadService loadService;


    /**
     * The init steps run in this order because loadData reads the date TextViews that initParams
     * fills and uses the model that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        initData();
        initView();
        initParams();
        loadData();
    }

    @Override
    public void initData() {
        userModel = new UserModel(this, this);
        currentPage = 1;
        maxPage = 1;

    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);

        ivExtra = findViewById(R.id.iv_extra);
        tvChooseDateHint = findViewById(R.id.tv_choose_date_hint);
        tvDate0 = findViewById(R.id.tv_date_0);
        ivDate0Arrow = findViewById(R.id.iv_date_0_arrow);
        clDate0 = findViewById(R.id.cl_date_0);
        clDate0.setOnClickListener(this);
        tvDate1 = findViewById(R.id.tv_date_1);
        ivDate1Arrow = findViewById(R.id.iv_date_1_arrow);
        clDate1 = findViewById(R.id.cl_date_1);
        clDate1.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        srl = findViewById(R.id.srl);
    }

    @Override
    public void initParams() {
        tvTitle.setText("按时间段筛选");
        // Both ends default to today, so the first request covers a single day.
        tvDate0.setText(DateUtils.formatDate(System.currentTimeMillis()));
        tvDate1.setText(DateUtils.formatDate(System.currentTimeMillis()));
        srl.setOnRefreshLoadmoreListener(this);

        // 设置分割线间距
        rv.addItemDecoration(
                new NormalLLRVDecoration(
                        this, getResources().getDimensionPixelSize(R.dimen.spacing_line),
                        R.color.grey_f2
                )
        );
        filterRVAdapter = new FilterRVAdapter();
        rv.setAdapter(filterRVAdapter);

        // Registered here, before the first loadData, so setUpView always has it.
        loadService = LoadSir.getDefault().register(srl);
    }

    /**
     * type 0 writes the start date and type 1 the end date; any other value only resets the page
     * and reloads.
     */
    private void showDatePicker(final int type) {
        // The initial month is reduced by one because the dialog takes a zero-based month.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (type == 0) {
                            // The picker reports a zero-based month, hence month + 1: picking
                            // March 5 gives month 2, which is passed to formatNumber as 3.
                            tvDate0.setText(year + "-" + DateUtils.formatNumber(month + 1) + "-" + DateUtils.formatNumber(dayOfMonth));
                        } else if (type == 1){
                            tvDate1.setText(year + "-" + DateUtils.formatNumber(month + 1) + "-" + DateUtils.formatNumber(dayOfMonth));
                        }
                        // A new date starts over at page 1, so setUpView replaces the list instead
                        // of appending to it.
                        currentPage = 1;
                        loadData();
                    }
                }, DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() - 1, DateUtils.getCurrentDay()
        );
        // Hides the calendar, so the Holo dialog shows only the spinners.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.show();
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int requestTag) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Asks for another page only while pages remain. At page 2 of 3 it requests page 3. At
        // page 3 of 3 it shows a toast and stops the load-more indicator itself, since no request
        // is made that would reach requestFinish.
        if (maxPage > currentPage) {
            currentPage = currentPage + 1;
            loadData();
        } else {
            Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
            srl.finishLoadmore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        currentPage = 1;
        loadData();
    }

    private void loadData() {
        // TreeMap keeps the keys in sorted order, and the map is signed only once every parameter,
        // including the page, is in it.
        Map<String, String> params = new TreeMap<>();
        params.put("act", "filter");
        // This is the store id saved by LoginActivity after a successful login.
        params.put("store_id", SPTool.getStoreId(this));
        // The dates are sent exactly as the TextViews show them.
        params.put("starting_time", tvDate0.getText().toString());
        params.put("end_time", tvDate1.getText().toString());
        params.put("p", String.valueOf(currentPage));
        Md5SignUtils.signParamsMap(params);
        userModel.request(0, "https://store-api.example/store.php/Filter/index", userModel.filterTag, params);
    }

    @Override
    public void requestSuccess(int requestTag, Object data) {
        if (requestTag == userModel.filterTag) {
            FilterEntity filterEntity = (FilterEntity) data;
            // total_page arrives as text and is parsed here; it bounds later load-more calls.
            maxPage = Integer.parseInt(filterEntity.getData().getTotal_page());
            setUpView(filterEntity);
        }
    }

    @Override
    public void requestFailed(int requestTag, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        // Undoes the page advance made by a failed load-more, so the next pull asks for the same
        // page again; page 1 stays at 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void requestFinish(int requestTag) {
        // Both indicators are stopped because the callback does not say whether a refresh or a
        // load-more started the request.
        srl.finishRefresh();
        srl.finishLoadmore();
    }

    private void setUpView(FilterEntity filterEntity) {
        if (currentPage == 1) {
            // An empty first page shows the blank view, while the adapter keeps its previous list
            // underneath.
            if (filterEntity.getData().getList().isEmpty()) {
                loadService.showCallback(BlankStatusView.class);
            } else {
                filterRVAdapter.setEntityList(filterEntity.getData().getList());
                filterRVAdapter.notifyDataSetChanged();
                loadService.showSuccess();
            }
        } else if (currentPage > 1) {
            // Later pages are appended to the adapter's current list in place, and then the whole
            // list is redrawn.
            filterRVAdapter.getEntityList().addAll(filterEntity.getData().getList());
            filterRVAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.cl_date_0) {
            showDatePicker(0);
        } else if (v.getId() == R.id.cl_date_1) {
            showDatePicker(1);
        }
    }

}
