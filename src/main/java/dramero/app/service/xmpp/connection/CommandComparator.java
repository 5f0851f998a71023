/*
 * Orders commands by ascending priority, so a queue using it polls 0 before 1 before 2.
 */
package dramero.app.service.xmpp.connection;

import java.util.Comparator;

import dramero.app.service.xmpp.command.Command;

final class CommandComparator implements Comparator<Command> {
  
  public final int compare(Command command1, Command command2) {
    return command1.getPriority() - command2.getPriority();
  }
}
