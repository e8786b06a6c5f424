/*
 * Holds a link's label, URL, value and a numeric kind. A default instance is registered with
 * v0_2.o at class load, and p uses it to build the schema and LiteBuilder objects. getKind turns
 * the stored number into a value that is never 0.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.X0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v0_2;

public final class BarcodeLinkInfo extends v0_2<BarcodeLinkInfo, LiteBuilder> implements X0_2 {
    private static final BarcodeLinkInfo defaultInstance;
    private int bitField;
    private String label = "";
    private int kind;
    private String url = "";
    private String value = "";

    static {
        BarcodeLinkInfo barcodeLinkInfo = new BarcodeLinkInfo();
        defaultInstance = barcodeLinkInfo;
        v0_2.o(BarcodeLinkInfo.class, barcodeLinkInfo);
    }

    public static BarcodeLinkInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object p(int i, v0_2 message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // ValueType.KIND_VERIFIER is the one non-string entry in this array; every other
                // entry is an empty string.
                return new h1_2(defaultInstance, "", new Object[]{"", "", ValueType.KIND_VERIFIER, "", "", ""});
            case 3:
                return new BarcodeLinkInfo();
            case 4:
                return new LiteBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Maps the stored number 0 to 1, 1 to 2 and 2 to 3, and any other number to 0, which the last
     * line then turns into 1; a stored 7, for example, gives 1, the same as a stored 0.
     */
    public final int getKind() {
        int kind = this.kind;
        int result;
        if (kind != 0) {
            result = 2;
            if (kind != 1) {
                if (kind != 2) {
                    result = 0;
                } else {
                    result = 3;
                }
            }
        } else {
            result = 1;
        }
        return result == 0 ? 1 : result;
    }
}
