package dramero.app.services.stats;

/**
 * The statistics service the app services create.
 */
public interface StatsService {
}
