/*
 * Two string constants, ORDER_ID and ORDER_STATUS, whose values equal their own names.
 */
package com.bradano.easyphotobusiness.constant;

/**
 * 参数
 *
 */

public class ParamConstant {

    public static final String ORDER_ID = "ORDER_ID";

    public static final String ORDER_STATUS = "ORDER_STATUS";

}
