// Stand-in for the HTTP request library's GET request and its builder, run over OkHttp.
package c.c.a;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class a_2<T> {
    private static OkHttpClient defaultClient;

    public final f_2<T> builder;
    public h_2 f_3 = h_2.JSON_OBJECT;

    public a_2(f_2<T> builder) {
        this.builder = builder;
    }

    // Runs the request as a JSON object request.
    public c_2<T> a() {
        f_3 = h_2.JSON_OBJECT;
        return b();
    }

    // Runs the request synchronously; the body is read as f_3 says. Errors come back in the response.
    @SuppressWarnings("unchecked")
    public c_2<T> b() {
        try {
            HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
            for (String[] p : builder.query) {
                url.addQueryParameter(p[0], p[1]);
            }
            Request.Builder request = new Request.Builder().url(url.build()).tag(builder.d);
            for (String[] h : builder.headers) {
                request.addHeader(h[0], h[1]);
            }
            OkHttpClient client = builder.n;
            if (client == null) {
                synchronized (a_2.class) {
                    if (defaultClient == null) {
                        defaultClient = new OkHttpClient();
                    }
                    client = defaultClient;
                }
            }
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    return new c_2<>(null, new java.io.IOException("HTTP " + response.code()));
                }
                String body = response.body().string();
                Object result = f_3 == h_2.STRING ? body
                        : f_3 == h_2.JSON_ARRAY ? new JSONArray(body) : new JSONObject(body);
                return new c_2<>((T) result, null);
            }
        } catch (Throwable t) {
            return new c_2<>(null, t);
        }
    }

    public static class f_2<T> {
        public final String url;
        public final List<String[]> headers = new ArrayList<>();
        public final List<String[]> query = new ArrayList<>();
        public Object d;
        public OkHttpClient n;

        public f_2(String url) {
            this.url = url;
        }

        public f_2<T> a(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        // One "Name: value" header line; a line without a name is skipped.
        public f_2<T> a(String line) {
            int colon = line == null ? -1 : line.indexOf(':');
            if (colon > 0) {
                a(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            return this;
        }

        public f_2<T> b(String name, String value) {
            query.add(new String[]{name, value});
            return this;
        }
    }
}
