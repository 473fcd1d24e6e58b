package com.obdera.huabeisai.phone;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part that Robolectric lacks: a TabActivity's LocalActivityManager starting the
 * activity of each tab and handing its window to the TabHost, as the platform does. With it the
 * platform's own TabActivity and TabHost run (Robolectric's stand-ins for them show no tab content).
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@Implements(TabActivity.class)
	public static class PlatformTabActivity extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class PlatformTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PlatformTabSpec {
	}

	private final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> controller = started.get(id);
		if (controller == null) {
			controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			controller.create().start().postCreate(null).resume().postResume();
			started.put(id, controller);
		} else if (!id.equals(currentId)) {
			controller.restart().resume().postResume();
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				controller.newIntent(intent);
			}
		}
		if (currentId != null && !id.equals(currentId)) {
			started.get(currentId).pause().stop();
		}
		currentId = id;
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = started.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}
}
