/*
 * Shows the full detail of one order. onCreate binds the views and sets up the two accessory
 * lists, then requests the order whose id the opening screen left in ParamHelper under ORDER_ID.
 * UserModel reports back through the ResultCallBack methods, and requestSuccess hands the parsed
 * OrderDetailEntity to setUpView. setUpView fills the status, delivery, order, product and fee
 * sections, and hides each laminate, frame, other-goods or receipt block that has no data. The
 * adapters built in initParams are the state shared between setup and the response handler, so
 * they must exist before the request is sent.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.adapter.OrderProductRVAdapter;
import com.bradano.easyphotobusiness.adapter.OtherGoodsRVAdapter;
import com.bradano.easyphotobusiness.adapter.XiangKuangRVAdapter;
import com.bradano.easyphotobusiness.constant.ParamConstant;
import com.bradano.easyphotobusiness.constant.UILDisplayOptions;
import com.bradano.easyphotobusiness.entity.OrderDetailEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.dalmebex.utilslibrary.NumberUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own click listener, product-item callback and network result callback. UserModel is
 * given this instance, so every response for this screen arrives in the ResultCallBack methods
 * below.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderProductRVAdapter.OnActionCallback, BaseModel.ResultCallBack {


    /**
     * 顶部标题相关
     */
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;

    /**
     * 订单状态
     */
    protected TextView tvOrderStatus;

    /**
     * 配送地点
     */
    protected ImageView ivLocation;
    /**
     * 提示-收件人
     */
    protected TextView tvConsigneeHint;
    /**
     * 收件人
     */
    protected TextView tvConsignee;
    /**
     * 提示-电话
     */
    protected TextView tvConsigneePhoneHint;
    /**
     * 电话
     */
    protected TextView tvConsigneePhone;
    /**
     * 提示-地址
     */
    protected TextView tvConsigneeAddressHint;
    /**
     * 地址
     */
    protected TextView tvConsigneeAddress;
    /**
     * 提示-配送方式
     */
    protected TextView tvShippingTypeHint;
    /**
     * 配送方式
     */
    protected TextView tvShippingType;


    /**
     * 订单号icon
     */
    protected ImageView ivOrder;
    /**
     * 提示-订单号
     */
    protected TextView tvOrderNumberHint;
    /**
     * 订单号
     */
    protected TextView tvOrderNumber;
    /**
     * 提示-创建时间
     */
    protected TextView tvCreateTimeHint;
    /**
     * 创建时间
     */
    protected TextView tvCreateTime;
    /**
     * 提示-照片类型
     */
    protected TextView tvPhotoTypeHint;
    /**
     * 照片类型
     */
    protected TextView tvPhotoType;
    /**
     * 摄影门店icon
     */
    protected ImageView ivCamera;
    /**
     * 提示-摄影门店名称
     */
    protected TextView tvShopNameHint;
    /**
     * 摄影门店名称
     */
    protected TextView tvShopName;


    /**
     * 订单详情icon
     */
    protected ImageView ivOrderDetail;
    /**
     * 提示-订单详情
     */
    protected TextView tvOrderDetailHint;

    /**
     * 产品相关
     */
    protected ImageView ivProduct;
    protected TextView tvProductName;
    protected TextView tvProductPrice;
    protected TextView tvProductProperties;
    protected TextView tvProductNumber;
    protected ConstraintLayout clProduct;
    protected TextView tvSuFengMo;
    protected ImageView ivSuFengMo;
    protected TextView tvSuFengMoPrice;
    protected TextView tvSuFengMoCount;
    protected TextView tvSuFengMoAmount;
    protected ConstraintLayout clSuFengMo;
    protected RecyclerView rvXiangKuang;

    /**
     * 回执
     **/
    protected TextView tvHuiZhi;
    protected TextView tvHuiZhiAmount;
    protected ConstraintLayout clHuiZhi;
    /**
     * 配送费
     */
    protected TextView tvShippingAmount;
    /**
     * 总计金额
     */
    protected TextView tvTotalAmountAmount;

    protected TextView tvXiangKuang;
    protected ConstraintLayout clXiangKuang;
    protected TextView tvOther;
    protected RecyclerView rvOther;
    protected ConstraintLayout clOther;

    /**
     * Created in initData with this activity as both context and result callback. loadData sends
     * the detail request through it, and requestSuccess compares its orderDetailTag to recognise
     * the answer.
     */
    private UserModel userModel;
    /**
     * Built in initParams and filled with the frame accessory list in setUpView, which uses it
     * without a null check.
     */
    private XiangKuangRVAdapter xiangKuangRVAdapter;
    /**
     * Built in initParams and filled with the other-goods list in setUpView, the same way as the
     * frame adapter.
     */
    private OtherGoodsRVAdapter otherGoodsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The order matters. initData creates userModel. initView finds the views. initParams
        // needs tvTitle and both RecyclerViews from initView, and creates the adapters. Only then
        // is the request sent, so setUpView finds every view and adapter ready.
        initData();
        initView();
        initParams();

        loadData();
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
        ivOrder = findViewById(R.id.iv_order);
        tvOrderNumberHint = findViewById(R.id.tv_order_number_hint);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvCreateTimeHint = findViewById(R.id.tv_create_time_hint);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvPhotoTypeHint = findViewById(R.id.tv_photo_type_hint);
        tvPhotoType = findViewById(R.id.tv_photo_type);
        ivCamera = findViewById(R.id.iv_camera);
        tvShopNameHint = findViewById(R.id.tv_shop_name_hint);
        tvShopName = findViewById(R.id.tv_shop_name);
        ivOrderDetail = findViewById(R.id.iv_order_detail);
        tvOrderDetailHint = findViewById(R.id.tv_order_detail_hint);
        ivProduct = findViewById(R.id.iv_product);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductPrice = findViewById(R.id.tv_product_price);
        tvProductProperties = findViewById(R.id.tv_product_properties);
        tvProductNumber = findViewById(R.id.tv_product_number);
        clProduct = findViewById(R.id.cl_product);
        tvSuFengMo = findViewById(R.id.tv_su_feng_mo);
        ivSuFengMo = findViewById(R.id.iv_su_feng_mo);
        tvSuFengMoPrice = findViewById(R.id.tv_su_feng_mo_price);
        tvSuFengMoCount = findViewById(R.id.tv_su_feng_mo_count);
        tvSuFengMoAmount = findViewById(R.id.tv_su_feng_mo_amount);
        clSuFengMo = findViewById(R.id.cl_su_feng_mo);
        rvXiangKuang = findViewById(R.id.rv_xiang_kuang);
        tvHuiZhi = findViewById(R.id.tv_hui_zhi);
        tvHuiZhiAmount = findViewById(R.id.tv_hui_zhi_amount);
        clHuiZhi = findViewById(R.id.cl_hui_zhi);
        tvShippingAmount = findViewById(R.id.tv_shipping_amount);
        tvTotalAmountAmount = findViewById(R.id.tv_total_amount_amount);
        tvXiangKuang = findViewById(R.id.tv_xiang_kuang);
        clXiangKuang = findViewById(R.id.cl_xiang_kuang);
        tvOther = findViewById(R.id.tv_other);
        rvOther = findViewById(R.id.rv_other);
        clOther = findViewById(R.id.cl_other);
    }

    @Override
    public void initParams() {
        tvTitle.setText("订单详情");

        // Both accessory lists have nested scrolling turned off and get the same small transparent
        // gap between items.
        rvXiangKuang.setNestedScrollingEnabled(false);
        rvXiangKuang.addItemDecoration(new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_small),android.R.color.transparent));
        xiangKuangRVAdapter = new XiangKuangRVAdapter();
        rvXiangKuang.setAdapter(xiangKuangRVAdapter);

        rvOther.setNestedScrollingEnabled(false);
        rvOther.addItemDecoration(new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_small),android.R.color.transparent));
        otherGoodsAdapter = new OtherGoodsRVAdapter();
        rvOther.setAdapter(otherGoodsAdapter);
    }

    private void loadData() {
        // Reads the id that the opening screen stored before starting this one, for example
        // PickupOrderListActivity.onOrderClick.
        String orderId = ParamHelper.getString(ParamConstant.ORDER_ID);
        // A TreeMap keeps the keys sorted (act, order_id), so signParamsMap always sees the
        // parameters in the same order.
        Map<String, String> params = new TreeMap<>();
        params.put("act", "order_detail");
        params.put("order_id", orderId);
        Md5SignUtils.signParamsMap(params);
        // The response comes back through requestSuccess or requestFailed carrying orderDetailTag,
        // which is how this screen recognises it.
        userModel.request(0, "https://shop.example/store.php/Order/order_detail", userModel.orderDetailTag, params);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onProductClick(int position) {

    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object data) {
        // Only the detail tag is handled. The data is cast to OrderDetailEntity, so the model must
        // deliver that type for this tag or the cast throws ClassCastException.
        if (tag == userModel.orderDetailTag) {
            setUpView((OrderDetailEntity) data);
        }
    }

    /**
     * Copies the response into the views in page order. The nested beans are read without null
     * checks, so data, delivery_information, order_info, goods_info, order_status and accessories
     * (with plastic, frame and other_goods) must all be present, or this throws
     * NullPointerException.
     */
    private void setUpView(OrderDetailEntity entity) {

        OrderDetailEntity.DataBean dataBean = entity.getData();
        OrderDetailEntity.DataBean.DeliveryInformationBean delivery_information = entity.getData().getDelivery_information();
        OrderDetailEntity.DataBean.OrderInfoBean order_info = entity.getData().getOrder_info();
        OrderDetailEntity.DataBean.GoodsInfoBean goods_info = entity.getData().getGoods_info();
        OrderDetailEntity.DataBean.AccessoriesBean.PlasticBean plastic = entity.getData().getAccessories().getPlastic();
        List<OrderDetailEntity.DataBean.AccessoriesBean.FrameBean> frame = entity.getData().getAccessories().getFrame();
        List<OrderDetailEntity.DataBean.AccessoriesBean.OtherGoodsBean> other_goods = entity.getData().getAccessories().getOther_goods();
        // Maps the status code to a label: 0 is cancelled, 1 awaiting payment, 2 awaiting shipment
        // and 4 completed. For 3 the label is whatever the opening screen stored under
        // ORDER_STATUS; the pickup list stores its awaiting-pickup label. Any other code leaves
        // the label untouched.
        if (TextUtils.equals(dataBean.getOrder_status().getOrder_status(), "0")) {
            tvOrderStatus.setText("已取消");
        } else if (TextUtils.equals(dataBean.getOrder_status().getOrder_status(), "1")) {
            tvOrderStatus.setText("待付款");
        } else if (TextUtils.equals(dataBean.getOrder_status().getOrder_status(), "2")) {
            tvOrderStatus.setText("待发货");
        } else if (TextUtils.equals(dataBean.getOrder_status().getOrder_status(), "3")) {
            tvOrderStatus.setText(ParamHelper.getString(ParamConstant.ORDER_STATUS));
        } else if (TextUtils.equals(dataBean.getOrder_status().getOrder_status(), "4")) {
            tvOrderStatus.setText("已完成");
        }

        tvConsignee.setText(delivery_information.getReceiver());
        tvConsigneePhone.setText(delivery_information.getPhone());
        tvConsigneeAddress.setText(delivery_information.getAddress());
        tvShippingType.setText(delivery_information.getDelivery_type());

        tvOrderNumber.setText(order_info.getOrder_number());
        tvCreateTime.setText(order_info.getAdd_time());
        tvPhotoType.setText(order_info.getOrder_type());

        tvShopName.setText(entity.getData().getStore_name());

        // Server image paths are appended to the shop host. The product image uses the default
        // avatar display options, while the laminate image below uses the loader's default
        // options.
        ImageUtils.getInstance().loadImage("https://shop.example/" + goods_info.getImg(), ivProduct, UILDisplayOptions.defaultAvatarOptions);
        tvProductName.setText(goods_info.getImg_info_title());
        // Price and quantity are shown as the server's strings. For example, price 15 and total 2
        // display as ¥15/份 and x2; no product subtotal is computed here.
        tvProductPrice.setText("¥" + goods_info.getImg_info_price() + "/份");
        tvProductProperties.setText(goods_info.getImg_info_size());
        tvProductNumber.setText("x" + goods_info.getTotal());

        // An empty or null laminate count hides the whole laminate block. Otherwise both price and
        // count are parsed, and a non-numeric price or count throws NumberFormatException.
        if(TextUtils.isEmpty(plastic.getPlastic_totla())){
            //隐藏塑封模
            clSuFengMo.setVisibility(View.GONE);
        }else {
            float suFengMoPrice = Float.parseFloat(plastic.getPlastic_price());
            int suFengMoCount = Integer.parseInt(plastic.getPlastic_totla());
            //有塑封模
            clSuFengMo.setVisibility(View.VISIBLE);
            ImageUtils.getInstance().loadImage("https://shop.example/" + plastic.getPlastic_img(), ivSuFengMo, ImageUtils.getInstance().imageloaderDefaultOptions);
            tvSuFengMoPrice.setText("¥" + plastic.getPlastic_price() + "/份");
            tvSuFengMoCount.setText(plastic.getPlastic_totla() + "份");
            // The laminate amount is computed on the device. For example, price 2.5 times count 4
            // gives 10.0, which is formatted to two decimals behind the ¥ sign.
            tvSuFengMoAmount.setText("¥" + NumberUtils.formatDecimal(suFengMoPrice * suFengMoCount,2));
        }

        // An empty frame list hides the frame section. Otherwise the adapter receives the list and
        // is told to redraw all its rows.
        if(frame.isEmpty()){
            //没有相框配件
            clXiangKuang.setVisibility(View.GONE);
        }else {
            //有相框配件
            clXiangKuang.setVisibility(View.VISIBLE);
            xiangKuangRVAdapter.setEntityList(frame);
            xiangKuangRVAdapter.notifyDataSetChanged();
        }

        // Same rule as the frames: an empty other-goods list hides its section, and a non-empty
        // one replaces the adapter's rows.
        if(other_goods.isEmpty()){
            //没有其他商品
            clOther.setVisibility(View.GONE);
        }else {
            //有其他商品
            clOther.setVisibility(View.VISIBLE);
            otherGoodsAdapter.setEntityList(other_goods);
            otherGoodsAdapter.notifyDataSetChanged();
        }

        // The receipt fee block appears only when is_hui is exactly "1". Any other value,
        // including null, hides it.
        if(TextUtils.equals(goods_info.getIs_hui(), "1")){
            //有回执价格
            clHuiZhi.setVisibility(View.VISIBLE);
            tvHuiZhiAmount.setText("¥" +  goods_info.getHui_price());
        }else {
            //没有回执价格
            clHuiZhi.setVisibility(View.GONE);
        }

        // Shipping and total are shown as the server sends them. The total is not summed from the
        // product, laminate, frame, other-goods or receipt amounts shown above.
        tvShippingAmount.setText("¥" + delivery_information.getDelivery_price());
        tvTotalAmountAmount.setText("¥" + goods_info.getGoods_price());
    }

    @Override
    public void requestFailed(int tag, String errorMsg) {
        // Any failed request shows its message as a short toast, and the page keeps the content it
        // had, so nothing is filled in.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int tag) {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
