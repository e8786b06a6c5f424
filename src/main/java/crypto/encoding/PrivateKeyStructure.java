/*
 * Holds six BigInteger values given at construction, plus a version fixed at zero. j() turns them,
 * in a fixed order, into an l0_2 built from nine o_2 entries.
 */
package crypto.encoding;

import f6.g_2;
import f6.l0_2;
import f6.o_2;
import f6.r_2;
import f6.x_2;

import java.math.BigInteger;

public final class PrivateKeyStructure
    extends r_2
{
    /**
     * Not a constructor parameter, so every instance encodes version zero first.
     */
    public final BigInteger version = BigInteger.valueOf(0);
    public final BigInteger modulus;
    public final BigInteger publicExponent;
    public final BigInteger privateExponent;
    public final BigInteger prime1;
    public final BigInteger prime2;
    public final BigInteger coefficient;

    /**
     * Stores the six arguments as given; j() reads them on each call and keeps no other state.
     */
    public PrivateKeyStructure(
        BigInteger modulus,
        BigInteger publicExponent,
        BigInteger privateExponent,
        BigInteger prime1,
        BigInteger prime2,
        BigInteger coefficient)
    {
            this.modulus = modulus;
            this.publicExponent = publicExponent;
            this.privateExponent = privateExponent;
            this.prime1 = prime1;
            this.prime2 = prime2;
            this.coefficient = coefficient;
    }

    /*
     * Encodes the version and the values as a sequence of integers,
     * with empty integers in the second and fourth positions.
     */
    @Override
    public final x_2 j()
    {
            // Position is the only thing that identifies each entry in the result, so reordering
            // these calls changes what each position holds.
            g_2 v = new g_2(10);

            v.a(new o_2(version));
            v.a(new o_2((BigInteger) null));
            v.a(new o_2(modulus));
            v.a(new o_2((BigInteger) null));
            v.a(new o_2(publicExponent));
            v.a(new o_2(privateExponent));
            v.a(new o_2(prime1));
            v.a(new o_2(prime2));
            v.a(new o_2(coefficient));

            return new l0_2(v);
    }
}
