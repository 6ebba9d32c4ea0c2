/*
 * Feeds MessageReader a byte stream mixing an interleaved binary block with text messages and
 * checks how readLoop splits them. The block goes to the hub's channel by id, and each message's
 * lines reach the hub's listener through the main looper. The loop ends by exception at end of
 * stream or on a malformed body.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageReaderTest {
    private final List<Object> messages = new ArrayList<>();
    private final ConnectionHub hub = new ConnectionHub(new HandlerWrapper(new Handler(Looper.getMainLooper()), (MessageListener) messages::add));

    /**
     * The stream starts with '$', channel id 1, then the length bytes 0 and block.length, followed
     * by the block and then the message text in UTF-8.
     */
    private MessageReader reader(String text, byte[] block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {'$', 1, 0, (byte) block.length});
        out.write(block);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        return new MessageReader(hub, new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void readsBinaryBlockAndMessageWithBody() throws Exception {
        ChannelEntry channel = new ChannelEntry();
        hub.channels.put(1, channel);
        // The first message has Content-Length 5, so its body "v=0\r\n" is read whole and
        // delivered as the line "v=0"; the second has no body and ends at its blank line.
        MessageReader reader = reader("RTSP/1.0 200 OK\r\nCSeq: 2\r\nContent-Length: 5\r\n\r\nv=0\r\n"
                + "OPTIONS rtsp://example/a RTSP/1.0\r\nCSeq: 3\r\n\r\n", new byte[] {7, 8, 9});
        // The stream ends after the second message.
        assertThrows(EOFException.class, reader::readLoop);
        // Messages are posted to the main looper, so it must be idled before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new byte[] {7, 8, 9}, (byte[]) channel.buffers.poll());
        assertEquals(2, messages.size());
        // Each message arrives as its lines without CRLF, with the blank separator line kept as
        // "".
        assertEquals(Arrays.asList("RTSP/1.0 200 OK", "CSeq: 2", "Content-Length: 5", "", "v=0"), messages.get(0));
        assertEquals(Arrays.asList("OPTIONS rtsp://example/a RTSP/1.0", "CSeq: 3", ""), messages.get(1));
    }

    @Test
    public void bodyWithoutLineFeedEndsTheLoop() throws Exception {
        // The 3-byte body "abc" has no line feed, so readLoop throws IllegalStateException and
        // delivers nothing, not even the header lines.
        MessageReader reader = reader("RTSP/1.0 200 OK\r\nContent-Length: 3\r\n\r\nabc", new byte[0]);
        assertThrows(IllegalStateException.class, reader::readLoop);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messages.size());
    }

    @Test
    public void closedHubDropsBlocksAndStopEndsLoop() throws Exception {
        ChannelEntry channel = new ChannelEntry();
        hub.channels.put(1, channel);
        // With the hub closed, the block is read past but not queued on channel 1.
        hub.closed = true;
        assertThrows(EOFException.class, reader("", new byte[] {1})::readLoop);
        assertEquals(0, channel.buffers.size());
        MessageReader stopped = reader("", new byte[] {1});
        stopped.stop();
        // Returns without reading, so no EOFException.
        stopped.readLoop();
    }
}
