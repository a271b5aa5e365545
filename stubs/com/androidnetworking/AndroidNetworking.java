// Replacement for Fast Android Networking (not served): GET requests with headers and a tag, run by
// a shared OkHttp client; answers reach the listener on the main thread; cancel(tag) drops them.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class AndroidNetworking {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static ANRequest get(String url) {
        return new ANRequest(url);
    }

    public static void cancel(Object tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }
}
