/*
 * Talks to an HTTP callback service. Each public call starts a worker thread, which builds a
 * request URL here, fetches and parses the XML reply with fetchResponse, and reports to the
 * registered CallbackListeners. The guid field is the session: the login URL is built only while
 * it is null, and the connect, status, hang-up and end URLs only while it is set. StartCallThread,
 * HangUpThread, EndCallThread and StatusPoller read and write guid, the stored credentials and
 * statusPoller directly, so they all share this object's state.
 */
package dramero.app.services.callback;

import android.net.Uri;

import com.voipswitch.util.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class CallbackClient implements CallbackManager {
	/**
	 * Every request appends its query parameters to this prefix.
	 */
	private final String baseUrl = "http://callback-service.example/vsservices/callback.aspx?";
	
	/**
	 * Session id taken from the reply to a login. Null means not logged in, and it decides which
	 * builder yields a URL.
	 */
	String guid;
	/**
	 * Credentials of the last startCall; StartCallThread compares new ones with these to decide
	 * whether to log in again.
	 */
	String login;
	String password;

	/**
	 * Copy-on-write, so worker threads can iterate while listeners are added or removed; adding
	 * the same listener twice keeps one entry.
	 */
	CopyOnWriteArraySet<CallbackListener> listeners = new CopyOnWriteArraySet<CallbackListener>();
		
	/**
	 * Poller of the current call; StartCallThread replaces it, and the hang-up, end and error
	 * paths stop it.
	 */
	StatusPoller statusPoller;


	/**
	 * Returns the parsed reply, or null when connecting, reading or parsing throws, or when the
	 * reply held no nonzero code. Callers treat null as a failed request.
	 */
	static CallbackResponse fetchResponse(URL url) {
		CallbackResponseHandler handler = new CallbackResponseHandler();
		try {
			SAXParserFactory factory=SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which CallbackResponseHandler
			// matches on.
			factory.setNamespaceAware(true);
			XMLReader reader=factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			// external entities are never resolved
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			URLConnection connection = url.openConnection();
            // The 5000 ms limits bound how long a worker thread can wait on connecting and on each
            // read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
			try (InputStream in = connection.getInputStream()) {
				reader.parse(new InputSource(in));
			}
		} catch (IOException e) {
			c.b(e);
			return null;
		} catch (Exception e) {
			c.b(e);
			return null;
		}
		return handler.getResponse();
	}
	
	public CallbackClient() {
		super();
		c.b("VPSCallback: <init>");
	}
	
	/**
	 * Add CallbackListener to receive Callback broadcasts
	 */
	@Override
	public final void addListener(CallbackListener listener) {
		if(listener != null) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Remove CallbackListener to receive Callback broadcasts
	 */
	@Override
	public final void removeListener(CallbackListener listener) {
		if(listener != null) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * Call dstNumber with source srcNumber by Callback service
	 * @param srcNumber own phone number to be called
	 * @param dstNumber number to be called
	 */
	@Override
	public final void startCall(String login, String password, String srcNumber, String dstNumber, int type) {
		c.c("Callback: call srcNumber="+srcNumber+" dstNumber="+dstNumber+" type="+type);
		// Returns at once; results come back through listener callbacks on the new thread.
		new StartCallThread(this, login, password, srcNumber, dstNumber, type).start();
	}
	
	/**
	 * Hang up current Callback call
	 */
	@Override
	public final void hangUp() {
		new HangUpThread(this).start();
	}
	
	/**
	 * End current Callback session
	 */
	@Override
	public final void endCall() {
		new EndCallThread(this).start();
	}

	/**
	 * Get state of the client
	 * @return true if client holds a session guid
	 */
	@Override
	public final boolean isLoggedIn() {
		return (guid != null);
	}

	/**
	 * Yields null while a session exists, so a live session must be ended first, as
	 * StartCallThread does.
	 */
	final URL buildLoginUrl(String login, String password, String srcNumber, String dstNumber, int type) {
		URL url = null;
		try {
			if(guid == null) {
				url = new URL(baseUrl+"login="+Uri.encode(login)+"&password="+Uri.encode(password)+"&dest="+Uri.encode(dstNumber)+"&source="+Uri.encode(srcNumber)+"&type="+type);
			}
		} catch (MalformedURLException e) {
			c.b(e);
			return null;
		}
		// The logged form replaces the encoded password with ***; a null url logs as "null".
		c.a("Callback: Login URL: "+String.valueOf(url).replace("&password="+Uri.encode(password), "&password=***"));
		return url;
	}

	/**
	 * The guid is appended as it stands, while the numbers are encoded with Uri.encode.
	 */
	final URL buildConnectUrl(String srcNumber, String dstNumber, int type) {
		URL url = null;
		try {
			if(guid != null) {
				url = new URL(baseUrl+"guid="+guid+"&cmd=connect&source="+Uri.encode(srcNumber)+"&dest="+Uri.encode(dstNumber)+"&type="+type);
			}
		} catch (MalformedURLException e) {
			c.b(e);
			return null;
		}
		c.a("Callback: Connect URL: "+url);
		return url;
	}

	final URL buildStatusUrl() {
		URL url = null;
		try {
			if(guid != null) {
				url = new URL(baseUrl+"guid="+guid+"&cmd=getStatus");
			}
		} catch (MalformedURLException e) {
			c.b(e);
			return null;
		}
		c.a("Callback: GetStatus URL: "+url);
		return url;
	}
	
	/**
	 * Like buildStatusUrl, this builder and buildEndUrl return null without a session, and their
	 * threads report that as onCallError(null).
	 */
	final URL buildHangUpUrl() {
		URL url = null;
		try {
			if(guid != null) {
				url = new URL(baseUrl+"guid="+guid+"&cmd=hangUp");
			}
		} catch (MalformedURLException e) {
			c.b(e);
			return null;
		}
		c.a("Callback: HangUp URL: "+url);
		return url;
	}
	
	final URL buildEndUrl() {
		URL url = null;
		try {
			if(guid != null) {
				url = new URL(baseUrl+"guid="+guid+"&cmd=end");
			}
		} catch (MalformedURLException e) {
			c.b(e);
			return null;
		}
		c.a("Callback: End URL: "+url);
		return url;
	}

}
