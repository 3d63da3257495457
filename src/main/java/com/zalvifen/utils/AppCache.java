/*
 * Keeps server responses as raw strings in one private SharedPreferences file and turns them back
 * into response entities when read. A setter stores the text under a fixed key through putString.
 * The matching getter reads it back through getString and passes it to that entity type's
 * getInstance parser. getInstance must run once with a Context before any other method, because it
 * opens the preferences that every read and write uses.
 */
package com.zalvifen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvifen.app.home.entity.CommunityStewardIndexResponseEntity;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.app.home.entity.OrderNumResponseEntity;
import com.zalvifen.app.neighbor.entity.HandpickResponseEntity;
import com.zalvifen.entity.ButtonResponseEntity;
import com.zalvifen.entity.CommonAdsResponseEntity;
import com.zalvifen.entity.ServiceMainResponseEntity;
import com.zalvifen.entity.UserInfoResponseEntity;

public class AppCache {
	/**
	 * Each key names one cached response, and a getter and its setter share the same key, so
	 * renaming only one side makes the getter read the "" default.
	 */
	private static final String SERVICE_ADS_KEY = "serviceAds";
	private static final String HOME_ADS_KEY = "homeAds";
	private static final String SERVICE_ITEMS_KEY = "serviceItems";
	private static final String MINE_USER_INFO_KEY = "mineUserInfo";
	private static final String TAB_HOME_MODULE_KEY = "tabHomeModule";
	private static final String TAB_COMMUNITY_STEWARD_MODULE_KEY = "tabCommunityStewardModule";
	private static final String TAB_ORDER_NUM_KEY = "tabOrderNum";
	private static final String TAB_NEIGHBOR_HANDPICK_KEY = "tabNeighborHandpick";
	private static final String SMART_USER_INFO_KEY = "smartUserInfo";// 智能家居
	private static final String TAB_TESCO_DATA_KEY = "tabTescoData";
	private static final String TAB_HOME_BUTTON_KEY = "tabHomeButton";// 主页按钮

	private static final String CACHE_PREFERENCE_NAME = "cachePreference";

	/**
	 * Static, set only on the first getInstance call and shared by every caller; it is null until
	 * then.
	 */
	private static SharedPreferences preferences;
	private static AppCache instance;

	private AppCache() {

	}

	/**
	 * Creates the single instance on the first call; later calls ignore their context and return
	 * the same object.
	 */
	public static AppCache getInstance(Context context) {
		if (instance == null) {
			instance = new AppCache();
			preferences = context.getSharedPreferences(CACHE_PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		}

		return instance;
	}

	public UserInfoResponseEntity getUserInfo() {
		return UserInfoResponseEntity.getInstance(getString(MINE_USER_INFO_KEY));
	}

	public void setUserInfo(String userInfo) {
		putString(MINE_USER_INFO_KEY, userInfo);
	}

	/**
	 * commit writes synchronously, so the value is stored when the call returns; null is saved as
	 * "", so reads never see null.
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value == null ? "" : value);
		editor.commit();
	}

	public CommonAdsResponseEntity getServiceAds() {
		return CommonAdsResponseEntity
				.getInstance(getString(SERVICE_ADS_KEY));
	}

	public void setServiceAds(String serviceAds) {
		putString(SERVICE_ADS_KEY, serviceAds);
	}

	public ServiceMainResponseEntity getServiceItems() {
		return ServiceMainResponseEntity
				.getInstance(getString(SERVICE_ITEMS_KEY));
	}

	public void setServiceItems(String serviceItems) {
		putString(SERVICE_ITEMS_KEY, serviceItems);
	}

	public CommonAdsResponseEntity getHomeAds() {
		// Unlike the other getters, a null parse result becomes an empty entity, so callers of
		// getHomeAds need no null check.
		CommonAdsResponseEntity entity=  CommonAdsResponseEntity.getInstance(getString(HOME_ADS_KEY));
		if(entity==null){
			return new CommonAdsResponseEntity();
		}else{
			return entity;
		}
	}

	public void setHomeAds(String homeAds) {
		putString(HOME_ADS_KEY, homeAds);
	}

	public HomeModuleResponseEntity getTabHomeModule() {
		return HomeModuleResponseEntity.getInstance(getString(TAB_HOME_MODULE_KEY));
	}

	public void setTabHomeModule(String tabHomeModule) {
		putString(TAB_HOME_MODULE_KEY, tabHomeModule);
	}

	public CommunityStewardIndexResponseEntity getTabCommunityStewardModule(){
	    return CommunityStewardIndexResponseEntity.getInstance(getString(TAB_COMMUNITY_STEWARD_MODULE_KEY));
    }
	
	public void setTabCommunityStewardModule(String communitySteward){
		putString(TAB_COMMUNITY_STEWARD_MODULE_KEY, communitySteward);
	}
	
	public ButtonResponseEntity getTabHomeButton() {
		return ButtonResponseEntity.getInstance(getString(TAB_HOME_BUTTON_KEY));
	}
	
	public void setTabHomeButton(String tabHomeButton){
		putString(TAB_HOME_BUTTON_KEY, tabHomeButton);
	}
	
	public OrderNumResponseEntity getOrderNum() {
		return OrderNumResponseEntity.getInstance(getString(TAB_ORDER_NUM_KEY));
	}

	public void setOrderNum(String data){
		putString(TAB_ORDER_NUM_KEY,data);
	}
	
	/**
	 * Returned as the stored string, with no entity parsing.
	 */
	public String getTescoData() {
		return getString(TAB_TESCO_DATA_KEY);
	}

	public void setNeighborHandpick(String data){
		putString(TAB_NEIGHBOR_HANDPICK_KEY,data);
	}

	public HandpickResponseEntity getNeighborHandpick(){
		return HandpickResponseEntity.getInstance(getString(TAB_NEIGHBOR_HANDPICK_KEY));
	}

	public void setTescoData(String tescoData) {
		putString(TAB_TESCO_DATA_KEY, tescoData);
	}

	/**
	 * A missing key reads back as "", the same as a stored null, so a getter cannot tell a value
	 * that was never set from one that was cleared.
	 */
	public String getString(String key) {
		return preferences.getString(key, "");
	}
}
