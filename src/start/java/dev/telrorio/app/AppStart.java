package dev.telrorio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import unnamed.DartHost;
import unnamed.MessengerBridge;
import unnamed.MethodCall;
import unnamed.PipManager;

/*
 * Starts the app under Robolectric (Android) with DartHost as its Dart side and BackendServer on
 * loopback as its backend, then runs each line of the file named by start.input (standard input
 * when empty): call, push, tap, pip, leave, resume, stop, sms, consent, screen, click. It prints what the app
 * replies, sends to Dart and sends to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public final class AppStart {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Activity> activities = new ArrayList<>();
    private PrintStream out;
    private BackendServer backend;
    private DartHost dart;
    private ActivityController<?> main;
    private int dartSeen;
    private int backendSeen;
    private String smsMessage;

    /* The sandbox loads its own classes, so the input reaches the session as a system property. */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String input = System.getProperty("start.input", "");
        run(input.isEmpty() ? new InputStreamReader(System.in) : new FileReader(input), System.out);
    }

    public void run(Reader input, PrintStream out) throws Exception {
        this.out = out;
        backend = new BackendServer(0);
        System.setProperty("telrorio.apiBaseUrl", backend.url());
        // The device supports picture-in-picture, as phones do (Robolectric's has no features).
        shadowOf(context.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        try {
            ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
            main = first;
            activities.add(first.get());
            dart = ((MessengerBridge) first.get().flutterFragment.delegate.engine.messengerHandle.messenger).dart;
            out.println("started MainActivity, backend " + backend.url());
            idle();
            BufferedReader reader = new BufferedReader(input);
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                try {
                    perform(line);
                } catch (Exception e) {
                    out.println("failed: " + e);
                }
                settle();
            }
        } finally {
            backend.close();
        }
    }

    private void perform(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "call":
                call(rest.split("\\s+", 3));
                break;
            case "push":
                push(new JSONObject(rest));
                break;
            case "tap":
                tap(rest);
                break;
            case "pip":
                pip(rest);
                break;
            case "leave":
                main.userLeaving().pause();
                break;
            case "resume":
                main.resume();
                break;
            case "stop":
                main.stop();
                break;
            case "sms":
                sms(rest);
                break;
            case "consent":
                // The person's answer in the consent activity that MainActivity started for result.
                ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
                boolean allowed = rest.equals("allow");
                shadowOf(main.get()).receiveResult(request.intent, allowed ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        allowed ? new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, smsMessage) : null);
                break;
            case "screen":
                List<String> texts = new ArrayList<>();
                for (TextView view : texts(top().getWindow().getDecorView(), new ArrayList<>())) {
                    texts.add(view.getText().toString());
                }
                out.println("screen " + top().getClass().getSimpleName() + ": " + String.join(" | ", texts));
                break;
            case "click":
                for (TextView view : texts(top().getWindow().getDecorView(), new ArrayList<>())) {
                    if (view.getText().toString().equals(rest)) {
                        view.performClick();
                        return;
                    }
                }
                out.println("no view " + rest);
                break;
            default:
                out.println("unknown command " + words[0]);
        }
    }

    /* Dart's invokeMethod; task-queue channels and suspending calls reply off the main thread. */
    private void call(String[] parts) throws Exception {
        Object arguments = parts.length > 2 ? json(new JSONTokener(parts[2]).nextValue()) : null;
        DartHost.Reply reply = dart.invoke("dev.telrorio/" + parts[0], parts[1], arguments);
        for (int i = 0; i < 250 && !reply.await(0); i++) {
            idle();
            reply.await(20);
        }
        idle();
        if (!reply.await(0)) {
            out.println("reply: none yet");
        } else if (reply.notImplemented) {
            out.println("reply: notImplemented");
        } else if (reply.errorCode != null) {
            out.println("reply: error " + reply.errorCode + " " + reply.errorMessage);
        } else {
            out.println("reply: " + text(reply.result));
        }
    }

    /* A data push as Firebase delivers it; the backend knows the invite it pushed. */
    private void push(JSONObject data) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.getString(key));
        }
        String kind = data.optString("kind");
        if (kind.startsWith("call.") && !kind.equals("call.sync") && data.has("callId")) {
            backend.invites.putIfAbsent(data.getString("callId"), "ringing");
        }
        BroadcastReceiver.PendingResult result = new BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0);
        CallingMessagingReceiver receiver = new CallingMessagingReceiver();
        receiver.setPendingResult(result);
        receiver.onReceive(context, intent);
        ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().get(10, TimeUnit.SECONDS);
        out.println("push finished");
    }

    /* Play services' SMS_RETRIEVED broadcast: a message waiting for consent, or "timeout". */
    private void sms(String message) {
        boolean timeout = message.equals("timeout");
        smsMessage = message;
        // Robolectric gives a receiver that requires a permission only broadcasts sent with it.
        context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(timeout ? 15 : 0, null, null, null))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, timeout ? null : new Intent("sms_user_consent")), SmsRetriever.SEND_PERMISSION);
    }

    /* An action of the app's latest notification that has it, or its full-screen intent. */
    private void tap(String what) throws Exception {
        PendingIntent target = null;
        for (Notification notification : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (what.equals("fullscreen") && notification.fullScreenIntent != null) {
                target = notification.fullScreenIntent;
            }
            for (Notification.Action action : notification.actions != null ? notification.actions : new Notification.Action[0]) {
                if (action.title.toString().equalsIgnoreCase(what)) {
                    target = action.actionIntent;
                }
            }
        }
        send(target, "notification " + what);
    }

    /* The PiP window's action, from the RemoteActions PipManager builds for the current call. */
    private void pip(String what) throws Exception {
        PendingIntent target = null;
        if (PipManager.currentCall != null) {
            PictureInPictureParams params = PipManager.buildPipParams(PipManager.currentCall, false);
            List<RemoteAction> actions = new ArrayList<>(params.getActions());
            actions.add(params.getCloseAction());
            for (RemoteAction action : actions) {
                if (what.equals(shadowOf(action.getActionIntent()).getSavedIntent().getStringExtra("action"))) {
                    target = action.getActionIntent();
                }
            }
        }
        send(target, "PiP action " + what);
    }

    private void send(PendingIntent target, String name) throws Exception {
        if (target == null) {
            out.println("no " + name);
        } else {
            target.send();
        }
    }

    /* The newest activity still showing. */
    private Activity top() {
        for (int i = activities.size() - 1; i > 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return activities.get(0);
    }

    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /* Runs the main looper and background work until nothing new happens for a while. */
    private void settle() throws Exception {
        for (int quiet = 0, i = 0; quiet < 10 && i < 300; i++) {
            int before = progress();
            idle();
            Thread.sleep(30);
            quiet = progress() == before ? quiet + 1 : 0;
        }
        idle();
    }

    private int progress() {
        synchronized (dart) {
            return dart.received.size() + backend.received.size()
                    + shadowOf(context.getSystemService(NotificationManager.class)).size();
        }
    }

    /* Idles the main looper, starts the activities the app started and prints what is new. */
    private void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                out.println("started " + next);
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            if (controller.get() instanceof MainActivity) {
                main = controller;
            }
            activities.add(controller.get());
            out.println("started " + type.getSimpleName());
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (; backendSeen < backend.received.size(); backendSeen++) {
            BackendServer.Received request = backend.received.get(backendSeen);
            out.println("backend <- " + request.method + " " + request.path + " " + request.body);
        }
        synchronized (dart) {
            for (; dartSeen < dart.received.size(); dartSeen++) {
                Object[] sent = dart.received.get(dartSeen);
                MethodCall call = (MethodCall) sent[1];
                out.println("dart <- " + sent[0] + " " + call.method + " " + text(call.arguments));
            }
        }
    }

    private static Object json(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(json(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static String text(Object value) {
        Object wrapped = JSONObject.wrap(value);
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }
}
