/*
 * Creates the local SQLite database "Shoe", which holds cached banner, hot, brand, kind, default
 * and goods data plus the shopping cart. SQLiteOpenHelper opens it on demand and calls onCreate
 * only when the file does not exist yet, building all seven tables in one pass; table and column
 * names match the nested classes in Constants.
 */
package com.sh.shoe.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySql extends SQLiteOpenHelper {

	/**
	 * Version 1 is passed to SQLiteOpenHelper; since onCreate does not run again, a schema change
	 * reaches an existing database only through a higher version and onUpgrade.
	 */
	public MySql(Context context) {
		super(context, "Shoe", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce VARCHAR lengths and stores such columns as text, so a src longer
		// than 100 characters is still kept whole.
		String bannerCache = "CREATE TABLE tbBanner (id INTEGER PRIMARY KEY AUTOINCREMENT,src VARCHAR(100) unique)";
		db.execSQL(bannerCache);
		String hotCache = "CREATE TABLE tbHot (id INTEGER PRIMARY KEY AUTOINCREMENT,pid VARCHAR(5) unique,"
				+ "pname VARCHAR(30),psrc VARCHAR(100),pinfo VARCHAR(100),price VARCHAR(5),special VARCHAR(5))";
		db.execSQL(hotCache);
		String brandCache = "CREATE TABLE tbBrand (id INTEGER PRIMARY KEY AUTOINCREMENT,cid VARCHAR(5) unique,"
				+ "csrc VARCHAR(100),cinfo VARCHAR(100),cname VARCHAR(30),plist VARCHAR(100))";
		db.execSQL(brandCache);
		String kindCache = "CREATE TABLE tbKind (id INTEGER PRIMARY KEY AUTOINCREMENT,cid VARCHAR(5) unique,"
				+ "csrc VARCHAR(100),cinfo VARCHAR(100),cname VARCHAR(30),mlist VARCHAR(100),brandname VARCHAR(30))";
		db.execSQL(kindCache);
		String defaultCache = "CREATE TABLE tbDefault (id INTEGER PRIMARY KEY AUTOINCREMENT,cid VARCHAR(5) unique,"
				+ "csrc VARCHAR(100),cinfo VARCHAR(100),cname VARCHAR(30),plist VARCHAR(100))";
		db.execSQL(defaultCache);
		String goodsCache = "CREATE TABLE tbGoods (id INTEGER PRIMARY KEY AUTOINCREMENT,cid VARCHAR(5) unique,"
				+ "cpic VARCHAR(100),cpinfo VARCHAR(100),price VARCHAR(5),special VARCHAR(5),pname VARCHAR(30))";
		db.execSQL(goodsCache);
		// tbCart is the only table with no unique column besides id, so its inserts never hit a
		// uniqueness conflict.
		String cart = "CREATE TABLE tbCart (id INTEGER PRIMARY KEY AUTOINCREMENT,userId VARCHAR(10),"
				+ "productId VARCHAR(10),productName VARCHAR(50),productImg VARCHAR(100),pinfo VARCHAR(100),count VARCHAR(3),"
				+ "cid VARCHAR(5),povId VARCHAR(5),size VARCHAR(50),price VARCHAR(5))";
		db.execSQL(cart);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
