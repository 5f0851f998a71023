package dramero.app.services.push;

/**
 * The push service the app services create.
 */
public interface PushService {
}
