/*
 * Collects the string and integer constants shared across the app: server endpoint addresses,
 * request and result codes for moving between screens, keys for values passed between fragments,
 * currency codes, and the table and column names of the local SQLite cache. Nothing here holds
 * state; every member is a static final value grouped in a nested class by where it is used. The
 * table classes (TbHot, TBBanner, TBDefault, TBBrand, TBKind, TBGoods, TBCart) spell the same
 * names that MySql uses in its CREATE TABLE statements, so the two must change together. Several
 * nested classes reuse the same text for different purposes, so the class a constant is taken from
 * decides which store it is meant for.
 */
package com.sh.shoe.util;

/**
 * 自定义的一些常量
 */
public class Constants {
	/**
	 * Endpoint addresses. USERINFO and ALLORDER end in "?uid=", so the caller appends the user id:
	 * a uid of 42 gives ".../customer_info/?uid=42". SHIPPING, ORDERNEW, PAYMENT, PAYMENTURL,
	 * CONTACTUS and ABOUTUS have no trailing slash, unlike most others, so anything appended to
	 * them must supply its own separator.
	 */
	public static class url {

		/**
		 * 首页广告
		 */
		public static final String HOMEBANNER = "http://app.shopfront.example/app/banner.html";

		/**
		 * 首页热门推荐
		 */
		public static final String HOMEHOT = "http://app.shopfront.example/featured_products/";


		/**
		 * 首页名牌
		 */
		public static final String HOMEBRAND = "http://app.shopfront.example/cate_list/";

		/**
		 * 分类页数据
		 */
		public static final String DEFAULTURL = "http://app.shopfront.example/clist-2/";

		/**
		 * 个人信息
		 */
		public static final String USERINFO = "http://app.shopfront.example/customer_info/?uid=";

		/**
		 * 个人信息修改提交
		 */
		public static final String EDITUSERINFO = "http://app.shopfront.example/customer_up/";

		/**
		 * 产品详情
		 */
		public static final String GOODDETAIL = "http://app.shopfront.example/pinfo/?pid=375";

		/**
		 * 收货地址选择页面
		 */
		public static final String COUNTRYURL = "http://app.shopfront.example/country/";

		/**
		 * 支付方式
		 */
		public static final String PAYINFO = "http://app.shopfront.example/payment/";

		/**
		 * 新闻类型
		 */
		public static final String NEWSTYPE = "http://app.shopfront.example/post_cate/";

		/**
		 * 所有新闻列表
		 */
		public static final String NEWSALL = "http://app.shopfront.example/post_alist/";

		/**
		 * 登录接口地址
		 */
		public static final String LOGIN = "http://app.shopfront.example/cu_login/";

		/**
		 * 注册地址
		 */
		public static final String REGIST = "http://app.shopfront.example/in_customer/";

		/**
		 * 下单接口地址
		 */
		public static final String ORDER = "http://app.shopfront.example/ins_order/";

		/**
		 * 货币转换地址
		 */
		public static final String RATEURL = "http://app.shopfront.example/currency/";

		/**
		 * 版本升级检测
		 */
		public static final String UPDATE = "http://app.shopfront.example/an_update/";

		/**
		 * 信用卡地址获取
		 */
		public static final String CREDITECARDURL = "https://app.shopfront.example/mycheckout/result.php";

		/**
		 * 信用卡支付成功后的获取数据地址
		 */
		public static final String CREDITESUCCESS = "http://app.shopfront.example/order_final/";

		/**
		 * 全部订单
		 */
		public static final String ALLORDER = "http://app.shopfront.example/order_history/?uid=";

		/**
		 * 货运标准
		 */
		public static final String SHIPPING = "http://app.shopfront.example/shipping_new";

		/**
		 * 新的下单支付（包括信用卡）接口
		 */
		public static final String ORDERNEW = "http://app.shopfront.example/ins_order_new";

		/**
		 * 新的下单支付（包括信用卡）接口下途径1
		 */
		public static final String PAYMENT = "http://app.shopfront.example/payment_new";

		/**
		 * 银行账户接口
		 */
		public static final String PAYMENTURL = "http://app.shopfront.example/bank_info_new";

		/**
		 * 退款说明
		 */
		public static final String REFUND = "http://app.shopfront.example/refund_new/";

		/**
		 * 联系我们
		 */
		public static final String CONTACTUS = "http://app.shopfront.example/contact_us_new";

		/**
		 * 关于我们
		 */
		public static final String ABOUTUS = "http://app.shopfront.example/about_us_new";
	}

	/**
	 * 携带页面不同的标识
	 */
	public static class RequestCode {
		/**
		 * Each request code tells which screen started another, so the returned result can be told
		 * apart; the int values must stay distinct within this class. FROMWHERE is a key string,
		 * not a code.
		 */
		public static final int REQUESTCODEFROMMINEFRAGMENT = 1;// 我的页面去登录页面返回到我的页面
		public static final int REQUESTCODEFROMLOGIN = 2;// 登录页面去注册页面返回
		public static final String FROMWHERE = "fromwhere";
	}

