/*
 * Shows one return-receipt order, fetched by id, and lets the shop approve or reject its receipt.
 * onCreate reads the id from the intent, wires the views, covers the scroll content with a blank
 * placeholder and requests the detail. requestSuccess fills the views through setUpView and then
 * reveals the content. Approve and reject go through a confirmation dialog that posts the new
 * status; once that succeeds, the detail is loaded again so the status text and buttons follow the
 * server's state. Both requests share one UserModel and are told apart by its tag fields.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.constant.UILDisplayOptions;
import com.bradano.easyphotobusiness.entity.BaseEntity;
import com.bradano.easyphotobusiness.entity.ReturnReceiptOrderDetailEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.ui.dialog.CommonDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.utilslibrary.Md5SignUtils;

import java.util.Map;
import java.util.TreeMap;

public class ReturnReceiptOrderDetailActivity extends BaseActivity implements View.OnClickListener,BaseModel.ResultCallBack {
    /**
     * Key of the intent extra holding the order id, read in initData.
     */
    public static final String ORDER_ID = "ORDER_ID";
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvOrderStatus;
    protected ImageView ivLocation;
    protected TextView tvConsigneeHint;
    protected TextView tvConsignee;
    protected TextView tvConsigneePhoneHint;
    protected TextView tvConsigneePhone;
    protected TextView tvConsigneeAddressHint;
    protected TextView tvConsigneeAddress;
    protected TextView tvShippingTypeHint;
    protected TextView tvShippingType;
    protected TextView tvOrderNumber;
    protected TextView tvCreateDate;
    protected TextView tvPayDate;
    protected TextView tvShippingDate;
    protected LinearLayout llShippingDate;
    protected TextView tvPhotoType;
    protected ImageView ivProduct;
    protected TextView tvProductName;
    protected TextView tvProductPrice;
    protected TextView tvProductProperties;
    protected TextView tvProductNumber;
    protected ConstraintLayout clProduct;
    protected TextView tvShippingPrice;
    protected TextView tvTotalPrice;
    protected ConstraintLayout clButtonArea;
    protected ScrollView svContent;
    protected LinearLayout llPayDate;
    protected TextView tvReturnReceiptPrice;
    protected TextView tvPass;
    protected TextView tvNotPass;

    private UserModel userModel;
    private String orderId;

    /**
     * Wraps svContent so a placeholder can cover it until the first detail response arrives.
     */
    private LoadService loadService;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_receipt_order_detail);

        initData();
        initView();
        initParams();
        // loadData comes last because it needs userModel and orderId from initData, and its answer
        // uses the loadService set up in initParams.
        loadData();
    }

    @Override
    public void initData() {
        userModel = new UserModel(this,this);

        // With no extras, or no value under ORDER_ID, the id becomes an empty string, and that
        // string is still sent as order_id.
        orderId = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString(ORDER_ID,"");
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        ivLocation = findViewById(R.id.iv_location);
        tvConsigneeHint = findViewById(R.id.tv_consignee_hint);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvConsigneePhoneHint = findViewById(R.id.tv_consignee_phone_hint);
        tvConsigneePhone = findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddressHint = findViewById(R.id.tv_consignee_address_hint);
        tvConsigneeAddress = findViewById(R.id.tv_consignee_address);
        tvShippingTypeHint = findViewById(R.id.tv_shipping_type_hint);
        tvShippingType = findViewById(R.id.tv_shipping_type);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvCreateDate = findViewById(R.id.tv_create_date);
        tvPayDate = findViewById(R.id.tv_pay_date);
        tvShippingDate = findViewById(R.id.tv_shipping_date);
        llShippingDate = findViewById(R.id.ll_shipping_date);
        tvPhotoType = findViewById(R.id.tv_photo_type);
        ivProduct = findViewById(R.id.iv_product);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductPrice = findViewById(R.id.tv_product_price);
        tvProductProperties = findViewById(R.id.tv_product_properties);
        tvProductNumber = findViewById(R.id.tv_product_number);
        clProduct = findViewById(R.id.cl_product);
        tvShippingPrice = findViewById(R.id.tv_shipping_price);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvPass = findViewById(R.id.tv_pass);
        tvPass.setOnClickListener(this);
        tvNotPass = findViewById(R.id.tv_not_pass);
        tvNotPass.setOnClickListener(this);
        clButtonArea = findViewById(R.id.cl_button_area);
        svContent = findViewById(R.id.sv_content);
        llPayDate = findViewById(R.id.ll_pay_date);
        tvReturnReceiptPrice = findViewById(R.id.tv_return_receipt_price);
    }

    @Override
    public void initParams() {
        tvTitle.setText("订单详情");

        // Registering svContent puts a LoadSir layer over it, and showing BlankStatusView keeps
        // the content hidden until showSuccess.
        loadService = LoadSir.getDefault().register(svContent);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object result) {
        if (tag == userModel.returnReceiptOrderDetailTag){
            // setUpView runs before showSuccess, so the content is already filled when it becomes
            // visible.
            setUpView((ReturnReceiptOrderDetailEntity)result);
            loadService.showSuccess();
        } else if (tag == userModel.returnReceiptStatusOperateTag) {
            Toast.makeText(this, ((BaseEntity) result).getMessage(), Toast.LENGTH_SHORT).show();
            // Reloads after a status change; the loader is not reset to the placeholder, so the
            // old content stays visible until the new response replaces it.
            loadData();
        }
    }

    /**
     * Dereferences data and its three sections without checks, so a response missing any of them
     * throws here before showSuccess is reached.
     */
    private void setUpView(ReturnReceiptOrderDetailEntity entity){
        ReturnReceiptOrderDetailEntity.DataBean data = entity.getData();


        ReturnReceiptOrderDetailEntity.DataBean.DeliveryInformationBean  delivery_information = data.getDelivery_information();
        ReturnReceiptOrderDetailEntity.DataBean.OrderInfoBean  order_info = data.getOrder_info();
        ReturnReceiptOrderDetailEntity.DataBean.GoodsInfoBean  goods_info = data.getGoods_info();

        // Compares the string status with the list screen's constants, and only the verifying
        // state shows the approve and reject buttons. A status matching no case leaves the status
        // text and both buttons as they were, which on first load means their layout defaults.
        switch (order_info.getHui_status()){
            case ReturnReceiptOrderListActivity.VERIFYING:
                tvOrderStatus.setText("待审核");
                tvPass.setVisibility(View.VISIBLE);
                tvNotPass.setVisibility(View.VISIBLE);
                break;
            case ReturnReceiptOrderListActivity.PASS:
                tvOrderStatus.setText("审核通过");
                tvPass.setVisibility(View.GONE);
                tvNotPass.setVisibility(View.GONE);
                break;
            case ReturnReceiptOrderListActivity.NOT_PASS:
                tvOrderStatus.setText("审核不通过");
                tvPass.setVisibility(View.GONE);
                tvNotPass.setVisibility(View.GONE);
                break;
        }
        tvConsignee.setText(delivery_information.getReceiver());
        tvConsigneePhone.setText(delivery_information.getPhone());
        tvConsigneeAddress.setText(delivery_information.getAddress());
        tvShippingType.setText(delivery_information.getDelivery_type());

        tvOrderNumber.setText(order_info.getOrder_number());
        tvCreateDate.setText(order_info.getAdd_time());
        tvPayDate.setText(order_info.getPay_time());
        // The pay and shipping rows are hidden when their time is null or empty, so an order whose
        // send_time is empty shows no shipping row.
        llPayDate.setVisibility(TextUtils.isEmpty(order_info.getPay_time()) ? View.GONE : View.VISIBLE);
        tvShippingDate.setText(order_info.getSend_time());
        llShippingDate.setVisibility(TextUtils.isEmpty(order_info.getSend_time()) ? View.GONE: View.VISIBLE);
        tvPhotoType.setText(order_info.getOrder_type());

        //goods info
        ImageUtils.getInstance().loadImage("https://shop-service.example/"+goods_info.getImg(),ivProduct, UILDisplayOptions.defaultAvatarOptions);
        // Values are shown as received, with no formatting: a price of 12.5 appears as ¥12.5/份 and
        // a total of 3 as x3.
        tvProductName.setText(goods_info.getImg_info_title());
        tvProductPrice.setText("¥"+goods_info.getImg_info_price()+"/份");
        tvProductProperties.setText(goods_info.getImg_info_size());
        tvProductNumber.setText("x"+goods_info.getTotal());

        // Shipping, receipt and total prices are each read straight from the response, and nothing
        // is added up on this screen.
        tvShippingPrice.setText("¥"+delivery_information.getDelivery_price());
        tvReturnReceiptPrice.setText("¥"+order_info.getHui_price());
        tvTotalPrice.setText("¥" +goods_info.getGoods_price());

    }

    @Override
    public void requestFailed(int tag, String error) {
        // Errors from either request are only shown; after a failed first load the blank
        // placeholder stays in place with no retry.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int tag) {

    }

    @Override
    public void handlerMessage(Message msg) {

    }

    private void loadData(){
        // Builds the detail request; its answer comes back in requestSuccess under
        // returnReceiptOrderDetailTag.
        Map<String,String> map = new TreeMap<>();
        map.put("act","order_detail");
        map.put("order_id",orderId);

        // Signed only after both parameters are put, and the same map is then handed to the
        // request.
        Md5SignUtils.signParamsMap(map);
        userModel.request(0,"https://shop-service.example/store.php/HuiOrder/order_detail",userModel.returnReceiptOrderDetailTag,map);
    }
    
    @Override
    public void onClick(View v) {
        // Back closes the screen, and the two review buttons pass the matching status constant and
        // confirmation text to examine.
        if (v.getId() == R.id.iv_back){
            finish();
        } else if (v.getId() == R.id.tv_pass) {
            examine(ReturnReceiptOrderListActivity.PASS, "该订单通过回执");
        } else if (v.getId() == R.id.tv_not_pass) {
            examine(ReturnReceiptOrderListActivity.NOT_PASS, "该订单不通过回执");
        }
    }

    /**
     * huiStatus is final so the anonymous callback can capture it; nothing is sent until the user
     * confirms, and cancelling does nothing.
     */
    private void examine(final String huiStatus, String message) {
        CommonDialog commonDialog = new CommonDialog(this, new CommonDialog.OnActionCallback() {
            @Override
            public void onCommonDialogCancle(int type) {

            }

            @Override
            public void onCommonDialogConfirm(int type) {
                // Posts the chosen status under returnReceiptStatusOperateTag, whose success shows
                // the server message and triggers the reload.
                Map<String, String> params = new TreeMap<>();
                params.put("act", "examination");
                params.put("order_id", orderId);
                params.put("hui_status", huiStatus);
                Md5SignUtils.signParamsMap(params);
                userModel.request(0, "https://shop-service.example/store.php/HuiOrder/examination", userModel.returnReceiptStatusOperateTag, params);
            }
        });
        // The message must be set before show so the dialog opens with the confirmation text.
        commonDialog.setMessage(message);
        commonDialog.show();
    }

    
}
