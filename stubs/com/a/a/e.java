// Stands in for the Facebook Android SDK's login dialog error (shrunk to com.a.a.e).
package com.a.a;

public class e extends Throwable
{
	public e(String message)
	{
		super(message);
	}
}
