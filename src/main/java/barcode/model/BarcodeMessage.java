/*
 * Carries one decoded result: format and value format numbers, nested info messages for URL,
 * email, SMS, phone, calendar, person, Wi-Fi, semantics and content, raw bytes and text, a score,
 * a valid flag and two BarcodeItem lists. Getters for nested messages substitute the type's
 * default instance when the field is null, so they never return null. Presence is tracked as bits
 * in bitField, read by the has methods. A default instance is registered with v0_2.o at class load
 * and returned by p and getDefaultInstance.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.A0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.C0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.X0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.w0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

public final class BarcodeMessage extends v0_2<BarcodeMessage, BarcodeMessageBuilder> implements X0_2 {
    private static final BarcodeMessage defaultInstance;
    private int bitField;
    private BarcodeLabelInfo contentInfo;
    private A0_2 extensions = w0_2.x;
    private int format;
    private BarcodeSemantics semantics;
    private boolean valid;
    /**
     * Starts at 2; p's default branch sets it to 1 when given a message and 0 when given null, and
     * p(1, ...) reads it back, so it stays 2 until the default branch runs.
     */
    private byte memoizedIsInitialized = 2;
    private int valueFormat;
    private BarcodeLinkInfo urlInfo;
    private V_2 codeInfo;
    private EmailMessage emailInfo;
    private SmsMessage smsInfo;
    private PhoneMessage phoneInfo;
    private CalendarMessage calendarInfo;
    private BarcodePersonInfo personInfo;
    private WifiMessage wifiInfo;
    private double score;
    private zzdb rawValue;
    private String rawText = "";
    private C0_2<BarcodeItem> items;
    private String title;
    private C0_2<BarcodeItem> defaultItems;
    private zzdb defaultRaw;

    static {
        BarcodeMessage barcodeMessage = new BarcodeMessage();
        defaultInstance = barcodeMessage;
        v0_2.o(BarcodeMessage.class, barcodeMessage);
    }

    /**
     * Both item lists start as the same shared g1_2.x object, which is why setItem checks and
     * replaces the list before writing. valid starts true, and both byte fields start at zzdb.v.
     */
    public BarcodeMessage() {
        g1_2 emptyList = g1_2.x;
        this.items = (C0_2<BarcodeItem>) (C0_2) emptyList;
        this.title = "";
        this.defaultItems = (C0_2<BarcodeItem>) (C0_2) emptyList;
        this.valid = true;
        this.rawValue = zzdb.v;
        this.defaultRaw = zzdb.v;
    }

    /**
     * Static and taking the message explicitly; the field is reassigned before set, so the write
     * lands on the new list and leaves the shared empty list untouched.
     */
    public static void setItem(BarcodeMessage barcodeMessage, int i, BarcodeItem barcodeItem) {
        C0_2<BarcodeItem> items = barcodeMessage.items;
        // An immutable list is replaced by a mutable copy with room to grow before writing.
        if (!items.b()) {
            int size = items.size();
            // Capacity doubles the current size, with a floor for empty lists: size 0 asks for 10,
            // size 4 asks for 8.
            barcodeMessage.items = items.l(size == 0 ? 10 : size + size);
        }
        barcodeMessage.items.set(i, barcodeItem);
    }

    public static BarcodeMessage getDefaultInstance() {
        return defaultInstance;
    }

    public final PhoneMessage getPhoneInfo() {
        PhoneMessage phoneMessage = this.phoneInfo;
        return phoneMessage == null ? PhoneMessage.getDefaultInstance() : phoneMessage;
    }

    public final SmsMessage getSmsInfo() {
        SmsMessage smsMessage = this.smsInfo;
        return smsMessage == null ? SmsMessage.getDefaultInstance() : smsMessage;
    }

    public final zzdb getRawValue() {
        return this.rawValue;
    }

    public final String getRawText() {
        return this.rawText;
    }

    public final C0_2 getItems() {
        return this.items;
    }

    /**
     * Each has method tests one bit of bitField: 16 title, 32 valid, 64 rawValue, 128 rawText, 256
     * calendarInfo, 512 defaultRaw, 1024 extensions, 2048 score, 4096 defaultItems.
     */
    public final boolean hasScore() {
        return (this.bitField & 2048) != 0;
    }

    public final boolean hasTitle() {
        return (this.bitField & 16) != 0;
    }

    public final boolean hasDefaultItems() {
        return (this.bitField & 4096) != 0;
    }

    public final boolean hasValid() {
        return (this.bitField & 32) != 0;
    }

    public final boolean hasExtensions() {
        return (this.bitField & 1024) != 0;
    }

    public final boolean hasRawValue() {
        return (this.bitField & 64) != 0;
    }

    public final boolean hasRawText() {
        return (this.bitField & 128) != 0;
    }

    public final boolean hasDefaultRaw() {
        return (this.bitField & 512) != 0;
    }

    public final boolean hasCalendarInfo() {
        return (this.bitField & 256) != 0;
    }

    /**
     * b_2.O translates the stored number; a result of 0, which FormatVerifier also rejects, is
     * reported as 1, so any unrecognized stored format reads the same as format 1.
     */
    public final int getFormat() {
        int value = com.google.mlkit.common.sdkinternal.b_2.O(this.format);
        return value == 0 ? 1 : value;
    }

    // Dispatches the message runtime's requests: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object p(int i, v0_2 message) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                // FormatVerifier.INSTANCE and ValueType.VALUE_FORMAT_VERIFIER appear alongside the
                // default instance, and BarcodeItem.class appears twice, once for each BarcodeItem
                // list field.
                return new h1_2(defaultInstance, "", new Object[]{"", "", FormatVerifier.INSTANCE, "", "", "", ValueType.VALUE_FORMAT_VERIFIER, "", "", "", "", "", "", "", BarcodeItem.class, "", "", BarcodeItem.class, "", "", "", "", "", "", "", ""});
            case 3:
                return new BarcodeMessage();
            case 4:
                return new BarcodeMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    /**
     * Same zero-to-one fallback as getFormat, but the translation goes through
     * BaseFormCell.fromNumber.
     */
    public final int getValueFormat() {
        int value = BaseFormCell.fromNumber(this.valueFormat);
        return value == 0 ? 1 : value;
    }

    /**
     * Counts only items, not defaultItems; a fresh instance reports 0 because both lists start
     * empty.
     */
    public final int getItemsCount() {
        return this.items.size();
    }

    /**
     * Falls back to V_2.q() rather than null when the field was never set.
     */
    public final V_2 getCodeInfo() {
        V_2 info = this.codeInfo;
        return info == null ? V_2.q() : info;
    }

    public final BarcodePersonInfo getPersonInfo() {
        BarcodePersonInfo barcodePersonInfo = this.personInfo;
        return barcodePersonInfo == null ? BarcodePersonInfo.getDefaultInstance() : barcodePersonInfo;
    }

    public final BarcodeSemantics getSemantics() {
        BarcodeSemantics barcodeSemantics = this.semantics;
        return barcodeSemantics == null ? BarcodeSemantics.getDefaultInstance() : barcodeSemantics;
    }

    public final WifiMessage getWifiInfo() {
        WifiMessage wifiMessage = this.wifiInfo;
        return wifiMessage == null ? WifiMessage.getDefaultInstance() : wifiMessage;
    }

    public final BarcodeLinkInfo getUrlInfo() {
        BarcodeLinkInfo barcodeLinkInfo = this.urlInfo;
        return barcodeLinkInfo == null ? BarcodeLinkInfo.getDefaultInstance() : barcodeLinkInfo;
    }

    public final CalendarMessage getCalendarInfo() {
        CalendarMessage calendarMessage = this.calendarInfo;
        return calendarMessage == null ? CalendarMessage.getDefaultInstance() : calendarMessage;
    }

    public final EmailMessage getEmailInfo() {
        EmailMessage emailMessage = this.emailInfo;
        return emailMessage == null ? EmailMessage.getDefaultInstance() : emailMessage;
    }
}
