/*
 * Bus event that tells services to drop a cached entry, identified by cacheType and a cacheKey
 * whose format depends on the type.
 */
package com.lanlera.web.event;

import java.util.Objects;

import org.springframework.cloud.bus.event.RemoteApplicationEvent;

public class CacheRefreshEvent extends RemoteApplicationEvent {
    private String cacheType;
    private String cacheKey;

    /**
     * Jackson, which the bus uses to rebuild the event on receiving services, needs this
     * no-argument constructor; the fields are then filled through the setters.
     */
    public CacheRefreshEvent() {
        super();
    }

    public CacheRefreshEvent(Object source, String originService, String destinationService) {
        super(source, originService, destinationService);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equality also requires super.equals to hold, so a matching type and key alone are not
        // enough.
        if (!super.equals(o)) {
            return false;
        }
        CacheRefreshEvent that = (CacheRefreshEvent) o;
        return Objects.equals(cacheType, that.cacheType) && Objects.equals(cacheKey, that.cacheKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), cacheType, cacheKey);
    }

    public String getCacheType() {
        return cacheType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
