package dramero.app.service.xmpp;

import dramero.app.settings.Settings;

/**
 * An XMPP account as kept in the account table. Equal by id only, because accounts are map keys
 * while their other fields change.
 */
public class XmppAccount {
	private long id = -1;
	private AccountType type = AccountType.CUSTOM;
	private String username;
	private String password;
	private String host;
	private int port;
	private String domain;
	private boolean secure;
	private String nickname;
	// presence type: 2..6 available, away, chat, dnd, xa; 7 offline
	private int status = 2;
	private String statusText;
	private byte[] avatar;
	private String accessToken;
	private long accessExpires;

	/**
	 * A new, empty account of the given provider; a Facebook one gets the chat endpoint of the
	 * settings.
	 */
	public static XmppAccount fromType(AccountType type) {
		final XmppAccount account = new XmppAccount();
		account.type = type;
		if (type == AccountType.FACEBOOK) {
			final Settings settings = Settings.getInstance();
			account.host = settings.getFacebookChatHost();
			account.port = settings.getFacebookChatPort();
			account.domain = settings.getFacebookChatDomain();
		}
		return account;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public AccountType getAccountType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}

	/**
	 * The presence type, for the status icon.
	 */
	public int getPresence() {
		return status;
	}

	/**
	 * Own address: the username when it already holds a domain, else username@domain (the host
	 * when no domain is set).
	 */
	public String getJid() {
		if (username != null && username.indexOf('@') >= 0) {
			return username;
		}
		final String server = (domain == null || domain.length() == 0) ? host : domain;
		return username + "@" + server;
	}

	public String getAccountName() {
		return nickname != null ? nickname : getJid();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XmppAccount && ((XmppAccount) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		return String.format("%d %s %s:%d", id, getJid(), host, port);
	}
}
