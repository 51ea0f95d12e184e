/*
 * Makes the cancel button open ChargeHelper's cancel-payment confirmation, code 3, without itself
 * dismissing the dialog.
 */
package brasaria.android.charging;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

		final ChargeDialog host;

		CancelClickListener(ChargeDialog host) {
			this.host = host;
		}

		@Override
		public void onClick(View v) {
			ChargeHelper.showChargeDialog(host.context, "付费提示！", "确定取消支付？", "是", "否", 3);
		}
}