	/**
	 * 返回的标识
	 */
	public static class ResultCode {
		/**
		 * Result codes are plain ints; 1 and 2 also appear in RequestCode, so each must be
		 * compared only against its own set.
		 */
		public static final int RESULTCONDEFOMELOGIN = 1;
		public static final int RESULTCONDEFOMEREGIST = 2;
	}

	/**
	 * 各个Fragment直接的传值类
	 */
	public static class Constant {
		/**
		 * Keys are compared as exact text. Some values here repeat keys from other nested classes
		 * ("cinfo", "mlist", "email", "pname", "cpinfo", "country"), so if one Bundle or map holds
		 * both, they address the same entry.
		 */
		public static final String CINFO = "cinfo";
		public static final String MLIST = "mlist";
		public static final String PRODUCT = "product";
		public static final String SHOEDETAIL = "shoedetail";
		public static final String ISLOGIN = "islogin";
		public static final String EMAIL = "email";
		public static final String USERNAME = "username";
		public static final String SEARCHTEXT = "searchText";
		public static final String ORDERINFO = "orderinfo";
		public static final String AMOUNT = "amount";
		public static final String SPCOUNTRY = "spcountry";
		public static final String PAYMENT = "payment";
		public static final String ORDERID = "orderid";
		public static final String CREDITCART = "creditcart";
		public static final String COUNTRY = "country";
		public static final String ALLORDER = "allorder";
		public static final String PAYMENTINFO = "paymentinfo";
		/**
		 * These four values are display-style titles with capitals and spaces rather than
		 * lowercase keys; matching against them is case- and space-sensitive.
		 */
		public static final String CONTACTUS = "Contact Us";
		public static final String ABOUTUS = "About Us";
		public static final String SHIPPING = "Shipping Information";
		public static final String REFUND = "Refund Information";
		/**
		 * USERID here is "userid", while User.USERID is "user_id", TBCart.USERID is "userId" and
		 * OrderInfo.USERID is "uid"; a value is only found under the spelling it was stored with.
		 */
		public static final String USERID = "userid";
		public static final String ID = "id";
		public static final String SHOESIZE = "shoesize";

		public static final String TITLE = "title";
		/**
		 * Payment method labels; a comparison succeeds only on the exact text, e.g. "Western
		 * Union" and not "western union".
		 */
		public static final String CreditCart = "Credit Cart";
		public static final String ALIPAY = "Alipay and WeChat";
		public static final String MONEYGRAM = "Money Gram";
		public static final String WESTUNION = "Western Union";
		public static final String PAYINFO = "Payment";

		/**
		 * NEWSURL's value is "url", not its own name; lookups must go through this constant rather
		 * than a typed-out name.
		 */
		public static final String NEWSURL = "url";
		public static final String DETAILURL = "detailurl";

		public static final String POSTCATE = "PostCate";

		public static final String INFO = "info";
		public static final String CNAME = "cname";
		public static final String CPINFO = "cpinfo";
		public static final String PNAME = "pname";

		public static final String TOTAL = "total";
	}

	/**
	 * Values are ISO 4217 currency codes, not country codes, despite the class and field names;
	 * EUROPE, for example, yields "EUR".
	 */
	public static class Country {
		public static final String ENGLAND = "GBP";
		public static final String EUROPE = "EUR";
		public static final String AUSTRALIA = "AUD";
		public static final String CANADA = "CAD";
		public static final String AMERICA = "USD";

	}

	/**
	 * 用户基本信息
	 */
	public static class User {
		/**
		 * Keys for the user profile. Values are camelCase except USERID, which is "user_id"; a
		 * record written under one spelling is not found under another.
		 */
		public static final String FIRSTNAME = "firstName";
		public static final String LASTNAME = "lastName";
		public static final String PASSWORD = "password";
		public static final String COUNTRY = "country";
		public static final String EMAIL = "email";
		public static final String COUNTRYID = "countryId";
		public static final String ZIPPOSTALCODE = "zipPostalcode";// 邮政编码
		public static final String CITY = "city";
		public static final String PROVINCE = "province";
		public static final String TELEPHONE = "telephone";// 电话
		public static final String ADDRESS = "address";
		public static final String USERID = "user_id";
		public static final String USERINFO = "userinfo";
	}

	/**
	 * 首页首先需要请求的数据
	 */
	public static class TbHot {
		/**
		 * TBHOT equals the tbHot table name in MySql and the other fields equal its columns; pid
		 * is unique there, so one row exists per product id.
		 */
		public static final String TBHOT = "tbHot";
		public static final String PID = "pid";
		public static final String PNAME = "pname";
		public static final String PSRC = "psrc";
		public static final String PINFO = "pinfo";
		public static final String PRICE = "price";
		public static final String PLIST = "plist";
		public static final String SPECIAL = "special";
	}

