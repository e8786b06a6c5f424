/*
 * A plain holder of reader options, with public mutable fields and no logic. Nothing here reads
 * the intent, checks values or fills in defaults. A field that is never set therefore keeps Java's
 * default of false, 0 or null; an unset waitForBarcodeDetectorInSec, for example, is 0 seconds.
 * Whoever fills the object and the reader that reads it must agree on each field's meaning and
 * unit.
 */
package config;

/**
 * Settings of the onboarding QR code reader, taken from the extras of the intent that starts
 * it.
 */
public final class ReaderConfig {
    /** Whether the camera focuses continuously. */
    public boolean autoFocus;
    /** Whether a valid code finishes the reader without the confirmation screen. */
    public boolean skipConfirmScreen;
    /** Whether the confirmation may already show while the code is validated. */
    public boolean confirmDuringValidation;
    /** The barcode format to read, as an ML Kit format constant (256 is QR code). */
    public int barcodeFormat;
    /** Class name of the activity that confirms a code. */
    public String confirmActivity;
    /** Seconds to wait for the detector to become ready. */
    public int waitForBarcodeDetectorInSec;
    /** Title, message and button text of the dialog for an invalid code; null for the defaults. */
    public String invalidTitle;
    public String invalidMessage;
    public String invalidOkButton;
    /** Class name of the action handler that validates a code; null to read it from the manifest. */
    public String actionHandler;
}
