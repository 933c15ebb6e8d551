/*
 * Holds one ad module's settings, first filled by parseJson from a server JSON object and then
 * overlaid by applyAbBean with AB test values. The top-level keys set the module identity and the
 * load and retry flags. The "notReward" object sets display options, timers, the filter and the
 * source list. The "reward" object feeds the placement config and can replace the filter. The
 * nested AdTimeConfig, AdFrequencyInfo, AdSourceList and AdPlacementConfig objects are created
 * once per instance and are updated in place rather than replaced.
 */
package com.st.ad.adSdk.configure;

import org.json.JSONObject;

public class AdModuleConfig {


	
	/**
	 * All ids start at -1 until parseJson or applyAbBean sets them; configureId and userTraceId
	 * come only from the AB bean.
	 */
	public int moduleId = -1;
	public int configureId = -1;
	public int userTraceId = -1;

	
	
	public int position = -1;
	
	public int serverId = -1;
	public int adSwitch = -1;
	
	
	
	public int retryTime = -1; 
	public boolean isRepeateRetry = false;
	public boolean isClearCache = false;
	public boolean isPreload = false;
	public boolean isClose2Load = false;
	public boolean isShow2Load = false;
	public boolean isEnforeShowInvalid = true;
	public boolean isBigBannerAd = false;
	public boolean isClick2Load = false; // 点击之后加载广告
	public int cacheSwitch = -1;
	/**
	 * Field defaults apply only when parseJson never sees a "notReward" object; otherwise the
	 * optInt defaults there win.
	 */
	public int resultChoice = 2;
	public int admobChoice = 2;
	public AdTimeConfig delayTime = AdTimeConfig.newInstance();
	public AdTimeConfig refreshTime = AdTimeConfig.newInstance();

	public AdFrequencyInfo adFilter = AdFrequencyInfo.create();
	public AdSourceList sources = AdSourceList.newInstance();
	public AdPlacementConfig reward = AdPlacementConfig.newInstance();


	public String adParentLayout; 
	public String adLayout; 
	

