/*
 * Opens user.db at version 1 through SQLiteOpenHelper; the first open runs onCreate, which creates
 * table login_info with id, uid, online, token and expire columns. insert and update run a
 * caller-built SQL statement on the writable database, and query runs one on the readable database
 * and returns the Cursor, which the caller must close. The other declared column names are not
 * part of the created table.
 */
package com.yt.ytshop.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsersDB extends SQLiteOpenHelper{
	private static	int		VERSION		=	1	;	//   数据库版本号
	public	static	String	DB_NAME		=	"user.db"	;	//   数据库存储名称
	public  static	String	COL_ID		=	"id"		;	//   用户ID(自增量)
	public  static	String	COL_UID		=	"uid"		;   //   用户UID(shop_user)
	public  static	String	COL_UNAME	=	"uname"		;	//   用户UNAME(shop_user)
	public  static	String	COL_PNAME	=	"pname"		;	//   用户昵称(shop_user)
	public  static	String	COL_TOKEN	=	"token"		;   //   Token
	public  static	String	COL_HIMG	=	"himg"		;   //   用户头像(shop_user)
	public  static	String	COL_VIP_RANK	=	"vip_rank"	;   //   等级－VIP等级(shop_user)
	public  static	String	COL_USER_RANK	=	"user_rank"	;   //   会员级别(shop_user)
	public  static	String	COL_GOODS_NUM	=	"goods_num"	;   //   商品数量(shop_user)
	public  static	String	COL_SHOPS_NUM	=	"shops_num"	;   //   店铺数量(shop_user)
	public  static	String	COL_LAST_TIME	=	"last_time"	;   //   最后登入时间(shop_user)
	public  static	String	COL_EXPIRE		=	"expire"	;   //   过期时间(shop_user)
	public  static	String	COL_ONLINE		=	"online"	;   //   在线状态(shop_user) 
	
	private		Context	context	;	//   数据库创建者的上下文
	
	public UsersDB(Context context)
	{
		super(context, DB_NAME, null, VERSION);
		this.context	=	context		;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The built statement reads CREATE TABLE login_info(id INTEGER PRIMARY KEY AUTOINCREMENT ,
		// uid INTEGER , online INTEGER , token VARCHAR(255) , expire INTEGER );
		String DBCreateSql	=	"CREATE TABLE login_info"
							+	"("
							+	COL_ID      +	" INTEGER PRIMARY KEY AUTOINCREMENT , "
							+	COL_UID		+	" INTEGER , "
							+	COL_ONLINE	+	" INTEGER , "
							+	COL_TOKEN	+	" VARCHAR(255) , "
							+	COL_EXPIRE	+	" INTEGER "
							+	");"				;
		db.execSQL(DBCreateSql);	//   执行创建
	}
	/**
	 * With an empty body, raising VERSION leaves the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/***************************************************************
	 *   VarDesc: 向本地SQLite插入登录信息
	 *   ParDesc: sql	插入语句
	 *   RetDesc: n/a
	 **************************************************************/
	public void insert(String sql)
	{
		// getWritableDatabase creates the file and calls onCreate on first use, so an insert works
		// on a fresh install.
		SQLiteDatabase db	=	this.getWritableDatabase()		;	//   获取数据库操作对象
		db.execSQL(sql)	;											//   执行插入sql语句
	}
	

	/**
	 * 执行查询语句
	 */
	public Cursor query(String sql)
	{
		SQLiteDatabase	db	=	this.getReadableDatabase()			;	//   获取数据库操作对象
		// No bound arguments are passed, so every value must already be written into the SQL text.
		return db.rawQuery(sql, null)	;			//   查询
	}
	
	/**
	 * 更新用户资料
	 */
	public void update(String sql)
	{
		SQLiteDatabase db	=	this.getWritableDatabase()		;	//   获取数据库操作对象
		db.execSQL(sql)	;											//   执行更新语句
	}
}
