/*
 * Shows the signed-in user's cart as an order summary, converts prices into the saved currency,
 * adds a shipping fee and submits the order. onCreate reads the user id and currency code from
 * SharedPreferences and loads that user's tbCart rows into cartList. initData then chains two
 * requests, exchange rates first and user info second, and the second fills the address and
 * totals. Checkout opens a payment popup whose Sure button posts the order, deletes the cart rows
 * and moves to a credit card or payment info screen. calculatePrice is used by both the list rows
 * and the totals, and it also sets the currency sign that every price label starts with.
 */
package com.sh.shoe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.shoe.R;
import com.sh.shoe.pojo.rate.Rate;
import com.sh.shoe.pojo.rate.Top;
import com.sh.shoe.pojo.userinfo.Cart;
import com.sh.shoe.pojo.userinfo.CreditCart;
import com.sh.shoe.pojo.userinfo.Order;
import com.sh.shoe.pojo.userinfo.UserInfo;
import com.sh.shoe.util.ExitAppliation;
import com.sh.shoe.util.MySql;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.UILUtils;
import com.xinbo.utils.VolleyListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoActivity extends AppCompatActivity implements View.OnClickListener{
	private OrderInfoAdapter orderInfoAdapter;
	/**
	 * Filled only by queryCart from the tbCart table; the adapter, the subtotal, the shipping
	 * count and the order string all read it.
	 */
	private List<Cart> cartList=new ArrayList<Cart>();
	private SQLiteDatabase mDB;
	/**
	 * Currency code read from the "spcountry" preference, defaulting to "USD"; it picks both the
	 * rate and the sign in calculatePrice and the code sent by getCurrency.
	 */
	private String country=null;
	/**
	 * Exchange-rate entries from RATEURL; calculatePrice reads them by position, so index 1 must
	 * be EUR, 2 GBP, 3 CAD and 4 AUD.
	 */
	private List<Top> rateList=new ArrayList<Top>();
	/**
	 * USD stays 1.0, while the others stay 0.0 until rateList is filled, so a non-USD price
	 * computed before the rate response comes out as 0 (for example, 100 × 0.0 = "0.0").
	 */
	public double	USDTOUSD=1.0,
					USDTOAUD=0.0,
					USDTOCAD=0.0,
					USDTOEUR=0.0,
					USDTOGBP=0.0;
	private SharedPreferences sp,spCountry;
	/**
	 * Overwritten on every calculatePrice call; btnSure strips exactly sign.length() characters
	 * from the labels, so the labels must have been written with the same sign.
	 */
	private String sign="$";
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private UserInfo userInfo;
	private int userId;
	private TextView tvFirstName,tvTelephone,tvAddress;
	private ListView lvOrderInfo;
	/**
	 * Sum of converted line totals, rounded to two decimals, and computed once in the rate
	 * response; until then it is 0 and onActivityResult would add shipping to 0.
	 */
	private double initTotalPrice=0;
	/**
	 * Running item count used for shipping; it is reset to 0 after each use so the next
	 * recomputation does not add the count twice.
	 */
	private int shoeNum=0;
	private TextView tvTotal,tvSubtotal,tvShipping,tvFinalTotal;
	private PopupWindow popupWindow;
	/**
	 * Kept between submissions; every key is overwritten by btnSure before each post.
	 */
	Map<String,String> orderMap=new HashMap<String, String>();
	private LoadingView loadView;
	private RadioGroup rgPayment;
	/**
	 * Replaced with the text of the checked radio button; only the exact text "credit card"
	 * selects the ORDERNEW request.
	 */
	private String payment="moneygram";
	/**
	 * Popup content, inflated once in findView and reused every time a new PopupWindow is built,
	 * so the radio selection survives reopening.
	 */
	private View view;
	private RelativeLayout rlCheckout;
	/**
	 * Summary in the form "count*name," for each cart line, rebuilt in btnSure and passed to
	 * CreditCardActivity.
	 */
	private String procuct="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		ExitAppliation appliation=ExitAppliation.getInstance();
		appliation.addActivity(this);
		//初始化SharedPreferences
		sp=getSharedPreferences("islogin", MODE_PRIVATE);
		userId=sp.getInt("userid", -1);
		spCountry=getSharedPreferences("country", MODE_PRIVATE);
		country=spCountry.getString("spcountry", "USD");
		mDB=new MySql(this).getWritableDatabase();
		if(!imageLoader.isInited()){
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// cartList must be loaded before initUI creates the adapter, and initUI must run before
		// initData because the network callbacks write to the views and the adapter.
		queryCart();
		initActionBar();
		initUI();
		initData();
	}
	
	private void initData() {
		// The user-info request is started only inside the rate response, so setUI always works
		// with the converted subtotal and the final sign.
		HTTPUtils.get(this, Constants.url.RATEURL, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				Rate rate=GsonUtils.parseJSON(response, Rate.class);
				List<Top> top=rate.getData().getTop();
				rateList.addAll(top);
				// Redraws the rows that were first drawn with zero rates, now with real
				// conversions.
				orderInfoAdapter.notifyDataSetChanged();
				// Each line adds its converted unit price × count; for example, price "100" at an
				// EUR rate of 0.9 gives "90.0", and count "2" adds 180.0.
				for(int i=0;i<cartList.size();i++){
					double pri=Double.parseDouble(calculatePrice(cartList.get(i).getPrice()));
					String price=""+(pri*Double.parseDouble(cartList.get(i).getCount()));
					initTotalPrice+=Double.parseDouble(price);
				}
				//保留两位小数
				BigDecimal b = new BigDecimal(initTotalPrice);
				// Rounding half-up to two places clears float noise, for example 179.99999999
				// becomes 180.0.
				initTotalPrice = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
				tvSubtotal.setText(sign+initTotalPrice);
				HTTPUtils.get(OrderInfoActivity.this, Constants.url.USERINFO+userId, new VolleyListener() {
					@Override
					public void onResponse(String response) {
						userInfo=GsonUtils.parseJSON(response, UserInfo.class);
						// With no country on the profile, no shipping is computed and both totals
						// equal the subtotal; the name and address labels are not filled in this
						// branch.
						if(userInfo.getCountry()==null||userInfo.getCountry().equals("")){
							tvFinalTotal.setText(sign+initTotalPrice);
							tvTotal.setText(sign+initTotalPrice);
						}else{
							setUI();
						}
						loadView.setVisibility(View.GONE);
					}
					@Override
					public void onErrorResponse(VolleyError error) {
						loadView.setVisibility(View.GONE);
						Toast.makeText(OrderInfoActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				loadView.setVisibility(View.GONE);
				Toast.makeText(OrderInfoActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shipping is sfStart for the first item plus sfAdd for each further item, taken in USD and
	 * then converted; for example, sfStart "10", sfAdd "5" and 3 items give 10 + 2×5 = 20 before
	 * conversion. With an empty cart, shipping stays 0.
	 */
	private void setUI() {
		if(userInfo!=null){
			tvFirstName.setText(userInfo.getFirstName());
			tvTelephone.setText(userInfo.getTelephone());
			tvAddress.setText(userInfo.getCity()+"  "+userInfo.getProvince()+"  "+userInfo.getAddress());
			double subPrice=0;
			if(userInfo!=null){
				String sfAdd=userInfo.getSfAdd();
				String sfStart=userInfo.getSfStart();
				for(int i=0;i<cartList.size();i++){
					shoeNum+=Integer.parseInt(cartList.get(i).getCount());
				}
				if(shoeNum!=0){
					subPrice=Double.parseDouble(sfStart)+(shoeNum-1)*Double.parseDouble(sfAdd);
					shoeNum=0;
				}
				double s=Double.parseDouble(calculatePrice(String.valueOf(subPrice)));
				BigDecimal b = new BigDecimal(s);
				subPrice = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			}
			tvShipping.setText(sign+subPrice);
			double total=new BigDecimal(initTotalPrice+subPrice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			// The total is stored twice in the "islogin" preferences: with its sign under "total"
			// and as a bare number under "amount".
			sp.edit().putString("total", sign+total).commit();
			sp.edit().putString("amount", ""+total).commit();
			tvFinalTotal.setText(sign+total);
			tvTotal.setText(sign+total);
		}
	}

	private void initUI() {
		findView();
	}

	//初始化UI控件
	@SuppressLint("InflateParams")
	private void findView() {
		RelativeLayout rlUserInfo=(RelativeLayout) findViewById(R.id.rl_userInfo);
		rlUserInfo.setOnClickListener(this);
		tvFirstName=(TextView) findViewById(R.id.tv_firstName);
		tvTelephone=(TextView) findViewById(R.id.tv_telephone);
		tvAddress=(TextView) findViewById(R.id.tv_address);
		tvSubtotal=(TextView) findViewById(R.id.tv_subtotal);
		tvShipping=(TextView) findViewById(R.id.tv_shipping);
		tvTotal=(TextView) findViewById(R.id.tv_total);
		tvFinalTotal=(TextView) findViewById(R.id.tv_finalTotal);
		findViewById(R.id.btn_checkout).setOnClickListener(this);
		loadView=(LoadingView) findViewById(R.id.loadView);
		
		lvOrderInfo=(ListView) findViewById(R.id.lv_orderInfo);
		orderInfoAdapter=new OrderInfoAdapter();
		lvOrderInfo.setAdapter(orderInfoAdapter);
		
		rlCheckout=(RelativeLayout) findViewById(R.id.rl_checkout);
		view=getLayoutInflater().inflate(R.layout.popu_payement_layout, null);
		rgPayment=(RadioGroup) view.findViewById(R.id.rg_payment);
		rgPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				RadioButton rdPayment=(RadioButton) view.findViewById(id);
				payment=rdPayment.getText().toString();
			}
		});
		view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	//初始化actionBar上的UI
	private void initActionBar() {
		ActionBar actionBar=getSupportActionBar();
		actionBar.setTitle("Order Info");
		Drawable bg=getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id=item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_userInfo:
			statrInfoActivity();
			break;
		case R.id.btn_checkout:
			btnCheckout();
			break;
		}
	}

	//点击checkout
	private void btnCheckout() {
		// The labels still hold their placeholder texts until setUI or onActivityResult fills
		// them, so checkout is offered only after all three hold real profile data.
		String firstName=tvFirstName.getText().toString();
		String tel=tvTelephone.getText().toString();
		String address=tvAddress.getText().toString();
		if(firstName.equals("First Name")||
				tel.equals("Telephone")||
				address.equals("Address")){
			Toast.makeText(this, "Please complete personal information!", Toast.LENGTH_SHORT).show();
		}else{
			showPopuwindow();
		}
	}
	
	/**
	 * Builds a new focusable PopupWindow around the shared view on each call and dims the activity
	 * window to half alpha; the dismiss listener restores full alpha.
	 */
	private void showPopuwindow() {
		Button btnPopuBuy=(Button) view.findViewById(R.id.btn_popu_buy);
		btnPopuBuy.setText("Sure");
		btnPopuBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSure();
			}
		});
		// The last argument makes the popup focusable, which lets the Back key reach it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.5f;
		getWindow().setAttributes(lp);
		//监听是否消失
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha=1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popu));
		// 设置好参数之后再show
		popupWindow.showAtLocation(rlCheckout, Gravity.BOTTOM, 0, 0);
	}
	
	//确定支付
	private void btnSure() {
		// orderInfo lists each line as "productId:cid:povId:count;", for example
		// "12:3:7:1;15:2:4:2;" for two lines.
		String orderInfo="";
		procuct="";
		for(int i=0;i<cartList.size();i++){
			Cart cart=cartList.get(i);
			orderInfo+=cart.getProductId()+":"+cart.getCid()+":"+cart.getPovId()+":"+cart.getCount()+";";
			procuct+=cart.getCount()+"*"+cart.getProductName()+",";
		}
		String total=tvFinalTotal.getText().toString();
		// Removes the currency prefix, so "A$123.45" with sign "A$" becomes "123.45".
		total=total.substring(sign.length(), total.length());
		String shipping=tvShipping.getText().toString();
		shipping=shipping.substring(sign.length(), shipping.length());
		String currency=getCurrency();
		orderMap.put("uid", userId+"");
		orderMap.put("order_info", orderInfo);
		orderMap.put("total", total);
		orderMap.put("shipping_fee", shipping);
		orderMap.put("currency", currency);
		orderMap.put("payement", payment);
		//获取订单ID
		if("credit card".equals(payment)){
			HTTPUtils.post(this, Constants.url.ORDERNEW, orderMap, new VolleyListener() {
				@Override
				public void onResponse(String response) {
					CreditCart creditCart=GsonUtils.parseJSON(response, CreditCart.class);
					int orderNum=creditCart.getOrderNumber().intValue();
					// Only a positive order number counts as success; for zero or a negative
					// number nothing happens, and the cart is kept.
					if(orderNum>0){
						Toast.makeText(OrderInfoActivity.this, "Submitted successfully!", Toast.LENGTH_SHORT).show();
						deleteCart();
						Intent intent=new Intent(OrderInfoActivity.this,CreditCardActivity.class);
						intent.putExtra("creditcart", creditCart);
						intent.putExtra("product", procuct);
						startActivity(intent);
					}
				}
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(OrderInfoActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			HTTPUtils.post(this, Constants.url.ORDER, orderMap, new VolleyListener() {
				@Override
				public void onResponse(String response) {
					Order order=GsonUtils.parseJSON(response, Order.class);
					String orderNumber=order.getOrderNumber();
					// The order number arrives as a string and is parsed here, so a non-numeric
					// value throws NumberFormatException.
					int orderNum=Integer.valueOf(orderNumber).intValue();
					if(orderNum>0){
						Toast.makeText(OrderInfoActivity.this, "Submitted successfully!", Toast.LENGTH_SHORT).show();
						deleteCart();
						Intent intent=new Intent(OrderInfoActivity.this,PaymentInfoActivity.class);
						//只把orderid传过去
						intent.putExtra("orderid", orderNumber);
						startActivity(intent);
					}
				}
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(OrderInfoActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	//删除SQLite数据
	private void deleteCart() {
		// Removes every tbCart row for this user; cartList in memory is not cleared.
		mDB.delete("tbCart", "userId=?", new String[]{String.valueOf(userId)});
	}

	//获取当前货币
	private String getCurrency() {
		// Any code outside the five listed falls back to "USD".
		String currency="USD";
		switch (country) {
		case "USD":
			currency="USD";
			break;
		case "AUD":
			currency="AUD";
			break;
		case "CAD":
			currency="CAD";
			break;
		case "EUR":
			currency="EUR";
			break;
		case "GBP":
			currency="GBP";
			break;
		}
		return currency;
	}
	
	//跳转到编辑个人信息
	private void statrInfoActivity() {
		Intent intent=new Intent(this,UserInfoEditActivity.class);
		// Request code 0; onActivityResult does not check it or the result code.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			UserInfo userInfoEdit=(UserInfo) data.getSerializableExtra("userinfo");
			tvFirstName.setText(userInfoEdit.getFirstName());
			tvTelephone.setText(userInfoEdit.getTelephone());
			tvAddress.setText(userInfoEdit.getCity()+"  "+userInfoEdit.getProvince()+"  "+userInfoEdit.getAddress());
			double subPrice=0;
			String sfAdd=userInfoEdit.getSfAdd();
			String sfStart=userInfoEdit.getSfStart();
			for(int i=0;i<cartList.size();i++){
				shoeNum+=Integer.parseInt(cartList.get(i).getCount());
			}
			if(shoeNum!=0){
				subPrice=Double.parseDouble(sfStart)+(shoeNum-1)*Double.parseDouble(sfAdd);
				shoeNum=0;
			}
			double s=Double.parseDouble(calculatePrice(String.valueOf(subPrice)));
			BigDecimal b = new BigDecimal(s);
			subPrice = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			tvShipping.setText(sign+subPrice);
			double total=new BigDecimal(initTotalPrice+subPrice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			sp.edit().putString("total", sign+total).commit();
			sp.edit().putString("amount", ""+total).commit();
			tvFinalTotal.setText(sign+total);
			tvTotal.setText(sign+total);
		}
	}
	
	//查询购物车
	private void queryCart() {
		// Cleared first so that a repeated query does not duplicate rows; every column is read as
		// a string, and the local userId hides the field of the same name.
		cartList.clear();
		Cursor cursor=mDB.query("tbCart", null, "userId=?", new String[]{String.valueOf(userId)}, null, null, null);
		for(boolean toFirst=cursor.moveToFirst();toFirst;toFirst=cursor.moveToNext()){
			String userId=cursor.getString(cursor.getColumnIndex("userId"));
			String productId=cursor.getString(cursor.getColumnIndex("productId"));
			String productName=cursor.getString(cursor.getColumnIndex("productName"));
			String productImg=cursor.getString(cursor.getColumnIndex("productImg"));
			String count=cursor.getString(cursor.getColumnIndex("count"));
			String cid=cursor.getString(cursor.getColumnIndex("cid"));
			String povId=cursor.getString(cursor.getColumnIndex("povId"));
			String price=cursor.getString(cursor.getColumnIndex("price"));
			String size=cursor.getString(cursor.getColumnIndex("size"));
			String pInfo=cursor.getString(cursor.getColumnIndex("pinfo"));
			cartList.add(new Cart(userId, productId, productName, productImg, count, cid, povId, size, price, pInfo));
		}
		cursor.close();
	}
	
	//获取汇率
	private String calculatePrice(String pri) {
		String price=null;
		if(rateList.size()!=0){
			USDTOEUR=Double.parseDouble(rateList.get(1).getCurRate());
			USDTOGBP=Double.parseDouble(rateList.get(2).getCurRate());
			USDTOCAD=Double.parseDouble(rateList.get(3).getCurRate());
			USDTOAUD=Double.parseDouble(rateList.get(4).getCurRate());
		}
		switch (country) {
		case "USD":
			sign="$";
			price=countRate(USDTOUSD,pri);
			break;
		case "AUD":
			sign="A$";
			price=countRate(USDTOAUD,pri);
			break;
		case "CAD":
			sign="C$";
			price=countRate(USDTOCAD,pri);
			break;
		case "EUR":
			sign="€";
			price=countRate(USDTOEUR,pri);
			break;
		case "GBP":
			sign="￡";
			price=countRate(USDTOGBP,pri);
			break;
		}
		return price;
	}

	//计算每个商品的价格（单位为另一种货币）
	private String countRate(double rate,String pri) {
		String price=String.valueOf(Double.parseDouble(pri)*rate);
		if(price.length()>6){
			price=price.substring(0, 6);
		}
		return price;
	}
	
	//Adapter
    class OrderInfoAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return cartList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder vh=null;
			// Rows are recycled: a fresh inflate stores a ViewHolder in the tag, and a reused view
			// reads it back.
			if(convertView==null){
				view=getLayoutInflater().inflate(R.layout.list_item_orderinfo, null);
				vh=new ViewHolder();
				vh.imgShoe=(ImageView) view.findViewById(R.id.img_shoe);
				vh.tvShoeName=(TextView) view.findViewById(R.id.tv_shoename);
				vh.tvShoeSize=(TextView) view.findViewById(R.id.tv_shoesize);
				vh.tvPrice=(TextView) view.findViewById(R.id.tv_price);
				vh.tvNum=(TextView) view.findViewById(R.id.tv_num);
				view.setTag(vh);
			}else{
				view=convertView;
				vh=(ViewHolder) view.getTag();
			}
			Cart cart=cartList.get(position);
			String cartPrice=cart.getPrice();
			String price=calculatePrice(cartPrice);
			vh.tvShoeName.setText(cart.getProductName());
			vh.tvShoeSize.setText(cart.getSize());
			vh.tvNum.setText("x"+cart.getCount());
			// The line total is the truncated converted unit price × count, rounded half-up to two
			// decimals; for example, "45.123" × 2 gives 90.25.
			String subPrice=String.valueOf(new BigDecimal(Double.parseDouble(price)*Double.parseDouble(cart.getCount())).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
			vh.tvPrice.setText(sign+subPrice);
			UILUtils.displayImage(cart.getProductImg(), vh.imgShoe);
			return view;
		}
    }
    
	//ViewHolder
	class ViewHolder{
		ImageView imgShoe;
		TextView tvShoeName;
		TextView tvShoeSize;
		TextView tvPrice;
		TextView tvNum;
	}
}
