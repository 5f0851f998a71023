/*
 * Implements ActivationService and adds no members of its own.
 */
package dramero.app.activation;

public class ActivationServiceImpl implements ActivationService {
}
