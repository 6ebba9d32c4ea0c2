/*
 * Receives push messages as broadcasts and sends them down one of two paths. The string extras are
 * collected into a map. If its kind starts with "call.", the message goes to an async SuspendTask
 * on CallManager.scope and the base receiver never sees it. Otherwise the base receiver handles
 * it, and a valid message or mention delivery also gets a receipt posted from a worker thread
 * named "push-receipt".
 */
package dev.telrorio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import java.net.URI;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import unnamed.Builders;
import unnamed.CallManager;
import unnamed.EmptyMap;
import unnamed.Errors;
import unnamed.Failure;
import unnamed.MapUtils;
import unnamed.MessagingReceiverBase;
import unnamed.Pair;
import unnamed.PendingCallback;
import unnamed.PushConfig;
import unnamed.ReceiptTask;
import unnamed.StringUtils;
import unnamed.SuspendTask;
import unnamed.WorkerThread;

public final class CallingMessagingReceiver extends MessagingReceiverBase {
    public static final int VARIANT;

    static {
        VARIANT = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        String receiptUrl = null;
        Map stringDataMap;
        if (extras != null) {
            // Non-string extras are dropped here, so a numeric or boolean kind or deliveryId is
            // treated as absent.
            Iterable iterable = extras.keySet();
            ArrayList list = new ArrayList<>();
            // Keep only the string-valued extras.
            for (String key : (Iterable<String>) iterable) {
                Object value = extras.get(key);
                String stringValue;
                if (value instanceof String) {
                    stringValue = (String) value;
                } else {
                    stringValue = null;
                }
                Pair pair;
                if (stringValue != null) {
                    pair = new Pair(key, stringValue);
                } else {
                    pair = null;
                }
                if (pair != null) {
                    list.add(pair);
                }
            }
            // stringDataMap stays null only when the intent has no extras bundle at all.
            stringDataMap = MapUtils.toMap(list);
        } else {
            stringDataMap = null;
        }
        if (stringDataMap != null) {
            String kind = (String) stringDataMap.get("kind");
            if (kind != null && StringUtils.startsWith(kind, "call.", false)) {
                // goAsync is taken before the launch. After this method returns, the
                // PendingCallback wrapping the PendingResult is the only handle left for finishing
                // the broadcast.
                final BroadcastReceiver.PendingResult pendingResultGoAsync = goAsync();
                PendingCallback callback = new PendingCallback(pendingResultGoAsync, 1);
                Builders.launch(CallManager.scope, null, new SuspendTask(context, stringDataMap, callback, null, 5), 3);
                return;
            }
        }
        super.onReceive(context, intent);
        if (stringDataMap == null) {
            // Substituting the empty map lets the lookups below run without null checks.
            stringDataMap = EmptyMap.INSTANCE;
        }
        String validatedDeliveryId = (String) stringDataMap.get("deliveryId");
        if (validatedDeliveryId != null) {
            String kind = (String) stringDataMap.get("kind");
            // A receipt needs version "1", a kind of "message" or "mention", and a deliveryId that
            // matches PushConfig.deliveryIdPattern. For example, version "1" with kind "reaction"
            // fails the kind check and clears the id.
            if (!Errors.areEqual(stringDataMap.get("version"), "1")
                    || !Errors.areEqual(kind, "message") && !Errors.areEqual(kind, "mention")
                    || !PushConfig.deliveryIdPattern.pattern.matcher(validatedDeliveryId).matches()) {
                validatedDeliveryId = null;
            }
        } else {
            validatedDeliveryId = null;
        }
        if (validatedDeliveryId != null) {
            final BroadcastReceiver.PendingResult pendingResultGoAsync = goAsync();
            Object parsed;
            // The literal is still parsed and checked at runtime. A parse failure becomes a
            // Failure, which then leaves uri null.
            try {
                parsed = new URI("https://api.samplechat.example");
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            URI uri = (URI) (parsed instanceof Failure ? null : parsed);
            // Only a bare https origin is accepted as the receipt endpoint.
            if (uri != null) {
                String scheme = uri.getScheme();
                String lowerScheme;
                if (scheme != null) {
                    lowerScheme = scheme.toLowerCase(Locale.ROOT);
                } else {
                    lowerScheme = null;
                }
                if (Errors.areEqual(lowerScheme, "https")) {
                    String host = uri.getHost();
                    if (host != null && host.length() != 0 && uri.getRawUserInfo() == null && uri.getRawQuery() == null
                            && uri.getRawFragment() == null) {
                        String rawPath = uri.getRawPath();
                        if (rawPath == null || rawPath.length() == 0 || Errors.areEqual(uri.getRawPath(), "/")) {
                            receiptUrl = StringUtils.trimEnd("https://api.samplechat.example", '/') + "/push/receipts";
                        }
                    }
                }
            }
            // goAsync has already been called, so the broadcast must be finished here when no
            // valid receipt URL exists.
            if (receiptUrl == null) {
                pendingResultGoAsync.finish();
            } else {
                // CallManager is initialized before the worker starts. The PendingResult is passed
                // into ReceiptTask because this path returns without finishing the broadcast.
                CallManager.ensureInitialized(context);
                ReceiptTask receiptTask = new ReceiptTask(receiptUrl, validatedDeliveryId, pendingResultGoAsync, 0);
                Thread thread = new WorkerThread(receiptTask);
                thread.setName("push-receipt");
                thread.start();
            }
        }
    }
}
