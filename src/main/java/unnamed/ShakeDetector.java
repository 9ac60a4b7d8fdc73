/*
 * Accelerometer listener that turns strong movement into onShake calls. start and stop register
 * and unregister it, and lastShake limits how often the calls come.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while started and tells its listener of a shake: an acceleration
 * beyond gravity of more than {@link #THRESHOLD} m/s², at most once a second.
 */
public class ShakeDetector implements SensorEventListener {

	static final float THRESHOLD = 12f;
	static final long QUIET_MS = 1000;

	private final SensorManager sensorManager;
	private ShakeListener listener;
	/**
	 * Time of the last reported shake. It starts at 0, so the first strong reading always counts.
	 */
	private long lastShake;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	public void start() {
		// Without the sensor service or an accelerometer, start does nothing and no shake is ever
		// reported.
		Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// This is how far the total acceleration is from gravity. At rest the magnitude is about
		// 9.81, giving 0. A magnitude of 25 gives about 15.2, which is above 12. Free fall, with
		// magnitude 0, gives 9.81 and does not count.
		double beyondGravity = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
		long now = System.currentTimeMillis();
		// A strong reading within 1000 ms of the last shake is dropped and does not move
		// lastShake, so a long shake is reported about once a second.
		if (beyondGravity > THRESHOLD && now - lastShake > QUIET_MS) {
			lastShake = now;
			if (listener != null) {
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
