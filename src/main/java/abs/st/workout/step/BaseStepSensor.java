/*
 * Base for step sensors. startSensor drops any earlier listener, gets the system SensorManager,
 * lets the subclass register in registerSensors and returns the available flag that call sets.
 * Subclasses update stepCount and report it through callback.
 */
package abs.st.workout.step;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class BaseStepSensor implements SensorEventListener {
	protected SensorManager sensorManager;
	protected StepCallback callback;
	protected int stepCount = 0;
	protected boolean available = false;

	private Context context;

	public interface StepCallback {
		void onStepChanged(int currentStep);
	}

	public BaseStepSensor(Context context, StepCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public boolean startSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		registerSensors();
		return available;
	}

	protected abstract void registerSensors();

	public abstract void unregisterSensors();
}
