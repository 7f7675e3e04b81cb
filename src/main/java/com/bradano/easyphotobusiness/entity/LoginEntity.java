/*
 * Login reply whose data carries only the store_id string, next to BaseEntity's status and
 * message.
 */
package com.bradano.easyphotobusiness.entity;

/**
 * 门店登录
 */
public class LoginEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String store_id;

        public String getStore_id() {
            return store_id;
        }
    }
}
