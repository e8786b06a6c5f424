/*
 * Freezes a TimedPoint's float coordinates as the nearest integers. Points that round to the same
 * pair compare equal, hash alike and print as "x,y".
 */
package geometry;

public final class RoundedPoint {
    public final Integer x;
    public final Integer y;

    public RoundedPoint(TimedPoint p) {
        // Math.round takes halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
        x = Math.round(p.x);
        y = Math.round(p.y);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RoundedPoint.class != o.getClass()) return false;
        RoundedPoint that = (RoundedPoint) o;
        if (!x.equals(that.x)) return false;
        return y.equals(that.y);
    }

    @Override
    public final int hashCode() {
        int result = x.hashCode();
        result = 31 * result + y.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return x + "," + y;
    }
}
