/*
 * Logs every stack frame of an uncaught throwable at error level, one line per frame, and then
 * hands the thread and throwable on to the handler given at construction, if there is one. The
 * default crash handling therefore still runs after the trace is written.
 */
package dramero.app.service;

import com.voipswitch.util.Logger;

public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
   final SipService service;

   private Thread.UncaughtExceptionHandler defaultHandler;

   public CrashLogHandler(SipService service, Thread.UncaughtExceptionHandler defaultHandler) {
      this.service = service;
      this.defaultHandler = defaultHandler;
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      if(throwable != null) {
         StackTraceElement[] stackTrace = throwable.getStackTrace();
         if(stackTrace != null) {
            int length = stackTrace.length;

            for(int index = 0; index < length; ++index) {
               StackTraceElement element = stackTrace[index];
               Object[] formatArgs = new Object[]{element.getClassName(), element.getMethodName(), element.getFileName(), Integer.valueOf(element.getLineNumber())};
               Logger.error(String.format("%s:%s (%s:%d)", formatArgs));
            }
         }
      }

      if(this.defaultHandler != null) {
         this.defaultHandler.uncaughtException(thread, throwable);
      }

   }
}
