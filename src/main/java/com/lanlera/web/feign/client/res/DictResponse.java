/*
 * Holds one dictionary entry returned by SccDictClient.getDict, which gets back a list of these
 * inside the Response. It is a plain serializable bean with a getter and setter per field.
 */
package com.lanlera.web.feign.client.res;

import java.io.Serializable;

public class DictResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * systemCode, dictType and dictKey match the fields of DictRequest, so each returned entry can
     * be compared with the query that produced it.
     */
    private String systemCode;

    private String dictType;

    private String dictName;

    private String dictKey;

    private String dictValue;

    private String dictIcon;

    /**
     * selectEnable and priority are Integers, so either one may be null when the service leaves it
     * out. Callers that unbox them to int must check for null first.
     */
    private Integer selectEnable;

    private Integer priority;

    /**
     * Kept as an opaque String, since nothing in this class parses it.
     */
    private String meta;

    public String getSystemCode() {
        return systemCode;
    }

    public String getDictType() {
        return dictType;
    }

    public String getDictName() {
        return dictName;
    }

    public String getDictKey() {
        return dictKey;
    }

    public String getDictValue() {
        return dictValue;
    }

    public String getDictIcon() {
        return dictIcon;
    }

    public Integer getSelectEnable() {
        return selectEnable;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getMeta() {
        return meta;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setDictKey(String dictKey) {
        this.dictKey = dictKey;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public void setDictIcon(String dictIcon) {
        this.dictIcon = dictIcon;
    }

    public void setSelectEnable(Integer selectEnable) {
        this.selectEnable = selectEnable;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }
}
