/*
 * Shows a lock-screen answer and decline screen for one ringing call, named by the host of the
 * launch intent's data URI and looked up in CallManager.calls. A host that is not in the map
 * closes the screen, and a call that is not ringing or is already answered forwards to
 * MainActivity. Missing data or host just finishes. While the screen is shown, a TimeoutTask is
 * posted on a main-looper handler and removed again in onDestroy.
 */
package dev.telrorio.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.talkorx.app.R;

import java.util.LinkedHashMap;

import unnamed.AcceptCallback;
import unnamed.CallActionListener;
import unnamed.CallInfo;
import unnamed.CallManager;
import unnamed.Errors;
import unnamed.TimeoutTask;

public final class CallingActivity extends Activity {
    public static final int VARIANT;
    public TextView statusText;
    /**
     * Uses the main looper so the timeout task runs on the UI thread. onDestroy uses this same
     * handler instance to remove the task.
     */
    public final Handler deadlineHandler = new Handler(Looper.getMainLooper());
    public final TimeoutTask timeoutTask = new TimeoutTask(3, this);

    static {
        VARIANT = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen show over the keyguard and wake the display, because the device may
        // be locked when the call arrives.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        Uri data = getIntent().getData();
        if (data != null) {
            String host = data.getHost();
            if (host != null) {
                LinkedHashMap calls = CallManager.calls;
                // A host with no key in the call map is an unknown call, so there is nothing to
                // show.
                if (!calls.containsKey(host)) {
                    finish();
                    return;
                }
                CallInfo callInfo = (CallInfo) calls.get(host);
                // Only an entry that is ringing and not yet answered gets this UI. A key mapped to
                // null also falls through to MainActivity.
                if (callInfo != null && callInfo.ringing && !callInfo.answered) {
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setPadding(32, 32, 32, 32);
                    TextView textView = new TextView(this);
                    CallInfo callInfo2 = (CallInfo) calls.get(host);
                    String displayName;
                    // The entry is fetched again here. It was non-null a few lines above, so in
                    // practice the "SampleChat" fallback covers a null displayName.
                    if (callInfo2 == null || (displayName = callInfo2.displayName) == null) {
                        displayName = "SampleChat";
                    }
                    textView.setText(displayName);
                    textView.setTextSize(32.0f);
                    textView.setGravity(Gravity.CENTER);
                    this.statusText = textView;
                    linearLayout.addView(textView);
                    Button button = new Button(this);
                    button.setText(R.string.call_answer);
                    // Both buttons share CallActionListener with the same host and differ only in
                    // the last argument.
                    button.setOnClickListener(new CallActionListener(this, host, 0));
                    linearLayout.addView(button);
                    Button declineButton = new Button(this);
                    declineButton.setText(R.string.call_decline);
                    declineButton.setOnClickListener(new CallActionListener(this, host, 1));
                    linearLayout.addView(declineButton);
                    setContentView(linearLayout);
                    // The timeout task is posted at once. Removing it in onDestroy stops it from
                    // running against a destroyed activity.
                    this.deadlineHandler.post(this.timeoutTask);
                    // An "accept" extra starts setup right away instead of waiting for a tap,
                    // while the answer screen stays visible.
                    if (Errors.areEqual(getIntent().getStringExtra("action"), "accept")) {
                        CallManager.launchSetup(this, host, "accept", new AcceptCallback(this, 0));
                    }
                    return;
                }
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                return;
            }
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        this.deadlineHandler.removeCallbacks(this.timeoutTask);
        super.onDestroy();
    }
}
