package com.sap.cloud.mobile.fiori.ocr;

/**
 * Type of text recognizer that executes the detection process.
 *
 */
public enum MlKitTextDetectionView$TextRecognizerType {
    /**
     * Use device to run text recognition process.
     */
    ON_DEVICE,

    /**
     * Use cloud to run text recognition process.
     */
    CLOUD
}
