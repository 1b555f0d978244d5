/*
 * Carries the query body that SccDictClient.getDict sends to the scc service.
 */
package com.lanlera.web.feign.client.req;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

public class DictRequest implements Serializable {

    private String systemCode;

    /**
     * This is the only constrained field. Under bean validation a null, empty or whitespace-only
     * dictType is rejected with this message, while systemCode and dictKey may be left null.
     */
    @NotBlank(message = "dictType NotBlank")
    private String dictType;

    private String dictKey;


    public String getSystemCode() {
        return systemCode;
    }

    public String getDictType() {
        return dictType;
    }

    public String getDictKey() {
        return dictKey;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public void setDictKey(String dictKey) {
        this.dictKey = dictKey;
    }
}
