/*
 * Defines the thirteen calls a client makes to LuckyDogService over a binder, together with both
 * ends of their marshalling. The Stub receives each transaction in onTransact, reads the arguments
 * in the order the Proxy wrote them, runs the method, and writes a no-exception header followed by
 * the result. The Proxy writes the interface token and arguments, sends them as a blocking call,
 * and reads the result back. Both sides identify each method by the same transaction code, so the
 * codes and argument layouts must stay in step.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The binder interface of LuckyDogService, written as aidl generates it: the service implements
 * {@link Stub}, and a client in another process talks to it through {@link Stub#asInterface}, which
 * gives the local Stub itself in the same process and a proxy that marshals each call otherwise.
 * Every result but the two flags crosses as the JSON string of its bean.
 */
public interface InterBinder extends IInterface {
    String queryEventSync(int event) throws RemoteException;

    String launchEventSync(int event) throws RemoteException;

    String launchWithLocalSettlementSync(int event) throws RemoteException;

    boolean isSetup() throws RemoteException;

    boolean isReady() throws RemoteException;

    String getSlotPossibilitySync(int scene) throws RemoteException;

    String getGoodsSync(int type) throws RemoteException;

    String getGoodsRecoverySync() throws RemoteException;

    String getRedeemRecordSync() throws RemoteException;

    String getCurrencySync() throws RemoteException;

    /**
     * consumeSync and onRedeemSync take parcelable arguments; every other call takes one int or
     * nothing.
     */
    String consumeSync(ConsumeParamsParcel params) throws RemoteException;

    String onRedeemSync(RedeemParamsParcel params) throws RemoteException;

    String getCreditsSync() throws RemoteException;

    abstract class Stub extends Binder implements InterBinder {
        /**
         * Written as the interface token by the proxy and checked by enforceInterface on the stub.
         * It is also the key for queryLocalInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.cs.bd.luckydog.core.service.InterBinder";
        /**
         * The codes run contiguously from FIRST_CALL_TRANSACTION + 0 to + 12, and onTransact
         * treats any code inside that range as one of its own.
         */
        static final int TRANSACTION_queryEventSync = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_launchEventSync = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_launchWithLocalSettlementSync = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isSetup = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSlotPossibilitySync = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getGoodsSync = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getGoodsRecoverySync = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getRedeemRecordSync = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getCurrencySync = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_consumeSync = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onRedeemSync = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getCreditsSync = IBinder.FIRST_CALL_TRANSACTION + 12;

