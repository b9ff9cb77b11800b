package com.sh.shoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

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

	private static Fragment shown(MainActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (!fragment.isHidden()) {
				return fragment;
			}
		}
		return null;
	}

	@Test
	public void startsOnHomeAndSwitchesTabs() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(shown(activity) instanceof HomeFragment);

		activity.findViewById(R.id.rb_type).performClick();
		assertTrue(shown(activity) instanceof TypeFragment);
		activity.findViewById(R.id.rb_mine).performClick();
		assertTrue(shown(activity) instanceof MineFragment);
		activity.findViewById(R.id.rb_home).performClick();
		assertTrue(shown(activity) instanceof HomeFragment);
		assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

		activity.findViewById(R.id.rb_news).performClick();
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(Constants.url.NEWSALL, news.getStringExtra("url"));
		assertTrue(shown(activity) instanceof HomeFragment);
	}
}