	/**
	 * Ids are copied unconditionally, while switches and choices keep their current value when the
	 * bean holds -1. Call it after parseJson so the AB values override the server values rather
	 * than being overwritten by them.
	 */
	public void applyAbBean(AdAbBean abBean) {
		moduleId = abBean.moduleId;
		configureId = abBean.configureId;
		userTraceId = abBean.userTraceId;
		
		adSwitch = abBean.adSwitch == -1? adSwitch: abBean.adSwitch;
		resultChoice = abBean.resultChoice == -1? resultChoice: abBean.resultChoice;

		admobChoice = abBean.admobChoice == -1? admobChoice: abBean.admobChoice;
		


		// setNumber ignores the bean value when the timer is not enabled, so a timer left at -1 by
		// parseJson stays off even under AB tests.
		delayTime.setNumber(abBean.delayLimitShowTime);
		adFilter.applyAbBean(abBean);
		reward.applyAbBean(abBean);
		
		refreshTime.setNumber(abBean.showTimeLong);
		cacheSwitch = abBean.cacheSwitch == -1? cacheSwitch: abBean.cacheSwitch;
	}
	public boolean isAdSwitchOn() {
		return adSwitch == 1;
	}
	public boolean isCacheOn() {
		return cacheSwitch == 1;
	}
	public boolean hasRewardInfos() {
		return reward.infoCount > 0;
	}
	/**
	 * A null object leaves every field untouched. Otherwise the top-level keys are reset to their
	 * defaults when absent, and for example a missing "adSwitch" gives -1 and turns isAdSwitchOn
	 * false.
	 */
	public void parseJson(JSONObject jsonObject) {
		if(jsonObject == null){
			return ;
		}
		
		position = jsonObject.optInt("position".trim(), -1);
		serverId = jsonObject.optInt("serverId".trim(), -1);
		moduleId = jsonObject.optInt("moduleId".trim(), -1);
		adSwitch = jsonObject.optInt("adSwitch".trim(), -1);  //默认 -1.
		retryTime = jsonObject.optInt("retryTime".trim(), -1);  //默认 -1.
		isRepeateRetry = jsonObject.optBoolean("isRepeateRetry".trim(), false);
		isClearCache = jsonObject.optBoolean("isClearCache".trim(), false);
		isPreload = jsonObject.optBoolean("isPreload".trim(), false);
		isClose2Load = jsonObject.optBoolean("isClose2Load".trim(), false);
		isShow2Load = jsonObject.optBoolean("isShow2Load".trim(), false);
		
		// When "notReward" is absent, every field in this block keeps its previous value.
		JSONObject normalObject = jsonObject.optJSONObject("notReward");

		if(normalObject!= null){
			isEnforeShowInvalid = normalObject.optBoolean("isEnforeShowInvalid".trim(), true);
			isClick2Load = normalObject.optBoolean("isClick2Load".trim(), false);

			JSONObject delayTimeObject = normalObject.optJSONObject("delayTime");
			delayTime.parseJson(delayTimeObject);
			isBigBannerAd = normalObject.optBoolean("isBigBannerAd".trim(), false);
			// A present "notReward" without these keys yields resultChoice 2 and admobChoice 3,
			// not the field initializers.
			resultChoice = normalObject.optInt("resultChoice".trim(), 2);
			admobChoice = normalObject.optInt("admobChoice".trim(), 3);
			cacheSwitch = normalObject.optInt("cacheSwitch".trim(), -1);
			adParentLayout = normalObject.optString("adParentLayout".trim(), "");
			adLayout = normalObject.optString("adLayout".trim(), "");
			JSONObject refreshTimeObject = normalObject.optJSONObject("refreshTime");
			refreshTime.parseJson(refreshTimeObject);
			JSONObject adFilterObject = normalObject.optJSONObject("adfilter");
			adFilter.parse(adFilterObject);
			sources.parseJson(normalObject);
		}
		// A "reward" filter is parsed after the "notReward" one into the same adFilter object, so
		// its values are the ones left in place.
		JSONObject rewardObject = jsonObject.optJSONObject("reward");
		if(rewardObject != null){
			JSONObject adFilterObject = rewardObject.optJSONObject("adfilter");
			adFilter.parse(adFilterObject);
		}
		// Called even for a null object, which the placement config treats as a no-op.
		reward.parseJson(rewardObject);
	
	

	}
	
	@Override
	public String toString() {
		return "--positon=="+position
				+ "--serverId=="+serverId
				+"---moduleId=="+moduleId
			    +"---configureId=="+configureId
			    +"---userTraceId=="+userTraceId
			    +"---adSwitch=="+adSwitch
			    +"---retryTime=="+retryTime
				+ "---isEnforeShowInvalid=="+isEnforeShowInvalid
				+ "---isRepeateRetry=="+isRepeateRetry
				+ "---isBigBannerAd=="+isBigBannerAd
				+ "---isClearCache=="+isClearCache
				+ "---isClose2Load=="+isClose2Load
				+ "---isPreload=="+isPreload
				+ "---isClick2Load=="+isClick2Load
				+ "---isShow2Load=="+isShow2Load

				+ "---resultChoice=="+resultChoice
				+ "---delayTime=="+delayTime.toString()
				+ "---refreshTime=="+refreshTime.toString()
				+ "---adConfigureFliter=="+adFilter.toString()
				+ "---adConfigureSource=="+sources.toString()
				+ "---adConfigureReward=="+reward.toString()
						;
		
	}

	/**
	 * Shorter log form that covers the AB-affected values (choices, switches, timers, filter) and
	 * leaves out the flags, sources and reward.
	 */
	public String toSummaryString() {
		return "--positon==" + position
				+ "--serverId==" +serverId
				+"---moduleId==" +moduleId
				+"---configureId==" +configureId
				+"---userTraceId==" +userTraceId
				+"---resultChoice==" +resultChoice
				+"---admobChoice==" +admobChoice
				+"---cacheSwitch==" +cacheSwitch
				+"---adSwitch==" +adSwitch
				+"---delayTime==" +delayTime.toString()
				+"---refreshTime==" +refreshTime.toString()
				+"---adConfigureFliter==" +adFilter.toString();
	}

}
