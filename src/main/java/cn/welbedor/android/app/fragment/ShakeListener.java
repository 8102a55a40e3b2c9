/*
 * Detects shakes from the accelerometer: the constructor registers for readings at game rate, each
 * reading at least 70 ms after the last accepted one is compared with it, and a fast enough change
 * calls the registered OnShakeListener. stop() unregisters, and start() registers again, doing
 * nothing on a device without an accelerometer.
 */
package cn.welbedor.android.app.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Accelerometer shake detector; listens from construction until stop(). */
public class ShakeListener implements SensorEventListener {
	public interface OnShakeListener {
		void onShake();
	}

	/** speed (change of acceleration per 10 s) that counts as a shake */
	private static final int SPEED_THRESHOLD = 3000;
	/**
	 * Readings less than this many milliseconds after the last accepted one are dropped without
	 * updating the stored values, which also keeps interval above zero in the division below.
	 */
	private static final int UPDATE_INTERVAL_TIME = 70;
	private SensorManager mSensorManager;
	private OnShakeListener mOnShakeListener;
	private float mLastX, mLastY, mLastZ;
	private long mLastTime;

	public ShakeListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void start() {
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mOnShakeListener = listener;
	}

	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis(), interval = now - mLastTime;
		if (interval < UPDATE_INTERVAL_TIME) {
			return;
		}
		mLastTime = now;
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - mLastX, dy = y - mLastY, dz = z - mLastZ;
		mLastX = x;
		mLastY = y;
		mLastZ = z;
		// Distance between consecutive readings over the elapsed milliseconds, times 10000: a jump
		// of 30 on one axis in 100 ms gives 30 / 100 * 10000 = 3000, just enough to fire. The
		// first reading is measured from time 0, so its interval is huge and it never fires.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_THRESHOLD && mOnShakeListener != null) {
			mOnShakeListener.onShake();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
