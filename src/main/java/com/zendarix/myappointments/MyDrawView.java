package com.zendarix.myappointments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The signature pad of Drawing: the finger draws black strokes into a bitmap. flag is true once
 * something has been drawn since the last clear().
 */
public class MyDrawView extends View {

	public boolean flag = false;

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint();
	private float mX, mY;

	public MyDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(6);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			if (mCanvas != null) {
				mCanvas.drawPath(mPath, mPaint);
			}
			mPath.reset();
			flag = true;
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	/** The drawing so far (transparent where nothing was drawn). */
	public Bitmap getBitmap() {
		if (mBitmap == null) {
			onSizeChanged(Math.max(getWidth(), 1), Math.max(getHeight(), 1), 0, 0);
		}
		return mBitmap;
	}

	public void clear() {
		if (mBitmap != null) {
			mBitmap.eraseColor(Color.TRANSPARENT);
		}
		mPath.reset();
		flag = false;
		invalidate();
	}
}
