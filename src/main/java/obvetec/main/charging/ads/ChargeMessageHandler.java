/*
 * Turns numeric message codes into feedback on the game activity: a toast, a result dialog with an
 * OK button, or a progress spinner. Code 10004 raises the spinner, and codes 10000–10003, 10005
 * and 10006 show their feedback and then dismiss it. Because of this, one progressDialog field is
 * shared across messages, and a show message is expected before the matching result message.
 */
package obvetec.main.charging.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ChargeMessageHandler extends Handler {
	/**
	 * The activity must be a RaidenAndroid, because any other Activity fails this cast with a
	 * ClassCastException.
	 */
	public ChargeMessageHandler(Activity activity) {
		this.activity = (RaidenAndroid) activity;
		progressDialog = new ProgressDialog(this.activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("请稍后...");
	}

	public ProgressDialog progressDialog;

	private RaidenAndroid activity;

	private void showInitToast(String content) {
		Toast.makeText(activity, "初始化成功", Toast.LENGTH_LONG).show();
	}

	/**
	 * A new dialog is built only if the field was set to null from outside. show() is skipped when
	 * the dialog is already visible, so repeated 10004 messages don't stack.
	 */
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("请稍\ufffd?...");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void showResultDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		Drawable drw = activity.getResources().getDrawable(R.drawable.icon);
		builder.setIcon(drw);
		// A null message, such as a null msg.obj on codes 10001–10003, falls back to this fixed
		// English text.
		if (message == null) {
			message = "Undefined error";
		}
		builder.setMessage(message);
		DialogDismissListener listener = new DialogDismissListener(this);
		builder.setPositiveButton("OK", listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Unlisted codes have no effect. For codes 10000–10003, msg.obj is cast to String, so the
		// sender must pass a String or null.
		switch (msg.what) {
		case 10000:
			showInitToast((String) msg.obj);
			getProgressDialog().dismiss();
			break;
		case 10001:
			showResultDialog("商品购买", (String) msg.obj);
			getProgressDialog().dismiss();
			break;
		case 10002:
			showResultDialog("已购商品查询", (String) msg.obj);
			getProgressDialog().dismiss();
			break;
		case 10003:
			showResultDialog("已购商品\ufffd?\ufffd\ufffd", (String) msg.obj);
			getProgressDialog().dismiss();
			break;
		case 10004:
			showProgress();
			break;
		case 10005:
			showResultDialog("商品购买", "短信发送成功");
			getProgressDialog().dismiss();
			break;
		case 10006:
			showResultDialog("商品购买", "短信发送失败请稍后再试");
			getProgressDialog().dismiss();
			break;
		}
	}
}
