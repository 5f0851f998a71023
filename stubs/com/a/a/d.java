// Stands in for the Facebook Android SDK's request listener (shrunk to com.a.a.d): the answer of a request.
package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface d
{
	/** The response body. */
	void a(String response);

	void a(IOException error);

	void a(FileNotFoundException error);

	void a(MalformedURLException error);

	void a(i error);
}
