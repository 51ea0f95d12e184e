/*
 * Holds one game's listing data: id, name, description, logo and picture URLs with their
 * SmartImage objects, and four download strings. It is built either field by field or from a JSON
 * object. It is written into a Parcel through writeToParcel, with a static CREATOR for reading it
 * back.
 */
package com.eltedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiger.image.SmartImage;
import com.android.tiger.image.WebImage;

import java.io.Serializable;

import org.json.JSONObject;

public final class GameInfo implements Parcelable {
	private String    gameId;
    public  String    getName() {return name;}
    private String    name;
    private SmartImage logoImage;
    public  String    getLogoUrl() {return logoUrl;}
    private String    logoUrl;
    private SmartImage picImage;
    public  String    getPicUrl() {return picUrl;}
    private String    picUrl;
    private String    description;
    public  String    getDescription() {return description;}
    /**
     * Returns 0, declaring no file descriptors among the parcelled contents.
     */
    public  int describeContents() {return 0;}
    private String    download1;
    
    public  String getDownload1() {
		return download1;
	}

	public  String getDownload2() {
		return download2;
	}

	public  String getDownload3() {
		return download3;
	}

	public  String getDownload4() {
		return download4;
	}

	private String    download2;
    private String    download3;
    private String    download4;
    
    /**
     * Parameter order matches the order writeToParcel writes fields. Both image arguments are cast
     * to SmartImage, so any other Serializable throws ClassCastException.
     */
    public GameInfo(String id,String name, Serializable logoImage,String logoUrl, Serializable picImage,String picUrl, String description, String download1, String download2, String download3, String download4) {
        this.gameId = id;
        this.name = name;
        this.logoImage = (SmartImage)logoImage;
        this.logoUrl = logoUrl;
        this.picImage = (SmartImage)picImage;
        this.picUrl = picUrl;
        this.description = description;
        this.download1   = download1;
        this.download2   = download2;
        this.download3   = download3;
        this.download4   = download4;
    }
    
    /**
     * Reads the keys gameid, name, logo, picurl, descrption and down1 to down4, and missing keys
     * become empty strings. A null jsonObject throws inside the try and is caught, leaving every
     * field null.
     */
    public GameInfo(JSONObject jsonObject) {
		try {			
			this.gameId  = jsonObject.optString("gameid", "").trim();
            this.name    = jsonObject.optString("name", "").trim();
            
            // The logo URL is not trimmed. When it is empty or the literal text "null", logoUrl
            // and logoImage stay null; otherwise a WebImage is created from the URL, and the
            // picture URL below follows the same rule.
            String logoUrl = jsonObject.optString("logo", "");
            if (!logoUrl.equals("null") && !logoUrl.equals("")) {
                this.logoUrl = logoUrl;
                if (this.logoUrl != null) {
                	this.logoImage = new WebImage(this.logoUrl);
                }
            }
            String picUrl = jsonObject.optString("picurl", "");
            if (!picUrl.equals("null") && !picUrl.equals("")) {
                this.picUrl = picUrl;
                if (this.picUrl != null) {
                	this.picImage = new WebImage(this.picUrl);
                }
            }
            
            this.description = jsonObject.optString("descrption", "").trim();
            this.download1   = jsonObject.optString("down1", "").trim();
            this.download2   = jsonObject.optString("down2", "").trim();
            this.download3   = jsonObject.optString("down3", "").trim();
            this.download4   = jsonObject.optString("down4", "").trim();
            
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static final Parcelable.Creator CREATOR = new GameInfoCreator();
    
    /**
     * Writes eleven values in a fixed order, with the two images as Serializable. The Parcel must
     * be read back in exactly this order, or values land in the wrong fields.
     */
    public void writeToParcel(Parcel parcel, int typeFlags) {
        parcel.writeString(gameId);
        parcel.writeString(name);
        parcel.writeSerializable(logoImage);
        parcel.writeString(logoUrl);
        parcel.writeSerializable(picImage);
        parcel.writeString(picUrl);
        parcel.writeString(description);
        parcel.writeString(download1);
        parcel.writeString(download2);
        parcel.writeString(download3);
        parcel.writeString(download4);        
    }
    
}
