/*
 * Stand-in for the company library com.lanlera.client, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.client.exception;

import com.lanlera.client.constant.CommonReturnCode;

/**
 * A business failure that reaches the client with its own return code and detail.
 */
public class BizException extends RuntimeException {
    private final CommonReturnCode returnCode;
    private final Object detail;

    public BizException(CommonReturnCode returnCode, Object detail) {
        super(returnCode.getMessage());
        this.returnCode = returnCode;
        this.detail = detail;
    }

    public CommonReturnCode getReturnCode() {
        return returnCode;
    }

    public Object getDetail() {
        return detail;
    }
}
