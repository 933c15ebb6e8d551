/*
 * Counts steps from the accelerometer by finding peaks in the length of each acceleration vector.
 * onMagnitude compares each sample with the one before it. detectPeak tracks rising runs to mark a
 * peak and the valley before it. A peak counts as a step when 200 to 2000 ms have passed since the
 * last recorded peak and its swing from the valley reaches the adaptive threshold. updateThreshold
 * then puts the swing into a five-value window, and the window's average picks the next threshold.
 */
package abs.st.workout.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.snail.utilsdk.LogUtil;

public class AccelerationStepSensor extends BaseStepSensor {

	private final String TAG = "StepSensorAcceleration";

	public static float magnitude = 0;

	//峰值的窗口大小
	private final int WINDOW_SIZE = 5;
	/**
	 * Holds recent peak-to-valley swings; it fills in order until full and then shifts like a
	 * queue.
	 */
	private float[] window = new float[WINDOW_SIZE];
	private int windowCount = 0;
	//是否上升的标志位
	private boolean aboveThreshold = false;
	//上一点的持续上升次数
	private int aboveCount = 0;
	//记录上一点的持续上升次数
	private int lastAboveCount = 0;
	//极值点
	private float peak = 0;
	private float valley = 0;

	//上次检测到Step的时间
	private long lastStepTime = 0;

	//上一点的magnitude
	private float lastMagnitude = 0;

	//设置加速度传感器的阈值与范围
	private final float minThreshold = 1.7f;
	private float threshold = 2f;
	/**
	 * Peaks must lie in [11.0, 19.6), from 1.2 above gravity up to twice gravity.
	 */
	private final float minPeak = 9.8f + 1.2f;
	private final float maxPeak = 9.8f * 2f;


	public AccelerationStepSensor(Context context, StepCallback callback) {
		super(context, callback);
	}

	@Override
	protected void registerSensors() {
		//注册加速度传感器
		available = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		if (available) {
			LogUtil.log(TAG, "加速度传感器可用！");
		} else {
			LogUtil.log(TAG, "加速度传感器不可用！");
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
		Sensor sensor = event.sensor;
		synchronized (this) {
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				computeMagnitude(event);
			}
		}
	}

	private synchronized void computeMagnitude(SensorEvent event) {
		// At rest this length is close to gravity, about 9.8, which is why the peak limits sit
		// above that value.
		magnitude = (float) Math.sqrt(
				Math.pow(event.values[0], 2) +
						Math.pow(event.values[1], 2) +
						Math.pow(event.values[2], 2));
		onMagnitude(magnitude);
	}

	public void onMagnitude(float magnitude) {
		// A zero previous magnitude marks the first sample, which only seeds the comparison.
		if (lastMagnitude == 0) {
			lastMagnitude = magnitude;
		} else {
			if (detectPeak(magnitude, lastMagnitude)) {
				// Both checks below use this time from before the peak, even when the first check
				// updates lastStepTime.
				long last = lastStepTime;
				long now = System.currentTimeMillis();
				//间隔时间
				if (now - last >= 200 && peak - valley >= threshold) {
					//间隔过久
					if (now - last <= 2000) {
						lastStepTime = now;
						onStepDetected();
					}
				}
				// Any swing of at least 1.7 with 200 ms spacing resets the timer and feeds the
				// window, even if it was not counted as a step, for example a swing of 1.9 against
				// a threshold of 2.0.
				if (now - last >= 200 && (peak - valley) >= minThreshold) {
					lastStepTime = now;
					//自适应阈值
					threshold = updateThreshold(peak - valley);
				}
			}
			lastMagnitude = magnitude;
		}
	}

	private void onStepDetected() {
		stepCount++;
		// callback is called without a null check, so it must be set.
		callback.onStepChanged(stepCount);
	}

	/**
	 * 检测波峰
	 */
	public boolean detectPeak(float magnitude, float lastMagnitude) {
		boolean peak = false;
		boolean currentAboveThreshold = aboveThreshold;
		// Equal values count as rising, so a flat stretch extends a rising run.
		if (magnitude >= lastMagnitude) {
			aboveThreshold = true;
			aboveCount++;
		} else {
			aboveThreshold = false;
			lastAboveCount = aboveCount;
			aboveCount = 0;
		}
		//判断由上升到下降
		if (!aboveThreshold && currentAboveThreshold) {
			//处理连续数据中噪音是点的情况
			//lastAboveCount的值必须大于等于2，
			//这样才能把0 1 -1 0这类的连续点即噪音值去掉，
			//因为正常的0 2 4 6 4 2 0这类数据不能被去掉
			if (lastAboveCount >= 2 && lastMagnitude >= minPeak && lastMagnitude < maxPeak) {
				// lastMagnitude is the top sample, the last one before the fall.
				this.peak = lastMagnitude;
				peak = true;
			}
		}
		//判断由下降到上升
		else if (!currentAboveThreshold && aboveThreshold) {
			// The valley is the lowest sample before the rise, so peak minus valley is the height
			// of the next up-stroke.
			this.valley = lastMagnitude;
		}

		return peak;
	}

	/**
	 * 自适应阈值
	 */
	public float updateThreshold(float localMagnitude) {
		float threshold = this.threshold;
		// The threshold stays unchanged until five swings are stored. After that, each call
		// averages the window before shifting in the new swing, so a swing first affects the
		// threshold on the next call.
		if (windowCount < WINDOW_SIZE) {
			window[windowCount] = localMagnitude;
			windowCount++;
		} else {
			float dynamicThreshold = averageThreshold(window, window.length);
			threshold = dynamicThreshold;
			//数组前移
			for (int j = 1; j < window.length; j++) {
				window[j - 1] = window[j];
			}
			window[window.length - 1] = localMagnitude;
		}
		return threshold;
	}

	/**
	 * 平均阈值
	 */
	public float averageThreshold(float[] window, int windowSize) {
		float sum = 0;
		for (int i = 0; i < windowSize; i++) {
			sum += window[i];
		}
		// For example, swings of 3, 4, 5, 4 and 4 average 4.0, which gives 2.3.
		sum = sum / WINDOW_SIZE;

		float ret;
		if (sum >= 8) {
			ret = 4.3f;
		} else if (sum >= 7 && sum < 8) {
			ret = 3.3f;
		} else if (sum >= 4 && sum < 7) {
			ret = 2.3f;
		} else if (sum >= 3 && sum < 4) {
			ret = 2.0f;
		} else {
			ret = 1.7f;
		}
		return ret;
	}
}
