/*
 * Every endpoint address is built by appending a path to the shared SERVICE root, so changing
 * SERVICE moves all of them at once. The paths fall into controller groups under store.php (Index,
 * Balance, Order, Filter, Register, HuiOrder), plus one under index.php.
 */
package com.bradano.easyphotobusiness.constant;

public class UrlConstant {

    /**
     * Must end with a slash, because each path below is appended without one; for example SERVICE
     * plus "store.php/Index/store_login" gives the LOGIN address.
     */
    public final static String SERVICE = "https://store-service.example/";

    public final static String LOGIN = SERVICE + "store.php/Index/store_login";

    /**
     * Unlike every other endpoint here, this one goes through index.php rather than store.php.
     */
    public final static String USER = SERVICE + "index.php/User/index";

    public final static String PERSONAL_CENTER = SERVICE + "store.php/Index/index";

    public final static String BALANCE = SERVICE + "store.php/Balance/index";

    public final static String TRADE_RECORD = SERVICE + "store.php/Balance/transaction_record";

    public final static String WITHDRAW_RECORD = SERVICE + "store.php/Balance/extract_record";

    public final static String ORDER_LIST = SERVICE + "store.php/Order/order_list";

    public final static String BANK_LIST = SERVICE + "store.php/Balance/bank_list";

    public final static String BIND_BANK_CARD = SERVICE + "store.php/Balance/add_bank";

    public final static String UPDATE_BANK_CARD = SERVICE + "store.php/Balance/update_bank";

    public final static String CHECK_OLD_BANK_CARD = SERVICE + "store.php/Balance/bank_info";

    public final static String WITHDRAW_INFO = SERVICE + "store.php/Balance/apply_bank_info";

    public final static String APPLY_WITHDRAW = SERVICE + "store.php/Balance/apply_for_withdrawals";

    public final static String FILTER = SERVICE + "store.php/Filter/index";

    public final static String ORDER_DETAIL = SERVICE + "store.php/Order/order_detail";

    public final static String REGISTER = SERVICE + "store.php/Register/index";

    /**
     * The three return-receipt endpoints use the HuiOrder controller, not Order, although their
     * actions mirror ORDER_LIST and ORDER_DETAIL.
     */
    public final static String RETURN_RECEIPT_ORDER_LIST = SERVICE + "store.php/HuiOrder/order_list";

    public final static String RETURN_RECEIPT_STATUS_OPERATE = SERVICE + "store.php/HuiOrder/examination";

    public final static String RETURN_RECEIPT_ORDER_DETAIL = SERVICE + "store.php/HuiOrder/order_detail";

}
