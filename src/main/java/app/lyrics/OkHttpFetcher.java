/*
 * Adapts OkHttp to the extractor's Downloader. execute turns an extractor Request into an OkHttp
 * call, then turns the reply into an extractor Response carrying the code, message, header map,
 * body text and final URL. The constructor sets a 30-second read timeout and direct connections on
 * the caller's builder. A non-empty cookie is sent with every request, and a 429 reply becomes a
 * ReCaptchaException instead of a Response.
 */
package app.lyrics;

import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class OkHttpFetcher extends extractor.downloader.Downloader {

    /**
     * Changes the caller's builder in place before building the client from it.
     */
    public OkHttpFetcher(OkHttpClient.Builder builder) {
        builder.readTimeout(30L, TimeUnit.SECONDS);

        builder.proxy(Proxy.NO_PROXY);

        client = new OkHttpClient(builder);
    }

    public static OkHttpFetcher instance;

    /**
     * Sent as a Cookie header on each request while it is non-empty.
     */
    public String cookie;


    public OkHttpClient client;

    @SuppressWarnings("ConstantConditions")

    @Override
    public extractor.downloader.Response execute(extractor.downloader.Request request) throws IOException, extractor.exceptions.ReCaptchaException {
        final String httpMethod = request.httpMethod,
                url = request.url;
        final Map<String, List<String>> headers = request.headers;
        final byte[] dataToSend = request.dataToSend;
        RequestBody requestBody =
                null;
        if (dataToSend != null) {
            // A null media type adds no Content-Type from the body; any Content-Type must come
            // from the request's headers.
            requestBody = RequestBody.create(null, dataToSend);
        }

        final Request.Builder requestBuilder = new Request.Builder();

        // OkHttp rejects a body on GET and requires one for POST-like methods, so dataToSend must
        // fit httpMethod or this line throws.
        requestBuilder.method(httpMethod, requestBody).url(url);

        // Added before the request's own headers. A single-valued User-Agent there replaces it
        // through header(), and a multi-valued one removes it first.
        requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0");

        if (!TextUtils.isEmpty(cookie)) {
            requestBuilder.addHeader("Cookie", cookie);
        }

        for (Map.Entry<String, List<String>> pair : headers.entrySet()) {
            final String headerName = pair.getKey();
            final List<String> headerValueList = pair.getValue();

            // Several values: the name is cleared, then each value is added. One value goes
            // through header. An empty list is skipped.
            if (headerValueList.size() > 1) {
                requestBuilder.removeHeader(headerName);
                for (String headerValue : headerValueList) {
                    requestBuilder.addHeader(headerName, headerValue);
                }
            } else if (headerValueList.size() == 1) {
                requestBuilder.header(headerName, headerValueList.get(0));
            }
        }

        Response response = client.newCall(requestBuilder.build()).execute();

        // The response is closed before throwing so its connection is released.
        if (response.code() == 429) {
            response.close();

            throw new extractor.exceptions.ReCaptchaException("reCaptcha Challenge requested", url);
        }

        final ResponseBody responseBody = response.body();
        String responseBodyToReturn = null;

        if (responseBody != null) {
            // string() reads the whole body into memory and closes it.
            responseBodyToReturn = responseBody.string();
        }

        // After redirects this is the URL that actually answered, which can differ from the url
        // that was requested.
        final String latestUrl = response.request().url().toString();
        return new extractor.downloader.Response(response.code(), response.message(), response.headers().toMultimap(), responseBodyToReturn, latestUrl);
    }
}
