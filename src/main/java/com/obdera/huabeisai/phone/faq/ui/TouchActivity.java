/*
 * Shows one image file full screen, with panning and pinch zoom. onCreate decodes the file named
 * by the path extra, downsampled according to file size, then fits it to the screen and centres
 * it. Touch handling rebuilds matrix from savedMatrix, startPoint, midPoint and oldDist, which all
 * gesture cases share. onTouch keeps the zoom between minScale and 4, and centerImage adjusts the
 * position after each event. The ImageView itself is given a ZoomTouchListener.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;

import java.io.File;

public class TouchActivity extends Activity implements View.OnTouchListener {
	/** 存放加载的图片Bitmap */
	Bitmap bitmap;
	/** imageview对象 */
	ImageView imageView;
	/** 矩阵对象 */
	Matrix matrix = new Matrix();
	/** 原先的矩阵 */
	Matrix savedMatrix = new Matrix();
	/** 触屏模式,0无状态；1.移动 ; 2.缩放 */
	int touchMode = 0;
	/** 前后手势坐标 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/** 上次两点距离 */
	float oldDist = 1;
	/** 比例 */
	float minScale;

	/**
	 * 屏幕尺寸信息
	 */
	DisplayMetrics displayMetrics;

	/**
	 * 两点间距离
	 */
	@SuppressLint("FloatMath")
	private static float spacing(MotionEvent event) {
		// Distance between the first two pointers; for example, gaps of 30 and 40 px on the two
		// axes give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 图片移动中心，控制缩小后图片到中心距离
	 */
	private void centerImage() {
		// The bitmap's bounds are mapped through a copy of matrix. Each axis is then centred if
		// the image is smaller than the screen, or otherwise shifted to close a gap at an edge.
		float divisionValue_x = 0;
		float divisionValue_y = 0;
		Matrix tempMatrix = new Matrix();
		tempMatrix.set(this.matrix);

		RectF rect = new RectF(0, 0, this.bitmap.getWidth(), bitmap.getHeight());
		tempMatrix.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		int screenHeight = displayMetrics.heightPixels;
		if (height < screenHeight) {
			// For example, a mapped height of 480 on a 1280 px screen with top 0 moves the image
			// down by 400.
			divisionValue_y = (screenHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			divisionValue_y = -rect.top;
		} else if (rect.bottom < screenHeight) {
			divisionValue_y = this.imageView.getHeight() - rect.bottom;
		}
		int screenWidth = displayMetrics.widthPixels;
		if (width < screenWidth) {
			divisionValue_x = (screenWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			divisionValue_x = -rect.left;
		} else if (rect.right < screenWidth) {
			divisionValue_x = screenWidth - rect.right;
		}
		// The shift is applied to matrix itself, not to the view.
		matrix.postTranslate(divisionValue_x, divisionValue_y);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_image);
		this.imageView = (ImageView) findViewById(R.id.album_imageview);
		String path = getIntent().getStringExtra("path");
		File file = new File(path);
		// Files over 50 KB decode at inSampleSize 8 and files over 20 KB at 4; a 60 KB file, for
		// example, is read at one eighth of its width and height. Smaller files decode at full
		// size.
		if (file.length() / 1024 > 50) {
			Options options = new Options();
			options.inTempStorage = new byte[5 * 1024 * 1024];// 设置5M 的内存空间
			options.inSampleSize = 8;
			this.bitmap = BitmapFactory.decodeFile(
					getIntent().getStringExtra("path"), options);
		} else if (file.length() / 1024 > 20) {
			Options options = new Options();
			options.inTempStorage = new byte[5 * 1024 * 1024];// 设置5M 的内存空间
			options.inSampleSize = 4;
			this.bitmap = BitmapFactory.decodeFile(
					getIntent().getStringExtra("path"), options);
		} else {
			this.bitmap = BitmapFactory.decodeFile(path);
		}
		this.imageView.setImageBitmap(bitmap);
		this.imageView.setOnTouchListener(new ZoomTouchListener());
		this.displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// minScale fits the whole bitmap on screen: a 1440x960 bitmap on a 720x1280 screen gives
		// min(0.5, 1.33) = 0.5. Images that already fit are not enlarged.
		minScale = Math.min((float) displayMetrics.widthPixels
				/ (float) bitmap.getWidth(), (float) displayMetrics.heightPixels
				/ (float) bitmap.getHeight());
		if (minScale < 1.0) {
			matrix.postScale(minScale, minScale);
		}

		this.centerImage(); // 中心图片
		this.imageView.setImageMatrix(matrix);
		Button closeButton = (Button) findViewById(R.id.title_button_left);
		closeButton.setOnClickListener(new TouchCloseListener(TouchActivity.this));
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("浏览图片");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The decoded bitmap is released when the screen closes.
		this.bitmap.recycle();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float[] valueArray;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts from a snapshot of matrix, and moves rebuild from that snapshot
			// instead of adding deltas.
			this.savedMatrix.set(this.matrix);
			this.startPoint.set(event.getX(), event.getY());
			this.touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
			this.touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			this.oldDist = spacing(event);
			// Fingers 10 px apart or closer are not treated as a zoom, which keeps oldDist away
			// from zero.
			if (TouchActivity.spacing(event) > 10) {
				this.savedMatrix.set(this.matrix);
				this.midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				this.touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			this.touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.touchMode == 1) {
				this.matrix.set(this.savedMatrix);
				this.matrix.postTranslate(event.getX() - this.startPoint.x,
						event.getY() - this.startPoint.y);
			} else if (this.touchMode == 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					this.matrix.set(this.savedMatrix);
					// For example, fingers 100 px apart spreading to 150 scale the snapshot by 1.5
					// about midPoint.
					float scale = newDist / this.oldDist;
					this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);// 縮放
				}
			}
			break;
		}
		
		this.imageView.setImageMatrix(this.matrix);

		valueArray = new float[9];
		this.matrix.getValues(valueArray);
		// valueArray[0] is the matrix x scale. Below minScale the matrix is reset to a plain
		// minScale scale; above 4 it falls back to the gesture's snapshot.
		if (this.touchMode == 2) {
			if (valueArray[0] < minScale) {
				this.matrix.setScale(minScale, minScale);
			}
			if (valueArray[0] > 4) {
				this.matrix.set(this.savedMatrix);
			}
		}
		// Every event, drags included, ends with the centring offset applied.
		this.centerImage();
		return true;
	}
}
