/*
 * Reply for the card already bound: data holds the card's id, bank name, number, branch and holder
 * name, all as strings. Nothing here checks for the unbound case, so a caller has to test the
 * strings itself before treating a card as bound.
 */
package com.bradano.easyphotobusiness.entity;

/**
 * 已绑定的银行卡，未绑定时各字段为空
 */
public class CheckOldBankCardEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String card_id;
        private String card_bank_name;
        private String card_number;
        private String account_branch;
        private String card_user_name;

        public String getCard_id() {
            return card_id;
        }

        public String getCard_bank_name() {
            return card_bank_name;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getAccount_branch() {
            return account_branch;
        }

        public String getCard_user_name() {
            return card_user_name;
        }
    }
}
