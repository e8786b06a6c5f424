/*
 * Constructed from a message's default instance by p in BarcodeLabelInfo and BarcodeSemantics, and
 * passes it straight to r0_2.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.X0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v0_2;

public final class BarcodeMessageBuilder2 extends r0_2 implements X0_2 {
    public BarcodeMessageBuilder2(v0_2 message) {
        super(message);
    }
}
