/*
 * Logs every HTTP exchange twice: the request's method, URL, headers and body before it is sent,
 * then the status, elapsed milliseconds, URL, request body and response body afterwards. Both
 * bodies are read through copies, so the request still goes out in full and callers still receive
 * the whole response.
 */
package com.quaratia.vv.travel.network.logging;

import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 网络拦截器（打印网络请求和响应日志）
 */
public class LoggingInterceptor implements Interceptor {
    private final Charset utf8Charset =  Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String sentRequestBody = null;
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // The request body is written into a separate buffer, which leaves the real body
            // available for sending. It is decoded with the content type's charset, or UTF-8 when
            // there is none.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = utf8Charset;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(utf8Charset);
            }
            sentRequestBody = buffer.readString(charset);
        }
        LogUtils.error(AppConfig.INSTANCE.getHttpLogTag(), String.format("发送请求：%1$s \n url:%2$s \n headers:%3$s \n body:%4$s", request.method(), request.url(), request.headers(), sentRequestBody));
        // The timing wraps only chain.proceed, so it includes the network and any interceptors
        // after this one.
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long timeCost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1);
        ResponseBody responseBody = response.body();

        BufferedSource bufferedSource = responseBody.source();
        // Buffers the entire response body in memory. Reading from a clone afterwards leaves that
        // buffer intact for the caller.
        bufferedSource.request(Long.MAX_VALUE);
        Buffer buffer = bufferedSource.buffer();
        Charset charset = utf8Charset;
        MediaType contentType = responseBody.contentType();
        String receivedBody = null;
        // Without a content type the response body is not decoded and is logged as null.
        if (contentType != null) {
            try {
                charset = contentType.charset(utf8Charset);
            } catch (UnsupportedCharsetException e) {
                // If the charset is unsupported, decoding falls back to the UTF-8 value already
                // set.
                e.printStackTrace();
            }
            receivedBody = buffer.clone().readString(charset);
        }
        LogUtils.error(AppConfig.INSTANCE.getHttpLogTag(), String.format("收到响应 %s %s %s ms\n请求url：%s\n请求body：%s\n响应body：%s", response.code(), response.message(), timeCost, response.request().url(), sentRequestBody, receivedBody));
        return response;
    }
}
