/*
 * Captures a check-in or timeline photo from the back camera, a video of up to about ten seconds
 * while the shutter button is held, or images picked from the gallery, then hands the resulting
 * file paths to the next screen. onCreate wires the views and listeners and, once camera and
 * storage permissions are granted, attaches a SurfaceHolder callback that opens the camera, runs
 * the preview and releases the camera when the surface goes away. A tap takes a JPEG that an
 * AsyncTask writes to a fixed path, while a long press prepares a MediaRecorder on a worker thread
 * and a one-second interval drives a progress bar until the button is released or the bar fills.
 * The photo, gallery and stopped-video paths all end in actionsAfterSaveImageIntoFile, which reads
 * the shared images list and isVideo flag to open either the post screen or the check-in details.
 */
package com.dradaren.pro.checkins;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.crashlytics.android.Crashlytics;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.social.timeline.PostPhotoActivity;
import com.dradaren.pro.util.CameraHelper;
import com.dradaren.pro.util.ImageRetriever;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.text.WordUtils;

public class CheckinPhotoActivity extends GLBaseActivity {

	/**
	 * Intent extra keys. For EXTRA_TIMELINE_PHOTO only the key's presence in the incoming intent
	 * is checked; EXTRA_CHECKIN, EXTRA_PHOTOS_LIST and EXTRA_IS_VIDEO are written onto the
	 * outgoing intents.
	 */
	public static final String EXTRA_CHECKIN_PHOTO = "EXTRA_CHECKIN_PHOTO",
		EXTRA_TIMELINE_PHOTO = "timeline_photo",
		EXTRA_CHECKIN = "EXTRA_CHECKIN",
		EXTRA_IS_VIDEO = "is_video",
		EXTRA_PHOTOS_LIST = "extra_photos_list";

	/**
	 * Shares the value 1 with REQUEST_CODE_SELECT_PICTURE without clashing, because permission
	 * results and activity results arrive through separate callbacks.
	 */
	public static final int MY_PERMISSION_REQUEST_CAMERA_CODE = 1;
	/**
	 * Seconds between timer ticks; each tick advances the progress bar by one step out of 10.
	 */
	public static final int INTERVAL_TUME = 1;

	private static final int REQUEST_CODE_SELECT_PICTURE = 1;

	private Checkin checkin;
	private TextView timeText;
	private TextView btnSkip;
	private TextView title;
	private TextView txtTitle;
	private ImageButton btnGallery;
	private ImageButton btnClose;
	private ImageButton btnTakePhoto;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfacePreview;
	private ProgressBar progressBar;

	private GLSwipeRefreshLayout refreshLayout;

	/**
	 * Built once in setEvents. The interval emits nothing until startTimer subscribes, and each
	 * subscription starts counting from zero again.
	 */
	private Observable observable;
	private Camera camera;
	private boolean isPreviewing = false;
	/**
	 * Set by a tap and not cleared anywhere in this class, so after the first tap later taps do
	 * nothing.
	 */
	private boolean isPhotoTaken = false;
	private boolean isTimelinePhoto = false;
	/**
	 * Elapsed recording seconds shown in timeText. startTimer resets it to 0 and each tick adds
	 * one.
	 */
	private int time;

	private MediaRecorder recorder;
	private Disposable disposable;
	/**
	 * Paths handed to the next screen. It is replaced by the photo task, by video preparation and
	 * by the gallery copy, so it holds whichever capture ran last.
	 */
	private List<String> images;
	private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;

	// Requesting permission to RECORD_AUDIO
	private boolean permissionToRecordAccepted = false;
	private String[] permissions = {Manifest.permission.RECORD_AUDIO};
	private boolean isVideo = false;
	/**
	 * True only from recorder.start() until the recording is stopped or released. The tap and
	 * touch listeners use it to tell a photo from a recording.
	 */
	private boolean isVideoRecording = false;


