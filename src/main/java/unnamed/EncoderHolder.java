/*
 * Builds report messages for a Handler and posts them to it. Only the Handler constructor sets
 * handler; the state constructor leaves it null. An instance made that way can still build
 * messages, but send throws a NullPointerException.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/* An encoder's side: builds report messages for its handler; state is its muxer state. */
public class EncoderHolder {
    public final Handler handler;
    public Object state;

    public EncoderHolder(Handler handler) {
        this.handler = handler;
    }

    public EncoderHolder(Object state) {
        this.handler = null;
        this.state = state;
    }

    /* A message of the given kind carrying the session, the options and the uri. */
    public Message buildMessage(int what, Object session, Bundle options, Uri uri) {
        // Copies options into a new Bundle, so adding the uri leaves the caller's Bundle
        // unchanged.
        Bundle data = new Bundle(options);
        data.putParcelable("uri", uri);
        Message message = Message.obtain(handler, what, session);
        message.setData(data);
        return message;
    }

    public void send(Message message) {
        handler.sendMessage(message);
    }
}
