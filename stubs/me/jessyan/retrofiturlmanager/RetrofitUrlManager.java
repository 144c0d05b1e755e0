package me.jessyan.retrofiturlmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Replacement for retrofit-url-manager (not served on Maven Central): a request that carries a
 * "Domain-Name: KEY" header goes to the base URL put for KEY; the header is removed, the path of
 * the base URL is put before the request's path, and scheme, host and port come from the base URL.
 */
public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    public static final String DOMAIN_NAME_HEADER = DOMAIN_NAME + ": ";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private boolean debug;

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(processRequest(chain.request())));
    }

    public Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) return request;
        Request.Builder newRequest = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl base = domains.get(domainName);
        if (base == null) return newRequest.build();
        HttpUrl url = request.url();
        HttpUrl.Builder newUrl = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port());
        StringBuilder path = new StringBuilder();
        for (String segment : base.pathSegments()) if (!segment.isEmpty()) path.append('/').append(segment);
        for (String segment : url.encodedPathSegments()) path.append('/').append(segment);
        newUrl.encodedPath(path.length() == 0 ? "/" : path.toString());
        return newRequest.url(newUrl.build()).build();
    }
}
