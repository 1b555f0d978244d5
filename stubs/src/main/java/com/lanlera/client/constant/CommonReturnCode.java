/*
 * Stand-in for the company library com.lanlera.client, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.client.constant;

/**
 * Return codes of the company's services: a state (the HTTP status it stands for), a code and a
 * message. Only SUCCESS counts as success.
 */
public class CommonReturnCode {

    public static final CommonReturnCode SUCCESS = new CommonReturnCode(200, "0000", "success");
    public static final CommonReturnCode PARAM_FORMAT_ERROR = new CommonReturnCode(400, "1001", "parameter format error");
    public static final CommonReturnCode PARAM_ILLEGAL = new CommonReturnCode(400, "1002", "illegal parameter");
    public static final CommonReturnCode NOT_FOUND = new CommonReturnCode(404, "1004", "not found");
    public static final CommonReturnCode NOT_SUPPORT_METHOD = new CommonReturnCode(405, "1005", "method not supported");
    public static final CommonReturnCode NOT_SUPPORT_MEDIA = new CommonReturnCode(415, "1015", "media type not supported");
    public static final CommonReturnCode DATA_REPEAT = new CommonReturnCode(500, "2001", "data already exists");
    public static final CommonReturnCode DATA_OPERATION_ERROR = new CommonReturnCode(500, "2002", "data operation error");
    public static final CommonReturnCode SYSTEM_ERROR = new CommonReturnCode(500, "9999", "system error");
    public static final CommonReturnCode FALLBACK = new CommonReturnCode(503, "9998", "service unavailable");

    private final Integer state;
    private final String code;
    private final String message;

    public CommonReturnCode(Integer state, String code, String message) {
        this.state = state;
        this.code = code;
        this.message = message;
    }

    /**
     * The same code with the given message; a null message keeps the code's own.
     */
    public CommonReturnCode formatMessage(String message) {
        return new CommonReturnCode(state, code, message == null ? this.message : message);
    }

    public Integer getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
