// Stand-in for libGDX's Android backend (an engine whose native libraries do not load under
// Robolectric): an Activity whose game view is a plain View.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {
	public View initializeForView(ApplicationListener listener, boolean useGL2) {
		listener.create();
		return new View(this);
	}
}
