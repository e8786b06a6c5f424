package com.sap.cloud.mobile.onboarding.qrcodereader.google;

/**
 * BarcodeValidationException is used to report a barcode string was read from a QR Code but the value was not
 * a valid value for the activity.
 */
public class BarcodeValidationException extends Exception{
}
