package com.dradaren.pro.util;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Utility class to manage photo and video camera functions.
 */
public class CameraHelper {

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	// returns the size closest to the required height that is also a preview size, or null if none
	public static Camera.Size getOptimalVideoSize(List<Size> supportedVideoSizes, List<Size> previewSizes, int w, int h){
		final double ASPECT_TOLERANCE = 0.1d;

		// no separate video sizes supported: fall back to the preview sizes
		if (supportedVideoSizes == null) {
			// When the camera has no separate video sizes, both lists are the same and every size
			// passes the preview check.
			supportedVideoSizes = previewSizes;
		}

		Size optimalSize = null;

		// Camera.Size required.
		double targetRatio = (double) w / h;

		// Try to find an size match aspect ratio and size
		double minDiff = Double.MAX_VALUE;


		for (Camera.Size size : supportedVideoSizes) {
			double ratio = (double) size.width / size.height;
			// Sizes whose width/height ratio differs from w/h by more than 0.1 are skipped, e.g.
			// target 1280x720 (1.78) accepts 1.7 to 1.88.
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			// Only sizes also offered for preview qualify; closeness is judged by height alone, so
			// width may differ.
			if (Math.abs(size.height - h) < minDiff && previewSizes.contains(size)) {
				optimalSize = size;
				minDiff = Math.abs(size.height - h);
			}
		}

		// Cannot find the one match aspect ratio, ignore the requirement
		if (optimalSize == null) {
			// Second pass drops the ratio filter; it can still return null when no video size is
			// also a preview size.
			minDiff = Double.MAX_VALUE;
			for (Size size : supportedVideoSizes) {
				if (Math.abs(size.height - h) < minDiff && previewSizes.contains(size)) {
					optimalSize = size;
					minDiff = Math.abs(size.height - h);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Return the default {@link android.hardware.Camera} object.
	 * 
	 * @return the final camera instance
	 */
	public static Camera getDefaultCameraInstance() {
		return Camera.open();
	}

	public static Camera getDefaultBackFacingCameraInstance() {
		return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	public static Camera getDefaultFrontFacingCameraInstance() {
		return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static Camera getDefaultCamera(int cameraFace) {
		int cameraCount = Camera.getNumberOfCameras();
		Camera cam;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		// The first camera facing the requested way is opened; null is returned when none matches.
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == cameraFace) {
				cam = Camera.open(camIdx);
				return cam;
			}
		}
		return null;
	}

	public static File getOutputMediaFile(int type){
		// Null when external storage is not mounted for writing.
		if (!android.os.Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED)) {
			return null;
		}

		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "CameraSample");
		if (! mediaStorageDir.exists()){
			if (! mediaStorageDir.mkdirs()){
				Log.d("CameraSample", "failed to create directory");
				return null;
			}
		}

		// Names have one-second resolution, so two captures of the same type within one second get
		// the same file name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE){
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
		} else if(type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
		} else {
			// Any type other than image or video gives null.
			return null;
		}

		return mediaFile;
	}


}
