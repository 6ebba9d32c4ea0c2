/*
 * Checks how binder proxies marshal calls and handle failures, using a local Binder that plays the
 * service side. Service records the transaction code, the request and reply parcels and the body
 * it reads. It then answers with no exception, with an exception written into the reply, or by
 * throwing a RemoteException. After each call both parcels are checked for being recycled, on
 * success and on failure alike.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmsServiceBrokerProxyTest {
    /**
     * Interface token of the broker; Service reads the four broker fields only when its descriptor
     * matches this one.
     */
    private static final String BROKER = "com.google.android.gms.common.internal.IGmsServiceBroker";

    // A local service: checks the token, keeps the call's parcels and body, answers with `answer`.
    static final class Service extends Binder {
        final String descriptor;
        Exception answer;
        int code;
        Parcel data;
        Parcel reply;
        Object[] body;

        Service(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            this.code = code;
            this.data = data;
            this.reply = reply;
            // enforceInterface fails the transaction unless the proxy wrote this same token first.
            data.enforceInterface(descriptor);
            // The broker body is a callback binder, two ints and a string, in that order, while
            // any other service reads one int.
            body = BROKER.equals(descriptor)
                    ? new Object[] {data.readStrongBinder(), data.readInt(), data.readInt(), data.readString()}
                    : new Object[] {data.readInt()};
            if (answer instanceof RemoteException) {
                throw (RemoteException) answer;
            }
            if (answer != null) {
                // The exception travels in the reply, and the SecurityException case shows that it
                // reaches the caller.
                reply.writeException(answer);
            } else {
                reply.writeNoException();
            }
            return true;
        }
    }

    @Test
    public void getServiceFromBrokerSendsTheRequestAsCall46() {
        Service broker = new Service(BROKER);
        CallbackBinder callbacks = new CallbackBinder();
        new GmsServiceBrokerProxy(broker).getServiceFromBroker(callbacks, new BrokerServiceRequest(7, "dev.talkorx.app"));
        // The request goes out as code 46 with the callbacks binder, the int 1, the request's 7
        // and its string.
        assertEquals(46, broker.code);
        assertSame(callbacks, broker.body[0]);
        assertEquals(1, broker.body[1]);
        assertEquals(7, broker.body[2]);
        assertEquals("dev.talkorx.app", broker.body[3]);
        assertRecycled(broker);
    }

    @Test
    public void failuresOfTheRemoteSideReachTheCaller() {
        Service broker = new Service(BROKER);
        broker.answer = new SecurityException("denied");
        try {
            new GmsServiceBrokerProxy(broker).getServiceFromBroker(new CallbackBinder(), new BrokerServiceRequest(1, "p"));
            fail();
        } catch (SecurityException expected) {
            assertEquals("denied", expected.getMessage());
        }
        assertRecycled(broker);

        // createRequestParcel writes this proxy's token, the test adds the body, and transact
        // sends it with the code it is given.
        Service remote = new Service("x.IRemote");
        remote.answer = new RemoteException("gone");
        RemoteBinderProxy proxy = new RemoteBinderProxy(remote, "x.IRemote", 0) {
        };
        Parcel request = proxy.createRequestParcel();
        request.writeInt(5);
        try {
            // A RemoteException thrown from onTransact reaches the caller as the same object.
            proxy.transact(request, 3);
            fail();
        } catch (Exception expected) {
            assertSame(remote.answer, expected);
        }
        assertEquals(3, remote.code);
        assertEquals(5, remote.body[0]);
        assertRecycled(remote);
    }

    // A recycled parcel has given its data back.
    private static void assertRecycled(Service service) {
        assertEquals(0, service.data.dataSize());
        assertEquals(0, service.reply.dataSize());
    }
}
