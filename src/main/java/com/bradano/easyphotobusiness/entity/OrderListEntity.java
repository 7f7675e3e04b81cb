/*
 * Reply for an order list: data is a list of rows, each holding one order's id, number, status,
 * picture, title, price, size, count, total and delivery price, all as strings.
 * ReturnReceiptOrderEntity's rows extend this DataBean, so a field added here also shows up in
 * that list.
 */
package com.bradano.easyphotobusiness.entity;

import java.util.List;

/**
 * 订单列表（发货订单、自提订单）
 */
public class OrderListEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One row of the list; every value stays as received text, so totals such as total_price plus
     * delivery_price must be parsed before they are summed.
     */
    public static class DataBean {
        private String order_id;
        private String number;
        private String order_status;
        private String img_src;
        private String img_info_title;
        private String img_price;
        private String img_info_size;
        private String img_total;
        /**
         * total_price and delivery_price are separate fields, so whether the total already
         * includes delivery is not settled by this class.
         */
        private String total_price;
        private String delivery_price;

        public String getOrder_id() {
            return order_id;
        }

        public String getNumber() {
            return number;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getImg_src() {
            return img_src;
        }

        public String getImg_info_title() {
            return img_info_title;
        }

        public String getImg_price() {
            return img_price;
        }

        public String getImg_info_size() {
            return img_info_size;
        }

        public String getImg_total() {
            return img_total;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getDelivery_price() {
            return delivery_price;
        }
    }
}
