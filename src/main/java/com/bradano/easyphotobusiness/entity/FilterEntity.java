/*
 * Reply for the date range filter: data holds a page count and a list of rows. Every value is a
 * string, so totals and page counts have to be parsed before any arithmetic.
 */
package com.bradano.easyphotobusiness.entity;

import java.util.List;

/**
 * 按时间段筛选：每天一行（日期、销售额、订单数），分页
 */
public class FilterEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total_page is a string; comparing it with a page index needs Integer.parseInt or similar
         * first.
         */
        private String total_page;
        private List<ListBean> list;

        public String getTotal_page() {
            return total_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One row of the list; sum_total_price and total are kept as text exactly as received.
         */
        public static class ListBean {
            private String df;
            private String sum_total_price;
            private String total;

            public String getDf() {
                return df;
            }

            public String getSum_total_price() {
                return sum_total_price;
            }

            public String getTotal() {
                return total;
            }
        }
    }
}
