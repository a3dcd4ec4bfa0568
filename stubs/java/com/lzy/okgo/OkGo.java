package com.lzy.okgo;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Replacement for the OkGo HTTP library, which no registry serves, with the members this project
 * calls: a form POST, sent through OkHttp.
 */
public class OkGo {
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static class PostRequest<T> {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest<T> params(String key, String value) {
            form.add(key, value);
            return this;
        }

        /**
         * Sends the form and waits for the answer.
         */
        public void execute() throws IOException {
            client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute().close();
        }
    }
}
