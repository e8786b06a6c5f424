/*
 * Stand-in for ML Kit's barcode scanner (the BarcodeScanner that BarcodeScanning.getClient hands
 * out), whose native detector can't load on the JVM. Each image is read with ZXing (several codes
 * per image), and every code found comes back as an ML Kit Barcode built on a BarcodeSource.
 * Differences from ML Kit: the image is read on the calling thread and the task is complete when
 * process returns; every format ZXing reads is looked for, whatever the options ask; the rotation
 * of the image is not applied (QR codes read in any orientation, and ZXing tries 1D codes turned);
 * structured values (contact, Wi-Fi, ...) are not parsed, only URLs are told from plain text.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import androidx.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.BitmapExtractor;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.interfaces.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

final class ZxingBarcodeScanner implements BarcodeScanner {

    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    private boolean closed;

    @NonNull
    @Override
    public synchronized Task<List<Barcode>> process(@NonNull InputImage image) {
        if (closed) {
            return Tasks.forException(new MlKitException("This detector is already closed!", MlKitException.CANCELLED));
        }
        // ML Kit needs at least 32x32 pixels.
        if (image.getWidth() < 32 || image.getHeight() < 32) {
            return Tasks.forException(new MlKitException("InputImage width and height should be at least 32!", MlKitException.INVALID_ARGUMENT));
        }
        try {
            return Tasks.forResult(read(luminanceOf(image)));
        } catch (RuntimeException e) {
            return Tasks.forException(new MlKitException("Failed to read the image: " + e, MlKitException.INTERNAL));
        }
    }

    @NonNull
    @Override
    public Task<List<Barcode>> process(@NonNull MlImage image) {
        // Only MlImages backed by a bitmap are read in this stub, and any other storage fails with
        // INVALID_ARGUMENT, unlike ML Kit, which also reads MlImages built on a media image or a
        // byte buffer.
        Bitmap bitmap;
        try {
            bitmap = BitmapExtractor.extract(image);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(new MlKitException("Only bitmap images are read: " + e.getMessage(), MlKitException.INVALID_ARGUMENT));
        }
        return process(InputImage.fromBitmap(bitmap, image.getRotation()));
    }

    @NonNull
    @Override
    public Task<List<Barcode>> process(@NonNull Bitmap bitmap, int rotationDegrees) {
        return process(InputImage.fromBitmap(bitmap, rotationDegrees));
    }

    @NonNull
    @Override
    public Task<List<Barcode>> process(@NonNull Image image, int rotationDegrees) {
        return process(InputImage.fromMediaImage(image, rotationDegrees));
    }

    @NonNull
    @Override
    public Task<List<Barcode>> process(@NonNull Image image, int rotationDegrees, @NonNull Matrix matrix) {
        return process(InputImage.fromMediaImage(image, rotationDegrees, matrix));
    }

    @NonNull
    @Override
    public Task<List<Barcode>> process(@NonNull ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        return process(InputImage.fromByteBuffer(buffer, width, height, rotationDegrees, format));
    }

    @Override
    public int getDetectorType() {
        return Detector.TYPE_BARCODE_SCANNING;
    }

    @NonNull
    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    /** The grey levels of the image: the pixels of a bitmap, or the Y plane of a camera frame. */
    private static LuminanceSource luminanceOf(InputImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        switch (image.getFormat()) {
            case InputImage.IMAGE_FORMAT_BITMAP: {
                Bitmap bitmap = image.getBitmapInternal();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                return new RGBLuminanceSource(width, height, pixels);
            }
            case InputImage.IMAGE_FORMAT_NV21:
            case InputImage.IMAGE_FORMAT_YV12: {
                // Both start with the full Y plane, one byte a pixel.
                ByteBuffer buffer = image.getByteBuffer().duplicate();
                buffer.rewind();
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);
                return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            }
            case InputImage.IMAGE_FORMAT_YUV_420_888: {
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer().duplicate();
                int rowStride = plane.getRowStride();
                int pixelStride = plane.getPixelStride();
                byte[] data = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        data[y * width + x] = buffer.get(y * rowStride + x * pixelStride);
                    }
                }
                return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            }
            default:
                throw new IllegalArgumentException("Unsupported image format " + image.getFormat());
        }
    }

    private static List<Barcode> read(LuminanceSource source) {
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
        List<Barcode> barcodes = new ArrayList<>(results.length);
        for (Result result : results) {
            barcodes.add(new Barcode(new ZxingBarcodeSource(result)));
        }
        return barcodes;
    }

    /** One code ZXing read, seen as ML Kit's barcode source. */
    static final class ZxingBarcodeSource implements BarcodeSource {
        private final Result result;

        ZxingBarcodeSource(Result result) {
            this.result = result;
        }

        @Override
        public int getFormat() {
            switch (result.getBarcodeFormat()) {
                case AZTEC: return Barcode.FORMAT_AZTEC;
                case CODABAR: return Barcode.FORMAT_CODABAR;
                case CODE_39: return Barcode.FORMAT_CODE_39;
                case CODE_93: return Barcode.FORMAT_CODE_93;
                case CODE_128: return Barcode.FORMAT_CODE_128;
                case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
                case EAN_8: return Barcode.FORMAT_EAN_8;
                case EAN_13: return Barcode.FORMAT_EAN_13;
                case ITF: return Barcode.FORMAT_ITF;
                case PDF_417: return Barcode.FORMAT_PDF417;
                case QR_CODE: return Barcode.FORMAT_QR_CODE;
                case UPC_A: return Barcode.FORMAT_UPC_A;
                case UPC_E: return Barcode.FORMAT_UPC_E;
                // ZXing formats with no ML Kit constant, such as RSS-14 or MaxiCode, come back
                // here as FORMAT_UNKNOWN, whereas ML Kit does not detect them at all.
                default: return Barcode.FORMAT_UNKNOWN;
            }
        }

        @Override
        public int getValueType() {
            String text = result.getText();
            if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
                return Barcode.TYPE_URL;
            }
            return Barcode.TYPE_TEXT;
        }

        @Override
        public Rect getBoundingBox() {
            Point[] points = getCornerPoints();
            if (points == null) {
                return null;
            }
            Rect box = new Rect(points[0].x, points[0].y, points[0].x, points[0].y);
            for (Point point : points) {
                box.union(point.x, point.y);
            }
            return box;
        }

        @Override
        public Barcode.CalendarEvent getCalendarEvent() {
            return null;
        }

        @Override
        public Barcode.ContactInfo getContactInfo() {
            return null;
        }

        @Override
        public Barcode.DriverLicense getDriverLicense() {
            return null;
        }

        @Override
        public Barcode.Email getEmail() {
            return null;
        }

        @Override
        public Barcode.GeoPoint getGeoPoint() {
            return null;
        }

        @Override
        public Barcode.Phone getPhone() {
            return null;
        }

        @Override
        public Barcode.Sms getSms() {
            return null;
        }

        /**
         * getValueType can give TYPE_URL, yet getUrl always gives null here, unlike ML Kit, which
         * fills a UrlBookmark for every barcode of type URL.
         */
        @Override
        public Barcode.UrlBookmark getUrl() {
            return null;
        }

        @Override
        public Barcode.WiFi getWifi() {
            return null;
        }

        @Override
        public String getDisplayValue() {
            return result.getText();
        }

        @Override
        public String getRawValue() {
            return result.getText();
        }

        @Override
        public byte[] getRawBytes() {
            byte[] bytes = result.getRawBytes();
            return bytes != null ? bytes : result.getText().getBytes(StandardCharsets.UTF_8);
        }

        /**
         * These are ZXing's result points, not ML Kit's four clockwise corners: a 1D code gives
         * the two ends of the scanned row and a QR code its finder pattern centres. The bounding
         * box built from them is therefore smaller than the code, and for a 1D code it can be
         * flat.
         */
        @Override
        public Point[] getCornerPoints() {
            ResultPoint[] resultPoints = result.getResultPoints();
            if (resultPoints == null || resultPoints.length == 0) {
                return null;
            }
            Point[] points = new Point[resultPoints.length];
            for (int i = 0; i < resultPoints.length; i++) {
                points[i] = new Point(Math.round(resultPoints[i].getX()), Math.round(resultPoints[i].getY()));
            }
            return points;
        }
    }
}
