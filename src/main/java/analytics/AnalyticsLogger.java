package analytics;

import androidx.media3.exoplayer.util.EventLogger;

/**
 * Logs a player's events (media3's EventLogger).
 */
public final class AnalyticsLogger extends EventLogger {
}
