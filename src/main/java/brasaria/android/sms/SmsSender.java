package brasaria.android.sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import java.util.UUID;

public class SmsSender {
	private int state;
	private int retryCount = 0;

	String destAddress;
	String content;
	private String tag;
	// Set once the send attempt has ended, whether it succeeded or not
	public boolean sendFinished;
	public boolean sendSucceeded;
	public BroadcastReceiver resultReceiver = new SmsResultReceiver(this);
	// Each sender has its own action, so a send result reaches only the sender of that SMS
	private final String action = "brasaria.android.action.SEND_SMS." + UUID.randomUUID();

	public SmsSender(String destAddress, String content, String tag) {
		this.destAddress = destAddress;
		this.content = content;
		this.tag = tag;
		state = 0;
		retryCount = 0;
	}

	public String getDestAddress() {
		return destAddress;
	}

	public void send(Context context) {
		sendFinished = false;
		sendSucceeded = false;
		if((destAddress != null) && (content != null)) {
			PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0,
					new Intent(action), 0);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				context.registerReceiver(resultReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
			else
				context.registerReceiver(resultReceiver, new IntentFilter(action));
			try {
				SmsManager.getDefault().sendTextMessage(destAddress, null, content, sentPendingIntent, null);
			} catch(RuntimeException e) {
				// no result will come for a message that was not sent
				context.unregisterReceiver(resultReceiver);
				sendFinished = true;
			}
		}
		else {
			sendFinished = true;
			sendSucceeded = false;
		}
	}

	public void setDestAddress(String destAddress) {
		this.destAddress = destAddress;
	}

	public void unregister(Context context) {
		context.unregisterReceiver(resultReceiver);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
