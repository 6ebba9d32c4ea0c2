/*
 * Runs CallActionRequest against a local BackendServer seeded with one ringing invite. An action
 * type sends a POST carrying authorization, device-key and idempotency headers plus a JSON body; a
 * null type sends a GET for the invite. The resulting Pair holds the parsed JSON body and a
 * diagnostics map with the HTTP status, server request id, error code or network error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.BackendServer;

import java.time.Instant;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class CallActionRequestTest {
    private static final String CALL = "0f8fad5b-d9cb-469f-a165-70867728950e";
    private final BackendServer backend;

    /**
     * Port 0 lets the system pick a free port, and seeding CALL makes the invite known to the
     * server.
     */
    public CallActionRequestTest() throws Exception {
        backend = new BackendServer(0);
        backend.invites.put(CALL, "ringing");
    }

    @After
    public void stop() {
        backend.close();
    }

    private Pair send(String callId, String type) {
        CallInfo call = new CallInfo(callId, true, true, "tok", Instant.now());
        // Every request uses the same token, device key and request id, so the header checks below
        // have fixed values.
        return (Pair) new CallActionRequest(backend.url(), call, type, "tok", "device-key", "req-1", null).invoke(null, null);
    }

    @Test
    public void postsAnActionAndReadsTheInvite() throws Exception {
        Pair accepted = send(CALL, "accept");
        BackendServer.Received post = backend.received.get(0);
        assertEquals("POST /v2/calls/" + CALL + "/invite-actions", post.method + " " + post.path);
        assertEquals("CallAction tok", post.headers.get("Authorization"));
        assertEquals("device-key", post.headers.get("X-Call-Device-Key"));
        assertEquals("req-1", post.headers.get("Idempotency-Key"));
        assertEquals("{\"schemaVersion\":2,\"requestId\":\"req-1\",\"type\":\"accept\",\"source\":\"native\"}", post.body);
        // After an accept the server reports the state as accepted, and the later GET sees the
        // same state.
        assertEquals("accepted", ((JSONObject) accepted.first).getString("state"));
        Map diagnostics = (Map) accepted.second;
        assertEquals(200, diagnostics.get("httpStatus"));
        // The diagnostics copy serverRequestId from the requestId in the response body.
        assertEquals(((JSONObject) accepted.first).getString("requestId"), diagnostics.get("serverRequestId"));

        Pair invite = send(CALL, null);
        assertEquals("GET /v2/calls/" + CALL + "/invite", backend.received.get(1).method + " " + backend.received.get(1).path);
        assertEquals("accepted", ((JSONObject) invite.first).getString("state"));
    }

    @Test
    public void errorStatusesKeepTheirCodeAndRequestId() {
        // A registered failure makes the server answer this call with 503 and the given error
        // code.
        backend.failures.put(CALL, new Object[]{503, "BACKEND_BUSY"});
        Map diagnostics = (Map) send(CALL, "decline").second;
        assertEquals(503, diagnostics.get("httpStatus"));
        assertEquals("BACKEND_BUSY", diagnostics.get("errorCode"));
        // Even an error answer carries a 36-character server request id, the length of a UUID
        // string.
        assertEquals(36, ((String) diagnostics.get("serverRequestId")).length());
        // An unknown call id yields no body and CALL_NOT_FOUND in the diagnostics.
        Pair unknown = send("11111111-2222-3333-4444-555555555555", null);
        assertNull(unknown.first);
        assertEquals("CALL_NOT_FOUND", ((Map) unknown.second).get("errorCode"));
    }

    @Test
    public void aRefusedConnectionIsAConnectionError() {
        // With the server closed the connection is refused, so the diagnostics name a connection
        // error and carry no HTTP status.
        backend.close();
        Pair result = send(CALL, "end");
        assertNull(result.first);
        assertEquals("connection", ((Map) result.second).get("networkError"));
        assertNull(((Map) result.second).get("httpStatus"));
    }
}
