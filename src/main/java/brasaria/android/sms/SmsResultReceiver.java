/*
 * Receives the sent-status broadcast for one SmsSender's message. It logs the outcome, sets the
 * owner's sendFinished and sendSucceeded flags, then unregisters the owner's receiver, so each
 * registration made by SmsSender.send handles a single result.
 */
package brasaria.android.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import logging.Logger;

class SmsResultReceiver
extends BroadcastReceiver {
	final SmsSender owner;

	SmsResultReceiver(SmsSender owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The code is the one SmsManager sets on the sent PendingIntent. Only RESULT_OK counts as
		// success; every other code, including unlisted ones, marks the send finished and failed,
		// and the cases differ only in their log text.
		switch(getResultCode()) {
		case Activity.RESULT_OK:
			Logger.log("info", "SendSMS is ok!!!  " + owner.destAddress + "  ::==::  " + owner.content);
			owner.sendFinished = true;
			owner.sendSucceeded = true;
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Logger.log("info", "SendSMS is fail!!!  RESULT_ERROR_GENERIC_FAILURE   " + owner.destAddress + "  ::==::  " + owner.content);
			owner.sendFinished = true;
			owner.sendSucceeded = false;
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Logger.log("info", "SendSMS is fail!!!  RESULT_ERROR_NO_SERVICE   " + owner.destAddress + "  ::==::  " + owner.content);
			owner.sendFinished = true;
			owner.sendSucceeded = false;
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Logger.log("info", "SendSMS is fail!!!  RESULT_ERROR_NULL_PDU   " + owner.destAddress + "  ::==::  " + owner.content);
			owner.sendFinished = true;
			owner.sendSucceeded = false;
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Logger.log("info", "SendSMS is fail!!!  RESULT_ERROR_RADIO_OFF   " + owner.destAddress + "  ::==::  " + owner.content);
			owner.sendFinished = true;
			owner.sendSucceeded = false;
			break;
		default:
			Logger.log("info", "SendSMS is fail!!!  " + getResultCode() + "   " + owner.destAddress + "  ::==::  " + owner.content);
			owner.sendFinished = true;
			owner.sendSucceeded = false;
			break;
		}
		// Removes this receiver so the next send can register it again without a duplicate
		// registration.
		context.unregisterReceiver(owner.resultReceiver);
	}

}
