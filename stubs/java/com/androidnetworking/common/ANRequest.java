// Replacement for Fast Android Networking (com.androidnetworking), which no registry serves. See README.
// Sends the real GET/POST with java.net on a background thread, parses the answer with org.json and
// calls the listener back on the main looper. When the system property "permata.server" is set
// (e.g. http://127.0.0.1:8089), every request goes to that address with its own path and query.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "an-request");
        t.setDaemon(true);
        return t;
    });

    private final boolean post;
    private final String url;
    private final Map<String, String> query;
    private final Map<String, String> body;

    private ANRequest(Builder<?> builder) {
        this.post = builder.post;
        this.url = builder.url;
        this.query = builder.query;
        this.body = builder.body;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new Callback() {
            public void parse(String text) throws JSONException {
                final JSONObject json = new JSONObject(text);
                deliver(() -> listener.onResponse(json));
            }

            public void fail(ANError error) {
                deliver(() -> listener.onError(error));
            }
        });
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(new Callback() {
            public void parse(String text) throws JSONException {
                final JSONArray json = new JSONArray(text);
                deliver(() -> listener.onResponse(json));
            }

            public void fail(ANError error) {
                deliver(() -> listener.onError(error));
            }
        });
    }

    private interface Callback {
        void parse(String text) throws JSONException;

        void fail(ANError error);
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void execute(final Callback callback) {
        EXECUTOR.execute(() -> {
            String text;
            try {
                text = send();
            } catch (ANError e) {
                callback.fail(e);
                return;
            }
            try {
                callback.parse(text);
            } catch (JSONException e) {
                callback.fail(new ANError("parseError", e));
            }
        });
    }

    private String send() throws ANError {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(target(url) + encode(query, url.contains("?") ? "&" : "?")).openConnection();
        } catch (IOException e) {
            throw new ANError("requestCancelledError", e);
        }
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (post) {
                byte[] form = encode(body, "").getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
            }
            int code = connection.getResponseCode();
            // An error status is thrown without reading the response body, so listeners get
            // neither the body nor the status code; the library passes both along in its ANError.
            if (code >= 400) {
                throw new ANError("responseFromServerError", null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new ANError(ANError.CONNECTION_ERROR, e);
        } finally {
            connection.disconnect();
        }
    }

    /** The address the request goes to: the app's own URL, or its path and query on "permata.server". */
    static String target(String url) {
        String server = System.getProperty("permata.server");
        if (server != null && !server.isEmpty()) {
            int host = url.indexOf("://");
            int path = url.indexOf('/', host < 0 ? 0 : host + 3);
            url = server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
        }
        return url.replace(" ", "%20");
    }

    private static String encode(Map<String, String> params, String prefix) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? prefix : "&")
                    .append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        private final boolean post;
        private final String url;
        private final Map<String, String> query = new LinkedHashMap<>();
        private final Map<String, String> body = new LinkedHashMap<>();

        Builder(String url, boolean post) {
            this.url = url;
            this.post = post;
        }

        public T addQueryParameter(String key, String value) {
            query.put(key, value);
            return (T) this;
        }

        public T addBodyParameter(String key, String value) {
            body.put(key, value);
            return (T) this;
        }

        /**
         * The priority is ignored here; the library uses it to order queued requests.
         */
        public T setPriority(Priority priority) {
            return (T) this;
        }

        /**
         * The tag is not kept here, unlike in the library, which keeps it so that requests can be
         * cancelled by tag.
         */
        public T setTag(Object tag) {
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url, false);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super(url, true);
        }
    }
}
