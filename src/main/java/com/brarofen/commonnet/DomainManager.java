package com.brarofen.commonnet;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.HttpUrl;

/**
 * The base URL of each Domain-Name key. The test table is TestHostDomain; production and
 * pre-release hosts are the test hosts without "-test" and with "-pre" in its place. The system
 * property "test.host" (scheme://host:port) sends every test domain to that host, paths kept.
 */
public class DomainManager {
    private static final Map<String, String> domains = new LinkedHashMap<>();

    public static void installTestDomain() {
        String testHost = System.getProperty("test.host");
        for (Map.Entry<String, String> entry : testTable().entrySet()) {
            String url = entry.getValue();
            if (testHost != null && !testHost.isEmpty()) {
                HttpUrl host = HttpUrl.get(testHost);
                url = HttpUrl.get(url).newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build().toString();
            }
            install(entry.getKey(), url);
        }
    }

    public static void installPreReleaseDomain() {
        for (Map.Entry<String, String> entry : testTable().entrySet()) {
            install(entry.getKey(), entry.getValue().replace("-test.", "-pre."));
        }
    }

    public static void installProductDomain() {
        for (Map.Entry<String, String> entry : testTable().entrySet()) {
            install(entry.getKey(), entry.getValue().replace("-test.", "."));
        }
    }

    /** the base URL of the key, "" before a table is installed */
    public static String fetchDomainUrl(String key) {
        String url = domains.get(key);
        return url == null ? "" : url;
    }

    private static void install(String key, String url) {
        domains.put(key, url);
        RetrofitUrlManager.getInstance().putDomain(key, url);
    }

    private static Map<String, String> testTable() {
        Map<String, String> table = new LinkedHashMap<>();
        for (Field field : TestHostDomain.class.getDeclaredFields()) {
            if (field.getType() == String.class && field.getName().startsWith("BASE_URL_")) {
                try {
                    table.put(field.getName(), (String) field.get(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return table;
    }
}
