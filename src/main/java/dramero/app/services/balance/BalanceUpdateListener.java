package dramero.app.services.balance;

import com.voipswitch.sip.bk;
import com.voipswitch.sip.bm;
import com.voipswitch.util.c;


final class BalanceUpdateListener implements bm {
	final BalanceManagerImpl owner;
	
	BalanceUpdateListener(BalanceManagerImpl owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void a(String balance) {
		owner.balance = balance;

		for(BalanceListener l:owner.listeners) {
			l.onBalanceChanged(parseBalance(balance));
		}
	}
	
	/**
	 * Takes the first word of the balance string and formats it with two decimals;
	 * a value that cannot be parsed becomes 0.00.
	 */
	private static String parseBalance(String src) {
		if (src != null && !"".equals(src)) {
			String[] srcArray = src.split(" ");
			String balance = srcArray.length > 1 ? srcArray[0] : src; 
			double result = 0;
			balance = balance.replaceAll(",", ".");
			try {
				result = Double.parseDouble(balance);
			} catch (NumberFormatException exc) {
				c.e("Cannot parse balance:" + balance);
			}
			return BalanceManagerImpl.DECIMAL_FORMAT.format(result);
		} else {
			return "0.00";
		}	
	}

	// session events are ignored
	@Override
	public final void a(bk event) {
		
	}
}
