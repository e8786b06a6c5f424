/*
 * Wraps the one g0_2 value given at construction, and j() returns that same instance.
 */
package app.encoding;

import f6.g0_2;
import f6.r_2;
import f6.x_2;

public final class EncodableWrapper extends r_2 implements f6.e_2 {
    public final x_2 value;

    public EncodableWrapper(g0_2 aSN1Encodable) {
        super();
        this.value = aSN1Encodable;
    }

    @Override
    public final x_2 j() {
        return this.value;
    }
}
