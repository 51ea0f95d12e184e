/*
 * Uploads locally stored charging data in two independent passes on whatever thread runs this
 * Runnable. First it reads the game-info table, renders its rows as "gameinfo" XML and passes that
 * to a ChargingFlow upload with code 15. If the query or the XML comes back null, it records a
 * game start instead. It then repeats the same steps for the synok table with code 16, where a
 * null result simply skips the upload. Both passes take the context and identifiers from the
 * owning session.
 */
package brasaria.android.charging;

import logging.Logger;

class ChargeDataUploadTask implements Runnable {
	final ChargingSession owner;

	ChargeDataUploadTask(ChargingSession session) {
		this.owner = session;
	}

	@Override
	public void run() {

		DbTable gameInfoDb = new DbTable("GameInfo_v2.db",
				"GameInfoTable", ChargeHelper.gameInfoColumns,
				ChargeHelper.gameInfoSchema, 1,
				false);
		// A null result sends control to ChargeHelper.recordGameStart below instead of to an
		// upload.
		String[][] gameData = gameInfoDb.queryAll(this.owner.context);

		if (gameData != null) {
			String[] column_name = { "starttime", "pdid", "pbid", "cdid",
					"chargui", "chargok", "chargfail", "chargcancel",
					"chargconfirm", "gametimes", "mac", "imei" };

			XmlBuilder xmlb = new XmlBuilder();
			String gamedata_xml = xmlb.buildXml("gameinfo", column_name,
					gameData);

			Logger.log("info", "gamedata_xml == \r\n" + gamedata_xml);

			if (gamedata_xml != null) {
				ChargingFlow gameInfoFlow = new ChargingFlow(this.owner.context);

				gameInfoFlow.setGameInfoAndUpload(
						15, gamedata_xml,
						this.owner.productId, this.owner.pbId,
						this.owner.customCode, this.owner);

			} else {
				ChargeHelper.recordGameStart(this.owner.context,
						this.owner.productId, this.owner.pbId,
						this.owner.customCode);
			}

		} else {
			ChargeHelper.recordGameStart(this.owner.context,
					this.owner.productId, this.owner.pbId,
					this.owner.customCode);
		}

		// This pass runs whatever the game-info pass did. Unlike that pass, a null query or null
		// XML here leads to no call at all.
		DbTable synokdb = new DbTable("SynokInfo_v2.db",
				"SynokInfoTable", ChargeHelper.synokInfoColumns,
				ChargeHelper.synokInfoSchema, 1,
				false);
		String[][] synokData = synokdb.queryAll(this.owner.context);

		if (synokData != null) {
			String[] column_name = { "orderid", "orderstate", "userid",
					"mobile", "cdid", "pbid", "smsso", "lasttime", "pdid",
					"gs", "gu", "imei", "cardno", "billingtype", "jcm", "price" };

			XmlBuilder synokXmlb = new XmlBuilder();
			String synokdata = synokXmlb.buildXml("synokinfo", column_name,
					synokData);
			Logger.log("info", "synokdata_xml == \r\n" + synokdata);

			if (synokdata != null) {
				ChargingFlow synokFlow = new ChargingFlow(this.owner.context);
				synokFlow.setSynokInfoAndUpload(
						16, synokdata,
						this.owner);

			}
		}

	}
}
