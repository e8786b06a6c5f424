package crop;

/**
 * Computes the crop rectangle of a camera frame; passed to
 * {@code com.sap.cloud.mobile.fiori.camera.CameraFrameView#setCropRectCreator}, which keeps no
 * use of it.
 */
public interface CropRectCreator {
}
