/*
 * Declares the remote calls that clients use to drive SIP registration and calls, and any of them
 * may throw RemoteException across processes. In SipService's binder, setMode, setVolume,
 * setSpeaker, setAutoAnswer, setProxy and setServer only log. Calls that change registration or a
 * call's state answer with a broadcast and not a callback.
 */
package dramero.app.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The SIP service's binder interface, descriptor "dramero.app.service.ISipService". SipServiceStub
 * is the service side and SipServiceProxy the client side for a binder in another process.
 */
public interface ISipService extends IInterface {
   void registerAccount(String username, String password, String server, int port, String proxy, String displayName, boolean firstFlag, boolean secondFlag) throws RemoteException;

   void logout() throws RemoteException;

   /**
    * In SipService, isRegistered means a state of 2 and isConnected means any nonzero state.
    */
   int getState() throws RemoteException;

   int queryRegistration(String account, boolean flag) throws RemoteException;

   void setMode(int mode) throws RemoteException;

   void setCallFlag(int callId, boolean enabled) throws RemoteException;

   String getPeerName(int callId) throws RemoteException;

   void hangUp(int callId) throws RemoteException;

   /**
    * SipService dials only the number from the registered account and returns false when the
    * engine refuses.
    */
   boolean makeCall(String number, String displayName, String server, String username, String password) throws RemoteException;

   void sendMessage(int callId, String text, int type) throws RemoteException;

   void setHold(int callId, boolean hold) throws RemoteException;

   void setMute(int callId, boolean mute) throws RemoteException;

   void acceptCall(int callId) throws RemoteException;

   void rejectCall(int callId) throws RemoteException;

   void sendDtmf(int callId, String digits) throws RemoteException;

   void setVolume(int stream, int volume) throws RemoteException;

   int startRecording(int callId, boolean enabled) throws RemoteException;

   void setSpeaker(boolean enabled) throws RemoteException;

   boolean isRegistered() throws RemoteException;

   boolean isConnected() throws RemoteException;

   void setAutoAnswer(boolean enabled) throws RemoteException;

   void setNetworkType(int type) throws RemoteException;

   void setProxy(String proxy) throws RemoteException;

   void setServer(String host, int port, int transport) throws RemoteException;

   /**
    * In SipService, findCall, lookupAddress and hasCall share one lookup: type 1 means outgoing,
    * -1 means no call, and hasCall maps that result to 1 or 0.
    */
   int findCall(int type, String address) throws RemoteException;

   int lookupAddress(String address, boolean outgoing) throws RemoteException;

   int hasCall(String address, boolean outgoing) throws RemoteException;

   float getLevel(int callId) throws RemoteException;
}
