/*
 * Listens for the service-deinit broadcast and passes its delay extra to SipService.deinit for the
 * held service; any other action is ignored.
 */
package dramero.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeinitReceiver extends BroadcastReceiver {
   final SipService service;

   DeinitReceiver(SipService service) {
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if("dramero.app.service.SERVICE_DEINIT".equals(action)) {
         // A missing extra gives 0.
         int delay = intent.getIntExtra("delay", 0);
         SipService.deinit(this.service, delay);
      }

   }
}
