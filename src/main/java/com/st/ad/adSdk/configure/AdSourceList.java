/*
 * Parses the "sources" array of a JSON object into AdSourceInfo entries, one per array item that
 * is an object, and formats them for logging.
 */
package com.st.ad.adSdk.configure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSourceList {



	
	public static AdSourceList newInstance() {
		return new AdSourceList();
	}
	ArrayList<AdSourceInfo> sources;
	public ArrayList<AdSourceInfo> getSources() {
		return sources;
	}
	/**
	 * New entries are appended to the existing list. The list stays null until an array holding at
	 * least one item is seen.
	 */
	public void parseJson(JSONObject jsonObject) {
		if(jsonObject == null){
			return;
		}
		JSONArray array = jsonObject.optJSONArray("sources");
		if(array != null){
			int size = array.length();
			if(size > 0){
				if(sources == null){
					sources = new ArrayList<AdSourceInfo>(size);
				}
				JSONObject sourceJson = null;
				AdSourceInfo source = null;
				for(int i = 0; i < size; i++){
					sourceJson = array.optJSONObject(i);
					if(sourceJson != null){
						source = AdSourceInfo.create();
						source.parse(sourceJson);
						sources.add(source);
					}
				}
			}
			
			
		}
	}
	/**
	 * A null or empty list prints "empty-data".
	 */
	@Override
	public String toString() {
		if(sources == null || sources.isEmpty()){
			return "empty-data";
		}
		StringBuffer sb = new StringBuffer();
		for(AdSourceInfo info: sources){
			sb.append(info.toString());
		}
		return sb.toString();
	}

	

	
	
	
}
