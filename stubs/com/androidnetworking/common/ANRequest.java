// Stand-in for the HTTP request library's GET request and its builder, run over OkHttp.
package com.androidnetworking.common;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ANRequest<T> {
    private static OkHttpClient defaultClient;

    public final GetRequestBuilder<T> builder;
    public ResponseType responseType = ResponseType.JSON_OBJECT;

    public ANRequest(GetRequestBuilder<T> builder) {
        this.builder = builder;
    }

    // Runs the request as a JSON object request.
    public ANResponse<T> executeForJSONObject() {
        responseType = ResponseType.JSON_OBJECT;
        return execute();
    }

    // Runs the request synchronously; the body is read as responseType says. Errors come back in the response.
    @SuppressWarnings("unchecked")
    public ANResponse<T> execute() {
        try {
            HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
            for (String[] p : builder.query) {
                url.addQueryParameter(p[0], p[1]);
            }
            Request.Builder request = new Request.Builder().url(url.build()).tag(builder.tag);
            for (String[] h : builder.headers) {
                request.addHeader(h[0], h[1]);
            }
            OkHttpClient client = builder.okHttpClient;
            if (client == null) {
                synchronized (ANRequest.class) {
                    if (defaultClient == null) {
                        defaultClient = new OkHttpClient();
                    }
                    client = defaultClient;
                }
            }
            try (Response response = client.newCall(request.build()).execute()) {
                // A failed status gives only an IOException naming the code, with no response
                // body, whereas the Fast Android Networking library reports such failures as an
                // ANError carrying the error code and body.
                if (!response.isSuccessful()) {
                    return new ANResponse<>(null, new java.io.IOException("HTTP " + response.code()));
                }
                String body = response.body().string();
                Object result = responseType == ResponseType.STRING ? body
                        : responseType == ResponseType.JSON_ARRAY ? new JSONArray(body) : new JSONObject(body);
                return new ANResponse<>((T) result, null);
            }
        } catch (Throwable t) {
            return new ANResponse<>(null, t);
        }
    }

    public static class GetRequestBuilder<T> {
        public final String url;
        public final List<String[]> headers = new ArrayList<>();
        public final List<String[]> query = new ArrayList<>();
        public Object tag;
        public OkHttpClient okHttpClient;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder<T> addHeaders(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        // One "Name: value" header line; a line without a name is skipped.
        public GetRequestBuilder<T> addHeaders(String line) {
            int colon = line == null ? -1 : line.indexOf(':');
            if (colon > 0) {
                addHeaders(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            return this;
        }

        public GetRequestBuilder<T> addQueryParameter(String name, String value) {
            query.add(new String[]{name, value});
            return this;
        }
    }
}
