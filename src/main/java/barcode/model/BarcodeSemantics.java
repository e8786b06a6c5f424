/*
 * Holds a type, display value, raw value and summary, plus lists of text lines, V_2 phones,
 * BarcodeLinkInfo URLs and T_2 Wi-Fi networks. All four lists start as the one shared g1_2.x
 * object, and the list getters return the stored field itself. Initialization state is memoized in
 * p the same way BarcodeMessage does, and a default instance is registered with v0_2.o at class
 * load.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.C0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.T_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.U_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.X0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v0_2;

public final class BarcodeSemantics extends v0_2<BarcodeSemantics, BarcodeMessageBuilder2> implements X0_2 {
    private static final BarcodeSemantics defaultInstance;
    private int bitField;
    /**
     * Starts at 2 until p's default branch stores 1 for a non-null message or 0 for null; p(1,
     * ...) returns whichever value is current.
     */
    private byte memoizedIsInitialized = 2;
    private C0_2<String> lines;
    private C0_2<V_2> phones;
    private C0_2<BarcodeLinkInfo> urls;
    private U_2 type;
    private String displayValue = "";
    private String rawValue = "";
    private String summary = "";
    private C0_2<T_2> wifiNetworks;

    static {
        BarcodeSemantics barcodeSemantics = new BarcodeSemantics();
        defaultInstance = barcodeSemantics;
        v0_2.o(BarcodeSemantics.class, barcodeSemantics);
    }

    /**
     * Assigning the same g1_2.x to all four fields means a fresh instance's lists are one object,
     * also shared with BarcodeMessage and BarcodeLabelInfo instances.
     */
    public BarcodeSemantics() {
        g1_2 emptyList = g1_2.x;
        this.wifiNetworks = (C0_2<T_2>) (C0_2) emptyList;
        this.urls = (C0_2<BarcodeLinkInfo>) (C0_2) emptyList;
        this.phones = (C0_2<V_2>) (C0_2) emptyList;
        this.lines = (C0_2<String>) (C0_2) emptyList;
    }

    public static BarcodeSemantics getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object p(int i, v0_2 message) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                // The element classes V_2, BarcodeLinkInfo and T_2 appear in the array, matching
                // the three non-string list fields.
                return new h1_2(defaultInstance, "", new Object[]{"", "", "", "", "", V_2.class, "", BarcodeLinkInfo.class, "", "", T_2.class, ""});
            case 3:
                return new BarcodeSemantics();
            case 4:
                return new BarcodeMessageBuilder2(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    /**
     * Returns U_2.q() when no type was set, so the result is never null.
     */
    public final U_2 getType() {
        U_2 value = this.type;
        return value == null ? U_2.q() : value;
    }

    public final String getDisplayValue() {
        return this.displayValue;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    /**
     * Returns the field, not a copy; on an instance whose list was never replaced this is the
     * shared g1_2.x object.
     */
    public final C0_2 getWifiNetworks() {
        return this.wifiNetworks;
    }

    public final C0_2 getUrls() {
        return this.urls;
    }

    public final C0_2 getPhones() {
        return this.phones;
    }

    public final C0_2 getLines() {
        return this.lines;
    }
}
