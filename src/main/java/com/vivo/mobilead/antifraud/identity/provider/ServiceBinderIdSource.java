/*
 * Gets an id by binding to a service component named by decoded strings, waiting for its binder
 * and making one raw binder transaction whose reply carries the id. The connection callback hands
 * the binder to readIdViaService through a one-slot blocking queue. Once the transaction is done
 * the binding is released, whether the transaction succeeded or failed.
 */
package com.vivo.mobilead.antifraud.identity.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public final class ServiceBinderIdSource extends IdSource{

    private final Context context;

    /**
     * With a capacity of one, a second put from onServiceConnected blocks until the earlier binder
     * has been taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public ServiceBinderIdSource(Context context){
        this.context = context;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Wakes the thread blocked in take inside readIdViaService.
                binderQueue.put(iBinder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    public final String readIdViaService() {
        Intent intent = new Intent();
        intent.setClassName(
                StringDecoder2.decode(new byte[] {}, 82),
                StringDecoder.decode(new byte[] {}, 169)
        );
        intent.setAction(StringDecoder2.decode(new byte[] {}, 242));
        // Passes the calling app's package name to the service as an extra.
        intent.putExtra(StringDecoder.decode(new byte[] {}, 202), context.getPackageName());
        boolean isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (isBind) {
            try {
                // Waits with no time limit until onServiceConnected delivers the binder.
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, 115));
                    // Transaction code 3 with flags 0 is a synchronous call; readException then
                    // rethrows any exception the service wrote into the reply before the id string
                    // is read.
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } catch (Throwable e) {
                    // On failure the binding is released as well.
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return id;
            } catch (Exception ignored){
            }
        }
        return "";
    }
}
