package dramero.app.services.sip;

/**
 * The SIP service the app services hand out (not the Android service dramero.app.service.SipService).
 */
public interface SipService {
}
