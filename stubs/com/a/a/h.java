// Stands in for the Facebook Android SDK's login dialog listener (shrunk to com.a.a.h).
package com.a.a;

import android.os.Bundle;

public interface h
{
	/** Signed in; the values hold the access token and its expiry. */
	void a(Bundle values);

	void a(i error);

	/** The dialog could not sign anybody in. */
	void a(e error);

	/** Cancelled. */
	void a();
}
