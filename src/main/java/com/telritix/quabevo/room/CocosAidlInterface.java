/*
 * The Java interface the AIDL compiler makes from CocosAidlInterface.aidl: the calls the game
 * process (org.cocos2dx.javascript) makes into CocosService in the main process.
 */
package com.telritix.quabevo.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares twelve calls; each maps to one transaction code in Stub, and for every call the Proxy
 * must write the arguments in the same order that onTransact reads them.
 */
public interface CocosAidlInterface extends IInterface {

    /**
     * Base class for the receiving side: it decodes incoming transactions and calls its own
     * abstract methods, which a subclass implements.
     */
    abstract class Stub extends Binder implements CocosAidlInterface {
        /**
         * Interface token that every Proxy call writes first and enforceInterface checks; both
         * processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.telritix.quabevo.room.CocosAidlInterface";

        /**
         * Codes run upward from FIRST_CALL_TRANSACTION in declaration order; the range check in
         * onTransact assumes they stay contiguous, with onJoinResult last.
         */
        static final int TRANSACTION_onIntEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onGameLoaded = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onGameStarted = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onGameFinished = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onFlagChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onStringEvent = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onKicked = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getUserId = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onExitRoom = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onRoomStatus = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onJoinResult = IBinder.FIRST_CALL_TRANSACTION + 11;

