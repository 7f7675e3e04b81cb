/*
 * Reply for one page of trade records: data holds the page count and a list of rows with user
 * name, time and amount, all strings.
 */
package com.bradano.easyphotobusiness.entity;

import java.util.List;

/**
 * 交易记录（分页）
 */
public class TradeRecordEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Named count_page here while FilterEntity uses total_page, so the two page counts are
         * read through different getters.
         */
        private String count_page;
        private List<ListBean> list;

        public String getCount_page() {
            return count_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String user_name;
            private String add_time;
            private String transaction_price;

            public String getUser_name() {
                return user_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getTransaction_price() {
                return transaction_price;
            }
        }
    }
}
