/*
 * Lists news items loaded from the URL passed in the "url" extra. The adapter is attached while
 * listContent is still empty. initData then fetches the JSON: a tag other than "0" replaces
 * listContent and notifies the adapter, while tag "0" shows a toast. The adapter and the click
 * listener both index listContent directly, so a row position is also the index of its Content.
 * Tapping a row opens NewsDetailActivity with that item's post URL.
 */
package com.sh.shoe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sh.shoe.R;
import com.sh.shoe.pojo.news.Content;
import com.sh.shoe.pojo.news.NewsList;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.UILUtils;
import com.xinbo.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class TabActivity extends Activity {
	private ListView lvNews;
	/**
	 * Starts empty so getCount returns 0 before the response arrives; it is later replaced whole,
	 * not appended to.
	 */
	private List<Content> listContent = new ArrayList<Content>();
	private NewsAdapter newsAdapter;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		url = getIntent().getStringExtra("url");
		lvNews = (ListView) findViewById(R.id.lv_newList);
		newsAdapter = new NewsAdapter();
		lvNews.setAdapter(newsAdapter);
		initData();
	}

	private void initData() {
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				NewsList newsList = GsonUtils.parseJSON(json, NewsList.class);
				// The tag is compared as the string "0"; any other value is treated as having
				// content.
				if (!newsList.getTag().equals("0")) {
					listContent = newsList.getContent();
					// Needed because the adapter reads the field directly and would not otherwise
					// redraw after the reassignment.
					newsAdapter.notifyDataSetChanged();
				} else if (newsList.getTag().equals("0")) {
					Toast.makeText(TabActivity.this, "There is no news!",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(TabActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});

		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the same index as getView, which holds because both read the current
				// listContent.
				Content content = listContent.get(position);
				Intent intent = new Intent(TabActivity.this,
						NewsDetailActivity.class);
				intent.putExtra("detailurl", content.getPostUrl());
				startActivity(intent);
			}
		});
	}

	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listContent.size();
		}

		@Override
		public Object getItem(int position) {
			// The click listener reads listContent itself, so it never relies on these return
			// values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Content content = listContent.get(position);
			View view = null;
			ViewHolder holder = null;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.list_item_news,
						null);
				holder = new ViewHolder();
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// The four child views are looked up on every call and then filled from the Content at
			// this position.
			holder.imgItemNews = (ImageView) view
					.findViewById(R.id.img_item_new);
			holder.tvItemTitle = (TextView) view
					.findViewById(R.id.tv_item_title);
			holder.tvItemAuthor = (TextView) view
					.findViewById(R.id.tv_item_author);
			holder.tvItemDate = (TextView) view.findViewById(R.id.tv_item_date);
			holder.tvItemTitle.setText(content.getPostTitle());
			holder.tvItemAuthor.setText(content.getPostAuthor());
			holder.tvItemDate.setText(content.getPostTime());
			// The post image URL and the row's image view are handed to UILUtils.displayImage.
			UILUtils.displayImage(content.getPostImg(), holder.imgItemNews);
			return view;
		}

	}

	class ViewHolder {
		ImageView imgItemNews;
		TextView tvItemTitle;
		TextView tvItemAuthor;
		TextView tvItemDate;
	}
}
