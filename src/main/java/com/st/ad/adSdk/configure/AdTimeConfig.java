/*
 * Holds a duration as a number plus a unit code, read from JSON and optionally overridden by AB
 * values, and converts it to milliseconds.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

public class AdTimeConfig {

	public int number = -1;
	public int unit = -1;
	
	
	
	public static AdTimeConfig newInstance() {
		return new AdTimeConfig();
	}

	/**
	 * Overrides the number with an AB test value, if this config is enabled.
	 * @param value
	 */
	public void setNumber(int value) {
		/**如果广告位为用-1 不处理AB测试数据**/
		if(!isEnabled()){
			return;
		}
		if (value != -1) {
			number = value;

		}
	}
	
	public void parseJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		number = jsonObject.optInt("number".trim(),-1);
		unit = jsonObject.optInt("unit".trim(),-1);
	}
	public boolean isEnabled() {
		return AdConfigManager.isValidId(number);
	}
	/**
	 * Unit 0 is seconds, 1 minutes, 2 hours and 3 days, and any other unit also counts as seconds.
	 * For example, number 5 with unit 1 gives 5 × 60000 = 300000 ms.
	 */
	public long toMillis() {
		long baseTime = 1000l;
		switch(unit) {
			case 0:
				baseTime *= 1;
				break;
			case 1:
				baseTime *= 60;
				break;
			case 2:
				baseTime *= 60 * 60;
				break;
			case 3:
				baseTime *= 60 * 60 * 24;
		}
		return number * baseTime;
	}
	@Override
	public String toString() {
		return "number:"+number+"--unit:"+unit;
	}

	
	

}
