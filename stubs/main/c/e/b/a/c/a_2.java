package c.e.b.a.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for a Play services binder interface, which is not served here: the interface and its
 * local binder with the conversion that the app calls.
 */
public interface a_2 extends IInterface {
    /** A local binder of this interface. */
    abstract class Stub extends Binder implements a_2 {
        public static final String DESCRIPTOR = a_2.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The interface of a binder: null for null, the local object itself, else a proxy. */
        public static a_2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return new Proxy(binder);
        }

        /** Speaks to a binder of another process. */
        static class Proxy implements a_2 {
            final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
