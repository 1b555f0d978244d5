/*
 * Stand-in for the company library com.lanlera.client, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.client.model;

import com.lanlera.client.constant.CommonReturnCode;
import com.lanlera.client.exception.BizException;

/**
 * The body every company service answers with: state, code and message of a return code, the data
 * and, on failure, a detail.
 */
public class Response<T> {
    private Integer state;
    private String code;
    private String message;
    private T data;
    private Object detail;

    public static <T> Response<T> buildResult(CommonReturnCode returnCode) {
        Response<T> response = new Response<>();
        response.setState(returnCode.getState());
        response.setCode(returnCode.getCode());
        response.setMessage(returnCode.getMessage());
        return response;
    }

    public static <T> Response<T> buildResult(BizException e) {
        return buildResult(e.getReturnCode());
    }

    public boolean success() {
        return CommonReturnCode.SUCCESS.getCode().equals(code);
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public Response<T> setData(T data) {
        this.data = data;
        return this;
    }

    public Object getDetail() {
        return detail;
    }

    public Response<T> setDetail(Object detail) {
        this.detail = detail;
        return this;
    }

    @Override
    public String toString() {
        return "Response{state=" + state + ", code=" + code + ", message=" + message + "}";
    }
}
