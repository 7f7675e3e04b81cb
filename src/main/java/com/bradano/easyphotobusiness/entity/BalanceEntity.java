/*
 * Reply for the balance query: data holds the overage and freeze_balance amounts, both as strings,
 * next to BaseEntity's status and message.
 */
package com.bradano.easyphotobusiness.entity;

/**
 * 余额与结算中金额
 */
public class BalanceEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String overage;
        private String freeze_balance;

        public String getOverage() {
            return overage;
        }

        public String getFreeze_balance() {
            return freeze_balance;
        }
    }
}
