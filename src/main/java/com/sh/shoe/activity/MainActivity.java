/*
 * Hosts three content tabs as fragments in fl_content and opens the news list as a separate
 * screen. The fragments are created once with the activity. showFragment hides the visible one and
 * shows or adds the chosen one, so each tab keeps its state while hidden. onCheckedChanged maps
 * radio ids to fragments and remembers the last content tab in tabId; News uses tabId to put the
 * check back after starting TabActivity.
 */
package com.sh.shoe.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.sh.shoe.R;
import com.sh.shoe.fragment.HomeFragment;
import com.sh.shoe.fragment.MineFragment;
import com.sh.shoe.fragment.TypeFragment;
import com.sh.shoe.util.Constants;

/**
 * 启动页：底部Tab（Home、Type、News、Mine），News打开新闻列表
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

	private Fragment homeFragment = new HomeFragment();
	private Fragment typeFragment = new TypeFragment();
	private Fragment mineFragment = new MineFragment();
	private Fragment currentFragment;
	private int tabId = R.id.rb_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的Fragment：选中的Tab随RadioGroup的状态恢复，再显示它
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		getSupportActionBar().setBackgroundDrawable(bg);
		RadioGroup rgTab = (RadioGroup) findViewById(R.id.rg_tab);
		rgTab.setOnCheckedChangeListener(this);
		showFragment(homeFragment);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_home:
			showFragment(homeFragment);
			break;
		case R.id.rb_type:
			showFragment(typeFragment);
			break;
		case R.id.rb_mine:
			showFragment(mineFragment);
			break;
		case R.id.rb_news:
			Intent intent = new Intent(this, TabActivity.class);
			intent.putExtra(Constants.Constant.NEWSURL, Constants.url.NEWSALL);
			startActivity(intent);
			// 从新闻列表返回后是之前的Tab：News不保持选中
			group.setOnCheckedChangeListener(null);
			group.check(tabId);
			group.setOnCheckedChangeListener(this);
			return;
		default:
			return;
		}
		// Only the three content tabs get here, so tabId never holds News or an unknown id.
		tabId = checkedId;
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.fl_content, fragment);
		}
		// commitNow applies the change at once, so isAdded() is already true for the next call.
		transaction.commitNow();
		currentFragment = fragment;
	}
}
