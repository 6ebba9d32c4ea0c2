/*
 * One run sends one receipt and then releases the broadcast. run builds the target URL, writes the
 * JSON body and waits for the response status. It always disconnects and calls
 * pendingResult.finish, whether the request succeeded or threw.
 */
package unnamed;

import android.content.BroadcastReceiver;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * POSTs {"deliveryId": id} to the receipt URL, then finishes the receiver's result. The backend
 * setting of call actions (CallManager.backendUrl(): system property or prefs key
 * telrorio.apiBaseUrl) replaces the URL's origin, e.g. with the loopback stand-in.
 */
public final class ReceiptTask implements Runnable {
    public static final String ORIGIN = "https://api.samplechat.example";

    public final String url;
    public final String deliveryId;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ReceiptTask(String url, String deliveryId, BroadcastReceiver.PendingResult pendingResult, int kind) {
        this.url = url;
        this.deliveryId = deliveryId;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // Only the origin prefix is swapped: everything after it is appended unchanged to
            // CallManager.backendUrl(), and any other url is used as it is.
            String target = url.startsWith(ORIGIN) ? CallManager.backendUrl() + url.substring(ORIGIN.length()) : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            // Both waits are capped at 1500 ms, so a slow server cannot hold the receiver's
            // pending result for long.
            connection.setConnectTimeout(1500);
            connection.setReadTimeout(1500);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            byte[] body = new JSONObject().put("deliveryId", deliveryId).toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Reading the status makes the connection complete the exchange. The code is not
            // checked, so any HTTP status ends the task quietly, and only exceptions are logged.
            connection.getResponseCode();
        } catch (Exception e) {
            Logging.warn("ReceiptTask", "Push receipt failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // finish runs on every path, failures included, so the broadcast is always released; a
            // PendingResult must be finished exactly once.
            pendingResult.finish();
        }
    }
}
