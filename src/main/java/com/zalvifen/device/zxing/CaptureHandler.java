/*
 * Runs the scan loop between the main thread and a background decode thread. restartCapture asks
 * the camera for one preview frame delivered to decodeHandler. decode tries to read a barcode from
 * the framed crop and posts success or failure back to this handler on the main thread. A failure
 * requests the next frame, while a success stops the loop and passes the result and a thumbnail to
 * the activity. The constructor starts capture at once, so CameraManager must already be
 * initialized and open; the running flag drops late results after quit or a success.
 */
package com.zalvifen.device.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalvifen.app.CaptureActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程：预览帧送到解码线程，解出条码后交给扫码页面，解不出再取下一帧
 */
public final class CaptureHandler extends Handler {

	private static final int MSG_DECODE = 1;
	private static final int MSG_DECODE_SUCCEEDED = 2;
	private static final int MSG_DECODE_FAILED = 3;

	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Hints are only added when values are given. A null or empty format list leaves the
		// formats unrestricted.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Decoding runs on its own thread so it never blocks the UI.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == MSG_DECODE) {
					// arg1 and arg2 carry the frame width and height set by requestPreviewFrame.
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		restartCapture();
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		PlanarYUVLuminanceSource source = null;
		try {
			source = CameraManager.get().buildLuminanceSource(data, width, height);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 本帧没有条码
		} catch (RuntimeException re) {
			// 帧数据不完整
		} finally {
			// The reader is reset after every attempt so state from one frame does not carry into
			// the next.
			reader.reset();
		}
		if (result != null) {
			Bitmap barcode = null;
			if (source != null) {
				// A thumbnail of the cropped area, which the activity can show as the scanned
				// image.
				int[] pixels = source.renderThumbnail();
				barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
						Bitmap.Config.ARGB_8888);
			}
			obtainMessage(MSG_DECODE_SUCCEEDED, new Object[] { result, barcode }).sendToTarget();
		} else {
			obtainMessage(MSG_DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
		case MSG_DECODE_SUCCEEDED:
			// Ends the loop; decoding only resumes through restartCapture.
			running = false;
			Object[] decoded = (Object[]) message.obj;
			activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
			break;
		case MSG_DECODE_FAILED:
			// A failed frame leads to a request for one more frame, so frames are decoded one at a
			// time.
			CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
			break;
		default:
			break;
		}
	}

	/** 重新开始预览与解码 */
	public void restartCapture() {
		running = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
		activity.initRightTextView();
	}

	/** 停止预览与解码线程 */
	public void quit() {
		running = false;
		CameraManager.get().stopPreview();
		// Stopping the looper means a frame message already queued to the decode thread is not
		// processed.
		decodeThread.quit();
		// Removes results already posted back, so no late success reaches the activity.
		removeMessages(MSG_DECODE_SUCCEEDED);
		removeMessages(MSG_DECODE_FAILED);
	}
}
