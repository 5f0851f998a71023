// Stands in for the Facebook chat service: a plain XMPP server on 127.0.0.1, started by the tests,
// without TLS. It offers only X-FACEBOOK-PLATFORM and lets in the response that carries its fresh
// nonce and the unexpired access token of the profile signed in on f; else not-authorized. The
// bound JID is that profile's id at the stream's domain. Session and roster (empty) requests get a
// result, any other request an error; presence and messages are taken.
package com.a.a;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.UUID;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public final class ChatServer implements Runnable
{
	private static final String SASL = " xmlns='urn:ietf:params:xml:ns:xmpp-sasl'";

	private final ServerSocket server;

	public ChatServer(int port) throws Exception
	{
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(this, "chat stand-in").start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public void stop() throws Exception
	{
		server.close();
	}

	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
		}
		catch (Exception closed)
		{
		}
	}

	/**
	 * One client's streams: the first one authenticates, the one opened after success binds.
	 */
	private static void serve(Socket socket)
	{
		try (Socket s = socket)
		{
			Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			XmlPullParser in = new MXParser();
			in.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			in.setInput(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String domain = null, nonce = null, user = null;
			for (int event = in.next(); event != XmlPullParser.END_DOCUMENT; event = in.next())
			{
				String name = event == XmlPullParser.START_TAG ? in.getName() : "";
				if (name.equals("stream"))
				{
					domain = in.getAttributeValue("", "to");
					out.write("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
						+ UUID.randomUUID() + "' from='" + domain + "' version='1.0'><stream:features>" + (user == null
						? "<mechanisms" + SASL + "><mechanism>X-FACEBOOK-PLATFORM</mechanism></mechanisms>"
						: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>")
						+ "</stream:features>");
				}
				else if (name.equals("auth"))
				{
					nonce = UUID.randomUUID().toString();
					String challenge = "method=auth.xmpp_login&nonce=" + nonce;
					out.write("<challenge" + SASL + ">" + Base64.getEncoder().encodeToString(challenge.getBytes("UTF-8")) + "</challenge>");
				}
				else if (name.equals("response"))
				{
					user = signedIn(new String(Base64.getDecoder().decode(in.nextText().trim()), "UTF-8"), nonce);
					nonce = null;
					out.write(user != null ? "<success" + SASL + "/>" : "<failure" + SASL + "><not-authorized/></failure>");
				}
				else if (name.equals("iq"))
				{
					out.write(answer(in, user + "@" + domain));
				}
				out.flush();
			}
		}
		catch (Exception closed)
		{
		}
	}

	/**
	 * The signed-in profile's id when the response carries the nonce and that profile's unexpired
	 * token; else null.
	 */
	private static String signedIn(String response, String nonce) throws Exception
	{
		String token = null, answered = null;
		for (String pair : response.split("&"))
		{
			String[] field = pair.split("=", 2);
			String value = field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "";
			if (field[0].equals("nonce"))
			{
				answered = value;
			}
			else if (field[0].equals("access_token"))
			{
				token = value;
			}
		}
		synchronized (f.class)
		{
			boolean valid = nonce != null && nonce.equals(answered) && token != null && token.equals(f.profileToken)
				&& System.currentTimeMillis() < f.profileExpires;
			return valid ? f.profileId : null;
		}
	}

	/**
	 * Reads an iq to its end and answers a get or set: bind with the JID, session with a result,
	 * roster with an empty one, anything else with an error.
	 */
	private static String answer(XmlPullParser in, String jid) throws Exception
	{
		String id = in.getAttributeValue("", "id"), type = in.getAttributeValue("", "type");
		String query = null, resource = null;
		int depth = in.getDepth();
		while (in.next() != XmlPullParser.END_TAG || in.getDepth() > depth)
		{
			if (in.getEventType() == XmlPullParser.START_TAG && query == null)
			{
				query = in.getNamespace();
			}
			else if (in.getEventType() == XmlPullParser.START_TAG && in.getName().equals("resource"))
			{
				resource = in.nextText();
			}
		}
		String head = "<iq id='" + id + "' type=";
		if (!"get".equals(type) && !"set".equals(type))
		{
			return "";
		}
		else if ("urn:ietf:params:xml:ns:xmpp-bind".equals(query))
		{
			return head + "'result'><bind xmlns='" + query + "'><jid>" + jid + "/" + resource + "</jid></bind></iq>";
		}
		else if ("urn:ietf:params:xml:ns:xmpp-session".equals(query))
		{
			return head + "'result'/>";
		}
		else if ("jabber:iq:roster".equals(query) && type.equals("get"))
		{
			return head + "'result'><query xmlns='" + query + "'/></iq>";
		}
		return head + "'error'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>";
	}
}
