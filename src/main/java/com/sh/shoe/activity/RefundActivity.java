/*
 * Shows refund information that a single GET request loads when the screen opens. onCreate binds
 * the views in initUI before initData sends the request, so the callbacks find every text view and
 * the loading view already assigned. The loading view covers the screen until the request
 * finishes, whether it succeeds or fails. On failure a toast appears and the text views keep their
 * layout text. The Up arrow finishes the activity.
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

public class RefundActivity extends AppCompatActivity {

    private LoadingView loadView;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tvAddress;
    private TextView tvTel;
    private TextView tvPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initActionBar();
        initUI();
        // Must come after initUI, because both callbacks write into fields that initUI sets.
        initData();
    }

    private void initData() {
        HTTPUtils.get(this, Constants.url.REFUND, new VolleyListener() {

            @Override
            public void onResponse(String json) {
                // The fields are not mapped in numeric order: P3 goes to the address, P5 to tel,
                // P6 to post and P4 to tv3.
                Refund refund = GsonUtils.parseJSON(json, Refund.class);
                tv1.setText(refund.getP1());
                tv2.setText(refund.getP2());
                tvAddress.setText(refund.getP3());
                tvTel.setText(refund.getP5());
                tvPost.setText(refund.getP6());
                tv3.setText(refund.getP4());
                // The spinner is hidden only after every view is filled, so the user never sees a
                // half-populated screen.
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Also hidden on failure, so the spinner never stays up after a network error.
                loadView.setVisibility(View.GONE);
                Toast.makeText(RefundActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initUI() {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvPost = (TextView) findViewById(R.id.tv_post);
        loadView = (LoadingView) findViewById(R.id.loadView);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Refund");
        Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
        actionBar.setBackgroundDrawable(bg);
        // 设置ActionBar上面的那个小箭头是否显示，默认为false。如果为true则，左上角显示一个小箭头<
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow enabled in initActionBar simply finishes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
