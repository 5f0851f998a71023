/*
 * Implements PushService, which declares no methods, so this adds no behaviour.
 */
package dramero.app.services.push;

public class PushServiceImpl implements PushService {
}
