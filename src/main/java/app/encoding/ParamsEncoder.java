/*
 * Encodes params as a sequence. It adds params.b and then params.c, each through g6.b_2, only when
 * options matches EncodingScheme.n or EncodingScheme.o.
 */
package app.encoding;

import f6.Z_2;
import f6.g_2;
import f6.l0_2;
import f6.r_2;
import f6.t_2;
import f6.x_2;

public final class ParamsEncoder extends r_2 implements EncodingScheme {
    public byte[] optionalBytes;
    public t_2 options;
    public E6.b_2 params;

    @Override
    public final x_2 j() {
        g_2 vector = new g_2(3);
        // Both branches add the same two elements; an options value matching neither adds nothing,
        // leaving at most the tagged element.
        if (this.options.R(EncodingScheme.n)) {
            vector.a(new g6.b_2(this.params.b).j());
            vector.a(new g6.b_2(this.params.c).j());
        }
        else if (this.options.R(EncodingScheme.o)) {
            vector.a(new g6.b_2(this.params.b).j());
            vector.a(new g6.b_2(this.params.c).j());
        }

        // optional trailing element, tagged 0
        if (this.optionalBytes != null) {
            vector.a(new Z_2(0, optionalBytes));
        }

        return new l0_2(vector);
    }
}
