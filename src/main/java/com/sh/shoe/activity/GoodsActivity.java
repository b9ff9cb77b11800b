/*
 * Shows a grid of goods fetched from the URL passed in as "mlist", with prices converted from USD
 * into the currency code saved in the "country" preferences. Discounted goods also show a
 * struck-out price, the special price and a countdown to midnight. onCreate starts two independent
 * requests, one for goods and one for exchange rates, whose callbacks fill goodsList and rateList
 * and refresh the adapter. getView converts each row through countRate, which works on the shared
 * price and special fields, so getView must load those fields for a row just before calling it.
 * Tapping a row opens GoodDetailActivity with that good's "cpinfo".
 */
package com.sh.shoe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.shoe.R;
import com.sh.shoe.pojo.goods.Good;
import com.sh.shoe.pojo.goods.Top;
import com.sh.shoe.pojo.rate.Rate;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.UILUtils;
import com.xinbo.utils.VolleyListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("unchecked")
public class GoodsActivity extends AppCompatActivity {
    private GridView gvGoods;
    /**
     * Filled only by the goods response, which replaces its contents; the grid rows and the click
     * handler both index it by position.
     */
    private List<Top> goodsList = new ArrayList<Top>();
    private GoodsAdapter goodsAdapter;
    /**
     * Scratch values for the row being drawn. getView loads price and special from a good, and
     * countRate overwrites them with converted, cut strings. sign holds the symbol last chosen, so
     * it carries over to the next row.
     */
    private String price;
    private String sign = "$";
    private String special;
    /**
     * Defaults to "USD" when nothing is saved. If the rate request fails it is set to "USD" for
     * this screen only, since that path does not write the preference back.
     */
    private String country = null;// 获得用户的国家（货币）
    private String mlist;
    /**
     * Filled once by the rate response. getView reads entries 1 to 4 by fixed position, so the
     * response is expected to hold at least five entries in that order.
     */
    private List<com.sh.shoe.pojo.rate.Top> rateList = new ArrayList<com.sh.shoe.pojo.rate.Top>();
    private LoadingView loadView;
    /**
     * Multipliers from USD. Only USDTOUSD is nonzero before rates arrive; the others are reloaded
     * from rateList on every getView call.
     */
    public double USDTOUSD = 1;
    public double USDTOAUD = 0;
    public double USDTOCAD = 0;
    public double USDTOEUR = 0;
    public double USDTOGBP = 0;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private SharedPreferences sp;
    private String cName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        sp = getSharedPreferences("country", MODE_PRIVATE);
        // "spcountry" holds a code such as "EUR"; a missing value falls back to "USD".
        country = sp.getString("spcountry", "USD");
        // 获得从kind页面传来的cname和mlist
        Intent intent = getIntent();
        cName = intent.getStringExtra("cname");
        mlist = intent.getStringExtra("mlist");
        // initUI has to run before initData, because the request callbacks and the click listener
        // set in initData use gvGoods and goodsAdapter.
        initUI();
        initData();
        initActionBar();
    }

    private void initData() {
        goodsJson();// 得到商品json
        // Goods and rates load independently, and each response refreshes the grid. Rows in a
        // currency other than USD are drawn once the rates arrive.
        HTTPUtils.get(this, Constants.url.RATEURL,
                new VolleyListener() {

                    @Override
                    public void onResponse(String json) {
                        Rate rate = GsonUtils.parseJSON(json, Rate.class);
                        List<com.sh.shoe.pojo.rate.Top> top = rate.getData().getTop();
                        // Appending rather than replacing works only because this request runs
                        // once per activity.
                        rateList.addAll(top);
                        goodsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Without rates the prices can only be shown as they are, in USD
                        country = "USD";
                        // With country now "USD", getCount no longer waits for rates, and every
                        // row is drawn at rate 1.
                        goodsAdapter.notifyDataSetChanged();
                        Toast.makeText(GoodsActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
                    }
                });
        // 用户选择商品

        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                // 点击商品后跳转页面，并传递商品的cpinfo
                Intent intent = new Intent(GoodsActivity.this, GoodDetailActivity.class);
                // getItem returns null, so the good is taken straight from goodsList by the
                // clicked position.
                intent.putExtra("cpinfo", goodsList.get(position).getCpinfo());
                startActivity(intent);
            }
        });

    }

    private void goodsJson() {
        HTTPUtils.get(this, mlist, new VolleyListener() {

            @Override
            public void onResponse(String json) {
                // Cleared first so that a response replaces the list rather than adding to it.
                goodsList.clear();
                Good good = GsonUtils.parseJSON(json, Good.class);
                List<Top> top = good.getData().getTop();
                goodsList.addAll(top);
                // The loading view is not hidden here on success; getView hides it once it draws a
                // row.
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                loadView.setVisibility(View.GONE);
                Toast.makeText(GoodsActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 初始化
    private void initUI() {
        gvGoods = (GridView) findViewById(R.id.gv_goods);
        goodsAdapter = new GoodsAdapter();
        gvGoods.setAdapter(goodsAdapter);
        loadView = (LoadingView) findViewById(R.id.loadView);
    }

    // 初始化actionbar
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(cName);
        Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
        actionBar.setBackgroundDrawable(bg);
        // HomeAsUpEnabled表示是否显示返回按钮
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    class GoodsAdapter extends BaseAdapter {

        /**
         * Example: with country "EUR" and no rates yet, the count is 0 and the grid stays empty.
         * Once rates arrive, or the rate request fails and country becomes "USD", the count
         * becomes goodsList.size().
         */
        @Override
        public int getCount() {
            // Rows other than USD wait for the rates, so no price is drawn at rate zero
            return rateList.isEmpty() && !"USD".equals(country) ? 0 : goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Nothing here uses getItem or getItemId; click handling reads goodsList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row gets
            // its own views and its own attach listener.
            View layout = getLayoutInflater().inflate(R.layout.grid_item_goods, null);
            ImageView imgItemHot = (ImageView) layout.findViewById(R.id.img_item_hot);
            TextView tvGood = (TextView) layout.findViewById(R.id.tv_goods);
            TextView tvPrice = (TextView) layout.findViewById(R.id.tv_price);
            TextView tvSpecial = (TextView) layout.findViewById(R.id.tv_special);
            TextView tvTime = (TextView) layout.findViewById(R.id.tv_time);
            ImageView imgTime = (ImageView) layout.findViewById(R.id.img_time);
            Top top = goodsList.get(position);
            special = top.getSpecial();
            price = top.getPrice();
            // The price is cut, not rounded, to six characters before conversion: "123.456789"
            // becomes "123.45".
            if (price.length() > 6) {
                price = price.substring(0, 6);
            }
            // Rates are re-read from the list for every row: positions 4, 3, 1 and 2 feed AUD,
            // CAD, EUR and GBP.
            if (rateList.size() != 0) {
                USDTOAUD = Double.parseDouble(rateList.get(4).getCurRate());
                USDTOCAD = Double.parseDouble(rateList.get(3).getCurRate());
                USDTOEUR = Double.parseDouble(rateList.get(1).getCurRate());
                USDTOGBP = Double.parseDouble(rateList.get(2).getCurRate());
            }
            // For a code not listed here, no conversion runs and sign keeps the value from the
            // previous row ("$" at first).
            switch (country) {
                case "AUD":
                    sign = "A$";
                    countRate(USDTOAUD);
                    break;
                case "EUR":
                    sign = "€";
                    countRate(USDTOEUR);
                    break;
                case "GBP":
                    sign = "￡";
                    countRate(USDTOGBP);
                    break;
                case "USD":
                    sign = "$";
                    countRate(USDTOUSD);
                    break;
                case "CAD":
                    sign = "C$";
                    countRate(USDTOCAD);
                    break;
                default:
                    break;
            }
            // A nonempty special marks a discounted good. By this point countRate has already
            // converted special, and it is now cut to six characters as well.
            if (!"".equals(special)) {
                if (special.length() > 6) {
                    special = special.substring(0, 6);
                }
                // A row counts down only while it is on screen: its timer starts when the time
                // view is attached and stops when it is detached.
                tvTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    // Each listener holds the timer for its own row, so detaching cancels only
                    // that row's countdown.
                    private CountDownTimer timer;

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        timer = countDown((TextView) v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        timer.cancel();
                    }
                });
                // Cleared first because the struck price is added with append.
                tvPrice.setText("");
                SpannableString spannableString = new SpannableString(sign
                        + price);
                // The strike span covers the sign and the price, e.g. "A$197.58" is struck from 0
                // to 8.
                int length = price.length();
                spannableString.setSpan(new StrikethroughSpan(), 0, sign.length() + length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvPrice.append(spannableString);
                tvSpecial.setText(sign + special);
                int color = Color.argb(255, 166, 45, 76);
                tvSpecial.setTextColor(color);
            } else {
                // For goods without a special, the countdown and its icon are removed from the
                // layout. tvSpecial is made INVISIBLE instead, so it still takes up its space in
                // the row.
                tvTime.setVisibility(View.GONE);
                imgTime.setVisibility(View.GONE);
                int color = Color.argb(255, 166, 45, 76);
                tvPrice.setTextColor(color);
                tvPrice.setText(sign + price);
                tvSpecial.setVisibility(View.INVISIBLE);
            }
            tvGood.setText(top.getPname());
            UILUtils.displayImage(top.getCpic(), imgItemHot);
            // The first row drawn hides the loading view, since the goods success callback leaves
            // it showing.
            loadView.setVisibility(View.GONE);
            return layout;
        }
    }

    // actionbar的点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen; every item, including that one, is still passed on to
        // the superclass.
        switch (id) {
            // 返回键的id是android.R.id.home
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 用来显示时间的textview，传进来显示格式"00:00:00:00"
     */
    private CountDownTimer countDown(final TextView mTextField) {
        // Counts down from the time left until midnight and ticks each second. The timer is
        // returned already started; the caller keeps it only so it can cancel it.
        return new CountDownTimer(getTime(), 1000) {
            public void onTick(long millisUntilFinished) {
                mTextField.setText(formatDuring(millisUntilFinished));
            }

            public void onFinish() {
                mTextField.setText("00:00:00:00");
            }
        }.start();

    }

    /**
     * 得到距离24点的剩余时间ms
     */
    public Long getTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Example at 23:59:30: 82,800,000 + 3,540,000 + 30,000 = 86,370,000 ms, leaving 30,000 ms.
        // Milliseconds of the current second are ignored, so the result runs from 1,000 at
        // 23:59:59 up to 86,400,000 at 00:00:00.
        long currenttime = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second
                * 1000;
        long allTime = 24 * 60 * 60 * 1000;
        return allTime - currenttime;
    }

    // 将ms转换为格式化的显示时间
    public static String formatDuring(long mss) {
        // Example: 3,723,000 ms gives 0 days, 1 hour, 2 minutes and 3 seconds, shown as
        // "00:01:02:03".
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        String strDays = days + "";
        String strHours = hours + "";
        String strMinutes = minutes + "";
        String strSeconds = seconds + "";
        // Only single-digit values get a leading zero, so each part is at least two digits wide.
        if (String.valueOf(days).length() == 1) {
            strDays = "0" + days;
        }
        if (String.valueOf(hours).length() == 1) {
            strHours = "0" + hours;
        }
        if (String.valueOf(minutes).length() == 1) {
            strMinutes = "0" + minutes;
        }
        if (String.valueOf(seconds).length() == 1) {
            strSeconds = "0" + seconds;
        }
        return strDays + ":" + strHours + ":" + strMinutes + ":" + strSeconds;
    }

    /**
     * Multiplies the current price and special fields by rate and writes the results back. Only
     * price is cut to six characters here; getView cuts special afterwards. Example: price "100"
     * at rate 1.6 gives "160.0", and a product printed as "197.52000000000001" is kept as
     * "197.52".
     */
    private void countRate(double rate) {
        if (!"".equals(special)) {
            special = String.valueOf(Double.parseDouble(special) * rate);
        }
        String strPrice = String.valueOf(Double.parseDouble(price) * rate);
        if (strPrice.length() > 6) {
            price = strPrice.substring(0, 6);
        } else {
            price = strPrice;
        }
    }
}
