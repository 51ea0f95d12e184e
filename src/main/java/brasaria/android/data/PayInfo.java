package brasaria.android.data;

/**
 *文件名：PayInfo.java
 */
public class PayInfo {

    private String code;
    private String text;

    public PayInfo() {}
    
    
    public void setCode(String strCode) {
        this.code = strCode;
    }
    
    public void setText(String strText) {
        this.text = strText;
    }
    
}
