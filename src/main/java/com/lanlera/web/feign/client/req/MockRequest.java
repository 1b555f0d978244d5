/*
 * Holds the two values sent by SccMockClient.getMockUrl. Both serviceId and service must be
 * non-blank when bean validation runs.
 */
package com.lanlera.web.feign.client.req;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

public class MockRequest implements Serializable {

    /**
     * Serialization finds this field even though it is package-private, because the field is
     * looked up by name whatever its access.
     */
    static final long serialVersionUID = 1L;

    @NotBlank(message = "serviceId Not Blank")
    private String serviceId;

    @NotBlank(message = "service Not Blank")
    private String service;

    public String getServiceId() {
        return serviceId;
    }

    public String getService() {
        return service;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setService(String service) {
        this.service = service;
    }
}
