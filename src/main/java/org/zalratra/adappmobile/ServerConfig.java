/*
 * A single shared instance supplies the app's server addresses. The base address comes from the
 * adapp.base_url system property, with a fixed default when that property is unset. The other
 * addresses are delegated to AppUrls.DefaultImpls, which receives this instance.
 */
package org.zalratra.adappmobile;

import org.zalratra.adappmobile.common.AppUrls;

public final class ServerConfig implements AppUrls {
    public static final boolean IS_TESTING = true;
    public static final ServerConfig INSTANCE = new ServerConfig();

    private ServerConfig() {
    }

    @Override
    public String getBASE_URL() {
        return System.getProperty("adapp.base_url", "https://demo11.server.example/");
    }

    @Override
    public String getWeb_tab_url() {
        return AppUrls.DefaultImpls.getWeb_tab_url(this);
    }

    @Override
    public String getEvent_tab_url() {
        return AppUrls.DefaultImpls.getEvent_tab_url(this);
    }

    @Override
    public String getFILE_PROVIDER_AUTHORITY() {
        return AppUrls.DefaultImpls.getFILE_PROVIDER_AUTHORITY(this);
    }
}
