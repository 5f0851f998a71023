/*
 * Keeps the last balance received through the sip object and passes changes on to
 * BalanceListeners. BalanceUpdateListener is handed to the sip object while at least one listener
 * is registered. Its callback writes the balance field and notifies the set. onEvent calls sip.d()
 * once a call has finished.
 */
package dramero.app.services.balance;

import com.voipswitch.sip.bj;
import com.voipswitch.sip.bl;
import com.voipswitch.sip.bm;
import com.voipswitch.util.c;

import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BalanceManagerImpl implements BalanceManager {
	/**
	 * Shared with BalanceUpdateListener, which formats a parsed 12.5 as "12.50".
	 */
	static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
	
	/**
	 * Raw string last written by BalanceUpdateListener. getBalance returns it unformatted, while
	 * listeners receive the two-decimal form.
	 */
	String balance = null;
	
	private bj sip = null;	
	
	private bm listener = new BalanceUpdateListener(BalanceManagerImpl.this);
	
	CopyOnWriteArraySet<BalanceListener> listeners = new CopyOnWriteArraySet<BalanceListener>();
	/**
	 * True while the update listener is handed to sip, so it is passed in or taken back at most
	 * once per change of state.
	 */
	private boolean registered = false;
	
	public BalanceManagerImpl(bj sip) {
		c.b("VPSBalance: <init>");
		this.sip = sip;
	}
	
	
/**
 * Add BalanceListener to receive all Balance updates.
 */
@Override
public final void addListener(BalanceListener balanceListener) {
	if (balanceListener != null) {
		listeners.add(balanceListener);
		// Only the first listener added while unregistered hands over the update listener; a null
		// sip skips this step.
		if (sip != null && !registered) {
			sip.a(listener);
			registered = true;
		}
	}
}

/**
 * Remove BalanceListener.
 */
@Override
public final void removeListener(BalanceListener balanceListener) {
	if (balanceListener != null) {
		listeners.remove(balanceListener);
		// The update listener is taken back only when the set becomes empty, for example after two
		// adds and two removes. Removing a listener that was never added leaves the size
		// unchanged.
		if (sip != null && registered && listeners.size() == 0) {
			sip.b(listener);
			registered = false;
		}
	}
}

@Override
public final void onEvent(BalanceEvent event) {
	// ON_REGISTRATION matches no case and does nothing. A failure of sip.d() is printed and not
	// passed on.
	switch(event) {
	case ON_FINISH_CALL:
		c.b("VPSBalance check(): ask VPS for balance after call end");
		try {
			sip.d();
		} catch (bl e) {
			e.printStackTrace();
		}
		break;
	}
}

@Override
public final String getBalance() {
	return balance;
}
}
