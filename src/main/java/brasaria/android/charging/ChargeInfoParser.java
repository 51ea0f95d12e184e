/*
 * Turns the server's key-value reply into static state shared with ChargeHelper and the dialogs.
 * parse loads the text as Properties, copies scalar values such as item name, encrypted price,
 * SSID, user id and sync messages into ChargeHelper, and persists some of them through
 * ChargeHelper. It then builds chargeGroups from numbered MOBILE_CUE_n groups, each holding the
 * consecutive SMS_SPC_m entries. Results stay in static fields until a later parse overwrites them
 * or reset clears the arrays.
 */
package brasaria.android.charging;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

import logging.Logger;
import brasaria.android.data.MobileInfo;
import brasaria.android.data.PayInfo;
import brasaria.android.data.SmsInfo;

public class ChargeInfoParser {	

	/**
	 * Key stems: each is read as stem + "_" + index, e.g. MOBILE_TITLE_0 or SMS_NUM_2.
	 */
	private static String[] mobileKeys = {"MOBILE_CUE","MOBILE_TITLE"};
	private static String[] smsKeys = {"SMS_SPC","SMS_MSG","SMS_CUE","SMS_IMG","SMS_NUM","SMS_SYNOK","SMS_BILLING_ID"};
	
	public static String status;         //认证状态
	public static String cue;            //通用提示
	public static String img;            //图片地址
	public static String chargeType;     //充值方式类型
	public static PayInfo[] chargeTypes; //充值方式类型
	public static MobileInfo[] chargeGroups; //充值方式列表
	public static byte[][] rawData;

	/**
	 * Scan counters for parse; both are reset to 0 at its start, and -1 ends the matching loop.
	 */
	private static int groupIndex = 0;
	private static int smsIndex = 0;

