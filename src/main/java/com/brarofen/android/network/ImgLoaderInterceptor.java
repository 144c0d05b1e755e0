/*
 * Rewrites image requests so the server is asked for WebP, and measures each image load. When the
 * locally stored flag is on and the URL passes ImageUtil.matchImg, the request is timed and a
 * DDImageLoad event is sent through ApmEvenHelper. The event carries duration, size, success, CDN
 * cache headers and a convert type. The URL is rebuilt by conver2WebpUrl only when the remote flag
 * is also on and neither a 9Patch marker nor a remote exclude pattern matches. After each measured
 * load, checkSpeedLimit compares the speed with size-based thresholds and gives
 * ImgLoadNetCheckManager a weak or good network sample.
 */
package com.brarofen.android.network;

import android.text.TextUtils;
import android.util.Log;

import com.brarofen.android.agc.RemoteConfigHelper;
import com.brarofen.android.uitl.ImageUtil;
import com.brarofen.android.uitl.apm.even.ApmEvenHelper;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ImgLoaderInterceptor implements Interceptor{

    /**
     * Default speed bounds, in bytes per millisecond, for each size bucket. A speed below the low
     * bound counts as weak network and one above the high bound counts as good.
     */
    private static final int defaultSpeedThresholdLargeLow = 120;
    private static final int defaultSpeedThresholdLarge = 150;
    private static final int defaultSpeedThresholdMediumLow = 60;
    private static final int defaultSpeedThresholdMedium = 80;
    private static final int defaultSpeedThresholdSmallLow = 15;
    private static final int defaultSpeedThresholdSmall = 25;

    /**
     * Each flag is cached in this instance once it reads true and is never read again after that.
     * Switching the stored or remote flag off later does not reach an existing interceptor.
     */
    private boolean enableWebpConversion;
    private boolean localEnableWebpConversion;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!localEnableWebpConversion) {
            localEnableWebpConversion = MmkvDataUtils.getInstance().readBoolean("enableWebpConversionNew", false);
        }

        Request originalRequest = chain.request();
        String downloadUrl = originalRequest.url().url().toString();
        if (TextUtils.isEmpty(downloadUrl))
            return chain.proceed(originalRequest);

        // Without the local flag, or for non-image URLs, the request passes through unchanged and
        // no event is sent.
        if (!localEnableWebpConversion || !ImageUtil.matchImg(downloadUrl))
            return chain.proceed(originalRequest);

        // Every measured request asks for an uncompressed body, so contentLength below counts
        // image bytes.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .header("Accept-Encoding", "identity");
        if (!enableWebpConversion) {
            enableWebpConversion = RemoteConfigHelper.getBoolean("enable_webp_conversion", false);
        }
        // isWebpStrategyHit reports the remote flag alone, even when a 9Patch or exclude rule
        // later cancels the rewrite.
        boolean enableWebpStrategyhit = enableWebpConversion;
        // Clearing this local value affects only this request; the shared field keeps the
        // remote flag.
        boolean convertWebp = enableWebpConversion;
        if (downloadUrl.contains("9Patch=1")) {
            convertWebp = false;
        }

        if (convertWebp) {
            // Each rule is a regular expression searched anywhere in the full URL, ignoring case,
            // and the first match cancels conversion. A rule that is not a valid pattern throws
            // PatternSyntaxException out of intercept before the request is sent.
            String[] webp_excludeRules = RemoteConfigHelper.getStrArray("webp_excludeRules");
            if (webp_excludeRules!=null && webp_excludeRules.length > 0) {
                for (String rule : webp_excludeRules) {
                    // 编译为大小写不敏感的 Pattern
                    Pattern pattern = Pattern.compile(rule, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(downloadUrl);
                    if (matcher.find()) {
                        convertWebp = false;
                        break;
                    }
                }
            }
        }
        String imgFormat = getImageFormatFromUrl(downloadUrl);
        String imgHost = originalRequest.url().host();
        // sizeChanged only tells whether the incoming URL already had a resize step; this code
        // never adds one.
        boolean hasResizeInOldUrl =  downloadUrl.contains("image/resize,");

        boolean oldHasFormatWebp;
        boolean oldHasQualityQ30;
        boolean urlConverted;
        String oldUrl;
        // In the rewrite branch the WebP and quality markers are read from the new URL.
        // urlConverted is false if the rewrite returned the same string. oldUrl is reported as url
        // and stays empty when no rewrite ran.
        if (convertWebp) {
            String newUrl = conver2WebpUrl(downloadUrl);
            oldHasFormatWebp = newUrl.contains("format,webp");
            oldHasQualityQ30 = newUrl.contains("quality,q_30");
            oldUrl = newUrl;
            requestBuilder.url(newUrl);
            urlConverted = !downloadUrl.equals(newUrl);
            Log.e("ImgLoader","newRrl:"+newUrl);
        }else {
            oldHasFormatWebp = downloadUrl.contains("format,webp");
            oldHasQualityQ30 = downloadUrl.contains("quality,q_30");
            oldUrl = "";
            urlConverted = false;
            requestBuilder.url(downloadUrl);
            Log.e("ImgLoader","oldUrl:"+downloadUrl);
        }


        // Example: a rewritten URL containing format,webp and quality,q_30 gives 3, and an
        // untouched URL with only quality,q_30 gives 2.
        int convertType = 0; // 默认：原图
        if (oldHasFormatWebp) {
            if (oldHasQualityQ30) {
                // WebP + 压缩
                convertType = 3;
            } else {
                // WebP
                convertType = 1;
            }
        } else {
            if (oldHasQualityQ30) {
                // 仅压缩
                convertType = 2;
            } else {
                // 原图
                convertType = 0;
            }
        }

        long startTime = System.nanoTime(); // 记录开始时间
        Response response = null;
        // The finally block reports even when proceed throws. In that case response stays null,
        // statusCode is -1, success is 0 and there is no CDN data, and the exception still
        // propagates after the event.
        try {
            response = chain.proceed(requestBuilder.build());
        } finally {
            long endTime = System.nanoTime(); // 记录结束时间
            long durationMs = TimeUnit.NANOSECONDS.toMillis(endTime - startTime);
            int statusCode = -1;
            long contentLength = 0;
            int success = 0;
            if (response != null) {
                statusCode = response.code();
                // 只有在响应体存在且成功时才认为成功
                boolean isSuccess = statusCode >= 200 && statusCode < 300 && response.body() != null;
                if (isSuccess) {
                    success = 100;
                    contentLength = Math.max(0, response.body().contentLength()); // contentLength() 可能为 -1 if unknown
                }
            }

            // 5. 准备埋点数据
            HashMap<String, String> cdnMap = new HashMap<>();
            // cdnMap starts empty, so with no response the three lookups give null and are stored
            // as empty strings.
            if (response!=null){
                cdnMap = isCdnHit(response);
            }

            String isCDNHit = cdnMap.get("isCDNHit");
            String CDNCacheKey = cdnMap.get("CDNCacheKey");
            String CDNCacheValue = cdnMap.get("CDNCacheValue");
            HashMap<String, Double> metrics = new HashMap<>();
            metrics.put("duration", (double) durationMs); // 度量：耗时 (ms)
            metrics.put("contentLength", (double) contentLength); // 度量：下载数据大小 (bytes)
            metrics.put("success", (double) success); // 度量：成功率
            HashMap<String, String> properties = new HashMap<>();
            properties.put("imageFormat", imgFormat != null ? imgFormat : "");
            properties.put("convertedFormat", urlConverted ? "webp" : "");
            properties.put("sizeChanged", String.valueOf(hasResizeInOldUrl)); // 属性：是否更改尺寸
            properties.put("statusCode", String.valueOf(statusCode)); // 属性：状态码
            properties.put("isWebpStrategyHit", String.valueOf(enableWebpStrategyhit)); // 属性：是否命中webp规则
            properties.put("imageHost", imgHost); // 属性：图片域名
            properties.put("isCDNHit", isCDNHit!=null ? isCDNHit : ""); // 属性：是否CDN命中
            properties.put("CDNCacheKey", CDNCacheKey!=null ? CDNCacheKey : ""); // 属性：CDN缓存key
            properties.put("CDNCacheValue", CDNCacheValue!=null ? CDNCacheValue : ""); // 属性：CDN缓存命中状态
            properties.put("originalURL", downloadUrl ); // 属性：原始图片地址
            properties.put("convertedType", "" + convertType ); // 属性：转换后实际请求类型。0：原图；1：输出webp；2：只做压缩；3：输出webp并同时进行压缩
            properties.put("url", oldUrl ); // 属性：转换后的请求地址，未转换时为空
            ApmEvenHelper.dotUserEven("DDImageLoad",properties,metrics);
            // With no response or an unsuccessful one, contentLength stays 0, so the sample falls
            // in the small bucket with speed 0. It is counted as weak whenever the small low bound
            // is above 0.
            checkSpeedLimit(response, enableWebpStrategyhit, durationMs, contentLength, convertType);
        }
        return response;
    }

    /**
     * Speed is contentLength divided by duration in bytes per millisecond, truncated to int. Loads
     * over 200 KB use the large bounds, loads over 50 KB the medium bounds, and all others the
     * small bounds. Example: 307200 bytes in 3000 ms gives 102, under the large low default of
     * 120, so a weak sample is added. A speed between the low and high bounds adds nothing. A zero
     * duration skips the check and so avoids dividing by zero.
     */
    private void checkSpeedLimit(Response response, boolean useWebp,long duration, long contentLength,int convertType) {
        if (duration > 0){
            int speed = (int) (contentLength / duration);
            if (contentLength > 200 * 1024) {
                int presentSmall = RemoteConfigHelper.getInt("weak_network_speed_threshold_large", defaultSpeedThresholdLarge);
                // A remote value of 0 counts as unset and is replaced by the default.
                if (presentSmall == 0){
                    presentSmall = defaultSpeedThresholdLarge;
                }
                int presentSmallLow = RemoteConfigHelper.getInt("weak_network_speed_threshold_large_low", defaultSpeedThresholdLargeLow);
                if (presentSmallLow == 0){
                    presentSmallLow = defaultSpeedThresholdLargeLow;
                }
                if (speed < presentSmallLow){
                    ImgLoadNetCheckManager.addNetState(true);
                }else if (speed > presentSmall){
                    ImgLoadNetCheckManager.addNetState(false);
                }
            } else if (contentLength > 50 * 1024) {
                int presentMedium = RemoteConfigHelper.getInt("weak_network_speed_threshold_medium", defaultSpeedThresholdMedium);
                if (presentMedium == 0){
                    presentMedium = defaultSpeedThresholdMedium;
                }
                int presentMediumLow = RemoteConfigHelper.getInt("weak_network_speed_threshold_medium_low", defaultSpeedThresholdMediumLow);
                if (presentMediumLow == 0){
                    presentMediumLow = defaultSpeedThresholdMediumLow;
                }
                if (speed < presentMediumLow){
                    ImgLoadNetCheckManager.addNetState(true);
                }else if (speed > presentMedium){
                    ImgLoadNetCheckManager.addNetState(false);
                }
            } else {
                int presentSmall = RemoteConfigHelper.getInt("weak_network_speed_threshold_small", defaultSpeedThresholdSmall);
                if (presentSmall == 0){
                    presentSmall = defaultSpeedThresholdSmall;
                }
                int presentSmallLow = RemoteConfigHelper.getInt("weak_network_speed_threshold_small_low", defaultSpeedThresholdSmallLow);
                if (presentSmallLow == 0){
                    presentSmallLow = defaultSpeedThresholdSmallLow;
                }
                if (speed < presentSmallLow){
                    ImgLoadNetCheckManager.addNetState(true);
                }else if (speed > presentSmall){
                    ImgLoadNetCheckManager.addNetState(false);
                }
            }
        }
    }


    public String getImageFormatFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "unknown";
        }
        String cleanUrl = url.toLowerCase().split("[?#]")[0];
        int lastDotIndex = cleanUrl.lastIndexOf('.');
        if (lastDotIndex != -1 && lastDotIndex < cleanUrl.length() - 1) {
            return cleanUrl.substring(lastDotIndex + 1); // 提取点之后的扩展名部分
        }
        return "unknown";
    }

    private String conver2WebpUrl(String url) {
        String newUrl = url;
        if (url.contains("x-oss-process=image/")) { // 阿里云oss，使用oss自带的实时裁剪功能
            // 提取基础路径（域名+路径）
            String baseUrl = url.substring(0, url.indexOf("x-oss-process=image/"));
            // 提取OSS参数剩余部分
            String ossParams = url.substring(url.indexOf("x-oss-process=image/"));

            // 解析参数
            String[] segments = ossParams.split("/");
            String resizeParam = null;
            String formatParam = null;
            String qualityParam = null;
            List<String> otherParams = new ArrayList<>();

            for (String segment : segments) {
                if (segment.startsWith("resize,")) {
                    resizeParam = segment;
                } else if (segment.startsWith("format,")) {
                    formatParam = segment;
                } else if (segment.startsWith("quality,")) {
                    qualityParam = segment;
                } else if (!segment.equals("x-oss-process=image") && !segment.isEmpty()) {
                    if (!segment.startsWith("ignore-error,")){
                        otherParams.add(segment);
                    }
                }
            }

            // 强制设置为webp格式
            if (formatParam == null || !formatParam.equals("format,webp")) {
                formatParam = "format,webp";
            }

            // 重新组装URL
            StringBuilder newUrlBuilder = new StringBuilder(baseUrl);
            newUrlBuilder.append("x-oss-process=image");

            if (resizeParam != null) {
                newUrlBuilder.append("/").append(resizeParam);
            }

            // 注意：format参数必须在quality参数之前
            newUrlBuilder.append("/").append(formatParam);

            if (qualityParam != null) {
                newUrlBuilder.append("/").append(qualityParam);
            }

            // 添加其他参数
            for (String param : otherParams) {
                newUrlBuilder.append("/").append(param);
            }

            newUrl = newUrlBuilder.toString();
        } else if (url.contains("?")) {
            newUrl = url + "&x-oss-process=image/format,webp";
        } else {
            newUrl = url + "?x-oss-process=image/format,webp";
        }
        //加上这个在切图出错时，返回原图
        if (!newUrl.contains("/ignore-error,1")) {
            newUrl += "/ignore-error,1";
        }
        return newUrl;
    }

    /**
     * 检查缓存是否命中（基于响应头）
     *
     * @param response OkHttp 响应对象
     * @return 包含 isCDNHit、CDNCacheKey、CDNCacheValue 的 map
     */
    public static HashMap<String,String> isCdnHit(Response response) {
        Headers headers = response.headers();
        HashMap<String, String> map = new HashMap<>();
        Set<String> stringStream = headers.names();
        // The first eo-cache-status or x-cache header, matched ignoring case, whose value contains
        // hit or cdn returns at once with that header's name and value. If none does, all three
        // entries are reset to false and empty, which discards any non-hit header seen in the
        // loop.
        for (String name : stringStream) {
            if (name.equalsIgnoreCase("eo-cache-status") || name.equalsIgnoreCase("x-cache")) {
                String value = headers.get(name);
                //尝试使用更详细的字段来进行判断
                map.put("CDNCacheKey",name);
                map.put("CDNCacheValue",value);
                if (value != null &&
                        (value.toLowerCase().contains("hit") ||
                                value.toLowerCase().contains("cdn"))) {
                    map.put("isCDNHit","true");
                    return map;
                }
            }
        }
        map.put("isCDNHit","false");
        //默认未命中
        map.put("CDNCacheKey","");
        map.put("CDNCacheValue","");
        return map;
    }
}
