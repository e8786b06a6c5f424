package mapsearch;

/**
 * Runs the address searches of a map's search dialog; the dialog only keeps it.
 */
public interface SearchAgent {
}
