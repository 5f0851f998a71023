/*
 * Client side of the binder link to the SIP service: each call packs its arguments into a fresh
 * Parcel behind the interface token, sends them with transact under a fixed code, and unpacks the
 * reply. Every method keeps the same order: token, arguments, transact, readException, then any
 * result. Each one recycles both parcels in a finally block. The codes 1 to 28, and the order and
 * types of the written values, must match what SipServiceStub.onTransact reads, or the service
 * calls the wrong method or misreads its arguments. Booleans cross as ints, 1 for true and 0 for
 * false.
 */
package dramero.app.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SipServiceProxy implements ISipService {
   /**
    * Binder of the service object; every transaction goes through it, and asBinder returns it
    * unchanged.
    */
   private IBinder mRemote;

   /**
    * SipServiceStub.asInterface builds one when the binder has no local ISipService under the
    * descriptor.
    */
   SipServiceProxy(IBinder remote) {
      this.mRemote = remote;
   }

   @Override
   public final IBinder asBinder() {
      return this.mRemote;
   }

   /**
    * Writes username, password, server, port, proxy and display name, then the two flags as 1 or
    * 0. The stub reads these eight values in the same order, so swapping two strings here would
    * swap them in the service without any error.
    */
   @Override
   public final void registerAccount(String username, String password, String server, int port, String proxy, String displayName, boolean firstFlag, boolean secondFlag) throws RemoteException {
      // Both parcels come from Parcel's pool: data carries the request and reply receives the
      // answer.
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         // The token names the interface; the stub's enforceInterface checks it before reading any
         // argument.
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeString(username);
         data.writeString(password);
         data.writeString(server);
         data.writeInt(port);
         data.writeString(proxy);
         data.writeString(displayName);
         data.writeInt(firstFlag?1:0);
         data.writeInt(secondFlag?1:0);
         // Code 1 picks registerAccount in the stub; flags 0 makes this a blocking call that
         // returns once the reply is filled.
         this.mRemote.transact(1, data, reply, 0);
         // Throws here any exception that the service side wrote into the reply in place of the
         // no-exception header.
         reply.readException();
      } finally {
         // Recycling in finally returns both parcels to the pool even when transact or
         // readException throws; they must not be used after this.
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 2 carries only the token, and only the exception header is read back.
    */
   @Override
   public final void logout() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         this.mRemote.transact(2, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 3; the int comes after the exception header, because the stub calls writeNoException
    * before writing the value.
    */
   @Override
   public final int getState() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         this.mRemote.transact(3, data, reply, 0);
         reply.readException();
         // Reading the int before readException would take the exception header as the state.
         int result = reply.readInt();
         return result;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 4: the account string, then the flag as 1 or 0; returns the int the stub writes back.
    */
   @Override
   public final int queryRegistration(String account, boolean flag) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeString(account);
         data.writeInt(flag?1:0);
         this.mRemote.transact(4, data, reply, 0);
         reply.readException();
         int result = reply.readInt();
         return result;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 5 with one int and no result.
    */
   @Override
   public final void setMode(int mode) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(mode);
         this.mRemote.transact(5, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 6: call id, then enabled as 1 or 0.
    */
   @Override
   public final void setCallFlag(int callId, boolean enabled) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         data.writeInt(enabled?1:0);
         this.mRemote.transact(6, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 7; the string may be null, since a null written by the stub with writeString reads back
    * as null.
    */
   @Override
   public final String getPeerName(int callId) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         this.mRemote.transact(7, data, reply, 0);
         reply.readException();
         String result = reply.readString();
         return result;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 8 with the call id only.
    */
   @Override
   public final void hangUp(int callId) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         this.mRemote.transact(8, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 9: number, display name, server, username and password as five strings in that order.
    * The stub's boolean arrives as 1 or 0, and any nonzero int is read as true.
    */
   @Override
   public final boolean makeCall(String number, String displayName, String server, String username, String password) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeString(number);
         data.writeString(displayName);
         data.writeString(server);
         data.writeString(username);
         data.writeString(password);
         this.mRemote.transact(9, data, reply, 0);
         reply.readException();
         return reply.readInt() != 0;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 10: call id, text, then type; the two ints sit on either side of the string, matching
    * the stub's read order.
    */
   @Override
   public final void sendMessage(int callId, String text, int type) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         data.writeString(text);
         data.writeInt(type);
         this.mRemote.transact(10, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 11: call id, then hold as 1 or 0.
    */
   @Override
   public final void setHold(int callId, boolean hold) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         data.writeInt(hold?1:0);
         this.mRemote.transact(11, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 12: call id, then mute as 1 or 0; this is the same layout as setHold, so only the code
    * tells them apart.
    */
   @Override
   public final void setMute(int callId, boolean mute) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         data.writeInt(mute?1:0);
         this.mRemote.transact(12, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 13 with the call id; rejectCall uses the same layout under code 14.
    */
   @Override
   public final void acceptCall(int callId) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         this.mRemote.transact(13, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 14 with the call id only.
    */
   @Override
   public final void rejectCall(int callId) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         this.mRemote.transact(14, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 15: call id, then the digits as one string.
    */
   @Override
   public final void sendDtmf(int callId, String digits) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         data.writeString(digits);
         this.mRemote.transact(15, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 16: stream, then volume, both ints, so arguments passed in the wrong order reach the
    * service unnoticed.
    */
   @Override
   public final void setVolume(int stream, int volume) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(stream);
         data.writeInt(volume);
         this.mRemote.transact(16, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 17: call id and enabled as 1 or 0; returns the int the service side produced.
    */
   @Override
   public final int startRecording(int callId, boolean enabled) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         data.writeInt(enabled?1:0);
         this.mRemote.transact(17, data, reply, 0);
         reply.readException();
         int result = reply.readInt();
         return result;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 18 with enabled as 1 or 0.
    */
   @Override
   public final void setSpeaker(boolean enabled) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(enabled?1:0);
         this.mRemote.transact(18, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 19; a reply int of 1 gives true and 0 gives false.
    */
   @Override
   public final boolean isRegistered() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         this.mRemote.transact(19, data, reply, 0);
         reply.readException();
         return reply.readInt() != 0;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 20, read the same way as isRegistered.
    */
   @Override
   public final boolean isConnected() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         this.mRemote.transact(20, data, reply, 0);
         reply.readException();
         return reply.readInt() != 0;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 21 with enabled as 1 or 0.
    */
   @Override
   public final void setAutoAnswer(boolean enabled) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(enabled?1:0);
         this.mRemote.transact(21, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 22 with one int.
    */
   @Override
   public final void setNetworkType(int type) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(type);
         this.mRemote.transact(22, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 23 with one string, which may be null.
    */
   @Override
   public final void setProxy(String proxy) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeString(proxy);
         this.mRemote.transact(23, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 24: the host string, then the port and transport ints.
    */
   @Override
   public final void setServer(String host, int port, int transport) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeString(host);
         data.writeInt(port);
         data.writeInt(transport);
         this.mRemote.transact(24, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   /**
    * Code 25: the type int comes before the address string, the reverse of the order that
    * lookupAddress and hasCall use.
    */
   @Override
   public final int findCall(int type, String address) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(type);
         data.writeString(address);
         this.mRemote.transact(25, data, reply, 0);
         reply.readException();
         int result = reply.readInt();
         return result;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 26: address, then outgoing as 1 or 0; returns an int.
    */
   @Override
   public final int lookupAddress(String address, boolean outgoing) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeString(address);
         data.writeInt(outgoing?1:0);
         this.mRemote.transact(26, data, reply, 0);
         reply.readException();
         int result = reply.readInt();
         return result;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 27: same layout as lookupAddress, so only the code decides which service method answers.
    */
   @Override
   public final int hasCall(String address, boolean outgoing) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeString(address);
         data.writeInt(outgoing?1:0);
         this.mRemote.transact(27, data, reply, 0);
         reply.readException();
         int result = reply.readInt();
         return result;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Code 28; the result is read as a float because the stub writes it with writeFloat, and
    * reading it as an int would misread the bits.
    */
   @Override
   public final float getLevel(int callId) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("dramero.app.service.ISipService");
         data.writeInt(callId);
         this.mRemote.transact(28, data, reply, 0);
         reply.readException();
         float result = reply.readFloat();
         return result;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
