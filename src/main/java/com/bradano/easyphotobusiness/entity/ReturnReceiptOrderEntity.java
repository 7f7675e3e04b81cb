/*
 * Reply listing receipt orders; each row has every OrderListEntity row field plus hui_status, all
 * strings.
 */
package com.bradano.easyphotobusiness.entity;

import java.util.List;

/**
 * 回执订单列表
 */
public class ReturnReceiptOrderEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends OrderListEntity.DataBean {
        private String hui_status;

        public String getHui_status() {
            return hui_status;
        }
    }
}
