/*
 * Reply for one receipt order: data holds delivery, order and goods sections. The delivery and
 * goods beans are empty subclasses of OrderDetailEntity's, so they carry exactly the same fields,
 * while the order bean adds four of its own. There are no accessories, order_status or store_name
 * sections here, unlike OrderDetailEntity.
 */
package com.bradano.easyphotobusiness.entity;

/**
 * 回执订单详情
 */
public class ReturnReceiptOrderDetailEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DeliveryInformationBean delivery_information;
        private OrderInfoBean order_info;
        private GoodsInfoBean goods_info;

        public DeliveryInformationBean getDelivery_information() {
            return delivery_information;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        /**
         * Empty subclass; receiver, phone, address, delivery_type and delivery_price come from the
         * parent.
         */
        public static class DeliveryInformationBean extends OrderDetailEntity.DataBean.DeliveryInformationBean {
        }

        /**
         * On top of order_number, add_time and order_type from the parent, adds a status, two
         * times and a price, all as strings.
         */
        public static class OrderInfoBean extends OrderDetailEntity.DataBean.OrderInfoBean {
            private String hui_status;
            private String pay_time;
            private String send_time;
            private String hui_price;

            public String getHui_status() {
                return hui_status;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getSend_time() {
                return send_time;
            }

            public String getHui_price() {
                return hui_price;
            }
        }

        /**
         * Empty subclass; every goods field, including is_hui and hui_price, comes from
         * OrderDetailEntity.
         */
        public static class GoodsInfoBean extends OrderDetailEntity.DataBean.GoodsInfoBean {
        }
    }
}
