/*
 * Binder base class that registers itself as the local IInterface under the given descriptor.
 * onTransact verifies the descriptor on app-range codes before calling dispatchTransaction, and
 * lets Binder.onTransact try higher codes first, falling back to dispatchTransaction only when
 * that returns false.
 */
package com.google.android.gms.internal.firebase_dynamic_links;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb extends Binder implements IInterface {

    private static zzd zzc_2;

    public zzb(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean check = false;
        if (code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(this.getInterfaceDescriptor());
        } else {
            check = super.onTransact(code, data, reply, flags);
        }

        if (check) return true;
        return this.dispatchTransaction(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Default handles nothing and returns false; subclasses override it.
     */
    public boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        return false;
    }

}
