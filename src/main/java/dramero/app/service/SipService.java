package dramero.app.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.voipswitch.sip.bj;
import com.voipswitch.sip.bl;
import com.voipswitch.util.Logger;

import dramero.app.VippieApplication;
import dramero.app.settings.Settings;

/**
 * Runs the SIP stack (the application's engine) on its own looper thread and hands clients an
 * ISipService binder. State changes are announced as broadcasts without extras.
 */
public class SipService extends Service {
   /** The stack or the registration changed. */
   public static final String ACTION_STATE_CHANGED = "dramero.app.service.SIP_STATE_CHANGED";
   /** A call changed; receivers ask the service for the calls' states. */
   public static final String ACTION_CALLSTATE_CHANGED = "dramero.app.CALLSTATE_CHANGED";

   private bj sip;
   private HandlerThread thread;
   SipHandler handler;
   private DeinitReceiver deinitReceiver;
   private Thread.UncaughtExceptionHandler previousHandler;
   private final SipServiceStub binder = new SipBinder();

   @Override
   public void onCreate() {
      super.onCreate();
      previousHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this, previousHandler));
      sip = VippieApplication.getInstance().getSip();
      thread = new HandlerThread("SipService");
      thread.start();
      handler = new SipHandler(this, thread.getLooper());
      deinitReceiver = new DeinitReceiver(this);
      registerReceiver(deinitReceiver, new IntentFilter("dramero.app.service.SERVICE_DEINIT"));
      handler.sendEmptyMessage(1);
   }

   @Override
   public IBinder onBind(Intent intent) {
      return binder;
   }

   @Override
   public void onDestroy() {
      unregisterReceiver(deinitReceiver);
      sip.stop();
      thread.quit();
      Thread.setDefaultUncaughtExceptionHandler(previousHandler);
      super.onDestroy();
   }

   static void startStack(SipService service) {
      Logger.debug("SipService starting...");
      service.initStack();
   }

   /**
    * Stops the service after the delay in milliseconds.
    */
   static void deinit(SipService service, int delay) {
      service.handler.sendEmptyMessageDelayed(3, delay);
   }

   void initStack() {
      sip.start();
      announce(ACTION_STATE_CHANGED);
   }

   void shutdownStack() {
      sip.stop();
      announce(ACTION_STATE_CHANGED);
   }

   private void announce(String action) {
      handler.post(new BroadcastRunnable(this, action));
   }

   private static RemoteException failure(bl e) {
      return new RemoteException(e.getMessage());
   }

   /**
    * The binder: each method drives the engine on the caller's thread.
    */
   private final class SipBinder extends SipServiceStub {
      @Override
      public void registerAccount(String username, String password, String server, int port, String proxy, String displayName, boolean firstFlag, boolean secondFlag) {
         Settings.getInstance().setCredentials(username, password);
         sip.register(username, password, server, port);
         announce(ACTION_STATE_CHANGED);
      }

      @Override
      public void logout() {
         sip.unregister();
         announce(ACTION_STATE_CHANGED);
      }

      @Override
      public int getState() {
         return sip.getState();
      }

      /**
       * The state of the account's registration: the engine state if it is the registered
       * account, else 0.
       */
      @Override
      public int queryRegistration(String account, boolean flag) {
         return account != null && account.equals(sip.getAccount()) ? sip.getState() : 0;
      }

      // The engine has no audio, media or transport settings: mode, call flag, volume, speaker,
      // auto answer, proxy and server are only logged.
      @Override
      public void setMode(int mode) {
         Logger.debug("SipService mode: " + mode);
      }

      @Override
      public void setCallFlag(int callId, boolean enabled) {
         Logger.debug("SipService call " + callId + " flag: " + enabled);
      }

      @Override
      public String getPeerName(int callId) {
         return sip.getPeer(callId);
      }

      @Override
      public void hangUp(int callId) throws RemoteException {
         try {
            sip.hangUp(callId);
         } catch (bl e) {
            throw failure(e);
         }
         announce(ACTION_CALLSTATE_CHANGED);
      }

      /**
       * Dials the number from the registered account; false when the engine refuses.
       */
      @Override
      public boolean makeCall(String number, String displayName, String server, String username, String password) {
         try {
            sip.makeCall(number);
         } catch (bl e) {
            Logger.warn("SipService makeCall: " + e.getMessage());
            return false;
         }
         announce(ACTION_CALLSTATE_CHANGED);
         return true;
      }

      @Override
      public void sendMessage(int callId, String text, int type) throws RemoteException {
         try {
            sip.sendMessage(callId, text);
         } catch (bl e) {
            throw failure(e);
         }
      }

      @Override
      public void setHold(int callId, boolean hold) throws RemoteException {
         try {
            sip.hold(callId, hold);
         } catch (bl e) {
            throw failure(e);
         }
         announce(ACTION_CALLSTATE_CHANGED);
      }

      @Override
      public void setMute(int callId, boolean mute) throws RemoteException {
         try {
            sip.mute(callId, mute);
         } catch (bl e) {
            throw failure(e);
         }
      }

      @Override
      public void acceptCall(int callId) throws RemoteException {
         try {
            sip.accept(callId);
         } catch (bl e) {
            throw failure(e);
         }
         announce(ACTION_CALLSTATE_CHANGED);
      }

      @Override
      public void rejectCall(int callId) throws RemoteException {
         try {
            sip.reject(callId);
         } catch (bl e) {
            throw failure(e);
         }
         announce(ACTION_CALLSTATE_CHANGED);
      }

      @Override
      public void sendDtmf(int callId, String digits) throws RemoteException {
         try {
            sip.dtmf(callId, digits);
         } catch (bl e) {
            throw failure(e);
         }
      }

      @Override
      public void setVolume(int stream, int volume) {
         Logger.debug("SipService volume of stream " + stream + ": " + volume);
      }

      /**
       * 0 when the call exists, -1 when it does not; the engine records nothing.
       */
      @Override
      public int startRecording(int callId, boolean enabled) {
         return sip.getPeer(callId) != null ? 0 : -1;
      }

      @Override
      public void setSpeaker(boolean enabled) {
         Logger.debug("SipService speaker: " + enabled);
      }

      @Override
      public boolean isRegistered() {
         return sip.getState() == 2;
      }

      @Override
      public boolean isConnected() {
         return sip.getState() != 0;
      }

      @Override
      public void setAutoAnswer(boolean enabled) {
         Logger.debug("SipService auto answer: " + enabled);
      }

      /**
       * A network change restarts the stack.
       */
      @Override
      public void setNetworkType(int type) {
         Logger.debug("SipService network type: " + type);
         handler.sendEmptyMessage(2);
      }

      @Override
      public void setProxy(String proxy) {
         Logger.debug("SipService proxy: " + proxy);
      }

      @Override
      public void setServer(String host, int port, int transport) {
         Logger.debug("SipService server: " + host + ":" + port + " transport " + transport);
      }

      /**
       * Id of the call with the address: type 1 outgoing, otherwise incoming; -1 if none.
       */
      @Override
      public int findCall(int type, String address) {
         return sip.findCall(address, type == 1);
      }

      /**
       * Id of the newest call with the address, outgoing when set; -1 if none.
       */
      @Override
      public int lookupAddress(String address, boolean outgoing) {
         return sip.findCall(address, outgoing);
      }

      /**
       * 1 when the address is in a call of that direction, else 0.
       */
      @Override
      public int hasCall(String address, boolean outgoing) {
         return sip.findCall(address, outgoing) >= 0 ? 1 : 0;
      }

      @Override
      public float getLevel(int callId) {
         return sip.getLevel(callId);
      }
   }
}
