package abs.st.workout.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class StepCounterSensor extends BaseStepSensor {

	private int sensorMode = 0;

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
		// sends a running total, so it replaces stepCount.
		int count = (int) (event.values[0]);
		if (sensorMode == 0) {
			stepCount += count;
		} else if (sensorMode == 1) {
			stepCount = count;
		}
		callback.onStepChanged(stepCount);
	}
}
