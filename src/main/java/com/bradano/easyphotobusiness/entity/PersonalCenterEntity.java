/*
 * Reply for the personal center screen, held under data in three parts: a store info bean, a
 * totals bean and a business scope string. Every value is a string with a getter only, so counts
 * and amounts have to be parsed before use, and each nested bean is null if absent.
 */
package com.bradano.easyphotobusiness.entity;

/**
 * 个人中心：门店信息、销售统计、经营范围
 */
public class PersonalCenterEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * store_img is read as a string, like the other store fields.
         */
        private StoreInfoBean store_info;
        /**
         * Both totals are strings; total_order has to be parsed before it is used as a number.
         */
        private TotalBean total;
        /**
         * business_scope is one string, not a list, so splitting it is up to the reader.
         */
        private String business_scope;

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public TotalBean getTotal() {
            return total;
        }

        public String getBusiness_scope() {
            return business_scope;
        }

        public static class StoreInfoBean {
            private String store_img;
            private String store_account;
            private String store_name;
            private String store_address;
            private String store_tel;

            public String getStore_img() {
                return store_img;
            }

            public String getStore_account() {
                return store_account;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getStore_address() {
                return store_address;
            }

            public String getStore_tel() {
                return store_tel;
            }
        }

        public static class TotalBean {
            private String total_price;
            private String total_order;

            public String getTotal_price() {
                return total_price;
            }

            public String getTotal_order() {
                return total_order;
            }
        }
    }
}
