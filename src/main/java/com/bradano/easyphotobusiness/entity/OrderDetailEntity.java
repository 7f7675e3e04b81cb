/*
 * Reply for one order, split into nested beans, one per section of the detail screen, all held
 * under data. Every leaf value is a String with a getter and no setter, so prices, counts and
 * flags must be parsed by the reader. ReturnReceiptOrderDetailEntity extends
 * DeliveryInformationBean, OrderInfoBean and GoodsInfoBean from here, so a field added to one of
 * them also appears in the receipt detail reply.
 */
package com.bradano.easyphotobusiness.entity;

import java.util.List;

/**
 * 订单详情：状态、收货信息、订单信息、商品、配件（塑封、相框、其他商品）
 */
public class OrderDetailEntity extends BaseEntity {

    /**
     * Null until filled, and every getter below returns whatever was stored, so a missing section
     * surfaces as null only when it is read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The status sits in its own bean, so it is read as getOrder_status().getOrder_status().
         */
        private OrderStatusBean order_status;
        private DeliveryInformationBean delivery_information;
        private OrderInfoBean order_info;
        private GoodsInfoBean goods_info;
        private AccessoriesBean accessories;
        /**
         * store_name sits beside the sections rather than inside any of them.
         */
        private String store_name;

        public OrderStatusBean getOrder_status() {
            return order_status;
        }

        public DeliveryInformationBean getDelivery_information() {
            return delivery_information;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        public AccessoriesBean getAccessories() {
            return accessories;
        }

        public String getStore_name() {
            return store_name;
        }

        public static class OrderStatusBean {
            private String order_status;

            public String getOrder_status() {
                return order_status;
            }
        }

        /**
         * Reused unchanged by ReturnReceiptOrderDetailEntity through an empty subclass.
         */
        public static class DeliveryInformationBean {
            private String receiver;
            private String phone;
            private String address;
            /**
             * delivery_type and delivery_price are both strings; the price has to be parsed before
             * it is added to any other amount.
             */
            private String delivery_type;
            private String delivery_price;

            public String getReceiver() {
                return receiver;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getDelivery_type() {
                return delivery_type;
            }

            public String getDelivery_price() {
                return delivery_price;
            }
        }

        /**
         * Extended by ReturnReceiptOrderDetailEntity's OrderInfoBean, which adds hui_status,
         * pay_time, send_time and its own hui_price on top of these three fields.
         */
        public static class OrderInfoBean {
            private String order_number;
            private String add_time;
            private String order_type;

            public String getOrder_number() {
                return order_number;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getOrder_type() {
                return order_type;
            }
        }

        /**
         * Fields of the main item; img is read as a string, and the price, size, total and
         * goods_price values stay as text.
         */
        public static class GoodsInfoBean {
            private String img;
            private String img_info_title;
            private String img_info_price;
            private String img_info_size;
            private String total;
            /**
             * is_hui is kept as a string, not a boolean, so whatever value it carries has to be
             * compared as text.
             */
            private String is_hui;
            private String hui_price;
            private String goods_price;

            public String getImg() {
                return img;
            }

            public String getImg_info_title() {
                return img_info_title;
            }

            public String getImg_info_price() {
                return img_info_price;
            }

            public String getImg_info_size() {
                return img_info_size;
            }

            public String getTotal() {
                return total;
            }

            public String getIs_hui() {
                return is_hui;
            }

            public String getHui_price() {
                return hui_price;
            }

            public String getGoods_price() {
                return goods_price;
            }
        }

        /**
         * plastic is a single object while frame and other_goods are lists, so an order carries at
         * most one plastic entry but any number of frames and other goods; each getter returns
         * null when its part is absent.
         */
        public static class AccessoriesBean {
            private PlasticBean plastic;
            private List<FrameBean> frame;
            private List<OtherGoodsBean> other_goods;

            public PlasticBean getPlastic() {
                return plastic;
            }

            public List<FrameBean> getFrame() {
                return frame;
            }

            public List<OtherGoodsBean> getOther_goods() {
                return other_goods;
            }

            /**
             * 塑封，没有时 plastic_totla 为空
             */
            public static class PlasticBean {
                private String plastic_img;
                private String plastic_price;
                private String plastic_totla;

                public String getPlastic_img() {
                    return plastic_img;
                }

                public String getPlastic_price() {
                    return plastic_price;
                }

                public String getPlastic_totla() {
                    return plastic_totla;
                }
            }

            /**
             * 相框
             */
            public static class FrameBean {
                /**
                 * Each list entry pairs an image with a price and a count, all as strings.
                 */
                private String frame_img;
                private String frame_price;
                private String frame_total;

                public String getFrame_img() {
                    return frame_img;
                }

                public String getFrame_price() {
                    return frame_price;
                }

                public String getFrame_total() {
                    return frame_total;
                }
            }

            /**
             * Its price getter is named getGoods_price like GoodsInfoBean's, but here it belongs
             * to one accessory item, paired with other_goods_total.
             */
            public static class OtherGoodsBean {
                private String goods_img;
                private String goods_price;
                private String other_goods_total;

                public String getGoods_img() {
                    return goods_img;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public String getOther_goods_total() {
                    return other_goods_total;
                }
            }
        }
    }
}
