/*
 * getParams() builds params lazily from the subclass's source on first use and caches them,
 * synchronized so concurrent callers share one result.
 */
package app.encoding;

public abstract class ParamsProvider {
    public E6.b_2 cachedParams;

    public abstract ParamsSource source();

    public E6.b_2 computeParams() {
        return this.source().v;
    }

    public final synchronized E6.b_2 getParams() {
        // A null result is not cached, so it is recomputed on the next call.
        if (this.cachedParams == null) {
            this.cachedParams = this.computeParams();
        }

        return this.cachedParams;
    }
}
