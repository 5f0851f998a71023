/*
 * Implements StatsService, which declares no methods, so this adds no behaviour.
 */
package dramero.app.services.stats;

public class StatsServiceImpl implements StatsService {
}
