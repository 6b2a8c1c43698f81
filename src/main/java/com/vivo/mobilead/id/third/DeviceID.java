/*
 * getOAID returns at once, and the answer arrives later through the service connection. If the
 * bind fails, an error is reported straight away. Once connected, readId makes one raw Binder call
 * with the service's descriptor, the getter gets either the id or the exception, and the
 * connection unbinds itself.
 */
package com.vivo.mobilead.id.third;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

/**
 * Reads the device's advertising id from the system's advertising-id service, for devices without their maker's
 * id SDK: binds the service, asks it for the id and hands the answer to the getter.
 */
public final class DeviceID {

    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;

    private DeviceID() {
    }

    public static void getOAID(final Context context, final IGetter getter) {
        // With a null context or getter nothing is bound and no one is told.
        if (context == null || getter == null) {
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    String id = readId(service);
                    // A null or empty reply counts as an error, so onOAIDGetComplete only ever
                    // sees a non-empty id.
                    if (TextUtils.isEmpty(id)) {
                        getter.onOAIDGetError(new IllegalStateException("the advertising-id service gave no id"));
                    } else {
                        getter.onOAIDGetComplete(id);
                    }
                } catch (RemoteException | RuntimeException e) {
                    getter.onOAIDGetError(e);
                } finally {
                    // Unbinding in finally releases the service after each read, whether the read
                    // succeeded or not.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Binding needs an explicit intent, so setPackage names the service's package.
        Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        // A false result from bindService means no connection callback will follow, so this is the
        // only point where the getter can learn of the failure.
        if (!bound) {
            getter.onOAIDGetError(new IllegalStateException("no advertising-id service on this device"));
        }
    }

    private static String readId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // readException rethrows an error the service wrote into the reply before the id
            // string is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
