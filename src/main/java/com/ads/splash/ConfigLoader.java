package com.ads.splash;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the splash config on the worker's looper and hands the body to its ConfigHandler as
 * msg.obj. A failed request hands on an empty body. Must be created on the worker's thread.
 */
final class ConfigLoader implements Runnable {

    final String url;
    final ConfigHandler handler;

    ConfigLoader(String url) {
        this.url = url;
        this.handler = new ConfigHandler(this);
    }

    @Override
    public void run() {
        String body = fetch();
        Log.i("ConfigLoader", "GET " + url + " -> " + body);
        handler.obtainMessage(0, body).sendToTarget();
    }

    private String fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
