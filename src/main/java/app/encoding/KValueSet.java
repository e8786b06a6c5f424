/*
 * Builds a two-element sequence of a version and content. The content holds a message size plus
 * either one k value or three ascending k values, and EncodingScheme.p or EncodingScheme.q marks
 * which form is used. The constructor checks and builds the content, and j() wraps version and
 * content together.
 */
package app.encoding;

import f6.g_2;
import f6.l0_2;
import f6.o_2;
import f6.r_2;
import f6.t_2;
import f6.x_2;

public final class KValueSet extends r_2 implements EncodingScheme {
    public x_2 content;
    public t_2 version;

    public KValueSet(int messageSize, int k1, int k2, int k3) {
        super();
        this.version = EncodingScheme.o;
        g_2 vector = new g_2(3);
        vector.a(new o_2(messageSize));
        // k2 == 0 means a single k value; otherwise k1 < k2 < k3 is required
        if(k2 == 0) {
            if(k3 != 0) {
                throw new IllegalArgumentException("inconsistent k values");
            }

            vector.a(EncodingScheme.p);
            vector.a(new o_2(k1));
        }
        else {
            // Example: k1=1, k2=3, k3=5 passes; k1=3, k2=1 fails here, and k1=1, k2=3, k3=3 fails
            // at the next check.
            if(k2 > k1) {
                if(k3 <= k2) {
                    throw new IllegalArgumentException("inconsistent k values");
                }

                vector.a(EncodingScheme.q);
                g_2 kValues = new g_2(3);
                kValues.a(new o_2(k1));
                kValues.a(new o_2(k2));
                kValues.a(new o_2(k3));
                vector.a(new l0_2(kValues));
            }
            else {
                throw new IllegalArgumentException("inconsistent k values");
            }
        }

        this.content = new l0_2(vector);
    }

    /**
     * Leaves version and content null; both are public and must be assigned before j() is called.
     */
    public KValueSet() {
    }

    @Override
    public final x_2 j() {
        g_2 vector = new g_2(2);
        vector.a(this.version);
        vector.a(this.content);
        return new l0_2(vector);
    }
}
