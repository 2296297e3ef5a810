/*
 * Before main runs, the static block sets JVM-wide networking and security state: system proxies,
 * transparent NTLM for every host, a default cookie manager that accepts all cookies, and the BC
 * provider if needed. main then records a fixed testing version and hands the arguments to the
 * launcher.
 */
package com.tordafen.odisia.enterprise;

import com.tordafen.commons.cert.SecurityUtils;
import com.tordafen.commons.net.NetProperties;
import com.tordafen.odisia.enterprise.ui.frame.OdisiaLauncher;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Entry point.
 */
public class OdisiaMain {
    private static final String TESTING_CURRENT_VERSION = "2.1.11";

    static {
        NetProperties.useSystemProxies();

        // Enables transparent NTLM authentication for all hosts
        System.setProperty("jdk.http.ntlm.transparentAuth", "allHosts");

        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));

        SecurityUtils.installBCProviderIfNeeded();
    }

    /**
     * ENTRY POINT.
     */
    public static void main(String[] args) {
        OdisiaLauncher.setTestingCurrentVersion(TESTING_CURRENT_VERSION);
        OdisiaLauncher.launch(args);
    }
}
