/*
 * Singleton wrapper around one MediaRecorder that records microphone audio as AMR-NB at 8000 Hz to
 * a given file and reports a smoothed amplitude. It signals WuyeUnrepairedActivity through that
 * class's recordLock, recordThread and isShortRecord. A start creates or reuses the recorder,
 * while stop or any start failure releases it and sets it to null, so the next start builds a
 * fresh one.
 */
package com.zalvifen.utils;

import android.media.MediaRecorder;
import android.os.Build;

import com.zalvifen.app.home.WuyeUnrepairedActivity;

import java.io.IOException;

public class VoiceRecorder {

	// 定义MediaRecorder对象
	private MediaRecorder recorder = null;

	private static VoiceRecorder instance;

	private String filePath;

	private String fileName;

	/**
	 * Weight of the newest reading: 60% new amplitude, 40% previous smoothed value.
	 */
	private static final double smoothing = 0.6;
	
	private double smoothedVolume = 0.0;
	
	public static VoiceRecorder getInstance() {
		synchronized (VoiceRecorder.class) {
			if (instance == null) {
				instance = new VoiceRecorder();
			}
		}
		return instance;
	}

	public void startRecording(final String filePath, final String fileName) {
		this.fileName = fileName;
		LogUtils.log("mRecorder == null", "进来了0" + filePath + "/" + fileName);
		synchronized (WuyeUnrepairedActivity.recordLock) {
			try {
				if (recorder == null) {
					recorder = new MediaRecorder();
					LogUtils.log("mRecorder == null", recorder.toString());
				}
				// 设置MediaRecorder的音频源为麦克风
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

				// 设置录制的音频格式
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				// 设置音频的编码格式
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

				recorder.setAudioEncodingBitRate(16);
				// 设置音频的采样频率，8000即可达到通话效果
				recorder.setAudioSamplingRate(8000);

				// 设置录制的音频文件输出路径
				recorder.setOutputFile(filePath + "/" + fileName);
				// 准备录制音频
				recorder.prepare();
				// 开始录制音频
				recorder.start();
				LogUtils.log("WuyeUnrepaired.thread", WuyeUnrepairedActivity.recordThread + "");
				// With no record thread, the activity's flag is cleared and one thread waiting on
				// recordLock is woken; notify is legal because this block holds that lock.
				if (WuyeUnrepairedActivity.recordThread != null) {
					WuyeUnrepairedActivity.isShortRecord = true;
				} else {
					WuyeUnrepairedActivity.isShortRecord = false;
					WuyeUnrepairedActivity.recordLock.notify();
				}
				LogUtils.log("mRecorder == start", "start后执行");
				// Reset so a new recording does not start from the previous one's level.
				smoothedVolume = 0.0;
			} catch (IllegalStateException e) {
				System.out.print(e.getMessage());
				releaseRecorder();
			} catch (IOException e) {
				System.out.print(e.getMessage());
				releaseRecorder();
			} catch (Exception e) {
				releaseRecorder();
			}
		}

	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * The finally block resets and releases even if stop throws, but that exception still reaches
	 * the caller.
	 */
	public void stopRecording() {// 停止录制
		if (recorder != null) {
			try {
				recorder.stop();
				LogUtils.log("进来停止", "stop");
			} finally {
				recorder.reset();
				LogUtils.log("进来停止", "reset");
				recorder.release();
				LogUtils.log("进来停止", "release");
				recorder = null;
			}
		}
	}

	public void pauseRecording() {// 暂停录制
		if (recorder != null) {
			// Before Android N there is no pause, so the recording is stopped instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				recorder.pause();
			} else {
				recorder.stop();
			}
		}
	}

	public void resumeRecording() {// 继续录制
		if (recorder != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				recorder.resume();
			} else {
				recorder.start();
			}
		}
	}

	// 最大振幅除以 2700
	public double getAmplitude() {
		// getMaxAmplitude reports the peak since its last call, so each call starts a new window;
		// a peak of 5400 gives 2.0.
		if (recorder != null)
			return recorder.getMaxAmplitude() / 2700.0;
		else
			return 0;
	}

	public double getSmoothedVolume() {
		// Example: previous 0.5 and a new reading of 1.0 give 0.6 + 0.2 = 0.8.
		smoothedVolume = getAmplitude() * smoothing + smoothedVolume * (1.0 - smoothing);
		return smoothedVolume;
	}


}
