package unnamed;

import android.content.Context;

import com.snail.utilsdk.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the A/B configuration request: a POST of {"server_ids":[...]} to the given URL, on a
 * background thread. HTTP 200 hands the body to onSuccess; any other status or an I/O error is a
 * failure with eb_key1 "1" (ABTestManager's own checks use 2 to 5).
 * When the system property "standin.server" holds a base URL (the stand-in server in stubs/), the
 * request goes to that base with the URL's path instead of the URL's own host.
 */
public class AbDataRequester {
    static final String STANDIN_PROPERTY = "standin.server";
    private static final int TIMEOUT_MS = 15000;

    private final AbRequestCallback callback;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * In test mode the request and its answer are logged.
     */
    private boolean testMode;

    public AbDataRequester(Context context, AbRequestCallback callback) {
        this.callback = callback;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void request(final int[] serverIds, final String url, final boolean triggered) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(serverIds, url, triggered);
            }
        });
    }

    private void send(int[] serverIds, String url, boolean triggered) {
        HttpURLConnection connection = null;
        try {
            JSONArray ids = new JSONArray();
            for (int id : serverIds) {
                ids.put(id);
            }
            byte[] body = new JSONObject().put("server_ids", ids).toString().getBytes(StandardCharsets.UTF_8);
            String target = resolveUrl(url);
            if (testMode) {
                LogUtils.i("ABTest", "request " + target + " " + ids);
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailure("http_" + code, serverIds, triggered, "1");
                return;
            }
            String resp;
            try (InputStream in = connection.getInputStream()) {
                resp = readAll(in);
            }
            if (testMode) {
                LogUtils.i("ABTest", "answer " + resp);
            }
            callback.onSuccess(resp, serverIds, triggered);
        } catch (IOException | JSONException | IllegalArgumentException e) {
            callback.onFailure(e.getClass().getSimpleName() + ": " + e.getMessage(), serverIds, triggered, "1");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String resolveUrl(String url) {
        String base = System.getProperty(STANDIN_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        return base.replaceAll("/+$", "") + URI.create(url).getRawPath();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
