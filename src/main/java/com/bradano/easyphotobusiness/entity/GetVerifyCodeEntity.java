/*
 * Verify code reply whose data holds only the code_id string, next to BaseEntity's status and
 * message.
 */
package com.bradano.easyphotobusiness.entity;

/**
 * 获取验证码，注册时带上 code_id
 */
public class GetVerifyCodeEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code_id;

        public String getCode_id() {
            return code_id;
        }
    }
}
