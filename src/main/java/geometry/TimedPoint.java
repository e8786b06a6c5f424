/*
 * A mutable point with float coordinates and a long timestamp.
 */
package geometry;

public final class TimedPoint {
    public float x;
    public float y;
    public long timestamp;
}
