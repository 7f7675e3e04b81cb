/*
 * Status and message pair that every reply entity here extends; both are kept as strings.
 */
package com.bradano.easyphotobusiness.entity;

/**
 * 所有接口返回的公共部分：status 为 "200" 时成功，否则 message 为失败原因
 */
public class BaseEntity {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
