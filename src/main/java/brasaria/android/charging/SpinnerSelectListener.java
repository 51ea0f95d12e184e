/*
 * Copies the spinner's selected position into ChargeDialog.selectedIndex, which
 * ConfirmClickListener later broadcasts; only spinners built with type 2001 also rebuild the tip
 * text through updateTip.
 */
package brasaria.android.charging;

import android.view.View;
import android.widget.AdapterView;

import logging.Logger;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
		
		final ChargeDialog host;
		private final int spinnerType;

		SpinnerSelectListener(ChargeDialog dialog, int spinnerType) {
			host = dialog;
			this.spinnerType = spinnerType;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
			Logger.log("info", "Spinner index == " + index);
			host.selectedIndex = index;
			if (spinnerType == 2001) {
				host.updateTip();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Logger.log("info", "onNothingSelected");
		}
}
