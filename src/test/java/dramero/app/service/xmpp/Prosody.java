/*
 * Runs a real prosody process for the XMPP tests. The constructor picks a free loopback port and
 * makes a per-port directory under target with data and certs subfolders. It writes the config
 * from the classpath template, filling in @DIR@ and @PORT@. start launches the server and polls
 * the port until it accepts connections. register adds users through prosodyctl, stop ends the
 * process, and account builds a CUSTOM account that points at this server.
 */
package dramero.app.service.xmpp;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A Debian prosody for the tests on 127.0.0.1 (a free port, domain "localhost"), with its config
 * from src/test/resources/prosody.cfg.lua and its data under target/.
 */
public final class Prosody {
	public static final String DOMAIN = "localhost";
	private final File dir;
	private final File config;
	private final int port;
	private Process process;

	public Prosody() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			port = socket.getLocalPort();
		}
		dir = new File("target/prosody-" + port).getAbsoluteFile();
		new File(dir, "data").mkdirs();
		new File(dir, "certs").mkdirs();
		config = new File(dir, "prosody.cfg.lua");
		// The template must be on the test classpath; the two placeholders are replaced everywhere
		// they occur.
		try (InputStream in = Prosody.class.getResourceAsStream("/prosody.cfg.lua")) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8)
					.replace("@DIR@", dir.getPath()).replace("@PORT@", String.valueOf(port));
			Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Starts the server and waits until it takes connections. */
	public void start() throws Exception {
		// Output and errors go to out.txt in the server directory, which the start error message
		// points to.
		process = new ProcessBuilder("prosody", "--config", config.getPath()).directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		// Up to 100 tries, each with a connect timeout of at most 200 ms and a 100 ms sleep after
		// a failure, so the wait is at most about 30 s.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("prosody did not start, see " + dir);
	}

	public void register(String user, String password) throws Exception {
		Process p = new ProcessBuilder("prosodyctl", "--config", config.getPath(), "register", user, DOMAIN, password)
				.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "register.txt")).start();
		// waitFor blocks until prosodyctl exits; a non-zero exit code fails with a pointer to
		// register.txt in the directory.
		if (p.waitFor() != 0) {
			throw new IllegalStateException("prosodyctl register failed, see " + dir);
		}
	}

	public void stop() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor();
			// Cleared so that a second stop does nothing.
			process = null;
		}
	}

	public String getHost() {
		return "127.0.0.1";
	}

	public int getPort() {
		return port;
	}

	public String getDomain() {
		return DOMAIN;
	}

	/** An account of this server, as the add-account form fills it. */
	public XmppAccount account(String user, String password) {
		XmppAccount account = XmppAccount.fromType(AccountType.CUSTOM);
		account.setUsername(user);
		account.setPassword(password);
		account.setHost(getHost());
		account.setPort(port);
		account.setDomain(DOMAIN);
		return account;
	}
}
