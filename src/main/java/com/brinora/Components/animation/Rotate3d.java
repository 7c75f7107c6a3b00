/*
 * Y-axis flip animation whose per-frame matrix comes from a Camera. Each frame interpolates the
 * angle and the depth, moves and rotates the camera, copies its matrix, and shifts that matrix so
 * the turn happens around the given center.
 */
package com.brinora.Components.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的三维翻转动画，用于首页方块翻面。角度从 fromDegrees 转到 toDegrees，
 * 同时沿 Z 轴推远（reverse 为 true）或由远拉近（reverse 为 false）depthZ。
 */
public class Rotate3d extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private Camera mCamera;

	public Rotate3d(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so applyTransformation depends on initialize having run
		// first; the animation framework calls it before the first frame.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		// Example: depthZ 300 at interpolatedTime 0.5 gives a depth of 150 in both modes; reverse
		// goes 0 to 300, otherwise 300 to 0. An angle range of 0 to 90 gives 45 at the same point.
		float depth = mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime);

		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's translate and rotate from piling up on the shared
		// Camera.
		mCamera.save();
		mCamera.translate(0.0f, 0.0f, depth);
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// 以 (centerX, centerY) 为转轴中心
		matrix.preTranslate(-mCenterX, -mCenterY);
		// The pre-translate moves the center to the origin before the camera transform, and this
		// post-translate moves it back afterward.
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
