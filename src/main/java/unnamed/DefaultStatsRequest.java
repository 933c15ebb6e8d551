/*
 * Sends jsonBody as a UTF-8 JSON POST and returns the whole response body decoded as UTF-8. A
 * status other than 200, a timeout and a stream error all reach the caller as an IOException, and
 * the connection is released whether the call returns or throws.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A JSON POST over HttpURLConnection.
 */
public class DefaultStatsRequest implements StatsRequest {

    @Override
    public String post(String url, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The two 15 s limits are separate: one bounds opening the connection, the other each
            // wait for data while reading.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(jsonBody.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Asking for the status completes the request; only 200 passes, so a 201 or 204 also
            // ends in an IOException.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // Reached only on 200, so the body read here is the success body, never the error
            // stream.
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs last, after both streams are closed, and also when an exception is thrown.
            connection.disconnect();
        }
    }
}
