/*
 * Runs service lifecycle steps on the given looper's thread, chosen by message code: 1 starts the
 * stack, 2 restarts it and 3 stops the service; any other code does nothing.
 */
package dramero.app.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.voipswitch.util.Logger;

final class SipHandler extends Handler {
   final SipService service;

   public SipHandler(SipService service, Looper looper) {
      super(looper);
      this.service = service;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 1:
         SipService.startStack(this.service);
         return;
      case 2:
         // The old stack is shut down before a new one is set up.
         this.service.shutdownStack();
         this.service.initStack();
         return;
      case 3:
         Logger.debug("SipService stopping...");
         this.service.stopSelf();
         return;
      default:
      }
   }
}
