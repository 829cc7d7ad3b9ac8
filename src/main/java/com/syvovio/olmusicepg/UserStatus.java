/*
 * Reads the device's login state and credentials from a content provider and exposes them through
 * getters that fall back to fixed placeholders. The constructor resolves the provider URI and
 * queries it at once; getCurUserStatus can be called again to refresh. Only the first row is read.
 * The IDs and tokens are filled when the row reports a login, and only the client ID when it
 * reports just activation. Getters for IDs, tokens and client type return a placeholder string
 * while their field is null, and user type and both key types are constants.
 */
package com.syvovio.olmusicepg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class UserStatus {

	private final static String URI_PATH = "content://com.syvovio.dmt.itv.userloginmanager.userinfo/userinfo";
	private final static String DEBUG = "mDebug";

	// device
	private final static String DEVMODEL = "devModel";
	private final static String DEVNUM = "devNum";
	private final static String DEVTOKEN = "devToken";
	private final static String HUANID = "huanId";
	private final static String USERTOKEN = "userToken";
	private final static String ERRCODE = "errcode";
	private final static String ERRINFO = "errinfo";
	private final static String LOGIN = "islogin";
	private final static String ACTIVE = "isactive";
	private final static String DEVID = "devId";
	private final static String DEVMAC = "devMac";
	private final static String DEVSERIAL = "devSerial";
	private final static String DEVKEY = "devKey";

	private Context context = null;

	private String devId = null;
	private String devSerial = null;
	private String devKey = null;
	private String devMac = null;

	// client
	private String clientType = null;
	private String clientID = null;
	private String clientKeyToken = null;
	private String clientKeyType = null;

	// user
	private String userType = null;
	private String userID = null;
	private String userKeyToken = null;
	private String userKeyType = null;

	/**
	 * These stay 0 until a row has been read, which counts as neither logged in nor active.
	 */
	private int errCode = 0;
	private String errInfo = null;
	private int active = 0;
	private int login = 0;

	private ContentResolver contentResolver = null;

	private Uri selUri = null;

	public UserStatus(Context context) {
		this.context = context;
		initInterface();
		getCurUserStatus();
	}

	/**
	 * 获取资源
	 */
	private void initInterface() {
		// initInterface must run before getCurUserStatus, which needs both the resolver and the
		// URI.
		contentResolver = context.getContentResolver();
		selUri = Uri.parse(URI_PATH);
	}

	/**
	 * 获取当前用户的信息 通过provider
	 */
	public void getCurUserStatus() {
		// A null projection returns every column. ContentResolver.query returns null when no
		// provider answers the URI, and then no field changes.
		Cursor cursor = contentResolver.query(selUri, null, null, null, DEVID);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				errCode = cursor.getInt(cursor.getColumnIndex(ERRCODE));
				errInfo = cursor.getString(cursor.getColumnIndex(ERRINFO));
				login = cursor.getInt(cursor.getColumnIndex(LOGIN));
				active = cursor.getInt(cursor.getColumnIndex(ACTIVE));
				clientType = cursor.getString(cursor.getColumnIndex(DEVMODEL));

				// Login takes priority: a logged-in row supplies the client and user IDs and
				// tokens, while an active-only row supplies just DEVNUM. Fields filled by an
				// earlier call are not cleared when neither flag is 1.
				if (login == 1) {
					clientID = cursor.getString(cursor.getColumnIndex(DEVNUM));
					clientKeyToken = cursor.getString(cursor.getColumnIndex(DEVTOKEN));
					userID = cursor.getString(cursor.getColumnIndex(HUANID));
					userKeyToken = cursor.getString(cursor.getColumnIndex(USERTOKEN));
				} else if (active == 1) {
					clientID = cursor.getString(cursor.getColumnIndex(DEVNUM));
				}

				Log.d(DEBUG, "----------login : " + login + "-----------------------");
				Log.d(DEBUG, "----------active : " + active + "-----------------------");
				Log.d(DEBUG, "----------errCode  = " + errCode + "-----------------------");
				Log.d(DEBUG, "----------devId    = " + devId + "-----------------------");
				Log.d(DEBUG, "----------devMac   = " + devMac + "-----------------------");

				Log.d(DEBUG, "----------clientTpye     = " + clientType + "-----------------------");
				Log.d(DEBUG, "----------clientID       = " + clientID + "-----------------------");
				// token values are masked so they do not end up in the log
				Log.d(DEBUG, "----------clientKeyToken = " + (clientKeyToken == null ? null : "***") + "-----------------------");
				Log.d(DEBUG, "----------clientKeyType  = " + clientKeyType + "-----------------------");

				Log.d(DEBUG, "----------userType     = " + userType + "-----------------------");
				Log.d(DEBUG, "----------userID       = " + userID + "-----------------------");
				Log.d(DEBUG, "----------userKeyToken = " + (userKeyToken == null ? null : "***") + "-----------------------");
				Log.d(DEBUG, "----------userKeyType  = " + userKeyType + "-----------------------");
			}
			// The cursor is closed whether or not it had a row.
			cursor.close();
		}
	}

	public String getDevSerial() {
		return devSerial;
	}

	public String getDevKey() {
		return devKey;
	}

	public int getLogin() {
		return login;
	}

	public int getActive() {
		return active;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getDevId() {
		return devId;
	}

	public String getDevMac() {
		return devMac;
	}

	/**
	 * 获取用户类型
	 */
	public String getUserType() {
		// Always returns this constant; the userType field is not consulted.
		return "Normal";
	}

	/**
	 * 获取用户ID
	 */
	public String getUserID() {
		// The same fallback pattern applies to every credential getter below: the stored value if
		// one was read, otherwise a fixed placeholder.
		return (userID == null ? "YOUR_USER_ID" : userID);
	}

	/**
	 * 获取用户Token
	 */
	public String getUserKeyToken() {
		return (userKeyToken == null ? "YOUR_USER_TOKEN" : userKeyToken);
	}

	/**
	 * 获取用户Key类型
	 */
	public String getUserKeyType() {
		// Both key-type getters return a constant regardless of the provider row.
		return "2";
	}

	/**
	 * 获取终端型号
	 */
	public String getClientType() {
		// With no provider data, a fixed model string is returned.
		return (clientType == null ? "CH-MTK53013D" : clientType);
	}

	/**
	 * 获取终端ID
	 */
	public String getClientID() {
		return (clientID == null ? "YOUR_CLIENT_ID" : clientID);
	}

	/**
	 * 获取终端的Token
	 */
	public String getClientKeyToken() {
		return (clientKeyToken == null ? "YOUR_CLIENT_TOKEN" : clientKeyToken);
	}

	/**
	 * 获取终端Key类型
	 */
	public String getClientKeyType() {
		return "0";
	}
}
