/*
 * Turns a view about the Y axis in perspective, using a Camera to build each frame's matrix. Each
 * frame interpolates the angle between the two given degrees, pushes the view along Z by a share
 * of depth, and shifts the matrix so the turn pivots on the given centre. The Camera is made in
 * initialize, so applyTransformation relies on initialize having run first.
 */
package com.zalvifen.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 使用Camera产生一个3D 的Y轴旋转的补间动画
 */
public class Rotate3dAnimation extends Animation {
	// Camera实例
	private Camera camera;
	// 角度的开始位置
	private final float fromDegrees;
	// 角度的结束位置
	private final float toDegrees;
	// 中心点的X上的旋转坐标
	private final float centerX;
	// 中心点的Y上的旋转坐标
	private final float centerY;
	// 深度的量
	private final float depth;
	// 是否执行相反的变换动作
	private final boolean reverse;

	public Rotate3dAnimation(float fromDegrees, float toDegrees,
			float centerX, float centerY, float depth, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	/**
	 * 动画初始化
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// 创建Camera实例
		camera = new Camera();
	}

	/**
	 * 执行，并处理动画帧
	 */
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// 当前的角度
		final float fromDegrees = this.fromDegrees;
		// Example: from 0 to 90 at interpolated time 0.5 gives 45 degrees.
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);
		// X轴的位置
		final float centerX = this.centerX;
		// Y轴的位置
		final float centerY = this.centerY;
		// 获取Camera对象
		final Camera camera = this.camera;

		// Writing into the Transformation's own matrix is how the frame reaches the view; save and
		// restore keep one frame's translate and rotate from adding onto the next.
		final Matrix matrix = t.getMatrix();
		// 保存状态
		camera.save();
		// 判断是否反转Z轴方向的平移
		if (reverse) {
			// Z轴平移随时间增大
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			// Z轴平移随时间减小
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		}
		// 绕Y轴旋转
		camera.rotateY(degrees);
		// 获取矩阵，
		camera.getMatrix(matrix);
		// 恢复状态
		camera.restore();
		// 开始进行图像转换
		matrix.preTranslate(-centerX, -centerY);
		// Translating by minus the centre before and plus the centre after moves the pivot from
		// the origin to (centerX, centerY); without both, the view would turn about its top-left
		// corner.
		matrix.postTranslate(centerX, centerY);
	}

}
