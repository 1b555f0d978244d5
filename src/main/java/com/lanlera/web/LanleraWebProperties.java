package com.lanlera.web;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings under lanlera.web; the switches of the single beans are read by their conditions.
 */
@ConfigurationProperties(prefix = "lanlera.web")
public class LanleraWebProperties {

    private Mock mock = new Mock();

    public Mock getMock() {
        return mock;
    }

    public void setMock(Mock mock) {
        this.mock = mock;
    }

    public static class Mock {
        /**
         * Folder of the mock data files that FeignMockClient answers from.
         */
        private String localDataDir = "mock";

        public String getLocalDataDir() {
            return localDataDir;
        }

        public void setLocalDataDir(String localDataDir) {
            this.localDataDir = localDataDir;
        }
    }
}
