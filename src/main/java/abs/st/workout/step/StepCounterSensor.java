package abs.st.workout.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class StepCounterSensor extends BaseStepSensor {

	private int sensorMode = 0;
	/**
	 * The counter's total since boot at its first reading, or -1 before that.
	 */
	private int bootSteps = -1;

	public StepCounterSensor(Context context, StepCallback callback) {
		super(context, callback);
	}

	@Override
	protected void registerSensors() {
		Sensor sensor_detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		Sensor sensor_counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		// The step detector is preferred; the cumulative step counter is only the fallback.
		if (sensorManager.registerListener(this, sensor_detector, SensorManager.SENSOR_DELAY_GAME)) {
			available = true;
			sensorMode = 0;
		} else if (sensorManager.registerListener(this, sensor_counter, SensorManager.SENSOR_DELAY_GAME)) {
			available = true;
			sensorMode = 1;
		} else {
			available = false;
		}
	}

	@Override
	public void unregisterSensors() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Mode 0 (detector) sends steps since the last event, so they are added. Mode 1 (counter)
		// sends a running total since boot, so its first reading is the base and the steps since
		// then replace stepCount; both then count from zero, as StepSyncTask's first run expects.
		int count = (int) (event.values[0]);
		if (sensorMode == 0) {
			stepCount += count;
		} else if (sensorMode == 1) {
			if (bootSteps < 0) {
				bootSteps = count;
			}
			stepCount = count - bootSteps;
		}
		callback.onStepChanged(stepCount);
	}
}