	/**
	 * 首页的广告图
	 */
	public static class TBBanner {
		/**
		 * tbBanner holds one row per src because that column is unique; inserting the same src
		 * again violates the constraint.
		 */
		public static final String TBBANNER = "tbBanner";
		public static final String SRC = "src";
	}

	/**
	 * 默认有把鞋子分类的页面
	 */
	public static class TBDefault {
		/**
		 * TBDefault and TBBrand name the same five columns over two tables with identical schemas,
		 * so code reading one can read the other by swapping only the table name.
		 */
		public static final String TBDEFAULT = "tbDefault";
		public static final String CID = "cid";
		public static final String CSRC = "csrc";
		public static final String CINFO = "cinfo";
		public static final String CNAME = "cname";
		public static final String PLIST = "plist";
	}

	/**
	 * 所有品牌的
	 */
	public static class TBBrand {
		public static final String TBBRAND = "tbBrand";
		public static final String CID = "cid";
		public static final String CSRC = "csrc";
		public static final String CINFO = "cinfo";
		public static final String CNAME = "cname";
		public static final String PLIST = "plist";
	}

	/**
	 * 所有kind分类的
	 */
	public static class TBKind {
		/**
		 * Unlike TBDefault and TBBrand, this table stores mlist instead of plist and adds
		 * brandname.
		 */
		public static final String TBKIND = "tbKind";
		public static final String CID = "cid";
		public static final String CSRC = "csrc";
		public static final String CINFO = "cinfo";
		public static final String CNAME = "cname";
		public static final String MLIST = "mlist";
		public static final String BRANDNAME = "brandname";
	}

	/**
	 * 商品列表
	 */
	public static class TBGoods {
		/**
		 * Field order differs from the CREATE TABLE statement, which lists cpic before cpinfo;
		 * columns are matched by name, so the order has no effect.
		 */
		public static final String TBGOODS = "tbGoods";
		public static final String CID = "cid";
		public static final String CPINFO = "cpinfo";
		public static final String CPIC = "cpic";
		public static final String PRICE = "price";
		public static final String SPECIAL = "special";
		public static final String PNAME = "pname";
	}

	/**
	 * 购物车
	 */
	public static class TBCart {
		/**
		 * Cart rows have no unique column besides the generated id, so the same productId can
		 * appear in several rows, for example once per size.
		 */
		public static final String TBCART = "tbCart";
		public static final String PRODUCTID = "productId";
		public static final String PRODUCTNAME = "productName";
		public static final String PRODUCTIMG = "productImg";
		public static final String PINFO = "pinfo";
		public static final String COUNT = "count";
		public static final String CID = "cid";
		public static final String POVID = "povId";
		public static final String USERID = "userId";
		public static final String SIZE = "size";
		public static final String PRICE = "price";
	}

	/**
	 * 信用卡支付参数
	 */
	public static class CreditCard {
		/**
		 * Field names are capitalized; "amount" in place of AMOUNT's "Amount" would name a
		 * different field.
		 */
		public static final String CURRENCY = "Currency";
		public static final String AMOUNT = "Amount";
		public static final String ACCEPTLANGUAGE = "AcceptLanguage";
		public static final String IP = "IP";
		public static final String BNAME = "BName";
		public static final String BADDRESS = "BAddress";
		public static final String BPHONE = "BPhone";
		public static final String BCITY = "BCity";
		public static final String BSTATE = "BState";
		public static final String BCOUNTRY = "BCountry";
		public static final String BPOSTCODE = "BPostcode";
		public static final String BEMAIL = "BEmail";
		public static final String DNAME = "DName";
		public static final String DADDRESS = "DAddress";
		public static final String DPHONE = "DPhone";
		public static final String DCITY = "DCity";
		public static final String DSTATE = "DState";
		public static final String DCOUNTRY = "DCountry";
		public static final String DPOSTCODE = "DPostcode";
		public static final String DEMAIL = "DEmail";
		public static final String CARDMONTH = "CardMonth";
		public static final String CARDYEAR = "CardYear";
		public static final String CARDNUMBER = "CardNumber";
		public static final String CARDCVV = "CardCvv";
		public static final String PRODUCT = "Products";
		public static final String ORDERID = "OrderID";
		public static final String USERAGENT = "UserAgent";

		/**
		 * ORDERIDS is "orderID" and differs from ORDERID "OrderID" only in the case of its first
		 * letter; they are separate keys and cannot be swapped.
		 */
		public static final String ORDERIDS = "orderID";
		public static final String STATUS = "status";
		public static final String CODE = "code";
		public static final String ERROR = "error";
	}

	/**
	 * 订单数据
	 */
	public static class OrderInfo {
		/**
		 * Field names here do not follow the constant names: USERID is "uid" and SHIPPING is
		 * "shipping_fee".
		 */
		public static final String USERID = "uid";
		public static final String ORDERINFO = "order_info";
		public static final String CURRENCY = "currency";
		public static final String SHIPPING = "shipping_fee";
		public static final String PAYEMENT = "payement";
		public static final String TOTAL = "total";
	}
}
