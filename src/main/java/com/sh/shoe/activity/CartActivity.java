/*
 * Shows the signed-in user's rows from the local tbCart table. Each stored US-dollar price is
 * converted into the currency saved in the "country" preferences, and a running total is kept in
 * tvTotal. onCreate opens the database and reads the user id and currency, then builds the UI
 * before initData, because initData uses lvCart, cartAdapter and tvTotal. Exchange rates arrive
 * asynchronously; until they do, rateList is empty and the non-USD rates stay 0. The plus, minus
 * and delete buttons on each row update both the database and the shown totals.
 */
package com.sh.shoe.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.shoe.R;
import com.sh.shoe.pojo.rate.Rate;
import com.sh.shoe.pojo.rate.Top;
import com.sh.shoe.pojo.userinfo.Cart;
import com.sh.shoe.util.ExitAppliation;
import com.sh.shoe.util.MySql;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.UILUtils;
import com.xinbo.utils.VolleyListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartActivity extends AppCompatActivity implements View.OnClickListener
{
	private ListView lvCart;
	private CartAdapter cartAdapter;
	/**
	 * Rows loaded by queryFromCart. The adapter reads this list by position, so it must match what
	 * the list view shows.
	 */
	private List<Cart> cartList = new ArrayList<>();
	private SQLiteDatabase mDB;
	private TextView tvTotal;
	private String userId;
	private SharedPreferences sp;
	private String price;
	private String country = null;
	private SharedPreferences spCountry;
	/**
	 * Filled once by the rate request. calculatePrice reads entries 1 to 4 from it.
	 */
	private List<Top> rateList =new ArrayList<>();
	/**
	 * Multipliers from US dollars. Until rates load, only the USD factor is nonzero, so every
	 * other currency shows prices of 0.
	 */
	public double USDTOUSD=1;
	public double USDTOAUD=0;
	public double USDTOCAD=0;
	public double USDTOEUR=0;
	public double USDTOGBP=0;
	/**
	 * The currency prefix, which every calculatePrice call overwrites. The add and subtract
	 * handlers strip exactly sign.length() characters from tvTotal, so it must match the prefix
	 * written there.
	 */
	private String sign="$";
	/**商品总价格*/
	private double initTotalPrice =0.0;
	/**加载图片*/
	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		ExitAppliation appliation = ExitAppliation.getInstance();
		appliation.addActivity(this);
		mDB = new MySql(this).getWritableDatabase();
		sp = getSharedPreferences("islogin", Context.MODE_PRIVATE);
		// Becomes the string "-1" when no id is stored, and that string is used as the query key.
		userId = sp.getInt("userid", -1) + "";
		spCountry = getSharedPreferences("country", Context.MODE_PRIVATE);
		// Defaults to "USD". A value outside the five handled codes makes calculatePrice return
		// null.
		country=spCountry.getString("spcountry", "USD");
		if(!imageLoader.isInited())
		{
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		initActionBar();
		initUI();
		initData();
	}

	private void initData()
	{
		queryFromCart();		
		// The total is computed only inside the response, so tvTotal stays empty if the request
		// fails.
		HTTPUtils.get(this, Constants.url.RATEURL, new VolleyListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				
			}
			
			@Override
			public void onResponse(String json)
			{
				List<Top> top =GsonUtils.parseJSON(json, Rate.class).getData().getTop();
				rateList.addAll(top);
				// Redraws the rows so that getView converts their prices again with the rates just
				// loaded.
				cartAdapter.notifyDataSetChanged();
				// Sums count × converted unit price over all rows. For example, counts 2 and 1 at
				// unit prices 10.5 and 20.0 give 41.0.
				for(int i=0;i<cartList.size();i++)
				{
					double unitPrice=Double.parseDouble(calculatePrice(cartList.get(i).getPrice()));
					String totalPrice=Double.parseDouble(cartList.get(i).getCount())*unitPrice+"";
					initTotalPrice +=Double.parseDouble(totalPrice);
				}
				// Rounds half up to two decimal places, so 40.999 becomes 41.0.
				BigDecimal bigDecimal = new BigDecimal(initTotalPrice);
				initTotalPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				tvTotal.setText(sign + initTotalPrice);
			}
		});
		// Opens GoodDetailActivity with the row's stored pinfo string.
		lvCart.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(CartActivity.this,GoodDetailActivity.class);
				intent.putExtra("cpinfo", cartList.get(position).getpInfo());
				startActivity(intent);
			}
		});
		
	}

	private void initActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Cart");
		Drawable drawable = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(drawable);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void queryFromCart()
	{
		cartList.clear();
		// Selects all columns of the rows whose userId matches. Note that the Cart constructor
		// takes size before price, unlike the order in which the columns are read.
		Cursor cursor = mDB.query("tbCart", null, "userId=?", new String[]{userId}, null, null, null);
		boolean result = cursor.moveToFirst();
		while(result){
			String userID = cursor.getString(cursor.getColumnIndex("userId"));
			String productId = cursor.getString(cursor.getColumnIndex("productId"));
			String productName = cursor.getString(cursor.getColumnIndex("productName"));
			String productImg = cursor.getString(cursor.getColumnIndex("productImg"));
			String count = cursor.getString(cursor.getColumnIndex("count"));
			String cid = cursor.getString(cursor.getColumnIndex("cid"));
			String povId = cursor.getString(cursor.getColumnIndex("povId"));
			String price = cursor.getString(cursor.getColumnIndex("price"));
			String size = cursor.getString(cursor.getColumnIndex("size"));
			String pInfo = cursor.getString(cursor.getColumnIndex("pinfo"));
			cartList.add(new Cart(userID, productId, productName, productImg, count, cid, povId,size, price, pInfo));
			result = cursor.moveToNext();
		}
		cursor.close();
		
	}

	private void initUI()
	{
		findView();
	}

	private void findView()
	{
		lvCart = (ListView) findViewById(R.id.lv_cart);
		cartAdapter = new CartAdapter();
		lvCart.setAdapter(cartAdapter);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		Button checkout = (Button) findViewById(R.id.btn_checkout);
		checkout.setOnClickListener(this);
		
	}

	/**
	 * Renders cartList. getItem returns null and getItemId returns 0, so callers index cartList
	 * directly, as the item click listener does.
	 */
	class CartAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return cartList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row and its ViewHolder when one is given, so inflating and
			// findViewById run only for new rows.
			ViewHolder viewholder = null;
			View view = null;
			if (convertView == null)
			{
				//将商品布局转换成view
				view = getLayoutInflater().inflate(R.layout.list_item_cart, null);
				viewholder = new ViewHolder();
				viewholder.imgCartShoe = (ImageView) view.findViewById(R.id.img_cartshoe);
				viewholder.tvCartShoeName = (TextView) view.findViewById(R.id.tv_cartshoename);
				viewholder.tvCartShoeSize = (TextView) view.findViewById(R.id.tv_cartshoesize);
				viewholder.imgAdd = (ImageView) view.findViewById(R.id.img_add);
				viewholder.imgSub = (ImageView) view.findViewById(R.id.img_sub);
				viewholder.tvCartsum = (TextView) view.findViewById(R.id.tv_cartsum);
				viewholder.imgDel = (ImageView) view.findViewById(R.id.img_del);
				viewholder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
				view.setTag(viewholder);
			} else
			{
				view = convertView;
				viewholder = (ViewHolder) view.getTag();
			}
			final Cart cart = cartList.get(position);
			viewholder.tvCartShoeName.setText(cart.getProductName());
			viewholder.tvCartShoeSize.setText(cart.getSize());
			viewholder.tvCartsum.setText(cart.getCount());
			// Cuts the stored price to 6 characters before converting it, so "129.995" becomes
			// "129.99".
			price=cart.getPrice().length()>6?cart.getPrice().substring(0, 6):cart.getPrice();
			price= calculatePrice(price);
			// itemPrice keeps the converted unit price for the button handlers. The price field
			// then holds the row's line total.
			final String itemPrice=price;
			// Line total is unit price × count, rounded half up to 2 places; for example 12.5 × 3
			// gives 37.5.
			price = new BigDecimal(Double.parseDouble(price)*Double.parseDouble(cart.getCount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"";
			viewholder.tvPrice.setText(sign+price);
			UILUtils.displayImage(cart.getProductImg(), viewholder.imgCartShoe);
			final ViewHolder finalHolder = viewholder;
			// The listeners are set again on every getView call, so a recycled row captures its
			// current position and Cart.
			viewholder.imgAdd.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					
					// Reads the count from the row's text, not from the Cart object. The total
					// changes by one unit price per click: "$41.0" with a unit price of 10.5
					// becomes "$51.5".
					String countStr = finalHolder.tvCartsum.getText().toString();
					int count = Integer.valueOf(countStr);
					count++;
					cartList.get(position).setCount(String.valueOf(count));
					price=new BigDecimal(Double.parseDouble(itemPrice)*count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"";
					finalHolder.tvPrice.setText(sign + price);
					finalHolder.tvCartsum.setText(count + "");
					String totalPriceStr = tvTotal.getText().toString();
					// Removes the currency prefix using the current length of sign.
					double totalPrice = Double.parseDouble(totalPriceStr.substring(sign.length(), totalPriceStr.length()));
					totalPrice=new BigDecimal(totalPrice+Double.parseDouble(itemPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					updataForCart(count, cart);
					tvTotal.setText(sign+totalPrice);
				}
			});
			viewholder.imgSub.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					String countStr = finalHolder.tvCartsum.getText().toString();
					// Keeps the quantity at 1 or more. At 1 this click does nothing, and the row
					// can only be removed with imgDel.
					if(Integer.valueOf(countStr)>1)
					{
						int count = Integer.valueOf(countStr);
						count--;
						cartList.get(position).setCount(String.valueOf(count));
						price=new BigDecimal(Double.parseDouble(itemPrice)*count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"";
						finalHolder.tvPrice.setText(sign + price);
						finalHolder.tvCartsum.setText(count + "");
						String totalPriceStr = tvTotal.getText().toString();
						double totalPrice = Double.parseDouble(totalPriceStr.substring(sign.length(), totalPriceStr.length()));
						totalPrice=new BigDecimal(totalPrice-Double.parseDouble(itemPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						updataForCart(count, cart);
						tvTotal.setText(sign+totalPrice);
					}
					
				}
			});
			viewholder.imgDel.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Removes the matching database row, then reloads cartList from the database
					// before the list is redrawn.
					Cart removeCart = cartList.remove(position);
					detleteFromCart(removeCart);
					queryFromCart();
					cartAdapter.notifyDataSetChanged();
					double doublepri=0;
					for(int i=0;i<cartList.size();i++)
					{
						// Recomputes the total from scratch over the remaining rows, using the
						// full stored prices. An empty cart gives 0.0.
						String totalPrice=Double.parseDouble(calculatePrice(cartList.get(i).getPrice()))*Double.parseDouble(cartList.get(i).getCount())+"";
						doublepri+=Double.parseDouble(totalPrice);
					}
					tvTotal.setText(sign+new BigDecimal(doublepri).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

				}
	
			});
			return view;
		}

	}

	/**
	 * Holds one row's views and is stored as that row's tag.
	 */
	class ViewHolder
	{
		ImageView imgCartShoe,imgAdd,imgSub,imgDel;
		TextView tvCartShoeName,tvCartShoeSize,tvCartsum,tvPrice;
		
	}
	/**
	 * 
	 * @param pri 商品价格
	 */
	private String calculatePrice(String pri)
	{
		// Reloads the rates from rateList on every call. List positions 1, 2, 3 and 4 feed EUR,
		// GBP, CAD and AUD; position 0 is never read.
		String price = null;
		if (rateList.size()!=0)
		{
			USDTOEUR = Double.parseDouble(rateList.get(1).getCurRate());
			USDTOGBP = Double.parseDouble(rateList.get(2).getCurRate());
			USDTOCAD = Double.parseDouble(rateList.get(3).getCurRate());
			USDTOAUD = Double.parseDouble(rateList.get(4).getCurRate());
		}
		// Sets sign as a side effect, so any price conversion also changes the prefix used by
		// later writes to tvTotal.
		switch (country)
		{
		case "AUD":
			sign = "A$";
			price = countRate(USDTOAUD, pri);

			break;
		case "CAD":
			sign = "C$";
			price = countRate(USDTOCAD, pri);

			break;
		case "EUR":
			sign = "€";
			price = countRate(USDTOEUR, pri);

			break;
		case "GBP":
			sign = "￡";
			price = countRate(USDTOGBP, pri);

			break;
		case "USD":
			sign = "$";
			price = countRate(USDTOUSD, pri);

			break;

		}
		return price;
	}
	/**
	 * 
	 * @param rate 汇率
	 * @param pri 美国价格
	 * @return 其他国家价格
	 */
	private String countRate(double rate,String pri)
	{
		// Multiplies, then cuts the decimal string to 6 characters without rounding. For example,
		// 89.99 × 1.35 = 121.4865 gives "121.48", and 100 × 0.9 gives "90.0".
		String strPrice=String.valueOf(Double.parseDouble(pri) * rate);
		if (strPrice.length() > 6)
		{
			strPrice = strPrice.substring(0, 6);
		}
		return strPrice;
		
	}
	/**
	 * 
	 * 更新购物车中某一条商品的数量
	 */
	private void updataForCart(int countAdd,Cart cart)
	{
		// Matches the row by userId, productId, cid and povId, the same four-column key that
		// detleteFromCart uses.
		ContentValues values = new ContentValues();
		values.put("count", countAdd);
		mDB.update("tbCart", values, "userId=? and productId=? and cid=? and povId=?", new String[]{cart.getUserId(),cart.getProductId(),cart.getCid(),cart.getPovId()});
	}
	/**
	 * 
	 * 将某商品移出购物车
	 */
	private void detleteFromCart(Cart removeCart)
	{
		// Removes only the database row. The caller has already taken the item out of cartList.
		mDB.delete("tbCart","userId=? and productId=? and cid=? and povId=?", new String[]{removeCart.getUserId(),removeCart.getProductId(),removeCart.getCid(),removeCart.getPovId()});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_checkout:
			btnCheckout();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Opens OrderInfoActivity with no extras.
	 */
	private void btnCheckout()
	{
		Intent intent = new Intent(this, OrderInfoActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		// Closes the database opened in onCreate before the superclass teardown runs.
		mDB.close();
		super.onDestroy();
	}

}
