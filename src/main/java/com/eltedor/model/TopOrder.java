/*
 * Parses one ranking entry's five string fields from a JSON object, trimming each.
 */
package com.eltedor.model;

import org.json.JSONObject;

public final class TopOrder {
	public String orderNum;// 排名：编号  
	public String userName;//用户名称
	public String num;
	public String type;
	public String time;
	
	public TopOrder(JSONObject jsonObject) {
		try {
			// A null object is swapped for an empty one, so the fields fall back to defaults:
			// orderNum "0" and the rest empty strings.
			if(jsonObject == null){
				jsonObject = new JSONObject("{}");
			}
			orderNum = jsonObject.optString("ordernum", "0").trim();
			userName = jsonObject.optString("username", "").trim();
			num = jsonObject.optString("num", "").trim();
			type= jsonObject.optString("type", "").trim();
			time= jsonObject.optString("time", "").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
