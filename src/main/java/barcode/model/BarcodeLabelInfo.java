/*
 * Holds a label string and a list of BarcodeLabelEntry values. A single default instance is built
 * and registered with v0_2.o when the class loads, and p returns it for schema, builder and
 * default-instance requests.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.C0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.X0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v0_2;

public final class BarcodeLabelInfo extends v0_2<BarcodeLabelInfo, BarcodeMessageBuilder2> implements X0_2 {
    private static final BarcodeLabelInfo defaultInstance;
    private int bitField;
    private C0_2<BarcodeLabelEntry> entries;
    private String label = "";

    static {
        BarcodeLabelInfo barcodeLabelInfo = new BarcodeLabelInfo();
        defaultInstance = barcodeLabelInfo;
        v0_2.o(BarcodeLabelInfo.class, barcodeLabelInfo);
    }

    public BarcodeLabelInfo() {
        g1_2 emptyList = g1_2.x;
        // The list starts as the shared g1_2.x object; the cast through raw C0_2 lets that one
        // untyped value serve as this typed field.
        this.entries = (C0_2<BarcodeLabelEntry>) (C0_2) emptyList;
    }

    @Override
    public final Object p(int i, v0_2 message) {
        // The request number is shifted down by one, so p(1, m) reaches case 0 and returns a fixed
        // 1 whatever the contents, while p(2, m) falls to default and returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new h1_2(defaultInstance, "", new Object[]{"", "", "", BarcodeLabelEntry.class});
            case 3:
                return new BarcodeLabelInfo();
            case 4:
                return new BarcodeMessageBuilder2(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
