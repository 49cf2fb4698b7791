/*
 * Stores LiveOps settings, push registration state and session-tracking values in one private
 * SharedPreferences file, reached through a lazily created single instance. The preferences object
 * and one Editor are created on first use and then shared by every call. Puts from different
 * setters therefore go into the same Editor, and each commit writes whatever is pending. Most
 * setters do their put and commit on a new background thread, while the session setters commit on
 * the caller's thread. Each getter returns a fixed default when its key was never written.
 */
package com.igaworks.liveops.dao;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonDAO {
    private static CommonDAO singleton;
    public final static String LIVEOPS_REGISTRATION_ID_KEY = "GCM_RegistrationId";
    public final static String LIVEOPS_USER_ID = "User_ID";
    public final static String LIVEOPS_APP_VERSION_KEY = "App_Version";
    /**
     * 1000 * 3600 * 24 * 7 = 604,800,000 ms; the product is computed in int, where it fits, before
     * being widened to long.
     */
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7; // 7 days
    public final static String LIVEOPS_IS_REGESTRATIONID_ON_SERVER_KEY = "IsRegisteredOnLiveOps";
    public final static String LIVEOPS_IS_REGESTRATIONID_ON_SERVER_EXPIRE_KEY = "IsRegisteredOnLiveOpsExpire";
    public final static String LIVEOPS_COMMON_SP = "Igaworks_Liveops_Common_SharePrefs";
    public final static String LIVEOPS_POPUP_INFO_KEY = "PopupSpaces";
    public final static String LIVEOPS_POPUP_INFO_REVISION_KEY = "PopupInfoRevision";
    public final static String LIVEOPS_USER_INFO_KEY = "LiveOpsUser";
    public static final String LIVEOPS_START_SESSION_TIME = "Start_session_time";
    public static final String LIVEOPS_BACKGROUND_TIME = "endTimer";
    public static final String LIVEOPS_SESSION_INDEX = "sessionIndex";
    public static final String LIVEOPS_ENABLE_GCM_PUSH_KEY = "is_enable_gcm_push";
    public static final String LIVEOPS_NOTIFICATION_ICON_NAME_KEY = "noti_ic_name";
    public static final String LIVEOPS_USE_CUSTOM_NOTIFICATION = "customNotification";
    
    /**
     * Cached on the first call; every later call reuses this object whatever Context it is given.
     */
    private SharedPreferences commonLiveOpsSP;
    /**
     * One Editor is used by all setters and threads and is never replaced. A commit writes every
     * put made on it since the previous commit, whichever setter made them.
     */
    private SharedPreferences.Editor commonLiveOpsEditor;
    
    private CommonDAO() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static CommonDAO getInstance() {
        if (singleton == null)
            singleton = new CommonDAO();
        return singleton;
    }
    
    /**
     * Only the first Context opens the file; after that the cached object is returned.
     */
    private SharedPreferences getSharedPreferences(Context context){
    	if(commonLiveOpsSP == null)
    		commonLiveOpsSP = context.getSharedPreferences(LIVEOPS_COMMON_SP, Context.MODE_PRIVATE);
    	
    	return commonLiveOpsSP;
    }
    
    /**
     * Holds the instance lock only while checking and creating the Editor; callers then put and
     * commit on it outside this lock.
     */
    private synchronized SharedPreferences.Editor getEditor(Context context){
    	if(commonLiveOpsEditor == null)
    		commonLiveOpsEditor = getSharedPreferences(context).edit();
    	
    	return commonLiveOpsEditor;
    }
    
	/**
	 * Returns an empty string when no icon name was stored.
	 */
	public String getNotificationIconName(Context context) {
		return getSharedPreferences(context).getString(LIVEOPS_NOTIFICATION_ICON_NAME_KEY, "");
	}

	/**
	 * The write runs on a new thread and the method returns at once, so a getter called right
	 * after may still see the previous value. The other threaded setters below behave the same
	 * way.
	 */
	public void setNotificationIconName(final Context context, final String notificationIconName) {
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putString(LIVEOPS_NOTIFICATION_ICON_NAME_KEY, notificationIconName);
				getEditor(context).commit();
			}
		}).start();
	}
	
	/**
	 * Custom notification defaults to false until a value is stored.
	 */
	public boolean getUseCustomNotificationFlag(Context context) {
		return getSharedPreferences(context).getBoolean(LIVEOPS_USE_CUSTOM_NOTIFICATION, false);
	}

	public void setUseCustomNotificationFlag(final Context context, final boolean useCustomNotification) {
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putBoolean(LIVEOPS_USE_CUSTOM_NOTIFICATION, useCustomNotification);
				getEditor(context).commit();
			}
		}).start();
	}
	
	/**
	 * Push defaults to enabled (true) until a value is stored.
	 */
	public boolean getIsGcmPushEnable(Context context){
		return getSharedPreferences(context).getBoolean(LIVEOPS_ENABLE_GCM_PUSH_KEY, true);
	}
	
	public void setIsGcmPushEnable(final Context context, final boolean isGcmPushEnable){
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putBoolean(LIVEOPS_ENABLE_GCM_PUSH_KEY, isGcmPushEnable);
				getEditor(context).commit();
			}
		}).start();
	}
	
	/**
	 * Returns 0 when no revision was stored.
	 */
	public int getPopupInfoRevision(Context context){
		return getSharedPreferences(context).getInt(LIVEOPS_POPUP_INFO_REVISION_KEY, 0);
	}
	
	public void setPopupInfoRevision(final Context context, final int revision){
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putInt(LIVEOPS_POPUP_INFO_REVISION_KEY, revision);
				getEditor(context).commit();
			}
		}).start();
	}
	
	public String getPopUpSpaces(Context context){
		return getSharedPreferences(context).getString(LIVEOPS_POPUP_INFO_KEY, "");
	}
	
	public void setPopUpSpaces(final Context context, final String popUpSpaces){
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putString(LIVEOPS_POPUP_INFO_KEY, popUpSpaces);
				getEditor(context).commit();
			}
		}).start();
	}

	/**
	 * An empty string means no registration id has been stored.
	 */
	public String getGCMRegistrationId(Context context){
		return getSharedPreferences(context).getString(LIVEOPS_REGISTRATION_ID_KEY, "");
	}
	
	public void setGCMRegistrationId(final Context context, final String regId){
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putString(LIVEOPS_REGISTRATION_ID_KEY, regId);
				getEditor(context).commit();
			}
		}).start();
	}
	
	public String getUserId(Context context){
		return getSharedPreferences(context).getString(LIVEOPS_USER_ID, "");
	}
	
	public void setUserId(final Context context, final String userID){
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putString(LIVEOPS_USER_ID, userID);
				getEditor(context).commit();
			}
		}).start();
	}
	
	public int getAppVersion(Context context){
		return getSharedPreferences(context).getInt(LIVEOPS_APP_VERSION_KEY, 0);
	}
	
	public void setAppVersion(final Context context, final int appVersion){
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putInt(LIVEOPS_APP_VERSION_KEY, appVersion);
				getEditor(context).commit();
			}
		}).start();
	}
	
	/**
	 * Defaults to false until a value is stored.
	 */
	public boolean getRegisteredOnServer(Context context){
		return getSharedPreferences(context).getBoolean(LIVEOPS_IS_REGESTRATIONID_ON_SERVER_KEY, false);
	}
	
	public void setRegisteredOnServer(final Context context, final boolean isRegistered){
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putBoolean(LIVEOPS_IS_REGESTRATIONID_ON_SERVER_KEY, isRegistered);
				getEditor(context).commit();
			}
		}).start();
	}
	
	/**
	 * Returns 0 when no expiry has been stored.
	 */
	public long getExpirationTime(Context context){
		return getSharedPreferences(context).getLong(LIVEOPS_IS_REGESTRATIONID_ON_SERVER_EXPIRE_KEY, 0);
	}
	
	public void setExpirationTime(final Context context, final long expirationTime){
		new Thread(new Runnable() {
			public void run() {
				getEditor(context).putLong(LIVEOPS_IS_REGESTRATIONID_ON_SERVER_EXPIRE_KEY, expirationTime);
				getEditor(context).commit();
			}
		}).start();
	}
	
	public long getBackgroundTime(Context context) {
		return getSharedPreferences(context).getLong(LIVEOPS_BACKGROUND_TIME, 0);
	}

	/**
	 * Unlike the setters above, this and the next two session setters put and commit on the
	 * calling thread, so the value can be read as soon as they return.
	 */
	public void setBackgroundTime(final Context context, final long endTimer) {
		getEditor(context).putLong(LIVEOPS_BACKGROUND_TIME, endTimer);
		getEditor(context).commit();
	}

	public long getStartSessionTime(Context context) {
		return getSharedPreferences(context).getLong(LIVEOPS_START_SESSION_TIME, 0);
	}

	public void setStartSessionTime(final Context context, final long startSessionTime) {
		getEditor(context).putLong(LIVEOPS_START_SESSION_TIME, startSessionTime);
		getEditor(context).commit();
	}

	public int getSessionIndex(Context context) {
		return getSharedPreferences(context).getInt(LIVEOPS_SESSION_INDEX, 0);
	}

	public void setSessionIndex(final Context context, final int sessionIndex) {
		getEditor(context).putInt(LIVEOPS_SESSION_INDEX, sessionIndex);
		getEditor(context).commit();
	}
	
	/**
	 * Writes the index, start time and background time through one commit, so all three reach the
	 * file together rather than in three separate writes.
	 */
	public void setSessionTrackingInfo(Context context, int sessionIndex, long startSessionTime, long endTimer){
		getEditor(context).putInt(LIVEOPS_SESSION_INDEX, sessionIndex);
		getEditor(context).putLong(LIVEOPS_START_SESSION_TIME, startSessionTime);
		getEditor(context).putLong(LIVEOPS_BACKGROUND_TIME, endTimer);
		
		getEditor(context).commit();
	}
}
