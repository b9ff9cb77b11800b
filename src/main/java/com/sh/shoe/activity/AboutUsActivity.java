/*
 * Shows a page of six texts fetched from a server. The constructor fixes the action bar title and
 * the URL. onCreate builds the bar, finds the six text views and the loading view, then starts a
 * GET whose reply is parsed into Refund and spread over the views in order. The success and the
 * error path both hide the loading view; only the error path shows a toast. Subclasses reuse the
 * whole screen by passing another title and URL to the protected constructor.
 */
package com.sh.shoe.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.sh.shoe.R;
import com.sh.shoe.pojo.userinfo.Refund;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

/**
 * 关于我们：从接口获取的说明文字
 */
public class AboutUsActivity extends AppCompatActivity {

    private final String title;
    private final String url;
    private LoadingView loadView;
    private TextView[] tvs = new TextView[6];

    /**
     * Android creates an activity through its public no-argument constructor, so this is where the
     * default page's title and URL are picked.
     */
    public AboutUsActivity() {
        this(Constants.Constant.ABOUTUS, Constants.url.ABOUTUS);
    }

    protected AboutUsActivity(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initActionBar();
        // initUI has to run before initData, since the reply handler writes into tvs and loadView.
        initUI();
        initData();
    }

    private void initData() {
        HTTPUtils.get(this, url, new VolleyListener() {

            @Override
            public void onResponse(String json) {
                Refund info = GsonUtils.parseJSON(json, Refund.class);
                // Both arrays hold six entries in the same order, so p1 lands in tv1 and p6 in
                // tv6.
                String[] texts = {info.getP1(), info.getP2(), info.getP3(), info.getP4(), info.getP5(), info.getP6()};
                for (int i = 0; i < tvs.length; i++) {
                    tvs[i].setText(texts[i]);
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                loadView.setVisibility(View.GONE);
                Toast.makeText(AboutUsActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initUI() {
        int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
        for (int i = 0; i < ids.length; i++) {
            tvs[i] = (TextView) findViewById(ids[i]);
        }
        loadView = (LoadingView) findViewById(R.id.loadView);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
        actionBar.setBackgroundDrawable(bg);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
