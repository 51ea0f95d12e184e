/*
 * Rechecks pending orders for the session's product and charge code with a remote server and
 * reports confirmed payments to the session callback. Matching order rows come from SsidInfoStore,
 * and each row gets its own query URL built from a stored record. Each order is marked paid or
 * failed from the reply, and the shared success and failure counters in ChargeHelper are updated.
 * Paid orders are then confirmed to a second stored URL and returned as a four-column array. Each
 * path through the method ends by handing the callback either those rows or null, and null is also
 * sent when an exception occurs.
 */
package brasaria.android.charging;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import logging.Logger;
import brasaria.android.http.ChargingClient;

class OrderQueryTask implements Runnable {
	final ChargingSession owner;

	OrderQueryTask(ChargingSession session) {
		this.owner = session;
	}

	@Override
	public void run() {

		try {
			// This stays null when no order is confirmed paid, so the callback gets null rather
			// than an empty array.
			String[][] pay_result = null;
			SsidInfoStore ssidInfo = new SsidInfoStore();
			String[][] ssid_result = ssidInfo.queryInfo(this.owner.context,
					"支付失败", "下单成功", this.owner.productId,
					this.owner.chargeCode);

			if (ssid_result != null) {
				ArrayList<HashMap<String, String>> pay_success = new ArrayList<HashMap<String, String>>();
				String synqueryUrl = ChargeHelper.readEncryptedRecord(
						this.owner.context, "record_synquery",
						"CHANGE_ME_DES_KEY");
				Logger.log("info", "synqueryurl == " + synqueryUrl);
				String synokUrl = ChargeHelper.readEncryptedRecord(
						this.owner.context, "record_synok",
						"CHANGE_ME_DES_KEY");
				Logger.log("info", "synok == " + synokUrl);

				// The client code from stored configuration is used only when the session has none
				// of its own.
				String clientCode = this.owner.customCode;
				if (this.owner.customCode == null) {
					clientCode = ChargeHelper
							.readClientConfig(this.owner.context);
				}

				// The direct client is replaced by the gateway client in two cases. The first is a
				// network that is available but is neither Wi-Fi nor cmnet. The second is no
				// available network while isChargeDisabled is true and the connection is not
				// cmnet.
				ChargingClient httpClient = new ChargingClient(null);

				// go through the cmwap gateway proxy when needed
				if (ChargeHelper.isNetworkAvailable(this.owner.context)) {
					if (!ChargeHelper.isWifiNet
							&& !ChargeHelper.isCmnet(this.owner.context)) {
						Logger.log("info", "go connect is cmwap");
						httpClient = new ChargingClient("10.0.0.172");
					}
				} else if (ChargeHelper.isChargeDisabled(this.owner.context)
						&& !ChargeHelper.isCmnet(this.owner.context)) {
					Logger.log("info", "go connect is cmwap");
					httpClient = new ChargingClient("10.0.0.172");
				}

				for (int i = 0; i < ssid_result.length; i++) {
					HashMap<String, String> ssid_success = new HashMap<String, String>();
					// Column 1 holds the order id added to the query URL and column 7 holds its
					// billing type. Columns 4, 5 and 8 are copied below under the pbid, price and
					// zoneid keys.
					String queryUrl = String.valueOf(synqueryUrl)
							+ ssid_result[i][1] + "&ud="
							+ ChargeHelper.readUserId(this.owner.context)
							+ "&billingtype=" + ssid_result[i][7];

					String query_res = httpClient.queryChargeResult(queryUrl,
							clientCode);
					Logger.log("info", "queryres == " + query_res);

					// Only the replies "1" (paid) and "2" (query ended as failed) change anything.
					// Any other reply leaves the order's stored state as it was and keeps it out
					// of the result.
					if (query_res.equals("1")) {
						ssidInfo.updatePay(this.owner.context, "db_ssid",
								ssid_result[i][1], "支付成功", "9",
								this.owner.productId);
						ssid_success.put("db_ssid", ssid_result[i][1]);
						ssid_success.put("db_pbid", ssid_result[i][4]);
						ssid_success.put("db_price", ssid_result[i][5]);
						ssid_success.put("db_zoneid", ssid_result[i][8]);
						pay_success.add(ssid_success);

						// The counters are static in ChargeHelper. Each confirmed payment
						// therefore rewrites the saved game-info entry, keyed by the game start
						// time, with the new running total.
						ChargeHelper.chargeOkCount++;
						ChargeHelper.saveGameInfo(this.owner.context,
								"game_stime", ChargeHelper.gameStartTime,
								"game_go_charg_ok",
								new StringBuilder().append(ChargeHelper.chargeOkCount)
										.toString());
					} else if (query_res.equals("2")) {
						ssidInfo.updatePay(this.owner.context, "db_ssid",
								ssid_result[i][1], "支付失败(Query End)", "9",
								this.owner.productId);
						ChargeHelper.chargeFailCount++;
						ChargeHelper.saveGameInfo(this.owner.context,
								"game_stime", ChargeHelper.gameStartTime,
								"game_go_charg_fail",
								new StringBuilder().append(ChargeHelper.chargeFailCount)
										.toString());
					}
				}

				int synok_num = pay_success.size();
				
				if (synok_num > 0) {
					// Each row holds ssid, pbid, price and zone in that order. For example, two
					// paid orders give a 2x4 array.
					pay_result = ((String[][]) Array.newInstance(String.class,
							new int[] { synok_num, 4 }));
					for (int i = 0; i < synok_num; i++) {
						String[] data = new String[4];
						HashMap<String, String> ssid_item = pay_success.get(i);
						data[0] = ssid_item.get("db_ssid");
						data[1] = ssid_item.get("db_pbid");
						data[2] = ssid_item.get("db_price");
						data[3] = ssid_item.get("db_zoneid");
						pay_result[i] = data;

						// Each paid order is confirmed with its own request, in the same order as
						// its rows in the result.
						String synok_url = String.valueOf(synokUrl) + "&ssid="
								+ data[0] + "&billingtype=9" + "&ud="
								+ ChargeHelper.readUserId(this.owner.context);

						httpClient.sendResult(synok_url, null,
								this.owner.customCode);
					}
				}
				this.owner.callback.onResult(pay_result);

			} else {
				this.owner.callback.onResult(null);
			}

		} catch (Exception e) {

			e.printStackTrace();
			Logger.log("info", "query ssid is fail");
			this.owner.callback.onResult(null);
		}
	}
}
