package com.zenvinor.shared.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Posts one AICC HACP request (a form-encoded "command=...&version=...&session_id=...&aicc_data="
 * body) to the LMS and returns the LMS's reply. A failed post is tried again up to the given
 * number of times, 100 ms apart; after that the error handler, if any, may ask for another round.
 */
public class HacpRequest {

    private final ConnectionFactory factory;
    private final URL url;
    private final int retries;
    private final AiccErrorHandler handler;

    public HacpRequest(ConnectionFactory factory, URL url, int retries, AiccErrorHandler handler) {
        this.factory = factory;
        this.url = url;
        this.retries = retries;
        this.handler = handler;
    }

    /**
     * Returns the reply, or "" when the request could not be delivered.
     */
    public String send(String body) {
        while (true) {
            String error = null;
            for (int attempt = 0; attempt <= retries; attempt++) {
                if (attempt > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return "";
                    }
                }
                try {
                    return post(body);
                } catch (Exception e) {
                    error = e.toString();
                    Logger.log(12, "HACP request to " + url + " failed: " + error);
                }
            }
            if (handler == null || !handler.handleError(url, error)) {
                return "";
            }
        }
    }

    private String post(String body) throws Exception {
        URLConnection connection = factory.openConnection(url, true);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        byte[] data = body.getBytes("ISO-8859-1");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
        if (connection instanceof HttpURLConnection) {
            int status = ((HttpURLConnection) connection).getResponseCode();
            if (status >= 400) {
                throw new java.io.IOException("HTTP " + status);
            }
        }
        InputStream in = connection.getInputStream();
        StringBuffer reply = new StringBuffer();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.append(new String(buffer, 0, n, "ISO-8859-1"));
            }
        } finally {
            in.close();
        }
        Logger.log(8, "HACP reply: " + reply);
        return reply.toString();
    }
}
