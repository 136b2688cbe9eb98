package com.zenvinor.shared.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the connections the player reads courses, media and results through.
 */
public class ConnectionFactory {

    private static ConnectionFactory instance;

    protected ConnectionFactory() {
    }

    public static synchronized ConnectionFactory getInstance() {
        if (instance == null) {
            instance = new ConnectionFactory();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public URLConnection openConnection(URL url) throws IOException {
        return openConnection(url, false);
    }

    /**
     * With fresh set, the data is read from its source and not from a cache, as course files
     * may change between launches.
     */
    public URLConnection openConnection(URL url, boolean fresh) throws IOException {
        URLConnection connection = url.openConnection();
        if (fresh) {
            connection.setUseCaches(false);
        }
        return connection;
    }
}
