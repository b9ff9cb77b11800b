/*
 * Robolectric test of MainActivity's bottom tabs against a fresh ShopServer. Home, Type and Mine
 * are fragments that stay added and are shown or hidden in turn, so exactly one is visible at a
 * time. News instead starts TabActivity with the all-news URL. Returning from that activity, or
 * recreating MainActivity, must keep the tab chosen before News and must not start the news list
 * again.
 */
package com.sh.shoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.sh.shoe.activity.MainActivity;
import com.sh.shoe.activity.TabActivity;
import com.sh.shoe.fragment.HomeFragment;
import com.sh.shoe.fragment.MineFragment;
import com.sh.shoe.fragment.TypeFragment;
import com.sh.shoe.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ShopServer server;

	@Before
	public void setUp() {
		server = Shop.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The one fragment shown; fails when more than one is. */
	private static Fragment shown(MainActivity activity) {
		Fragment shown = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (!fragment.isHidden()) {
				// A second visible fragment fails here; when no fragment is visible the method
				// returns null, which then fails the instanceof checks.
				assertNull(shown);
				shown = fragment;
			}
		}
		return shown;
	}

	@Test
	public void startsOnHomeAndSwitchesTabs() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(shown(activity) instanceof HomeFragment);

		activity.findViewById(R.id.rb_type).performClick();
		assertTrue(shown(activity) instanceof TypeFragment);
		activity.findViewById(R.id.rb_home).performClick();
		assertTrue(shown(activity) instanceof HomeFragment);
		activity.findViewById(R.id.rb_mine).performClick();
		assertTrue(shown(activity) instanceof MineFragment);
		// There are three fragments after visiting all three tabs, because switching back to a tab
		// reuses its fragment instead of adding another.
		assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

		activity.findViewById(R.id.rb_news).performClick();
		// getNextStartedActivity removes the Intent it returns, so the later null checks see only
		// activities started after this one.
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(Constants.url.NEWSALL, news.getStringExtra("url"));

		// Back from the news list: the tab chosen before News, and the news list not opened again
		controller.pause().stop().restart().start().resume();
		assertTrue(shown(activity) instanceof MineFragment);
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_mine)).isChecked());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// rebuilt (the device turned): still that one tab
		activity = controller.recreate().get();
		assertTrue(shown(activity) instanceof MineFragment);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
