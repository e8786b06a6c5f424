package app.logging;

import org.slf4j.event.Level;
import org.slf4j.helpers.c_2;

/**
 * Logging event holding its level, logger and arguments.
 */
public final class LogEvent implements LogEntry {

    /**
     * No field is initialised, so each stays null until assigned.
     */
    public c_2 logger;
    public Level level;

    public Object[] arguments;
}
