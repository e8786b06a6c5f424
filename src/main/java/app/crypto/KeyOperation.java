package app.crypto;

/**
 * An operation that can be executed.
 */
public abstract class KeyOperation {
    /**
     * Nothing here fixes when, how often or on which thread this runs.
     */
    public abstract void execute();
}
