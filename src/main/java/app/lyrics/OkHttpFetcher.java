package app.lyrics;

import android.os.Build;
import android.text.TextUtils;

import f.a0;
import f.b0;
import f.c0;
import f.d0;
import f.e0;
import f.y;

import java.io.IOException;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs extractor HTTP requests through the client built in the constructor.
 */
public final class OkHttpFetcher extends h.d.a.a.m.a_2 {

    public OkHttpFetcher(y.b_2 builder) {
        final int SDK_INT = Build.VERSION.SDK_INT;
        // 30-second timeout on the builder, and every request bypasses system proxies.
        builder.b(30L, TimeUnit.SECONDS);

        builder.b = Proxy.NO_PROXY;

        client = new y(builder);
    }

    public static OkHttpFetcher instance;

    public String cookie;


    public y client;

    @SuppressWarnings("ConstantConditions")

    @Override
    public h.d.a.a.m.c_2 a(h.d.a.a.m.b_2 request) throws IOException, h.d.a.a.n.f_2 {
        final String httpMethod = request.a,
                url = request.b;
        final Map<String, List<String>> headers = request.c_4;
        final byte[] dataToSend = request.d;
        c0 requestBody =
                null;
        // A body is attached only when the request carries data; otherwise null is passed with the
        // method.
        if (dataToSend != null) {
            requestBody = c0.create(null, dataToSend);
        }

        final b0.a_2 requestBuilder = new b0.a_2();

        requestBuilder.a(httpMethod, requestBody).a(url);

        // The fixed browser User-Agent goes in before caller headers, so a caller header with the
        // same name is applied afterwards.
        requestBuilder.c_4.a("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0");

        if (!TextUtils.isEmpty(cookie)) {
            requestBuilder.c_4.a("Cookie", cookie);
        }

        for (Map.Entry<String, List<String>> pair : headers.entrySet()) {
            final String headerName = pair.getKey();
            final List<String> headerValueList = pair.getValue();

            // Several values: the name is cleared, then each value is added. One value goes
            // through c. An empty list is skipped.
            if (headerValueList.size() > 1) {
                requestBuilder.c_4.b(headerName);
                for (String headerValue : headerValueList) {
                    requestBuilder.c_4.a(headerName, headerValue);
                }
            } else if (headerValueList.size() == 1) {
                requestBuilder.c_4.c(headerName, headerValueList.get(0));
            }
        }

        a0 call = (a0) client.a(requestBuilder.a());
        d0 response = call.b();

        // HTTP 429 closes the response and throws with the URL instead of returning a body.
        if (response.d == 429) {
            response.close();

            throw new h.d.a.a.n.f_2("reCaptcha Challenge requested", url);
        }

        final e0 responseBody = response.h;
        String responseBodyToReturn = null;

        // A missing body gives a null string in the result, not an empty one.
        if (responseBody != null) {
            responseBodyToReturn = responseBody.string();
        }

        // The URL returned is read from the response object, not from the request built here.
        final String latestUrl = response.b.a.i;
        return new h.d.a.a.m.c_2(response.d, response.e, response.g.c(), responseBodyToReturn, latestUrl);
    }
}
