/*
 * Sends, through the held service, a broadcast Intent that carries only the stored action, each
 * time run is called.
 */
package dramero.app.service;

import android.content.Intent;

final class BroadcastRunnable implements Runnable {
   final String action;

   final SipService service;

   BroadcastRunnable(SipService service, String action) {
      this.service = service;
      this.action = action;
   }

   @Override
   public final void run() {
      Intent intent = new Intent(this.action);
      this.service.sendBroadcast(intent);
   }
}
