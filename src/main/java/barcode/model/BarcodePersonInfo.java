/*
 * Holds a name, street, city, region and postal code as strings that start empty, plus start and
 * end Position values. Both Position getters return Position's default instance when the field is
 * null, so callers can read them without null checks. A default instance is registered with v0_2.o
 * at class load.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.X0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v0_2;

public final class BarcodePersonInfo extends v0_2<BarcodePersonInfo, LiteBuilder> implements X0_2 {
    private static final BarcodePersonInfo defaultInstance;
    private int bitField;
    private Position end;
    private String name = "";
    private Position start;
    private String street = "";
    private String city = "";
    private String region = "";
    private String postalCode = "";

    static {
        BarcodePersonInfo barcodePersonInfo = new BarcodePersonInfo();
        defaultInstance = barcodePersonInfo;
        v0_2.o(BarcodePersonInfo.class, barcodePersonInfo);
    }

    public static BarcodePersonInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object p(int i, v0_2 message) {
        // Uses the same offset as the other types: p(1, m) returns a fixed 1, p(3, m) the schema,
        // p(4, m) a new empty instance, p(5, m) a LiteBuilder, p(6, m) the default instance and
        // other numbers null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new h1_2(defaultInstance, "", new Object[]{"", "", "", "", "", "", "", ""});
            case 3:
                return new BarcodePersonInfo();
            case 4:
                return new LiteBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }

    /**
     * end and start are independent fields, so either may fall back to the default while the other
     * holds a value.
     */
    public final Position getEnd() {
        Position position = this.end;
        return position == null ? Position.getDefaultInstance() : position;
    }

    public final Position getStart() {
        Position position = this.start;
        return position == null ? Position.getDefaultInstance() : position;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final String getName() {
        return this.name;
    }
}
