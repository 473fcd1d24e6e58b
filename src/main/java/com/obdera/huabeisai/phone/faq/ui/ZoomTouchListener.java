/*
 * Pans and pinch-zooms the ImageView it is attached to by rewriting the view's image matrix on
 * each touch event. Each gesture starts from the view's current matrix, so it continues from
 * whatever matrix TouchActivity set. Drags translate and pinches scale a saved copy, with no
 * limits on scale or position.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ZoomTouchListener implements View.OnTouchListener {
	/** 矩阵对象 */
	Matrix matrix = new Matrix(), savedMatrix = new Matrix();
	/** 无状态 */
	static final int NONE = 0;
	/** 移动模式 */
	static final int DRAG = 1;
	/** 缩放模式 */
	static final int ZOOM = 2;
	int mode = NONE;
	/** 前后手势坐标 */
	PointF startPoint = new PointF(), midPoint = new PointF();
	/** 上次两点距离 */
	float oldDist = 1f;

	@SuppressLint("FloatMath")
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public final boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 主点按下
			// Reading the view's matrix here picks up any changes made outside this listener
			// between gestures.
			matrix.set(imageView.getImageMatrix());
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 非主点按下
			oldDist = spacing(event);
			// If a second finger lands within 10 px, the listener stays in drag mode instead of
			// zooming.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break; 
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Scale is relative to the pinch start: 80 px growing to 120 px gives 1.5
					// about midPoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		imageView.setImageMatrix(matrix);
		// Returning true claims the whole gesture for this listener.
		return true;
	}
}
