/*
 * Pairs a params object with a byte array that is passed through a bouncycastle utility and
 * wrapped in i0_2; j() returns that wrapper, and aux is never set here.
 */
package app.encoding;

import f6.i0_2;
import f6.r_2;
import f6.x_2;

public final class BytesEncodable extends r_2 {
    public E6.d_2 aux;
    public final i0_2 encoded;
    public final E6.b_2 params;

    public BytesEncodable(E6.b_2 aSN1ObjectIdentifier, byte[] bytes) {
        super();
        this.params = aSN1ObjectIdentifier;
        this.encoded = new i0_2(org.bouncycastle.util.a_2.a(bytes), 0);
    }

    @Override
    public final x_2 j() {
        return this.encoded;
    }
}
