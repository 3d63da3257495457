/*
 * Holds the scan camera for the whole process. init creates the single instance, openDriver opens
 * the camera onto a surface, startPreview and stopPreview switch the preview, and
 * requestPreviewFrame hands one frame at a time to a Handler. getFramingRect fixes a centred
 * square in screen pixels, and buildLuminanceSource maps that square into frame coordinates so
 * that only the framed area is decoded. get returns null until init has run.
 */
package com.zalvifen.device.zxing;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的摄像头：打开预览、给出取景框位置、按需取一帧预览数据
 */
public final class CameraManager {

	/**
	 * Lower and upper bounds, in pixels, for the side of the framing square.
	 */
	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 720;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private Point previewSize;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			// Keeps the application context so the long-lived instance does not hold an activity.
			// Later init calls are ignored.
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			Camera.Size size = camera.getParameters().getPreviewSize();
			// Recorded when the camera opens; the frame callback reads the size again for each
			// frame.
			previewSize = size == null ? null : new Point(size.width, size.height);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback so no frame is delivered after the preview
			// stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** 取一帧预览，交给 handler 的 what 消息：obj 为数据，arg1、arg2 为宽高 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		// A request made while not previewing is dropped and no message is ever sent.
		if (camera == null || !previewing) {
			return;
		}
		// One-shot: each call yields at most one frame, so the decode loop must ask again after
		// every attempt.
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				Camera.Size size = camera.getParameters().getPreviewSize();
				if (handler != null && size != null) {
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			}
		});
	}

	/** 屏幕中央的取景框 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Three quarters of the shorter screen side, clamped to 240..720. A 1080x1920 screen
			// gives 810, which is clamped to 720 and placed at left 180 and top 600.
			int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
			side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
			int left = (metrics.widthPixels - side) / 2;
			int top = (metrics.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		// Computed once and cached, so a later change in screen size is not picked up.
		return framingRect;
	}

	/** 预览帧中对应取景框的部分 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Works on a copy so that scaling leaves the cached rectangle untouched.
		Rect rect = new Rect(getFramingRect());
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
			// Scales screen coordinates to frame coordinates by proportion, with integer division.
			// With a 1080x1920 screen, the rectangle 180,600..900,1320 and a 1920x1080 frame, the
			// result is 320,337..1600,742.
			rect.left = rect.left * width / metrics.widthPixels;
			rect.right = rect.right * width / metrics.widthPixels;
			rect.top = rect.top * height / metrics.heightPixels;
			rect.bottom = rect.bottom * height / metrics.heightPixels;
		}
		// Clips to the frame so the crop handed to the decoder stays inside the data.
		rect.intersect(0, 0, width, height);
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
	}
}
