package dramero.app.service.xmpp;

/**
 * An entry of a roster.
 */
public abstract class RosterContact {

	public abstract String getName();

	public abstract String getJid();

	public abstract String getGroup();
}
