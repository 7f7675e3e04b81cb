/*
 * Reply listing banks to choose from: data is a list of entries, each pairing a card_id with a
 * title, next to BaseEntity's status and message.
 */
package com.bradano.easyphotobusiness.entity;

import java.util.List;

/**
 * 可选银行列表
 */
public class BankListEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String card_id;
        private String title;

        public String getCard_id() {
            return card_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
