/*
 * Drives the whole app from a script inside one Robolectric test. run sets up the backend, the
 * picker and MainActivity; perform then acts out each line as the person, the system or Dart, and
 * settle pumps until the app goes quiet. idle is the shared pump: it advances the main looper to
 * real time, starts the activities the app asked for, and prints new backend requests, Dart
 * messages and late replies, tracked through the dartSeen, backendSeen and waiting fields.
 * Permission dialogs, PiP and notifications are answered through Robolectric shadows and through
 * hidden Android methods called by reflection.
 */
package dev.telrorio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URLConnection;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.DartHost;
import unnamed.MessengerBridge;
import unnamed.MethodCall;
import unnamed.PipManager;

/*
 * Starts the app under Robolectric (Android) with DartHost as its Dart side and BackendServer on
 * loopback as its backend, then runs each line of the file named by start.input (standard input
 * when empty): call, allow, deny, push, tap, pip, leave, resume, stop, wait, sms, consent, screen,
 * click. It serves this machine's files as the system's media picker (Picker), plays Android's part
 * in picture-in-picture, lets the main looper's clock follow real time and prints what the app
 * replies, sends to Dart and sends to the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.PipHost.class)
public final class AppStart {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every activity started so far, in start order, with the first MainActivity at index 0;
     * dialog, answer and top read it.
     */
    private final List<Activity> activities = new ArrayList<>();
    private PrintStream out;
    private BackendServer backend;
    private DartHost dart;
    /**
     * The MainActivity controller that commands act on; idle replaces it when the app starts
     * another MainActivity.
     */
    private ActivityController<?> main;
    /**
     * How many Dart messages and backend requests idle has already printed; each idle prints only
     * the entries past these counts.
     */
    private int dartSeen;
    private int backendSeen;
    /**
     * The latest sms line's text, returned as the consent result when a consent allow line
     * follows.
     */
    private String smsMessage;
    /**
     * Empty until a reply carries a string session, so $session expands to nothing before then.
     */
    private String session = "";
    // Replies that came after their call line, printed when they arrive.
    private final Map<DartHost.Reply, String> waiting = new LinkedHashMap<>();
    /**
     * Requests already answered, compared by identity, so a later request for the same permissions
     * still counts as a new dialog.
     */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Permissions denied at least once; for the first denial, add returns true.
     */
    private final Set<String> deniedOnce = new HashSet<>();
    // The real time up to which the main looper's clock has run.
    private long clock;

    /* The sandbox loads its own classes, so the input reaches the session as a system property. */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // With no start.input property the default is empty, and the script is read from standard
        // input.
        String input = System.getProperty("start.input", "");
        run(input.isEmpty() ? new InputStreamReader(System.in) : new FileReader(input), System.out);
    }

    public void run(Reader input, PrintStream out) throws Exception {
        this.out = out;
        // Starting the clock at now means the first idle advances the looper only by the time
        // since setup, not since the epoch.
        clock = Instant.now().toEpochMilli();
        backend = new BackendServer(0);
        // Set before MainActivity is built, so the property is in place when the app starts.
        System.setProperty("telrorio.apiBaseUrl", backend.url());
        // The device supports picture-in-picture, as phones do (Robolectric's has no features).
        shadowOf(context.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        Robolectric.setupContentProvider(Picker.class, Picker.AUTHORITY);
        try {
            ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
            main = first;
            activities.add(first.get());
            // The DartHost reached through the fragment's engine; call invokes methods on it and
            // idle reads what the app sent to it.
            dart = ((MessengerBridge) first.get().flutterFragment.delegate.engine.messengerHandle.messenger).dart;
            out.println("started MainActivity, backend " + backend.url());
            // Prints whatever the app did while starting, before the first script line runs.
            idle();
            BufferedReader reader = new BufferedReader(input);
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and # lines are skipped without being echoed.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                try {
                    perform(line);
                } catch (Exception e) {
                    out.println("failed: " + e);
                }
                // Runs after every line, failed ones included, so each line's effects are printed
                // before the next line's echo.
                settle();
            }
        } finally {
            // The backend is closed even when setup or reading throws.
            backend.close();
        }
    }

    private void perform(String line) throws Exception {
        // Limit 2 keeps everything after the command word together: call media open {...} gives
        // the words call and media open {...}.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "call":
                // Limit 3 keeps a JSON argument whole even when it contains spaces; parts[0] is
                // the channel suffix and parts[1] is the method.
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
                // The user-leaving callback comes before pause, and then enterPip decides whether
                // the activity goes into PiP.
                main.userLeaving().pause();
                enterPip();
                break;
            case "resume":
                // The person expands the PiP window: Android leaves PiP mode before the activity resumes.
                if (main.get().isInPictureInPictureMode()) {
                    pipMode(false);
                }
                main.resume();
                break;
            case "wait":
                // Keeps the app running in real time, pumping every 20 ms; wait 1.5 loops until
                // 1500 ms have passed.
                for (long end = Instant.now().toEpochMilli() + (long) (Double.parseDouble(rest) * 1000); Instant.now().toEpochMilli() < end; ) {
                    idle();
                    Thread.sleep(20);
                }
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
                // Any word other than allow counts as declining: RESULT_CANCELED with no data.
                boolean allowed = rest.equals("allow");
                shadowOf(main.get()).receiveResult(request.intent, allowed ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        allowed ? new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, smsMessage) : null);
                break;
            case "allow":
            case "deny":
                answer(words[0].equals("allow"));
                break;
            case "screen":
                List<String> texts = new ArrayList<>();
                // Lists the text of every shown TextView of the top activity, in depth-first view
                // order.
                for (TextView view : texts(top().getWindow().getDecorView(), new ArrayList<>())) {
                    texts.add(view.getText().toString());
                }
                out.println("screen " + top().getClass().getSimpleName() + ": " + String.join(" | ", texts));
                break;
            case "click":
                // Clicks only the first shown TextView whose text equals the rest exactly; the
                // return skips the not-found message.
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
        // $session stands for the session of the latest import that replied one, $PWD for the folder the start runs in.
        String json = parts.length > 2 ? parts[2].replace("$session", session).replace("$PWD", System.getProperty("user.dir")) : null;
        // Converted to Maps, Lists and plain values; a call line without a third part passes null
        // arguments.
        Object arguments = json != null ? json(new JSONTokener(json).nextValue()) : null;
        // The dialog that was open before the call, so the wait below can tell when the call opens
        // a new one.
        Object dialog = dialog();
        // The channel is dev.telrorio/ plus the first word: call media open invokes open on
        // dev.telrorio/media.
        DartHost.Reply reply = dart.invoke("dev.telrorio/" + parts[0], parts[1], arguments);
        // A call that opened a permission dialog waits for the person's allow or deny line.
        for (int i = 0; i < 250 && !reply.await(0) && dialog() == dialog; i++) {
            idle();
            reply.await(20);
        }
        idle();
        if (reply.await(0)) {
            reply(reply, "");
        } else {
            out.println("reply: none yet");
            // The suffix names the call, so idle can print a late reply next to the call it
            // answers.
            waiting.put(reply, " (to " + parts[0] + " " + parts[1] + ")");
        }
    }

    private void reply(DartHost.Reply reply, String to) {
        // Prints notImplemented, the error code and message, or the result as JSON, followed by
        // the call's name when the reply came late.
        if (reply.notImplemented) {
            out.println("reply: notImplemented" + to);
        } else if (reply.errorCode != null) {
            out.println("reply: error " + reply.errorCode + " " + reply.errorMessage + to);
        } else {
            out.println("reply: " + text(reply.result) + to);
            // A result map with a string session changes what $session expands to in later call
            // lines.
            if (reply.result instanceof Map && ((Map<?, ?>) reply.result).get("session") instanceof String) {
                session = (String) ((Map<?, ?>) reply.result).get("session");
            }
        }
    }

    /* The app's open permission dialog: the newest request that no allow or deny line answered. */
    private ShadowActivity.PermissionsRequest dialog() {
        // Searches from the newest activity, so a dialog opened by a later activity is answered
        // first.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ShadowActivity.PermissionsRequest request = shadowOf(activities.get(i)).getLastRequestedPermission();
            // Only each activity's last request is seen; once that request is answered, the
            // activity offers no dialog until it asks again.
            if (request != null && !answered.contains(request)) {
                return request;
            }
        }
        return null;
    }

    /* The person's answer in that dialog: Android grants or denies what it asked for (after a second
     * denial it shows no rationale any more) and hands the result to the activity that asked. */
    private void answer(boolean allow) {
        ShadowActivity.PermissionsRequest request = dialog();
        if (request == null) {
            out.println("no permission dialog");
            return;
        }
        // Marked as answered before the result is dispatched, so a request the activity makes
        // while handling the result counts as a new dialog.
        answered.add(request);
        // Entries left at zero mean granted, since PERMISSION_GRANTED is 0; only denials are
        // written.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
                // On the first denial of a permission, add returns true and a rationale is
                // offered; on the second, add returns false and none is.
                shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(permission, deniedOnce.add(permission));
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // Carries the requested names and the result for each permission in the extras Android
        // uses to deliver permission results.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivered to each activity whose last request is this exact object, through the dispatch
        // path Android uses for requestPermissions.
        for (Activity activity : activities) {
            if (shadowOf(activity).getLastRequestedPermission() == request) {
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
            }
        }
    }

    /* A data push as Firebase delivers it; the backend knows the invite it pushed. */
    private void push(JSONObject data) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every JSON field becomes a string extra under its own key.
            intent.putExtra(key, data.getString(key));
        }
        String kind = data.optString("kind");
        // Only a kind starting with call., other than call.sync, and carrying a callId registers
        // an invite; putIfAbsent leaves an existing invite's state as it is.
        if (kind.startsWith("call.") && !kind.equals("call.sync") && data.has("callId")) {
            backend.invites.putIfAbsent(data.getString("callId"), "ringing");
        }
        // A fresh pending result, so the receiver has one that goAsync can hand over.
        BroadcastReceiver.PendingResult result = new BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0);
        CallingMessagingReceiver receiver = new CallingMessagingReceiver();
        receiver.setPendingResult(result);
        // onReceive runs directly on this thread, not through the broadcast queue.
        receiver.onReceive(context, intent);
        // Android finishes a broadcast whose receiver returned without goAsync; one taken is finished by the receiver.
        if (receiver.getPendingResult() == null) {
            ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().get(10, TimeUnit.SECONDS);
        }
        out.println("push finished");
    }

    /* Play services' SMS_RETRIEVED broadcast: a message waiting for consent, or "timeout". */
    private void sms(String message) {
        // The word timeout sends a different status code and no consent intent; any other text is
        // kept as the message for a later consent line.
        boolean timeout = message.equals("timeout");
        smsMessage = message;
        // Robolectric gives a receiver that requires a permission only broadcasts sent with it.
        context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(timeout ? 15 : 0, null, null, null))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, timeout ? null : new Intent("sms_user_consent")), SmsRetriever.SEND_PERMISSION);
    }

    /* Android's part once the activity asked for PiP (its params allow auto-enter, or it called
     * enterPictureInPictureMode): it draws the window, commits that frame (running the frame-commit
     * callbacks, as the render thread does), then moves the activity into PiP and tells it. */
    private void enterPip() throws Exception {
        Activity activity = main.get();
        // Read from the PipHost shadow; null if the activity never called
        // setPictureInPictureParams.
        PictureInPictureParams params = ((PipHost) Shadow.extract(activity)).params;
        // Nothing happens unless the activity is already in PiP or its params enable auto-enter,
        // so leave without either only pauses.
        if (!activity.isInPictureInPictureMode() && (params == null || !params.isAutoEnterEnabled())) {
            return;
        }
        // Idling first lets the pending draw happen, so there is a frame whose commit callbacks
        // can run.
        idle();
        // A hidden ViewTreeObserver method reached by reflection; a null result is treated as no
        // callbacks.
        List<Runnable> committed = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewTreeObserver(),
                "captureFrameCommitCallbacks");
        for (Runnable callback : committed != null ? committed : new ArrayList<Runnable>()) {
            callback.run();
        }
        // Comes after the commit callbacks, so code waiting on the frame commit finishes before
        // the activity hears it is in PiP.
        pipMode(true);
    }

    /* Android moves the activity into or out of PiP and calls onPictureInPictureModeChanged. */
    private void pipMode(boolean inPip) {
        Activity activity = main.get();
        // Sets the shadow's flag directly, so isInPictureInPictureMode already answers inPip when
        // the callback runs.
        ReflectionHelpers.setField(shadowOf(activity), "isInPictureInPictureMode", inPip);
        // A hidden Activity method reached by reflection, given the activity's current
        // configuration.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchPictureInPictureModeChanged",
                ClassParameter.from(boolean.class, inPip), ClassParameter.from(Configuration.class, activity.getResources().getConfiguration()));
    }

    /* Android's record of the PiP params an activity set (setPictureInPictureParams). */
    @Implements(Activity.class)
    public static class PipHost extends ShadowActivity {
        /**
         * The latest params the activity set; enterPip reads them to check auto-enter.
         */
        PictureInPictureParams params;

        @Implementation
        protected void setPictureInPictureParams(PictureInPictureParams params) {
            // Replaces the real method, so the params are only recorded here.
            this.params = params;
        }
    }

    /* An action of the app's latest notification that has it, or its full-screen intent. */
    private void tap(String what) throws Exception {
        PendingIntent target = null;
        // The manager lists them in no set order: by the time they were posted, the latest last.
        List<Notification> posted = new ArrayList<>(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications());
        // Oldest first, so a later match overwrites an earlier one and the newest notification's
        // intent wins.
        posted.sort(Comparator.comparingLong(notification -> notification.when));
        for (Notification notification : posted) {
            // tap fullscreen takes a full-screen intent; any other word matches only action
            // titles.
            if (what.equals("fullscreen") && notification.fullScreenIntent != null) {
                target = notification.fullScreenIntent;
            }
            for (Notification.Action action : notification.actions != null ? notification.actions : new Notification.Action[0]) {
                // Titles are compared ignoring case: tap decline matches an action titled Decline.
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
            // The params are built again for the current call rather than read from the activity;
            // with no current call, nothing matches.
            PictureInPictureParams params = PipManager.buildPipParams(PipManager.currentCall, false);
            List<RemoteAction> actions = new ArrayList<>(params.getActions());
            actions.add(params.getCloseAction());
            for (RemoteAction action : actions) {
                // Compares the action extra of the intent each PendingIntent wraps, read through
                // its shadow; the close action is searched as well.
                if (what.equals(shadowOf(action.getActionIntent()).getSavedIntent().getStringExtra("action"))) {
                    target = action.getActionIntent();
                }
            }
        }
        send(target, "PiP action " + what);
    }

    private void send(PendingIntent target, String name) throws Exception {
        if (target == null) {
            // Prints, for example, no notification answer when nothing matched.
            out.println("no " + name);
        } else {
            target.send();
        }
    }

    /* The newest activity still showing. */
    private Activity top() {
        // Stops before index 0: if every later activity is finishing, the first one is returned
        // even when it is finishing too.
        for (int i = activities.size() - 1; i > 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return activities.get(0);
    }

    private static List<TextView> texts(View view, List<TextView> found) {
        // isShown is false when the view or any ancestor is not visible, so hidden TextViews are
        // left out; Buttons count, since they are TextViews.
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
        // Ends after 10 quiet rounds in a row, at least about 300 ms, or after 300 rounds, about 9
        // s plus idle time.
        for (int quiet = 0, i = 0; quiet < 10 && i < 300; i++) {
            int before = progress();
            idle();
            Thread.sleep(30);
            // Any change in the count, up or down, restarts the quiet run; a notification removed
            // while a message arrives leaves the sum unchanged.
            quiet = progress() == before ? quiet + 1 : 0;
        }
        idle();
    }

    private int progress() {
        // Reads dart.received under the DartHost's monitor, as idle does.
        synchronized (dart) {
            return dart.received.size() + backend.received.size()
                    + shadowOf(context.getSystemService(NotificationManager.class)).size();
        }
    }

    /* Runs the main looper up to now, starts the activities the app started and prints what is new. */
    private void idle() throws Exception {
        runMainLooper();
        // Builds and sets up each activity the app started; activities those start in turn are
        // picked up by the same loop.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // An intent without a component is only printed, not started.
            if (next.getComponent() == null) {
                out.println("started " + next);
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            // A new MainActivity becomes main, so later commands act on it.
            if (controller.get() instanceof MainActivity) {
                main = controller;
            }
            activities.add(controller.get());
            out.println("started " + type.getSimpleName());
            // Runs the looper again so the new activity's startup work happens before the next
            // started intent is read.
            runMainLooper();
        }
        for (; backendSeen < backend.received.size(); backendSeen++) {
            BackendServer.Received request = backend.received.get(backendSeen);
            out.println("backend <- " + request.method + " " + request.path + " " + request.body);
        }
        // Each entry holds the channel at index 0 and the MethodCall at index 1.
        synchronized (dart) {
            for (; dartSeen < dart.received.size(); dartSeen++) {
                Object[] sent = dart.received.get(dartSeen);
                MethodCall call = (MethodCall) sent[1];
                out.println("dart <- " + sent[0] + " " + call.method + " " + text(call.arguments));
            }
        }
        // Replies that have arrived are printed in the order their calls were made and then
        // removed from waiting.
        for (Iterator<Map.Entry<DartHost.Reply, String>> it = waiting.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<DartHost.Reply, String> next = it.next();
            if (next.getKey().await(0)) {
                reply(next.getKey(), next.getValue());
                it.remove();
            }
        }
    }

    /* The main looper's clock follows real time, as on a phone: delayed work runs once it is due. */
    private void runMainLooper() {
        long now = Instant.now().toEpochMilli();
        // Advances the looper by the real time since the last run: with clock at 1000 and now at
        // 1250, 250 ms of delayed work runs; a step back in time advances nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        // The clock never moves backwards, so time already run is not run again.
        clock = Math.max(clock, now);
    }

    /* The system's media picker: content://start.files/<absolute path> serves that file of this machine. */
    public static class Picker extends ContentProvider {
        static final String AUTHORITY = "start.files";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with the name and size for an existing file; an empty cursor for a missing
            // path or a folder. The projection and selection are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            File file = file(uri);
            if (file.isFile()) {
                cursor.addRow(new Object[] {file.getName(), file.length()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Guessed from the file name alone; null when the extension is unknown.
            return URLConnection.guessContentTypeFromName(file(uri).getName());
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            // Throws FileNotFoundException for a missing file; the file is opened read-only from
            // offset 0, with its length reported as unknown.
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
            // Robolectric can't close a descriptor on Java 17 without --add-opens; closing the
            // stream already releases the file.
            return new AssetFileDescriptor(new ParcelFileDescriptor(fd) {
                @Override
                public void close() {
                }
            }, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        protected File file(Uri uri) {
            return new File(uri.getPath());
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Object json(Object value) throws Exception {
        // Recursively turns JSON objects into LinkedHashMaps, in the order keys() yields, and JSON
        // arrays into Lists.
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
        // JSON null becomes Java null; strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    private static String text(Object value) {
        // wrap turns maps and lists into JSON; null becomes JSONObject.NULL and prints as null.
        Object wrapped = JSONObject.wrap(value);
        // A plain string is printed quoted, and escaped slashes in the JSON output are turned back
        // into /.
        return (wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped)).replace("\\/", "/");
    }
}