	/**
	 * Constructor
	 */
	public CheckinPhotoActivity() {
		// An empty check-in that is passed along unchanged as EXTRA_CHECKIN.
		this.checkin = new Checkin();
	}

	/***** LIFECYCLE METHODS *****/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_checkin_photo);

		recoverOriginExtra();
		recoverComponents();
		setTitleInLowerCase();
		setEvents();
		setTypefaces();


		// Without permission the request result handler restarts this activity, so the preview is
		// configured only on a run where both permissions are already held.
		if (hasCameraPermissions()) {
			configureCameraPreview();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{
							Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE},
					MY_PERMISSION_REQUEST_CAMERA_CODE
			);
		}
	}

	private boolean hasCameraPermissions() {
		int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int writeExternalStoragePermissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Also refreshes the audio flag as a side effect. Audio is not needed for the camera
		// result, and startVideoRecording asks for it separately.
		permissionToRecordAccepted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;

		return cameraPermissionCheck == PackageManager.PERMISSION_GRANTED && writeExternalStoragePermissionCheck == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Get extra about origin
	 */
	private void recoverOriginExtra() {
		Bundle b = getIntent().getExtras();

		if ((b != null) && (b.containsKey(EXTRA_TIMELINE_PHOTO))) {
			isTimelinePhoto = true;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {

		switch (requestCode) {
			case MY_PERMISSION_REQUEST_CAMERA_CODE:
				// If request is cancelled, the result arrays are empty.
				finish();
				if (hasCameraPermissions()) {
					startActivity(getIntent());
					overridePendingTransition(0, 0);
				}
				break;
			case REQUEST_RECORD_AUDIO_PERMISSION:
				// grantResults is empty when the request is cancelled. Recording starts only when
				// the permission was granted.
				permissionToRecordAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
				// startVideoRecording checks this flag first, so calling it again now continues
				// into recorder preparation.
				if (permissionToRecordAccepted) {
					startVideoRecording();
				}
				break;
		}
	}

	/**
	 * get components from xml
	 */
	private void recoverComponents() {
		this.surfacePreview = findViewById(R.id.checkin_photo_surfacePreview);
		this.btnClose = findViewById(R.id.checkin_photo_btnClose);
		this.txtTitle = findViewById(R.id.checkin_photo_txtTitle);
		this.refreshLayout = findViewById(R.id.checkin_photo_refreshLayout);
		this.btnGallery = findViewById(R.id.checkin_photo_btnGallery);
		this.btnTakePhoto = findViewById(R.id.checkin_photo_btnTakePhoto);
		this.btnSkip = findViewById(R.id.checkin_photo_btnSkip);
		this.timeText = findViewById(R.id.checkin_photo_time);
		this.title = findViewById(R.id.checkin_photo_text_title);
		this.progressBar = findViewById(R.id.checkin_photo__progress);
	}

	/**
	 * Set title
	 */
	private void setTitleInLowerCase() {

		String firstLetter = this.txtTitle.getText().toString().toLowerCase();
		// The capitalized text is overwritten on the next line, so the title shown is the literal
		// "photo".
		firstLetter = WordUtils.capitalize(firstLetter);

		this.txtTitle.setText(firstLetter);
		this.txtTitle.setText("photo");
	}

	/**
	 * Configure events
	 */
	private void setEvents() {
		// Pull-to-refresh cancels itself at once; the spinner is driven only by the save steps.
		this.refreshLayout
				.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

		this.btnClose
				.setOnClickListener(view -> finish());

		this.btnGallery
				.setOnClickListener(view -> ImageRetriever.functionGallery(REQUEST_CODE_SELECT_PICTURE, this, true));

		this.btnTakePhoto.setOnClickListener(view -> {
			if (!isPhotoTaken && !isVideoRecording) {
				isPhotoTaken = true;
				takePhoto();
			}
		});

		// A long press starts recording, and releasing the finger (the touch listener below) stops
		// it.
		this.btnTakePhoto.setOnLongClickListener(view -> {
			if (!isVideoRecording) {
				startVideoRecording();
			}
			return true;
		});

		this.btnTakePhoto.setOnTouchListener((view, motionEvent) -> {
			// Consuming ACTION_UP during a recording stops the release from also counting as a
			// tap. Returning false otherwise lets the normal click and long-click detection run.
			if (motionEvent.getAction() == MotionEvent.ACTION_UP && isVideoRecording) {
				stopVideoRecording();
				return true;
			}
			return false;
		});

		this.btnSkip.setOnClickListener(v -> openCheckinDetails(null));
		if (isTimelinePhoto) {
			this.btnSkip.setVisibility(View.INVISIBLE);
		}

		// One-second ticks that later drive the recording progress; see startTimer.
		observable = Observable.interval(INTERVAL_TUME, TimeUnit.SECONDS);

		ViewCompat.setBackgroundTintList(this.btnTakePhoto, ColorStateList.valueOf(getResources().getColor(R.color.palete_red) ));
	}

	/**
	 * Without audio permission this only sends the request, and the result handler calls back
	 * here. If a recording is running it stops, relocks and releases the camera without passing
	 * the file on. Otherwise it prepares the recorder on a worker thread and starts on the main
	 * thread. The UI changes below run in both branches as soon as the call is made, before
	 * preparation finishes.
	 */
	private void startVideoRecording() {
		if (!permissionToRecordAccepted) {
			ActivityCompat.requestPermissions(this, permissions, REQUEST_RECORD_AUDIO_PERMISSION);
		} else {
			if (isVideoRecording) {
				try {
					recorder.stop();
				} catch (RuntimeException ex) {
					Log.d(getClass().getName(), "RuntimeException: stop() is called immediately after start()");
				}
				releaseMediaRecorder();
				this.camera.lock();
				isVideoRecording = false;
				releaseCamera();
			} else {
				Observable
						.fromCallable(this::prepareVideoRecorder)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new DisposableObserver<Boolean>() {
							/**
							 * Provides the Observer with a new item to observe.
							 * <p>The {@link Observable} may call this method 0 or more times.
							 * <p>The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
							 * {@link #onError}.
							 *
							 * @param value the item emitted by the Observable
							 */
							@Override
							public void onNext(Boolean value) {
								// prepareVideoRecorder returns false without releasing when no
								// output file is available, so this release covers that case. In
								// its other failure cases the recorder is already null and this
								// does nothing.
								if (value) {
									isVideoRecording = true;
									recorder.start();
									startTimer();
								} else {
									releaseMediaRecorder();
								}
							}

							/**
							 * Notifies the Observer that the {@link Observable} has experienced an error condition.
							 * <p>If the {@link Observable} calls this method, it will not thereafter call {@link #onNext} or
							 * {@link #onComplete}.
							 *
							 * @param e the exception encountered by the Observable
							 */
							@Override
							public void onError(Throwable e) {

							}

							/**
							 * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
							 * <p>The {@link Observable} will not call this method if it calls {@link #onError}.
							 */
							@Override
							public void onComplete() {

							}
						});
			}

			this.title.setVisibility(View.GONE);
			this.progressBar.setVisibility(View.VISIBLE);
			this.btnGallery.setVisibility(View.GONE);
			this.btnSkip.setVisibility(View.INVISIBLE);
			this.timeText.setVisibility(View.VISIBLE);

			// Ten steps at one per second match the 10-second maximum set on the recorder.
			this.progressBar.setMax(10);

			// time is reset only in startTimer, which runs after preparation, so this shows the
			// value left from any earlier run (0 on the first).
			this.timeText.setText(String.format("%d secs", time));
			ViewCompat.setBackgroundTintList(this.btnTakePhoto, ColorStateList.valueOf(getResources().getColor(R.color.palete_red) ));
			this.btnTakePhoto.invalidate();
		}
	}

	/**
	 * Also clears isVideoRecording. It relocks the camera, which was unlocked for the recorder,
	 * and expects camera to be non-null whenever recorder is.
	 */
	private void releaseMediaRecorder() {
		if (recorder != null) {
			isVideoRecording = false;
			recorder.reset();   // clear recorder configuration
			recorder.release(); // release the recorder object
			recorder = null;
			camera.lock();           // lock camera for later use
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();        // release the camera for other applications
			camera = null;
		}
	}

	/**
	 * Runs on an io thread, so the button tint is posted with runOnUiThread. MediaRecorder
	 * requires this order: unlock the camera and attach it, set the sources, apply the profile,
	 * then the output file, and prepare last. Any failure returns false, and the catch paths
	 * release the recorder.
	 */
	private boolean prepareVideoRecorder() {

		try {
			runOnUiThread(() -> this.btnTakePhoto.setColorFilter(ContextCompat.getColor(this, R.color.palete_red), PorterDuff.Mode.MULTIPLY));

			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
			// CameraHelper picks a size from the supported video and preview sizes that fits the
			// preview surface. That size then replaces the frame size of the 480p profile.
			Camera.Size optimalSize = CameraHelper.getOptimalVideoSize(
					parameters.getSupportedVideoSizes(),
					previewSizes,
					surfacePreview.getWidth(),
					surfacePreview.getHeight()
			);

			// Use the same size for recording profile.
			CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
			profile.videoFrameWidth = optimalSize.width;
			profile.videoFrameHeight = optimalSize.height;

			// likewise for the camera object itself.
			parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
			camera.setDisplayOrientation(90);//而竖屏时设为90;
			recorder = new MediaRecorder();
			// The camera must be unlocked before setCamera so that MediaRecorder can take control
			// of it.
			camera.unlock();
			recorder.setCamera(camera);

			// Both sources must be set before setProfile, which applies the output format and
			// encoders that depend on them.
			recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			// Step 3: Set a CamcorderProfile
			recorder.setProfile(profile);

			recorder.setMaxDuration(10 * 1000); // set to 10 secs for video
			// A null file returns false before anything is released; the caller's false branch
			// handles it.
			File out = CameraHelper.getOutputMediaFile(2);
			Log.e("KK", "out=" + out);
			if (out == null) {
				return false;
			}
			recorder.setOrientationHint(90);
			// Step 5: Set the output file
			recorder.setOutputFile(out.getPath());
			String videoPath = out.getPath();
			Log.e("KK", "videoPath=" + videoPath);
			// The video path replaces any earlier photo or gallery paths, so the next screen
			// receives exactly one entry.
			images = new ArrayList<>();
			images.add(out.getPath());

			// Step 6: Prepare configured MediaRecorder
			try {
				recorder.prepare();
			} catch (IllegalStateException e) {
				Log.d("KK", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
				releaseMediaRecorder();
				return false;
			} catch (IOException e) {
				Log.d("KK", "IOException preparing MediaRecorder: " + e.getMessage());
				releaseMediaRecorder();
				return false;
			}
		} catch (Exception e) {
			Log.e("KK", "", e);
			releaseMediaRecorder();
			return false;
		}
		// Reaching this point means the recorder was fully configured and prepared.
		return true;
	}

	/**
	 * Ticks arrive on the main thread and each one calls onNext below.
	 */
	private void startTimer() {
		time = 0;

		disposable = observable
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> onNext());
	}

	/**
	 * Each tick adds one to both the bar and time. For example, ticks 1 to 10 take the bar from 0
	 * to 10, and tick 11 sees 10 and stops the recording. The runOnUiThread call runs immediately
	 * because ticks already arrive on the main thread.
	 */
	private void onNext() {
		if (this.progressBar.getProgress() < 10) {
			runOnUiThread(() -> {
				this.progressBar.setProgress(this.progressBar.getProgress() + 1);
				time++;
				this.timeText.setText(String.format("%d secs", time));
			});
		} else {
			stopVideoRecording();
			disposable.dispose();
			disposable = null;
		}
	}

	/**
	 * Called on finger release or when the bar fills. stop() throws a RuntimeException when no
	 * valid data was recorded, for example when release follows start almost at once; saved then
	 * becomes false and the error popup appears instead of navigation. isVideo tells the next
	 * screen that images holds a video.
	 */
	private void stopVideoRecording() {
		if (disposable != null) {
			disposable.dispose();
		}
		boolean saved = true;
		try {
			recorder.stop();
		} catch (RuntimeException ex) {
			Log.d(getClass().getName(), "RuntimeException: stop() is called immediately after start()");
			saved = false;
		}
		isVideoRecording = false;
		recorder.release();
		recorder = null;
		this.btnTakePhoto.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
		ViewCompat.setBackgroundTintList(this.btnTakePhoto, ColorStateList.valueOf(getResources().getColor(R.color.white)));
		this.btnTakePhoto.invalidate();
		isVideo = true;
		actionsAfterSaveImageIntoFile(saved);
	}


	/**
	 * Take a photo
	 */
	private void takePhoto() {
		// The shutter and raw callbacks are empty; only the JPEG bytes are used.
		Camera.ShutterCallback shutterCallback = () -> {};

		Camera.PictureCallback rawCallback = (data, camera) -> {};

		Camera.PictureCallback jpegCallback = (data, camera) -> saveImageFromCamera(data);

		camera.takePicture(shutterCallback, rawCallback, jpegCallback);
	}

	/**
	 * Configure typefaces
	 */
	private void setTypefaces() {
		this.txtTitle.setTypeface(Typefaces.getInstance()
				.getTypeface("fonts/Roboto-Regular.ttf"));

		this.btnSkip.setTypeface(Typefaces.getInstance()
				.getTypeface("fonts/Roboto-Light.ttf"));
	}

	/**
	 * Configure preview
	 */
	private void configureCameraPreview() {
		surfaceHolder = surfacePreview.getHolder();

		SurfaceHolder.Callback callback = createCameraCallback();

		surfaceHolder.addCallback(callback);

		// Push-buffer surfaces are required only on API 11 and below; later versions set the type
		// automatically.
		if(Build.VERSION.SDK_INT <= 11) {
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/**
	 * Create SurfaceHolder.Callback
	 *
	 * @return SurfaceHolder.Callback
	 */
	private SurfaceHolder.Callback createCameraCallback() {
		return new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				try {
					// If opening fails, the error is logged, a toast is shown and the screen
					// closes. camera stays null, so surfaceChanged skips the preview.
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
				} catch (final Exception e) {
					Crashlytics.logException(e);
					Toast.makeText(CheckinPhotoActivity.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

				// The preview must be stopped before the display is rebound and then restarted
				// with the new surface.
				if (isPreviewing) {
					camera.stopPreview();
					isPreviewing = false;
				}

				if(camera != null) {
					try {
						camera.setPreviewDisplay(CheckinPhotoActivity.this.surfaceHolder);
						camera.startPreview();
						isPreviewing = true;
						setCameraDisplayOrientation();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				// Frees the camera whenever the surface goes away, for example when the activity
				// is paused.
				if (camera != null) {
					camera.stopPreview();
					camera.release();
					camera = null;
					isPreviewing = false;
				}
			}
		};
	}

	/**
	 * Rotates the preview and the saved JPEG to match the screen, using the info of camera 0. For
	 * example, sensor orientation 90 with ROTATION_0 gives (90-0+360)%360 = 90, and with
	 * ROTATION_270 it gives (90-270+360)%360 = 180; the +360 keeps the result non-negative. It
	 * also sets continuous-video focus and a "cam_mode" parameter before applying them all.
	 */
	public void setCameraDisplayOrientation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;

		switch(rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}

		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(0,info);

		int result = (info.orientation-degrees+360) % 360;
		camera.setDisplayOrientation(result);

		Camera.Parameters parameters = camera.getParameters();
		parameters.setRotation(result);
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		parameters.set("cam_mode", 1);
		camera.setParameters(parameters);
	}

	/**
	 * To save check-in image
	 */
	private void saveImageFromCamera(byte[] data) {
		// Writing the JPEG runs in an AsyncTask, so the main thread is not blocked.
		isPhotoTaken = true;
		SaveImageFromCameraTask task = new SaveImageFromCameraTask();
		task.execute(data);
	}

	// choose the photo from gallery
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The selected images are copied into the cache directory on an io thread. A null or empty
		// copy, or an error, shows the failure popup instead of navigating.
		if ((requestCode == REQUEST_CODE_SELECT_PICTURE) && (resultCode == RESULT_OK) && (data != null)) {
			List<String> uris = ImageRetriever.getImages(this, data);
			Log.e("KK", "images=" + uris.size());
			Log.e("KK", "images=+" + uris);
			Observable.fromCallable(() -> ImageUtils.saveTempImages(uris, getCacheDir().getAbsolutePath()))
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new DisposableObserver<List<String>>() {
								@Override
								public void onNext(List<String> value) {
									images = value;
									actionsAfterSaveImageIntoFile(images != null && images.size() > 0);
								}

								@Override
								public void onError(Throwable e) {
									actionsAfterSaveImageIntoFile(false);
								}

								@Override
								public void onComplete() {

								}
							});

		}
	}


	/**
	 * To do the actions when complete save image file
	 */
	private void actionsAfterSaveImageIntoFile(boolean saved) {
		// On success a timeline capture goes to the post screen and anything else goes to check-in
		// details; on failure a popup is shown and the user stays here. The refresh spinner shown
		// by the photo task is always cleared.
		if (saved) {

			if (this.isTimelinePhoto) {
				openPostPhoto(MyApplication.PATH_FOR_CHECKIN_IMAGE);
			} else {
				setCheckinPhoto();
				openCheckinDetails(MyApplication.PATH_FOR_CHECKIN_IMAGE);
			}
		} else {
			Util.showPopup(this,
					R.string.UTILS_ERROR_UPLOADING_PHOTO);
		}
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Open details of a check-in
	 */
	private void openCheckinDetails(String imgPath) {

		Intent i = new Intent(this, CheckinDetailsActivity.class);

		i.putExtra(EXTRA_CHECKIN, this.checkin);
		// After a skip with no capture, images may still be null and is passed as such.
		i.putStringArrayListExtra(EXTRA_PHOTOS_LIST, (ArrayList<String>) images);
		i.putExtra(EXTRA_IS_VIDEO, isVideo);
		startActivity(i);

		// Finishing removes the camera screen from the back stack; the camera itself is released
		// by surfaceDestroyed.
		finish();
	}

	/**
	 * Open post photo
	 */
	private void openPostPhoto(String imgPath) {

		Intent i = new Intent(this, PostPhotoActivity.class);

		i.putStringArrayListExtra(EXTRA_PHOTOS_LIST, (ArrayList<String>) images);

		i.putExtra(EXTRA_IS_VIDEO, isVideo);

		startActivity(i);

		finish();
	}

	private void setCheckinPhoto() {
	}

	/****** AsyncTask ******/
	/**
	 * AsyncTask that response of save image from camera
	 *
	 */
	private class SaveImageFromCameraTask extends AsyncTask<byte[], Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			refreshLayout.setRefreshing(true);
		}

		@Override
		protected Boolean doInBackground(byte[]... params) {
			// On the worker thread, images is replaced with the single fixed check-in path before
			// the bytes are written there. The Boolean from ImageUtils then reaches onPostExecute
			// on the main thread.
			images = new ArrayList<>();
			images.add(MyApplication.PATH_FOR_CHECKIN_IMAGE);
			return ImageUtils.saveImageIntoFile(params[0], MyApplication.PATH_FOR_CHECKIN_IMAGE);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			actionsAfterSaveImageIntoFile(result);
		}
	}
}
