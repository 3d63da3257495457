/*
 * Abstract base for a camera barcode scanner. Subclasses supply the preview SurfaceHolder, the
 * viewfinder view and what to do with a decoded result. Each resume opens the camera right away if
 * the preview surface already exists. Otherwise it registers for surfaceCreated, which opens the
 * camera once the surface is ready. handleDecode is the entry point for a decoded result: it
 * restarts the inactivity timer, draws the result bitmap, beeps and vibrates, then hands off to
 * onDecodeResult. Pause stops the decode handler and closes the camera, so the next resume builds
 * them again.
 */
package com.zalvifen.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.device.zxing.CameraManager;
import com.zalvifen.device.zxing.CaptureHandler;
import com.zalvifen.device.zxing.ScheduledTimeout;
import com.zalvifen.device.zxing.ViewfinderView;
import com.zalvifen.permissions.PermissionChecker;
import com.zalvifen.permissions.PermissionsApplyActivity;
import com.zalvifen.permissions.PermissionsInfoEntiy;
import com.zalvifen.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public abstract class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	/**
	 * Vibration length in milliseconds for each successful decode.
	 */
	private static final long VIBRATE_DURATION = 200L;
	protected CaptureHandler handler;
	/**
	 * Tracks whether the preview surface exists. It is set in surfaceCreated and cleared in
	 * surfaceDestroyed, and decides whether resumeCapture opens the camera now or waits.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	protected ScheduledTimeout inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Rewinds the beep after it plays so the same prepared player can be started again on the next
	 * decode.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	protected ViewfinderView viewfinderView;
	/**
	 * Applied to both the left and right channels of the beep player.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Set once the camera permission screen has been launched. A camera failure then keeps the
	 * activity open instead of finishing it.
	 */
	private boolean permissionRequested;

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			finish();
			ToastUtils.showToastText(this, "无法使用摄像头");
			return;
		} catch (RuntimeException e) {
			// A runtime failure while permission is still being requested does not close the
			// scanner, while any other failure ends it. The toast is shown either way.
			if (!permissionRequested)
				finish();
			ToastUtils.showToastText(this, "无法使用摄像头");
			return;
		}
		// The handler is created only once per resume. onPause sets it to null so the next resume
		// makes a new one.
		if (handler == null) {
			handler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	private void checkCameraPermission() {

		// Runtime permissions exist only from Android 6.0, so older versions skip the check.
		if (!isAboveMarshmallow()) {
			return;
		}
		boolean isaUthorized = PermissionChecker.hasPermissions((Context) this,
				new String[] {Manifest.permission.CAMERA});
		if (!isaUthorized) {
			PermissionsInfoEntiy cameraPermission = new PermissionsInfoEntiy(
					Manifest.permission.CAMERA,
					R.string.request_permissions_camera_hint_from_rich_scan,
					R.string.request_permissions_camear_denied_hint_from_rich_scan);
			ArrayList<PermissionsInfoEntiy> permissions = new ArrayList<PermissionsInfoEntiy>();
			permissions.add(cameraPermission);
			permissionRequested = true;
			// The permission screen is launched without waiting. The camera is opened on resume
			// whether or not permission has been granted yet.
			PermissionsApplyActivity.startPermissionsApplyActivity2(this, true,
					false, permissions);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkCameraPermission();
		CameraManager.init(getApplication());

		hasSurface = false;
		inactivityTimer = new ScheduledTimeout(this);
	}

	protected abstract SurfaceHolder getSurfaceHolder();

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped and dropped before the camera is closed. Setting it to null
			// lets initCamera create a fresh one on the next resume.
			handler.quit();
			handler = null;
		}
		try {
			CameraManager.get().closeDriver();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			ToastUtils.showToastText(this, "无法使用摄像头");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCapture();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 273) {
			if (resultCode == 819) {
				finish();
			}
			if (requestCode == 546) {
				resumeCapture();
			}
		}
	}

	/**
	 * Opens the camera now if the surface exists, or registers for surfaceCreated to open it
	 * later. It also resets the decode settings and sets up the beep and vibration flags.
	 */
	private void resumeCapture() {

		SurfaceHolder surfaceHolder = getSurfaceHolder();

		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// A push-buffer surface type is needed for camera preview on older Android versions.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is muted when the ringer is silent or on vibrate, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrate = true;
	}

	private void initBeep() {
		// The player is built only once and reused on later resumes. If loading the sound fails,
		// mediaPlayer is set back to null and decodes stay silent.
		if (playBeep && (mediaPlayer == null)) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if this callback repeats while the surface still
		// exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void handleDecode(Result obj, Bitmap barcode) {
		// Restarts the inactivity timer on each successful decode.
		inactivityTimer.scheduleTimeout();
		viewfinderView.drawResultBitmap(barcode);
		playBeepAndVibrate();
		onDecodeResult(obj, barcode);
	}

	/**
	 * 处理解码结果
	 * 
	 * @param obj
	 * @param barcode
	 */
	protected abstract void onDecodeResult(Result obj, Bitmap barcode);

	public abstract ViewfinderView createViewfinderView();

	/**
	 * Creates the viewfinder through the subclass on the first call only, then redraws it each
	 * time.
	 */
	public void initRightTextView() {
		if (viewfinderView == null) {
			viewfinderView = createViewfinderView();
		}
		viewfinderView.drawViewfinder();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next resumeCapture registers the callback and waits for a new surface
		// instead of opening the camera on one that is gone.
		hasSurface = false;
	}

	public Handler getHandler() {
		return handler;
	}
}
