/*
 * Parses a topic's topid and title from a JSON object, trimming both; a null object leaves both
 * fields null.
 */
package com.eltedor.model;

import org.json.JSONObject;

public final class TopicInfo {
	public String topId;    //头条列表序号
	public String  title;    //主题名称
	
	public TopicInfo(JSONObject jsonObject) {
		try {
			topId = jsonObject.optString("topid", "").trim();
			 title = jsonObject.optString("title", "").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
