/*
 * Builds the list of reward ad positions from JSON and picks up to four of them, in order, into
 * selectedInfos. parseJson fills infos, sets infoCount and does an initial selection from the
 * firstShow to fourthShow keys. applyAbBean later reselects the list with AB indices and adjusts
 * the try counts. selectedInfos is created only in parseJson, so that call must come first.
 */
package com.st.ad.adSdk.configure;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlacementConfig { 
	public int subPosition;
	public int tryTime = 8;
	public int maxTryTime = 8;
	public boolean loadingCancelable = true;
	/**
	 * All parsed positions; selectedInfos is the ordered subset actually used, and infoCount
	 * mirrors the size of infos.
	 */
	public ArrayList<AdPositionInfo> infos;
	public ArrayList<AdPositionInfo> selectedInfos;
	int infoCount;


	public static AdPlacementConfig newInstance() {
		return new AdPlacementConfig();
	}

	public void applyAbBean(AdAbBean abBean) {
		applyTryTimes(abBean);
		selectInfos(abBean.firstShow, abBean.secondShow, abBean.thirdShow, abBean.fourthShow);

	}

	/**
	 * A -1 from the AB bean keeps the current value. maxTryTime never ends below tryTime: noFbVideoTime
	 * 10 with noVideoTime -1 gives tryTime 10 and maxTryTime 10.
	 */
	private void applyTryTimes(AdAbBean abBean) {
		if (abBean.noFbVideoTime != -1) {
			tryTime = abBean.noFbVideoTime;
		}
		if (abBean.noVideoTime != -1) {
			maxTryTime = abBean.noVideoTime;
		}
		maxTryTime = Math.max(tryTime, maxTryTime);
	}

	/**
	 * Negative indices are flipped and out-of-range ones fall back to 0; the selection changes
	 * only if all four are distinct. With infoCount 4, the indices 1, -2, 3 and 0 select 1, 2, 3
	 * and 0. Indices 5, 1, 2 and 0 map 5 to 0, which collides with the fourth index, so the
	 * previous selection stays. Fewer than four infos can never pass.
	 */
	private void selectInfos(int first, int second, int third, int fourth) {
		if (infos == null || infos.isEmpty()) {
			return;
		}
		int abs_first = Math.abs(first);
		int abs_second = Math.abs(second);
		int abs_third = Math.abs(third);
		int abs_fourth = Math.abs(fourth);

		abs_first = abs_first < infoCount ? abs_first : 0;
		abs_second = abs_second < infoCount ? abs_second : 0;
		abs_third = abs_third < infoCount ? abs_third : 0;
		abs_fourth = abs_fourth < infoCount ? abs_fourth : 0;

		HashSet<Integer> checkList = new HashSet<Integer>(infoCount);
		if (checkList.add(abs_first) 
				&& checkList.add(abs_second) 
				&& checkList.add(abs_third) 
				&& checkList.add(abs_fourth)) {
			selectedInfos.clear();
			selectedInfos.add(infos.get(abs_first));
			selectedInfos.add(infos.get(abs_second));
			selectedInfos.add(infos.get(abs_third));
			selectedInfos.add(infos.get(abs_fourth));
		}
	}

	/**
	 * Entries are appended to any infos list already present, so a second call adds to the first
	 * call's entries.
	 */
	public void parseJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		JSONArray adPositionArray = jsonObject.optJSONArray("infos");
		if(adPositionArray != null){
			int size = adPositionArray.length();
			if(size > 0){
				if(infos == null){
					infos = new ArrayList<AdPositionInfo>(size);
					infoCount = size;
				}
				JSONObject infoJson = null;
				AdPositionInfo info = null;
				for(int i = 0; i < size; i++){
					infoJson = adPositionArray.optJSONObject(i);
					if(infoJson != null){
						info = AdPositionInfo.create();
						info.parse(infoJson);
						infos.add(info);
					}
				}
				// Only the entries that were objects count.
				infoCount = infos.size();
			}
		}
		int first = jsonObject.optInt("firstShow".trim(), 0); // 默认为0
		int second = jsonObject.optInt("secondShow".trim(), 0); // 默认为0
		int third = jsonObject.optInt("thirdShow".trim(), 0); // 默认为0
		int fourth = jsonObject.optInt("fourthShow".trim(), 0); // 默认为0
		tryTime = jsonObject.optInt("tryTime".trim(), 8); // 默认为8
		// This keeps maxTryTime at least tryTime: for example, tryTime 12 lifts the default 8 to
		// 12.
		maxTryTime = Math.max(tryTime, maxTryTime);
		
		loadingCancelable = jsonObject.optBoolean("loadingCancelable", true);
		isAvoid = jsonObject.optBoolean("isAvoid", false);
		subPosition = jsonObject.optInt("subPosition".trim(), 0);//默认为 0;
		
		// When no distinct selection is possible, selectedInfos falls back to every entry of infos
		// in order.
		selectedInfos = new ArrayList<AdPositionInfo>(infoCount);
		selectInfos(first, second, third, fourth);
		if (selectedInfos.isEmpty() && infos != null) {
			/**将默认值附加上去,作为最后的手段!**/
			selectedInfos.addAll(infos);
		}
		
		//缺少任一展示位时标记为不完整
		int firstValue =jsonObject.optInt("firstShow", -1); 
		// Unlike the reads above, these use -1 defaults, so a missing key can be told apart from a
		// real 0.
		int secondValue =jsonObject.optInt("secondShow", -1); 
		int thirdValue =jsonObject.optInt("thirdShow", -1); 
		if(firstValue == -1 || secondValue == -1 || thirdValue == -1){
			isComplete = false;
		}
	}

	public boolean isAvoid = false;
    public boolean isComplete = true;

	/**
	 * Logs tryTime, subPosition, isAvoid and each info; selectedInfos and maxTryTime are not
	 * shown.
	 */
	@Override
	public String toString() {
		if(infos == null || infos.isEmpty()){
			return "empty-data";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("--tryTime:"+tryTime);
		sb.append("--subPosition:"+subPosition);
		sb.append("--isAvoid:"+isAvoid);
		for(AdPositionInfo info: infos){
			sb.append(info.toString());
		}
		return sb.toString();
	}

}