        /**
         * attachInterface registers this stub under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local stub itself when the binder lives in this process, else a proxy that
         * marshals each call.
         */
        public static CocosAidlInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CocosAidlInterface) {
                return (CocosAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor; it is answered first because its code
            // lies outside the call range checked next.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Any code outside the twelve call codes falls through to Binder's default handling.
            if (code < TRANSACTION_onIntEvent || code > TRANSACTION_onJoinResult) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose leading token differs from DESCRIPTOR, and moves the read
            // position past that token.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onIntEvent:
                    onIntEvent(data.readInt());
                    break;
                case TRANSACTION_onEvent:
                    // Arguments are read in the order the proxy wrote them: int, long, an int for
                    // the boolean (nonzero is true), float, double and string; Java evaluates
                    // arguments left to right, so this order holds.
                    onEvent(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    break;
                case TRANSACTION_onGameLoaded:
                    onGameLoaded();
                    break;
                case TRANSACTION_onGameStarted:
                    onGameStarted();
                    break;
                case TRANSACTION_onGameFinished:
                    onGameFinished();
                    break;
                case TRANSACTION_onFlagChanged:
                    onFlagChanged(data.readInt() != 0);
                    break;
                case TRANSACTION_onStringEvent:
                    onStringEvent(data.readString());
                    break;
                case TRANSACTION_onKicked:
                    onKicked(data.readString());
                    break;
                case TRANSACTION_getUserId:
                    // The only call with a result: it writes the no-exception marker and then the
                    // string, and returns at once so the shared writeNoException below does not
                    // run a second time.
                    String userId = getUserId();
                    reply.writeNoException();
                    reply.writeString(userId);
                    return true;
                case TRANSACTION_onExitRoom:
                    onExitRoom();
                    break;
                case TRANSACTION_onRoomStatus:
                    onRoomStatus(data.readInt(), data.readString());
                    break;
                // After the range check, only TRANSACTION_onJoinResult can reach this branch.
                default:
                    onJoinResult(data.readInt() != 0, data.readInt(), data.readString());
                    break;
            }
            // Each void call replies with just the no-exception marker, which the proxy's
            // readException consumes.
            reply.writeNoException();
            return true;
        }

        /**
         * Caller side used across processes: each method packs its arguments and sends them
         * through mRemote.
         */
        private static class Proxy implements CocosAidlInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends one call; the writer fills the arguments after the interface token. Returns
             * the reply's string (only getUserId writes one).
             */
            private String call(int code, ArgWriter writer, boolean hasResult) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (writer != null) {
                        writer.write(data);
                    }
                    // Flags 0 makes the call synchronous: the calling thread waits until the other
                    // process has handled it and replied.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply;
                    // otherwise it consumes the no-exception marker.
                    reply.readException();
                    // Only getUserId passes true; the other calls pass false and get null back.
                    return hasResult ? reply.readString() : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onIntEvent(int i) throws RemoteException {
                call(TRANSACTION_onIntEvent, d -> d.writeInt(i), false);
            }

            @Override
            public void onEvent(int eventType, long count, boolean flag, float ratio, double dValue,
                                String extra) throws RemoteException {
                call(TRANSACTION_onEvent, d -> {
                    d.writeInt(eventType);
                    d.writeLong(count);
                    // Booleans travel as int 1 or 0, matching the nonzero test in onTransact.
                    d.writeInt(flag ? 1 : 0);
                    d.writeFloat(ratio);
                    d.writeDouble(dValue);
                    d.writeString(extra);
                }, false);
            }

            @Override
            public void onGameLoaded() throws RemoteException {
                call(TRANSACTION_onGameLoaded, null, false);
            }

            @Override
            public void onGameStarted() throws RemoteException {
                call(TRANSACTION_onGameStarted, null, false);
            }

            @Override
            public void onGameFinished() throws RemoteException {
                call(TRANSACTION_onGameFinished, null, false);
            }

            @Override
            public void onFlagChanged(boolean flag) throws RemoteException {
                call(TRANSACTION_onFlagChanged, d -> d.writeInt(flag ? 1 : 0), false);
            }

            @Override
            public void onStringEvent(String event) throws RemoteException {
                call(TRANSACTION_onStringEvent, d -> d.writeString(event), false);
            }

            @Override
            public void onKicked(String msg) throws RemoteException {
                call(TRANSACTION_onKicked, d -> d.writeString(msg), false);
            }

            @Override
            public String getUserId() throws RemoteException {
                return call(TRANSACTION_getUserId, null, true);
            }

            @Override
            public void onExitRoom() throws RemoteException {
                call(TRANSACTION_onExitRoom, null, false);
            }

            @Override
            public void onRoomStatus(int status, String message) throws RemoteException {
                call(TRANSACTION_onRoomStatus, d -> {
                    d.writeInt(status);
                    d.writeString(message);
                }, false);
            }

            @Override
            public void onJoinResult(boolean success, int type, String message) throws RemoteException {
                call(TRANSACTION_onJoinResult, d -> {
                    d.writeInt(success ? 1 : 0);
                    d.writeInt(type);
                    d.writeString(message);
                }, false);
            }

            /**
             * Writes one call's arguments after the interface token; the lambdas in the methods
             * above implement it, and a call with no arguments passes null instead.
             */
            private interface ArgWriter {
                void write(Parcel data);
            }
        }
    }

    void onIntEvent(int i) throws RemoteException;

    /**
     * The six arguments cross the process boundary in declared order, so adding or reordering one
     * means changing both the proxy's writer and the reader in onTransact.
     */
    void onEvent(int eventType, long count, boolean flag, float ratio, double dValue, String extra) throws RemoteException;

    void onGameLoaded() throws RemoteException;

    void onGameStarted() throws RemoteException;

    void onGameFinished() throws RemoteException;

    void onFlagChanged(boolean flag) throws RemoteException;

    void onStringEvent(String event) throws RemoteException;

    /**
     * Closes the game screen; a non-empty msg is shown to the user.
     */
    void onKicked(String msg) throws RemoteException;

    /**
     * The one call whose value comes back through the reply parcel; every other method returns
     * nothing.
     */
    String getUserId() throws RemoteException;

    void onExitRoom() throws RemoteException;

    /**
     * status is the game mode the player quit (0 classic), message the room id.
     */
    void onRoomStatus(int status, String message) throws RemoteException;

    /**
     * success: the player asked to play again; type is the game mode, message the room id.
     */
    void onJoinResult(boolean success, int type, String message) throws RemoteException;
}
