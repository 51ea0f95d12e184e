package brasaria.android.data;

/**
 *文件名：SmsInfo.java
 */
public class SmsInfo {
    
    private String spc;
    private String msg;
    private String cue;          // 供显示的cue
    private String img;
    private String num;
    private String synOk;
    private String billingId;
    
    public String getSpc() { return spc; }

    public SmsInfo() {
        
    }
    
    public void setByKey(String key, String value) {
        if(key.equals("SMS_SPC")) {
            spc = value;
        } else if(key.equals("SMS_MSG")) {
            msg = value;
        } else if(key.equals("SMS_CUE")) {
            cue = value;
        } else if(key.equals("SMS_IMG")) {
            img = value;
        } else if(key.equals("SMS_NUM")) {
            num = value;
        } else if(key.equals("SMS_SYNOK")) {
            synOk = value;
        } else if(key.equals("SMS_BILLING_ID")) {
            billingId = value;
        }
    }
    
    public String getMsg() { return msg; }
    
    public String getNum() { return num; }
    
    public String getSynOk() { return synOk; }
    
    public String getBillingId() { return billingId; }
}
