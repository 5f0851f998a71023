/*
 * Server side of the binder protocol whose client is SipServiceProxy: a subclass supplies the
 * ISipService methods, and onTransact unpacks each incoming parcel by code, calls the matching
 * method and writes the reply. The constructor registers this object under the descriptor, so
 * asInterface can return it directly to callers in the same process without any parceling. Codes 1
 * to 28 and their argument order mirror the proxy. An unknown code falls through to Binder's own
 * handling.
 */
package dramero.app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SipServiceStub extends Binder implements ISipService {
   public SipServiceStub() {
      // Without this attach, queryLocalInterface returns null and even same-process callers would
      // get a proxy that parcels every call.
      this.attachInterface(this, "dramero.app.service.ISipService");
   }

   /**
    * Returns null for a null binder, the local object when the binder holds an ISipService under
    * this descriptor, and otherwise a new SipServiceProxy that forwards calls through the binder.
    */
   public static ISipService asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface localInterface;
         // The instanceof check keeps out an object registered under the same descriptor string
         // that does not implement ISipService.
         if((localInterface = binder.queryLocalInterface("dramero.app.service.ISipService")) != null && localInterface instanceof ISipService) {
            return (ISipService)localInterface;
         } else {
            return new SipServiceProxy(binder);
         }
      }
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   /**
    * Each case checks the token first, then reads the arguments in the order the proxy wrote them.
    * That order holds because Java evaluates call arguments left to right, so reordering the reads
    * changes which value each parameter gets. Every handled case returns true.
    */
   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
         // Throws SecurityException when the token is missing or names another interface, so a
         // wrong parcel never reaches a method.
         data.enforceInterface("dramero.app.service.ISipService");
         // Reads three strings, the port int, two more strings, then two ints turned into booleans
         // by comparing them with 0.
         this.registerAccount(data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), data.readString(), data.readInt() != 0, data.readInt() != 0);
         reply.writeNoException();
         return true;
      case 2:
         data.enforceInterface("dramero.app.service.ISipService");
         this.logout();
         reply.writeNoException();
         return true;
      case 3:
         data.enforceInterface("dramero.app.service.ISipService");
         // code is reused to hold the int result; the switch has already branched, so the later
         // return true does not depend on it.
         code = this.getState();
         // The no-exception header must come before the value, because the proxy calls
         // readException before readInt.
         reply.writeNoException();
         reply.writeInt(code);
         return true;
      case 4:
         data.enforceInterface("dramero.app.service.ISipService");
         code = this.queryRegistration(data.readString(), data.readInt() != 0);
         reply.writeNoException();
         reply.writeInt(code);
         return true;
      case 5:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setMode(data.readInt());
         reply.writeNoException();
         return true;
      case 6:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setCallFlag(data.readInt(), data.readInt() != 0);
         reply.writeNoException();
         return true;
      case 7:
         data.enforceInterface("dramero.app.service.ISipService");
         String peerName = this.getPeerName(data.readInt());
         reply.writeNoException();
         reply.writeString(peerName);
         return true;
      case 8:
         data.enforceInterface("dramero.app.service.ISipService");
         this.hangUp(data.readInt());
         reply.writeNoException();
         return true;
      case 9:
         data.enforceInterface("dramero.app.service.ISipService");
         // The boolean result is sent as 1 or 0, and the proxy reads any nonzero value as true.
         boolean callStarted = this.makeCall(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
         reply.writeNoException();
         reply.writeInt(callStarted?1:0);
         return true;
      case 10:
         data.enforceInterface("dramero.app.service.ISipService");
         this.sendMessage(data.readInt(), data.readString(), data.readInt());
         reply.writeNoException();
         return true;
      case 11:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setHold(data.readInt(), data.readInt() != 0);
         reply.writeNoException();
         return true;
      case 12:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setMute(data.readInt(), data.readInt() != 0);
         reply.writeNoException();
         return true;
      case 13:
         data.enforceInterface("dramero.app.service.ISipService");
         this.acceptCall(data.readInt());
         reply.writeNoException();
         return true;
      case 14:
         data.enforceInterface("dramero.app.service.ISipService");
         this.rejectCall(data.readInt());
         reply.writeNoException();
         return true;
      case 15:
         data.enforceInterface("dramero.app.service.ISipService");
         this.sendDtmf(data.readInt(), data.readString());
         reply.writeNoException();
         return true;
      case 16:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setVolume(data.readInt(), data.readInt());
         reply.writeNoException();
         return true;
      case 17:
         data.enforceInterface("dramero.app.service.ISipService");
         code = this.startRecording(data.readInt(), data.readInt() != 0);
         reply.writeNoException();
         reply.writeInt(code);
         return true;
      case 18:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setSpeaker(data.readInt() != 0);
         reply.writeNoException();
         return true;
      case 19:
         data.enforceInterface("dramero.app.service.ISipService");
         boolean registered = this.isRegistered();
         reply.writeNoException();
         reply.writeInt(registered?1:0);
         return true;
      case 20:
         data.enforceInterface("dramero.app.service.ISipService");
         boolean connected = this.isConnected();
         reply.writeNoException();
         reply.writeInt(connected?1:0);
         return true;
      case 21:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setAutoAnswer(data.readInt() != 0);
         reply.writeNoException();
         return true;
      case 22:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setNetworkType(data.readInt());
         reply.writeNoException();
         return true;
      case 23:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setProxy(data.readString());
         reply.writeNoException();
         return true;
      case 24:
         data.enforceInterface("dramero.app.service.ISipService");
         this.setServer(data.readString(), data.readInt(), data.readInt());
         reply.writeNoException();
         return true;
      case 25:
         data.enforceInterface("dramero.app.service.ISipService");
         // Reads the int first, then the string, unlike lookupAddress and hasCall, which read the
         // string first.
         code = this.findCall(data.readInt(), data.readString());
         reply.writeNoException();
         reply.writeInt(code);
         return true;
      case 26:
         data.enforceInterface("dramero.app.service.ISipService");
         code = this.lookupAddress(data.readString(), data.readInt() != 0);
         reply.writeNoException();
         reply.writeInt(code);
         return true;
      case 27:
         data.enforceInterface("dramero.app.service.ISipService");
         code = this.hasCall(data.readString(), data.readInt() != 0);
         reply.writeNoException();
         reply.writeInt(code);
         return true;
      case 28:
         data.enforceInterface("dramero.app.service.ISipService");
         float level = this.getLevel(data.readInt());
         reply.writeNoException();
         // Written with writeFloat to match the proxy's readFloat.
         reply.writeFloat(level);
         return true;
      // Asks for the descriptor. No token is sent with it, so enforceInterface is not called.
      case INTERFACE_TRANSACTION:
         reply.writeString("dramero.app.service.ISipService");
         return true;
      }
      // Binder's own onTransact handles its system codes and returns false for the rest.
      return super.onTransact(code, data, reply, flags);
   }
}
