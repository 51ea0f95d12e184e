/*
 * Message code 0 hides the shared banner view in RaidenAndroid and code 1 shows it; any other code
 * is ignored.
 */
package obvetec.main.charging.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdVisibilityHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            RaidenAndroid.adView.setVisibility(View.GONE);
            break;
        case 1:
        	RaidenAndroid.adView.setVisibility(View.VISIBLE);
            break;

        }
    }
}