        public Stub() {
            // Registers this object under the descriptor, so asInterface in the same process finds
            // it through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static InterBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process this returns the Stub, so calls are plain method calls
            // with no parceling. Across processes it returns null, and a Proxy wraps the remote
            // binder instead.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InterBinder) {
                return (InterBinder) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor. It is answered before the range check
            // because its code lies outside the method range.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface go to Binder's default handling, which covers system
            // transactions such as dump.
            if (code < TRANSACTION_queryEventSync || code > TRANSACTION_getCreditsSync) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the token the proxy wrote does not match the descriptor.
            data.enforceInterface(DESCRIPTOR);
            String result;
            switch (code) {
                case TRANSACTION_queryEventSync:
                    result = queryEventSync(data.readInt());
                    break;
                case TRANSACTION_launchEventSync:
                    result = launchEventSync(data.readInt());
                    break;
                case TRANSACTION_launchWithLocalSettlementSync:
                    result = launchWithLocalSettlementSync(data.readInt());
                    break;
                case TRANSACTION_getSlotPossibilitySync:
                    result = getSlotPossibilitySync(data.readInt());
                    break;
                case TRANSACTION_getGoodsSync:
                    result = getGoodsSync(data.readInt());
                    break;
                case TRANSACTION_getGoodsRecoverySync:
                    result = getGoodsRecoverySync();
                    break;
                case TRANSACTION_getRedeemRecordSync:
                    result = getRedeemRecordSync();
                    break;
                case TRANSACTION_getCurrencySync:
                    result = getCurrencySync();
                    break;
                case TRANSACTION_consumeSync:
                    // The int flag written by Proxy.obtain(Parcelable) says whether fields follow;
                    // a 0 reaches consumeSync as null.
                    result = consumeSync(data.readInt() != 0 ? ConsumeParamsParcel.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_onRedeemSync:
                    result = onRedeemSync(data.readInt() != 0 ? RedeemParamsParcel.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_getCreditsSync:
                    result = getCreditsSync();
                    break;
                default: {
                    // the two flags, isSetup and isReady
                    boolean flag = code == TRANSACTION_isSetup ? isSetup() : isReady();
                    // Flags are written as an int, 1 for true and 0 for false, and
                    // Proxy.readBoolean treats any non-zero value as true.
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                }
            }
            // The no-exception header must come before the result, because Proxy.call reads it
            // with readException before the result is read. For example, queryEventSync(3) arrives
            // as the token, then int 3 under code FIRST_CALL_TRANSACTION + 0, and is answered with
            // the header and then the JSON string.
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static class Proxy implements InterBinder {
            /**
             * The remote service's binder, through which every call is sent.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call and returns the reply, positioned after its exception header. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make this a blocking two-way call: transact returns once the service
                    // has written the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service side wrote into the reply header;
                    // otherwise the reply is left positioned at the result.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here because no reader will receive it. On
                    // success, readString or readBoolean recycles it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled on every path, so a caller must not reuse the
                    // Parcel it passed in.
                    data.recycle();
                }
                return reply;
            }

            private static Parcel obtain() {
                Parcel data = Parcel.obtain();
                // Every request starts with the interface token that onTransact checks with
                // enforceInterface.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static Parcel obtain(int arg) {
                Parcel data = obtain();
                data.writeInt(arg);
                return data;
            }

            /** A parcelable argument goes as 0 for null, else 1 and its fields. */
            private static Parcel obtain(Parcelable arg) {
                Parcel data = obtain();
                if (arg != null) {
                    data.writeInt(1);
                    // The fields follow in writeToParcel's order, and the stub reads them back
                    // through the matching CREATOR.
                    arg.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                return data;
            }

            /**
             * Reads the single string result and recycles the reply even if reading throws.
             */
            private static String readString(Parcel reply) {
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Reads the int flag and recycles the reply even if reading throws.
             */
            private static boolean readBoolean(Parcel reply) {
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String queryEventSync(int event) throws RemoteException {
                // Each int-argument call sends the token and then one int, and gets back one
                // string, the JSON of its bean.
                return readString(call(TRANSACTION_queryEventSync, obtain(event)));
            }

            @Override
            public String launchEventSync(int event) throws RemoteException {
                return readString(call(TRANSACTION_launchEventSync, obtain(event)));
            }

            @Override
            public String launchWithLocalSettlementSync(int event) throws RemoteException {
                return readString(call(TRANSACTION_launchWithLocalSettlementSync, obtain(event)));
            }

            @Override
            public boolean isSetup() throws RemoteException {
                // With no arguments the parcel holds only the token; the reply holds the header,
                // then an int.
                return readBoolean(call(TRANSACTION_isSetup, obtain()));
            }

            @Override
            public boolean isReady() throws RemoteException {
                return readBoolean(call(TRANSACTION_isReady, obtain()));
            }

            @Override
            public String getSlotPossibilitySync(int scene) throws RemoteException {
                return readString(call(TRANSACTION_getSlotPossibilitySync, obtain(scene)));
            }

            @Override
            public String getGoodsSync(int type) throws RemoteException {
                return readString(call(TRANSACTION_getGoodsSync, obtain(type)));
            }

            @Override
            public String getGoodsRecoverySync() throws RemoteException {
                return readString(call(TRANSACTION_getGoodsRecoverySync, obtain()));
            }

            @Override
            public String getRedeemRecordSync() throws RemoteException {
                return readString(call(TRANSACTION_getRedeemRecordSync, obtain()));
            }

            @Override
            public String getCurrencySync() throws RemoteException {
                return readString(call(TRANSACTION_getCurrencySync, obtain()));
            }

            @Override
            public String consumeSync(ConsumeParamsParcel params) throws RemoteException {
                // A null params is sent as the 0 flag alone and reaches the service as null.
                return readString(call(TRANSACTION_consumeSync, obtain(params)));
            }

            @Override
            public String onRedeemSync(RedeemParamsParcel params) throws RemoteException {
                return readString(call(TRANSACTION_onRedeemSync, obtain(params)));
            }

            @Override
            public String getCreditsSync() throws RemoteException {
                return readString(call(TRANSACTION_getCreditsSync, obtain()));
            }
        }
    }
}
