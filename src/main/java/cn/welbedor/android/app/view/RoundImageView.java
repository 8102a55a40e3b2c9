/*
 * Clips the image to a circle and draws up to two border rings. The thickness and both colours
 * come from the roundedimageview styleable attributes, each defaulting to 0.
 */
package cn.welbedor.android.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.welbedor.android.app.R;

/** Circular image with optional outside and inside border rings (styleable roundedimageview). */
public class RoundImageView extends ImageView {
	private int mBorder, mOutsideColor, mInsideColor;
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorder = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		a.recycle();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorder);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y);
		mPath.reset();
		// The clip circle is inset by two border widths so both rings fit outside the picture: a
		// 100x100 view with border 4 gives r 50 and a clip radius of 42.
		mPath.addCircle(x, y, r - 2 * mBorder, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		// With no border, only the clipped image is drawn.
		if (mBorder > 0) {
			mPaint.setColor(mInsideColor);
			// Strokes are centred on their radius. With border 4, the inside ring at 44 covers 42
			// to 46 and the outside ring at 48 covers 46 to 50.
			canvas.drawCircle(x, y, r - mBorder * 1.5f, mPaint);
			mPaint.setColor(mOutsideColor);
			canvas.drawCircle(x, y, r - mBorder / 2f, mPaint);
		}
	}
}
