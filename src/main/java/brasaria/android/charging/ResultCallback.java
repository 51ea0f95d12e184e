/*
 * Receives a table of strings; ChargingSession.queryOrders keeps one for its query thread.
 */
package brasaria.android.charging;

/**
 * 结果回调
 */
public abstract class ResultCallback {
	
    public abstract void onResult(String[][] result);
    
}
