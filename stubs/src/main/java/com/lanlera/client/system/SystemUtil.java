/*
 * Stand-in for the company library com.lanlera.client, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.client.system;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * Gives static access to the running service: its name and active profile from the Spring
 * environment, and its i18n messages.
 */
@Component
public class SystemUtil implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static SystemConfig getSystemConfig() {
        String[] profiles = context.getEnvironment().getActiveProfiles();
        return new SystemConfig(context.getEnvironment().getProperty("spring.application.name"),
                profiles.length > 0 ? profiles[0] : null);
    }

    /**
     * The message of the key in the caller's locale, or the key itself when there is none.
     */
    public static String getI18nMessage(String key) {
        return context.getMessage(key, null, key, LocaleContextHolder.getLocale());
    }

    public static class SystemConfig {
        private final String name;
        private final String profile;

        public SystemConfig(String name, String profile) {
            this.name = name;
            this.profile = profile;
        }

        public String getName() {
            return name;
        }

        public String getProfile() {
            return profile;
        }
    }
}
