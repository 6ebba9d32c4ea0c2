/*
 * Reads a stream that mixes framed binary blocks with text messages until stop is called or a read
 * throws. A '$' byte starts a block, which is appended to the matching channel's buffer list. Any
 * other byte starts a text message fed field by field to the parser, and once the parser reaches
 * state 3 the reader pulls a body of the announced length. Each finished message is posted to the
 * hub's handler. While the hub is closed, blocks are still consumed but dropped, and other bytes
 * are skipped one at a time.
 */
package unnamed;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class MessageReader implements Reader {
    public final DataInputStream in;
    public final MessageParser parser;
    /**
     * Volatile so a stop call from another thread is seen; it is only checked between messages and
     * does not interrupt a blocked read.
     */
    public volatile boolean stopRequested;
    public final ConnectionHub connectionHub;

    public MessageReader(ConnectionHub connectionHub, InputStream input) {
        this.connectionHub = connectionHub;
        this.in = new DataInputStream(input);
        this.parser = new MessageParser(4);
    }

    @Override
    public final void stop() {
        this.stopRequested = true;
    }

    @Override
    public final void readLoop() throws IOException {
        while (!this.stopRequested) {
            byte ch = this.in.readByte();
            ImmutableList result;
            // '$' starts an interleaved binary block for a channel.
            if (ch == 36) {
                // Block header is one unsigned channel byte and a two-byte big-endian length, so a
                // block holds at most 65535 bytes.
                int channelNo = this.in.readUnsignedByte();
                int size = this.in.readUnsignedShort();
                byte[] block = new byte[size];
                this.in.readFully(block, 0, size);
                ChannelEntry entry = (ChannelEntry) this.connectionHub.channels.get(channelNo);
                // The block has already been read in full, so an unknown channel or a closed hub
                // drops it without losing stream alignment.
                if (entry != null && !this.connectionHub.closed) {
                    entry.buffers.add(block);
                }
            } else if (!this.connectionHub.closed) {
                HandlerWrapper handler = this.connectionHub.handler;
                MessageParser parser = this.parser;
                DataInputStream in = this.in;
                result = parser.feed(MessageParser.readField(ch, in));
                // The parser returns null until a message is complete; each pass either reads the
                // body or feeds the next field.
                while (result == null) {
                    if (parser.state == 3) {
                        long j = parser.bodyLength;
                        if (j > 0) {
                            byte[] body;
                            int i = BitUtils.toInt(j);
                            // A length conversion result of -1 is rejected before any body bytes
                            // are read.
                            Preconditions.checkArgument(i != -1);
                            body = readBody(in, i);
                            ArrayList parts = (ArrayList) parser.parts;

                            Preconditions.checkArgument(parser.state == 3);
                            // The body must end in LF, and a trailing CRLF or LF is stripped.
                            // Example: the 5-byte body "abc\r\n" becomes the line "abc".
                            if (i > 0 && body[i - 1] == '\n') {
                                String line;
                                if (i > 1 && body[i - 2] == '\r') {
                                    line = new String(body, 0, i - 2, ConnectionHub.CHARSET);
                                } else {
                                    line = new String(body, 0, i - 1, ConnectionHub.CHARSET);
                                }
                                parts.add(line);
                                result = ImmutableList.fromLines(parts);

                                ((ArrayList) parser.parts).clear();
                                // Resets the parser for the next message; the continue then exits
                                // the loop because result is now non-null.
                                parser.state = 1;
                                parser.bodyLength = 0;

                                continue;
                            }
                            // A malformed body ends readLoop entirely, not just this message.
                            Diagnostics.error("Message body is empty or does not end with a LF.");
                            return;
                        }
                        // Reaching state 3 with a zero or negative length also ends the loop.
                        ErrorReporter.report("Expects a greater than zero Content-Length.");
                        return;
                    }
                    ch = in.readByte();
                    result = parser.feed(MessageParser.readField(ch, in));
                }
                ((Handler) handler.handler).post(new DispatchTask(5, handler, result));
            }
        }
    }

    // Reads the body in chunks so memory grows only with the bytes actually received.
    private static byte[] readBody(DataInputStream in, int length) throws IOException {
        // Example: a 20000-byte body is read as 8192, 8192 and 3616 bytes through one reused
        // 8192-byte chunk.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
