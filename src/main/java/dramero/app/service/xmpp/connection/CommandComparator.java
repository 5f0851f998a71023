package dramero.app.service.xmpp.connection;

import java.util.Comparator;

import dramero.app.service.xmpp.command.Command;

final class CommandComparator implements Comparator {
  
  public final int compare(Object o1, Object o2) {
    Command client1 = (Command)o1;
    Command client2 = (Command)o2;
      
    // Example: 0 - 2 = -2, so a priority 0 command sorts before a priority 2 command.
    return client1.getPriority() - client2.getPriority();
  }
}
