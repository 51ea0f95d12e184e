package brasaria.android.data;

/**
 *文件名：MobileInfo.java
 */
public class MobileInfo {

    public SmsInfo[]    smsItems;
    
    private String      cue;          // 供显示的cue
    private String      title;
    
    public String getCue() { return cue; }

    public MobileInfo() {
        
    }
    
    public void setByKey(String key, String value) {
        if(key.equals("MOBILE_CUE")) {
            cue = value;
        } else if(key.equals("MOBILE_TITLE")) {
            title = value;
        }
    }
}
