/*
 * Accepts a number exactly when b_2.O maps it to non-zero; BarcodeMessage passes INSTANCE in its
 * schema array.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y0_2;

public final class FormatVerifier implements y0_2 {
    public static final FormatVerifier INSTANCE = new FormatVerifier();

    @Override
    public final boolean g(int i) {
        return com.google.mlkit.common.sdkinternal.b_2.O(i) != 0;
    }
}
