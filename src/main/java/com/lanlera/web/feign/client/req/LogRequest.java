/*
 * Holds one log record sent to the scc service through SccLogClient.insertLog, as a serializable
 * bean of plain fields with a getter and setter for each.
 */
package com.lanlera.web.feign.client.req;

import java.io.Serializable;
import java.util.Date;

/**
 * No field carries a validation constraint, so any field may be null when the record is sent.
 */
public class LogRequest implements Serializable {

    /**
     * Fixed at 1, so the serialized form stays compatible as long as the field set is unchanged.
     * Change it when fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String logUser;

    private String systemCode;

    private String logGroup;

    /**
     * An Integer rather than an int, so an unset type is sent as null instead of 0.
     */
    private Integer logType;

    private String logAction;

    private String logRemark;

    private String logDetail;

    private String logOldDetail;

    private String logOperated;

    private String logIp;

    /**
     * getLogTime and setLogTime hand over the same Date object without copying it. Changing that
     * Date after setting it therefore changes this record too.
     */
    private Date logTime;


    public String getLogUser() {
        return logUser;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getLogGroup() {
        return logGroup;
    }

    public Integer getLogType() {
        return logType;
    }

    public String getLogAction() {
        return logAction;
    }

    public String getLogRemark() {
        return logRemark;
    }

    public String getLogDetail() {
        return logDetail;
    }

    public String getLogOldDetail() {
        return logOldDetail;
    }

    public String getLogOperated() {
        return logOperated;
    }

    public String getLogIp() {
        return logIp;
    }

    public Date getLogTime() {
        return logTime;
    }

    public void setLogUser(String logUser) {
        this.logUser = logUser;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setLogGroup(String logGroup) {
        this.logGroup = logGroup;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public void setLogAction(String logAction) {
        this.logAction = logAction;
    }

    public void setLogRemark(String logRemark) {
        this.logRemark = logRemark;
    }

    public void setLogDetail(String logDetail) {
        this.logDetail = logDetail;
    }

    public void setLogOldDetail(String logOldDetail) {
        this.logOldDetail = logOldDetail;
    }

    public void setLogOperated(String logOperated) {
        this.logOperated = logOperated;
    }

    public void setLogIp(String logIp) {
        this.logIp = logIp;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }
}
