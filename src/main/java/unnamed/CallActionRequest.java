/*
 * Performs one HTTP exchange for a call invite as a coroutine body. With no type it fetches the
 * invite using the default GET; otherwise it POSTs a JSON action carrying an idempotency key.
 * invoke builds a fresh instance through create and runs invokeSuspend on it, which opens the
 * connection, writes any body, reads and parses the response, and returns a Pair of the parsed
 * JSON (only for 2xx) and a diagnostics map. The map gathers httpStatus, serverRequestId and
 * errorCode, or a networkError category when the exchange throws; cancellation is rethrown, not
 * recorded.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.concurrent.CancellationException;

import javax.net.ssl.SSLException;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class CallActionRequest extends SuspendLambda implements Function2 {
    /**
     * Holds the object passed to create.
     */
    public Object result;
    public final String baseUrl;
    public final CallInfo callInfo;
    public final String deviceKey;
    public final String requestId;
    public final String token;
    public final String type;

    public CallActionRequest(String baseUrl, CallInfo callInfo, String type, String token, String deviceKey, String requestId, Continuation continuation) {
        super(2, continuation);
        this.baseUrl = baseUrl;
        this.callInfo = callInfo;
        this.type = type;
        this.token = token;
        this.deviceKey = deviceKey;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // create copies the captured parameters into a new instance bound to the given
        // continuation, and the body runs on that copy.
        return ((CallActionRequest) create((Continuation) continuation, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        String deviceKey = this.deviceKey;
        String requestId = this.requestId;
        CallActionRequest callActionRequest = new CallActionRequest(this.baseUrl, this.callInfo, this.type, this.token, deviceKey, requestId, continuation);
        callActionRequest.result = obj;
        return callActionRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String requestId = this.requestId;
        // The resume value is checked before any network work starts.
        CoroutineHelpers.throwOnFailure(obj);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        HttpURLConnection httpURLConnection = null;
        try {
            // Example: callId 7 with type null gives {baseUrl}/v2/calls/7/invite; any non-null
            // type targets {baseUrl}/v2/calls/7/invite-actions instead.
            URLConnection openConnection = new URL(this.baseUrl + "/v2/calls/" + this.callInfo.callId + "/" + (this.type == null ? "invite" : "invite-actions")).openConnection();
            httpURLConnection = (HttpURLConnection) openConnection;
            // Connect and read each time out after 1.5 seconds, which the catch below records as
            // networkError timeout.
            httpURLConnection.setConnectTimeout(1500);
            httpURLConnection.setReadTimeout(1500);
            // Redirects are not followed, so a 3xx status takes the non-2xx path and its body is
            // read from the error stream.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestProperty("Authorization", "CallAction " + this.token);
            httpURLConnection.setRequestProperty("X-Call-Device-Key", this.deviceKey);
            if (this.type != null) {
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                // The same requestId goes into the Idempotency-Key header and the body, so a
                // retried action carries the same key in both places.
                httpURLConnection.setRequestProperty("Idempotency-Key", requestId);
                JSONObject requestBody = new JSONObject(MapUtils.mapOf(new Pair[]{new Pair("schemaVersion", 2), new Pair("requestId", requestId), new Pair("type", this.type), new Pair("source", "native")}));
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {
                    String body = requestBody.toString();
                    Charset charset = Charsets.UTF_8;
                    byte[] bytes = body.getBytes(charset);
                    outputStream.write(bytes);
                } catch (Throwable throwable) {
                    CloseableKt.closeFinally(outputStream, throwable);
                    throw throwable;
                }
                outputStream.close();
            }
            // getResponseCode sends the request if it has not gone out yet and blocks until the
            // status line arrives.
            int responseCode = httpURLConnection.getResponseCode();
            linkedHashMap.put("httpStatus", new Integer(responseCode));
            linkedHashMap.put("serverRequestId", httpURLConnection.getHeaderField("X-Request-ID"));
            // Statuses outside [200, 300) read from getErrorStream, which can be null when there
            // is no error body; that case leaves jSONObject null.
            InputStream responseStream = (200 > responseCode || responseCode >= 300) ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream();
            JSONObject jSONObject;
            if (responseStream != null) {
                Charset charset = Charsets.UTF_8;
                InputStreamReader inputStreamReader = new InputStreamReader(responseStream, charset);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                try {
                    // A body that cannot be read or parsed as JSON yields no response object.
                    Object parseResult;
                    try {
                        StringWriter stringWriter = new StringWriter();
                        char[] buffer = new char[8192];
                        for (int read = bufferedReader.read(buffer); read >= 0; read = bufferedReader.read(buffer)) {
                            stringWriter.write(buffer, 0, read);
                        }
                        parseResult = new JSONObject(stringWriter.toString());
                    } catch (Throwable throwable) {
                        parseResult = new Failure(throwable);
                    }
                    // Both an unreadable body and a non-JSON body end as null here instead of
                    // aborting the request.
                    jSONObject = (JSONObject) (parseResult instanceof Failure ? null : parseResult);
                } catch (Throwable throwable) {
                    CloseableKt.closeFinally(bufferedReader, throwable);
                    throw throwable;
                }
                bufferedReader.close();
            } else {
                jSONObject = null;
            }
            // The X-Request-ID header wins; only when it is absent does the body's requestId fill
            // in, and the value stays null if neither exists.
            if (linkedHashMap.get("serverRequestId") == null) {
                linkedHashMap.put("serverRequestId", jSONObject != null ? jSONObject.optString("requestId", null) : null);
            }
            JSONObject errorObject;
            String errorCode;
            // A JSON error.code is recorded for any status, 2xx included.
            if (jSONObject != null && (errorObject = jSONObject.optJSONObject("error")) != null && (errorCode = errorObject.optString("code", null)) != null) {
                linkedHashMap.put("errorCode", errorCode);
            }
            // A 2xx reply whose body is missing or not JSON gets NATIVE_INVALID_RESPONSE; no
            // error.code can have been set on this path.
            if (200 <= responseCode && responseCode < 300 && jSONObject == null) {
                linkedHashMap.put("errorCode", "NATIVE_INVALID_RESPONSE");
            }
            // Example: status 404 with a JSON body returns (null, map with httpStatus 404 and any
            // errorCode), while 201 with the same body returns the parsed object.
            return new Pair((200 > responseCode || responseCode >= 300) ? null : jSONObject, linkedHashMap);
        } catch (Exception e) {
            // Cancellation is rethrown so coroutine cancellation still propagates rather than
            // being reported as a network failure.
            if (e instanceof CancellationException) {
                throw (CancellationException) e;
            }
            // ConnectException is tested before SocketException because it is a subclass of it;
            // any exception outside these types maps to unknown.
            linkedHashMap.put("networkError", e instanceof SocketTimeoutException ? "timeout" : e instanceof UnknownHostException ? "dns" : e instanceof SSLException ? "tls" : e instanceof ConnectException ? "connection" : e instanceof SocketException ? "offline" : "unknown");
            Pair failure = new Pair(null, linkedHashMap);
            return failure;
        } finally {
            // Runs on every exit, including the rethrown cancellation, so the connection is always
            // released.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
