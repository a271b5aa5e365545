// Replacement for Fast Android Networking's request builder (not served): see AndroidNetworking.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private final Request.Builder builder = new Request.Builder();
    private final String url;

    public ANRequest(String url) {
        this.url = url;
    }

    public ANRequest addHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) builder.addHeader(e.getKey(), e.getValue());
        return this;
    }

    public ANRequest setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            builder.url(url);
        } catch (final IllegalArgumentException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new ANError(e));
                }
            });
            return;
        }
        AndroidNetworking.CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) listener.onError(new ANError(e));
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) return;
                        // A status outside 200 to 299 reaches onError only as message text here,
                        // while the library's ANError also carries the status code and the body in
                        // their own fields.
                        if (code >= 200 && code < 300) listener.onResponse(body);
                        else listener.onError(new ANError("HTTP " + code + ": " + body));
                    }
                });
            }
        });
    }
}
