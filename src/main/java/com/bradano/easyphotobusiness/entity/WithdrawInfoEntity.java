/*
 * Reply for the withdraw page: data holds the balance available, the bound card's number and the
 * bank name, all as strings, so the balance has to be parsed before it is compared with a
 * requested amount.
 */
package com.bradano.easyphotobusiness.entity;

/**
 * 提现页信息：可提现金额与绑定的银行卡
 */
public class WithdrawInfoEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String all_balances;
        private String card_number;
        private String bank_name;

        public String getAll_balances() {
            return all_balances;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
