package dramero.app.activation;

/**
 * The activation service the app services hand out.
 */
public interface ActivationService {
}
