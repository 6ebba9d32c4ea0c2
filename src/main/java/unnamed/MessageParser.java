/*
 * Splits an RTSP stream into messages line by line: readField pulls one CRLF-terminated line from
 * the stream, and feed stores it in parts. A message without a body is returned when the blank
 * line after its headers arrives. Every line is kept in parts, including any line before the start
 * line.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Collects the lines of one RTSP message. state 1 waits for the start line, 2 reads headers,
 * 3 means the headers ended and bodyLength bytes of body follow.
 */
public final class MessageParser {
    /**
     * Matches a request line such as "OPTIONS * RTSP/1.0" or a status line such as "RTSP/1.0 200
     * OK".
     */
    private static final Pattern START_LINE = Pattern.compile("[A-Z_]+ .* RTSP/1\\.0|RTSP/1\\.0 \\d+ .+");
    /**
     * Case-insensitive; group 1 is the decimal length, so "content-length: 42" sets bodyLength to
     * 42.
     */
    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?i)Content-Length:\\s?(\\d+)");
    public int state = 1;
    public long bodyLength;
    public List parts = new ArrayList();

    // The argument does not change the parsing.
    public MessageParser(int unused) {
    }

    /* Reads one line, first byte given, up to and including its CRLF. */
    public static byte[] readField(byte first, DataInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte previous = first;
        // Two bytes are read before the loop, so a line holds at least its CRLF; readByte throws
        // EOFException at the end of the stream.
        byte current = in.readByte();
        out.write(previous);
        out.write(current);
        while (previous != 13 || current != 10) {
            previous = current;
            current = in.readByte();
            out.write(current);
        }
        return out.toByteArray();
    }

    /* Adds a line ending in CRLF; returns the message once complete without a body, else null. */
    public ImmutableList feed(byte[] field) {
        // Drops the two CRLF bytes, so the blank line after the headers becomes the empty string.
        String line = new String(field, 0, field.length - 2, ConnectionHub.CHARSET);
        parts.add(line);
        if (state == 1) {
            if (START_LINE.matcher(line).matches()) {
                state = 2;
            }
        } else if (state == 2) {
            Matcher m = CONTENT_LENGTH.matcher(line);
            if (m.matches()) {
                bodyLength = Long.parseLong(m.group(1));
            }
            if (line.isEmpty()) {
                if (bodyLength > 0) {
                    state = 3;
                } else {
                    ImmutableList message = ImmutableList.fromLines(parts);
                    parts.clear();
                    state = 1;
                    bodyLength = 0;
                    return message;
                }
            }
        }
        return null;
    }
}
