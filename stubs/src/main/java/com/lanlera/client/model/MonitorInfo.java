/*
 * Stand-in for the company library com.lanlera.client, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.client.model;

/**
 * The monitor record of one request, written as JSON on the request's last log line.
 */
public class MonitorInfo {
    private String requestService;
    private long responseTime;
    private String responseSystem;
    private String appId;
    private Integer responseState;
    private String responseCode;
    private String responseMessage;

    public String getRequestService() {
        return requestService;
    }

    public void setRequestService(String requestService) {
        this.requestService = requestService;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public String getResponseSystem() {
        return responseSystem;
    }

    public void setResponseSystem(String responseSystem) {
        this.responseSystem = responseSystem;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getResponseState() {
        return responseState;
    }

    public void setResponseState(Integer responseState) {
        this.responseState = responseState;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