	/**
	 * Properties decodes bytes as ISO-8859-1, so turning the value back into those bytes and
	 * decoding as UTF-8 restores Chinese text; if that fails the ISO-8859-1 string is returned
	 * unchanged.
	 */
	private static String getProperty(Properties properties, String key) {
		String temp = properties.getProperty(key);
		if (temp == null)
			return null;
		try {
			temp = new String(temp.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 重置
	 */
	public static void reset(){
		// Only the three arrays are cleared; status, cue, img, chargeType and the ChargeHelper
		// values keep their last parsed contents.
		if (rawData != null) {
			rawData = null;
		}
		if (chargeTypes != null) {
			chargeTypes = null;
		}
		if (chargeGroups != null) {
			chargeGroups = null;
		}
	}

	public static void parse(String rawData, Context context) {
		Logger.log("msg", "*************************************************************************");
		groupIndex = 0;
		smsIndex = 0;
		@SuppressWarnings("rawtypes")
		Vector vector = new Vector();
		@SuppressWarnings("rawtypes")
		Vector svector = new Vector();
		MobileInfo mobileInfo;
		SmsInfo smsInfo;
		Properties properties = new Properties();
		try {
			// On Android the default charset is UTF-8, which is what getProperty's re-decoding
			// expects; if loading fails, properties stays empty and every lookup below yields
			// null.
			properties.load(new ByteArrayInputStream(rawData.getBytes()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		//认证结果信息
		status = getProperty(properties, "status");
		Logger.log("msg", "status: " + status);
		//通用充值话费描述
		cue = getProperty(properties, "CUE");
		Logger.log("msg", "CUE: " + cue);
		//商品描述
		String temp = getProperty(properties, "PBNAME");
		if (temp != null) {
			ChargeHelper.itemName = temp;
			Logger.log("msg", "PBNAME: " + ChargeHelper.itemName );
		}
		//价格
		ChargeHelper.encryptedPrice = getProperty(properties, "PRICE");
		Logger.log("msg", "PRICE: " + ChargeHelper.encryptedPrice );
		//SSID
		ChargeHelper.ssid = getProperty(properties, "SSID");
		Logger.log("msg", "SSID: " + ChargeHelper.ssid );
		//图片地址
		img = getProperty(properties, "IMG");
		Logger.log("msg", "IMG: " + img );
		//用户ID
		ChargeHelper.userId = getProperty(properties, "USERID"); 
		Logger.log("msg", "USERID: " + ChargeHelper.userId );
		// Only a non-blank all-digit id is saved: "12345" is stored, "12a" and "   " are not.
		if ((ChargeHelper.userId != null)&&(isNumeric(ChargeHelper.userId))) {
			ChargeHelper.saveUserId(context, ChargeHelper.userId);
		}
		//充值方式
		chargeType = getProperty(properties, "CHARG_TYPE"); 
		Logger.log("msg", "CHARG_TYPE: " + chargeType );
		// Format is entries split by "|", each written code(text): "a(x)|b(y)" gives two PayInfo,
		// codes "a" and "b". Every entry must contain both parentheses; when the value is missing
		// or empty, the previous chargeTypes array is kept.
		if ((chargeType != null) && (!chargeType.equals(""))) {
			String[] array = chargeType.split("\\|");
			chargeTypes = new PayInfo[array.length];
			for (int i = 0; i < array.length; i++) {
				PayInfo payInfo = new PayInfo();
				String code = array[i].substring(0, array[i].indexOf("("));
				String text = array[i].substring(array[i].indexOf("(") + 1,
						array[i].indexOf(")"));
				payInfo.setCode(code);
				payInfo.setText(text);
				chargeTypes[i] = payInfo;
			}
		}
		//同步成功信息
		ChargeHelper.synOk = getProperty(properties, "SYNOK");
		Logger.log("msg", "SYNOK: " + ChargeHelper.synOk );
		// 保存同步成功信息
		if (ChargeHelper.synOk != null) {
			// Sync results are stored encrypted under fixed record names so a later run can read
			// them back.
			ChargeHelper.saveEncryptedRecord(context, "record_synok", ChargeHelper.synOk,
					"CHANGE_ME_DES_KEY");
		}
		//同步失败信息
		ChargeHelper.synErr = getProperty(properties, "SYNERR");
		Logger.log("msg", "SYNERR: " + ChargeHelper.synErr );
		// 保存同步失败信息
		if (ChargeHelper.synErr != null) {
			ChargeHelper.saveEncryptedRecord(context, "record_synerr", ChargeHelper.synErr,
					"CHANGE_ME_DES_KEY");
		}
		//同步查询地址
		ChargeHelper.synQuery = getProperty(properties, "SYNQUERY");
		Logger.log("msg", "SYNQUERY: " + ChargeHelper.synQuery );
		// 保存截至ssid参数的查询地址
		if (ChargeHelper.synQuery != null) {
			// Keeps the query up to and including "&ssid=" so a new SSID can be appended:
			// "q?a=1&ssid=77" becomes "q?a=1&ssid=". Without that marker indexOf gives -1, so only
			// the first five characters are kept.
			String savequery = ChargeHelper.synQuery.substring(0,
					ChargeHelper.synQuery.indexOf("&ssid=") + 6);
			Logger.log("info", "savequery == " + savequery);
			ChargeHelper.saveEncryptedRecord(context, "record_synquery", savequery, "CHANGE_ME_DES_KEY");
		}					
		
		while (groupIndex > -1) {
			// A group exists only if the raw text literally contains "MOBILE_CUE_n: " (colon and
			// one space); the scan stops at the first missing index, so groups 0, 1 and 3 yield
			// two groups.
			if (rawData.indexOf("MOBILE_CUE_" + groupIndex + ": ") > -1) {
				mobileInfo = new MobileInfo();
				for (int i = 0; i < mobileKeys.length; i++) {
					temp = getProperty(properties,mobileKeys[i] + "_" + groupIndex);
					mobileInfo.setByKey(mobileKeys[i], temp);
					Logger.log("msg", mobileKeys[i] + ": " + temp);
				}		
				// smsIndex restarts at 0 after each group, so every group scans SMS_SPC_0,
				// SMS_SPC_1, ... and collects the same entries.
				while (smsIndex > -1) {
					if (rawData.indexOf("SMS_SPC_" + smsIndex + ": ") > -1) {
						smsInfo = new SmsInfo();
						for (int i = 0; i < smsKeys.length; i++) {				
							temp = getProperty(properties, smsKeys[i] + "_"	+ smsIndex);
							smsInfo.setByKey(smsKeys[i], temp);
							Logger.log("msg", smsKeys[i] + ": " + temp);
						}						
						svector.add(smsInfo);
						smsIndex++;
						Logger.log("info", "Item_index == " + smsIndex);
					} else {
						smsIndex = -1;
					}	
				}
				// smsItems is assigned only when at least one SMS entry was found; svector is
				// cleared for reuse by the next group.
				if (svector.size() > 0) {
					mobileInfo.smsItems = new SmsInfo[svector.size()];
					svector.copyInto(mobileInfo.smsItems);
					svector.clear();
				}
				smsIndex = 0;
				vector.add(mobileInfo);
				groupIndex++;
				Logger.log("info", "ChargType_index == " + groupIndex);
			} else {
				groupIndex = -1;
			}
		}
		// chargeGroups is replaced only when at least one group was found; otherwise it keeps its
		// previous value, which is null after reset.
		if (vector.size() > 0) {
			chargeGroups = new MobileInfo[vector.size()];
			vector.copyInto(chargeGroups);
			vector.clear();
		}
		groupIndex = 0;
		Logger.log("msg", "*********************************************************************************");
	}
	
	/** 判断是否为数字*/
	private static boolean isNumeric(String str){ 
		// \d* alone would also accept an empty string, so the trimmed length check requires at
		// least one character.
		if ((str.trim().length() > 0) && str.matches("\\d*") ) {
		    return true; 
		}
	    return false; 
	}
	
}
