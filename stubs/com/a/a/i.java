// Stands in for the Facebook Android SDK's service error (shrunk to com.a.a.i).
package com.a.a;

public class i extends RuntimeException
{
	public i(String message)
	{
		super(message);
	}

	public i(String message, String type, int code)
	{
		super(message);
	}
}
