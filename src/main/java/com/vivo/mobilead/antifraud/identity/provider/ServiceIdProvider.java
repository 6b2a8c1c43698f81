/*
 * Reads an identifier from a bound service as an IdSource. queryRemoteId binds to an explicit
 * component, waits on a one-slot queue that the ServiceConnection callback fills with the service
 * binder, then sends one transaction whose reply string is the result. The binder hand-off through
 * binderQueue is the only state shared between the callback and the caller.
 */
package com.vivo.mobilead.antifraud.identity.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public final class ServiceIdProvider extends IdSource {
    private Context context;
    private ServiceConnection serviceConnection;

    /**
     * Capacity 1, so the callback's put blocks if a binder is already waiting to be taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue;
    
    public ServiceIdProvider(Context context) {
        this.binderQueue =  new LinkedBlockingQueue<>(1);
        this.serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // Goes through the static accessor to reach the outer instance's queue.
                    getBinderQueue(ServiceIdProvider.this).put(service);
                } catch (Exception e) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };
        this.context = context;
    }

    @Override
    public final String queryRemoteId() {
        Intent intent;
        intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, 247));
        String packageName = StringDecoder2.decode(new byte[]{}, 210);
        intent.setComponent(new ComponentName(packageName,
                StringDecoder2.decode(new byte[]{}, 154)));

        String result = "";
        // If bindService returns false, everything is skipped and the result stays empty.
        if (this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            // Connection callbacks are delivered on the main thread, so queryRemoteId must run on
            // another thread or the take below never returns.
            try {
                // Blocks until the service connection delivers its binder
                IBinder binder = this.binderQueue.take();

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 247));
                    // Transaction code 3 follows the interface token; readException rethrows any
                    // error the service reported, which the inner catch swallows, leaving the
                    // result empty.
                    binder.transact(3, data, reply, 0);
			reply.readException();
			result = reply.readString();

                    this.context.unbindService(this.serviceConnection);
                } catch (Throwable e) {
                }
                // Both parcels are recycled whether or not the transaction succeeded, since the
                // inner catch absorbs its failures.
                data.recycle();
                reply.recycle();

            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Static accessor the anonymous ServiceConnection uses to reach binderQueue.
     */
    public static LinkedBlockingQueue getBinderQueue(ServiceIdProvider provider) {
	return provider.binderQueue;
    }
}
