// Stand-in for OkGo 3's HttpLoggingInterceptor: logs requests and responses to java.util.logging under a tag.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;
    private Level printLevel = Level.NONE;

    public HttpLoggingInterceptor(String tag) { logger = Logger.getLogger(tag); }

    public void setPrintLevel(Level level) { printLevel = level; }
    public void setColorLevel(java.util.logging.Level level) { colorLevel = level; }

    private void log(String message) { logger.log(colorLevel, message); }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json") || type.subtype().contains("xml") || type.subtype().contains("x-www-form-urlencoded"));
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) log("\t" + headers.name(i) + ": " + headers.value(i));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        RequestBody requestBody = request.body();
        log("--> " + request.method() + " " + request.url());
        if (printLevel != Level.BASIC) {
            if (requestBody != null && requestBody.contentType() != null) log("\tContent-Type: " + requestBody.contentType());
            logHeaders(request.headers());
            if (printLevel == Level.BODY && requestBody != null && isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                log("\tbody:" + buffer.readUtf8());
            }
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (printLevel != Level.BASIC) {
            logHeaders(response.headers());
            if (printLevel == Level.BODY && response.body() != null && isText(response.body().contentType())) {
                // Only the first 1 MiB of the body is logged here, through peekBody; OkGo 3 reads
                // the whole body, logs it and rebuilds the response from those bytes.
                log("\tbody:" + response.peekBody(1024 * 1024).string());
            }
        }
        return response;
    }
}
