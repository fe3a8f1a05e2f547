package com.bmob.db;

import android.content.Context;

final public class DbConfig {
	/**
	 * Stays null until setContext is called.
	 */
	private Context mContext = null;
	/**
	 * Defaults are database bmobPro.db at version 1. The version has no setter.
	 */
	private String dbName = "bmobPro.db";
	private int dbVersion = 1;

	/**
	 * @return mContext
	 */
	public final Context getContext() {
		return mContext;
	}

	/**
	 * @param mContext
	 *            要设置的 mContext
	 */
	public final void setContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * @return dbName
	 */
	public final String getDbName() {
		return dbName;
	}

	/**
	 * @param dbName
	 *            要设置的 dbName
	 */
	public final void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * @return dbVersion
	 */
	public final int getDbVersion() {
		return dbVersion;
	}

}
