/*
 * j() places template into a g_2 and wraps it in one of two types chosen by compact: P_2 when
 * true, x0_2 when false.
 */
package crypto.encoding;

import f6.P_2;
import f6.g_2;
import f6.r_2;
import f6.t_2;
import f6.x0_2;
import f6.x_2;

public final class ConditionalEncoder
    extends r_2
    implements EncodingChoice
{
    public t_2 template;
    /**
     * Read on each j() call, so changing it changes which wrapper later calls return.
     */
    public boolean compact;

    @Override
    public final x_2 j()
    {
        g_2 v = new g_2(2);

        v.a(template);

        if (compact)
        {
            return new P_2(v);
        }

        return new x0_2(v);
    }
}
