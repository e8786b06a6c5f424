/*
 * The j() result depends on kind, which is fixed at construction. The no-argument form gives kind
 * 0, whose j() builds an l0_2 from two o_2 values made from null. Any other kind makes j() return
 * null.
 */
package crypto.encoding;

import f6.g_2;
import f6.l0_2;
import f6.o_2;
import f6.r_2;
import f6.x_2;

import java.math.BigInteger;

public final class PlaceholderSequence
    extends r_2
{
    public final int kind;

    public PlaceholderSequence()
    {
        kind = 0;
    }

    // This form always fails with an exception.
    public PlaceholderSequence(int bitLength, p6.a_2 parameters)
    {
        kind = 1;
        org.bouncycastle.util.b_2.a((bitLength + 7) / 8, null);
        throw null;
    }

    @Override
    public final x_2 j()
    {
        switch (kind)
        {
        case 0:
        {
            g_2 v = new g_2(2);

            v.a(new o_2((BigInteger)null));
            v.a(new o_2((BigInteger)null));

            return new l0_2(v);
        }
        default:
            return null;
        }
    }
}
