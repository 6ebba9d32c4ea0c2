/*
 * Runs AppStart.run on a scripted console session read from a StringReader and checks the
 * transcript written to a PrintStream over a byte buffer. The script sets the identity and
 * delivers a call invite push, then answers it through the prompt and grants the microphone. It
 * moves the call into PiP and back out, imports two pictures and delivers a mention push. Last it
 * declines a second invite and waits. Static state that other tests share is reset first, and the
 * backend URL property is cleared afterwards so that later tests do not inherit it.
 */
package dev.telrorio.app;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PipManager;
import unnamed.Uninitialized;

/**
 * The PipHost shadow declared in AppStart replaces the Android class it shadows for every test in
 * this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.PipHost.class)
public class AppStartTest {
    @Test
    public void startAnswersAnIncomingCallThroughTheBackend() throws Exception {
        // The cached engine and PiP's call are static: the start gets fresh ones, as a new process would.
        Uninitialized.sharedEngine = null;
        PipManager.currentCall = null;
        ((ArrayDeque<?>) PipManager.pipSession.history).clear();
        // Each script line is one command: "call" lines invoke a channel method with a JSON
        // argument, "push" lines deliver a payload, and a line such as allow answers the prompt
        // that the previous command raised.
        String input = "call calling setIdentity {\"userId\":\"u1\",\"deviceId\":\"d1\",\"deviceKey\":\"k1\"}\n"
                + "push {\"kind\":\"call.invite\",\"schemaVersion\":\"2\",\"recipientId\":\"u1\",\"recipientDeviceId\":\"d1\","
                + "\"callId\":\"7c9e6679-7425-40de-944b-e07fc1f90ae7\",\"inviteDeadlineAt\":\"2099-01-01T00:00:00Z\","
                + "\"actionToken\":\"t1\",\"callerName\":\"Ada\"}\ntap fullscreen\nscreen\nclick Answer\n"
                + "call permissions request {\"kind\":\"microphone\"}\nallow\n"
                + "call calling_pip update {\"bindingId\":\"b1\",\"userId\":\"u1\",\"deviceId\":\"d1\",\"callId\":\"7c9e6679-7425-40de-944b-e07fc1f90ae7\","
                + "\"mediaSessionId\":\"m1\",\"eligible\":true}\nleave\nresume\n"
                + "call storage import {\"uris\":[\"content://start.files$PWD/src/start/pictures/red.png\","
                + "\"content://start.files$PWD/src/start/pictures/blue.png\"]}\n"
                + "push {\"kind\":\"mention\",\"version\":\"2\",\"deliveryId\":\"m1\"}\n"
                + "push {\"kind\":\"call.invite\",\"schemaVersion\":\"2\",\"recipientId\":\"u1\",\"recipientDeviceId\":\"d1\","
                + "\"callId\":\"9a2b8c4e-1d7a-4e59-9c1b-6a0f2d4e8b71\",\"inviteDeadlineAt\":\"2099-01-01T00:00:00Z\","
                + "\"actionToken\":\"t2\",\"callerName\":\"Bob\"}\ntap fullscreen\nscreen\ntap Decline\nwait 1\nscreen\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new AppStart().run(new StringReader(input), new PrintStream(out, true));
        System.clearProperty("telrorio.apiBaseUrl");
        String text = out.toString();
        // setIdentity replies with null on success. Every assertion passes the whole transcript as
        // its message, so a failure prints it.
        assertTrue(text, text.contains("\"deviceKey\":\"k1\"}\nreply: null\n"));
        assertTrue(text, text.contains("screen CallingActivity: Ada | Answer | Decline"));
        // The answer reached the backend: Dart received an onCallState on the calling channel
        // whose httpStatus is 200.
        assertTrue(text, text.contains("dart <- dev.telrorio/calling onCallState {\"httpStatus\":200"));
        // The dialog's answer, the picker's files and a push that takes no async work.
        assertTrue(text, text.contains("> allow\nreply: \"granted\" (to permissions request)"));
        assertTrue(text, text.contains("\"name\":\"blue.png\",\"mimeType\":\"image/png\",\"size\":79}]}"));
        // "push finished" follows the mention push directly, so its receiver completed with no
        // pending work in between.
        assertTrue(text, text.contains("\"m1\"}\npush finished"));
        // Android moves the activity into PiP on leave and out of it on resume.
        assertTrue(text, text.matches("(?s).*> leave\n[^\n]*\"state\":\"entering\"[^\n]*\n[^\n]*\"state\":\"active\".*"));
        assertTrue(text, text.matches("(?s).*> resume\n[^\n]*\"state\":\"restoring\".*"));
        // Time passes: the prompt of a declined call closes at its next check.
        assertTrue(text, text.contains("screen CallingActivity: Bob"));
        // endsWith pins the final state: after one second the declined call's prompt has closed,
        // and MainActivity is on screen with no text after its name.
        assertTrue(text, text.endsWith("> wait 1\n> screen\nscreen MainActivity: \n"));
    }
}
