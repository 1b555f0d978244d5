/*
 * Stand-in for the company library com.lanlera.client, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.client.system;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Localized texts from the service's properties: i18n.dict.LANGUAGE.DICT_TYPE.DICT_KEY=text.
 */
@Component
@ConfigurationProperties(prefix = "i18n")
public class I18nConfig {
    private Map<String, Map<String, Map<String, String>>> dict;

    public Map<String, Map<String, Map<String, String>>> getDict() {
        return dict;
    }

    public void setDict(Map<String, Map<String, Map<String, String>>> dict) {
        this.dict = dict;
    }
}
