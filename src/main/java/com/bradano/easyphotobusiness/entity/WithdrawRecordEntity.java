/*
 * Reply for one page of withdraw records: data holds count_page and a list of rows.
 */
package com.bradano.easyphotobusiness.entity;

import java.util.List;

/**
 * 提现记录（分页）
 */
public class WithdrawRecordEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String count_page;
        private List<ListBean> list;

        public String getCount_page() {
            return count_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One withdrawal: extract_price and update_time, both as strings.
         */
        public static class ListBean {
            private String extract_price;
            private String update_time;

            public String getExtract_price() {
                return extract_price;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }
    }
}
