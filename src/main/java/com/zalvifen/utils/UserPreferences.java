/*
 * Keeps the app's per-user and per-device settings in one private SharedPreferences file, behind a
 * singleton that is built on first use. getInstance must run once before any other member is
 * called, because only getInstance opens the file and sets the static PREFS reader and the single
 * EDITOR that every getter and setter shares. Each setter writes through that editor and commits
 * at once, and each getter reads one key with its own default. Many methods are alias names that
 * forward to one underlying getter or setter. Two reset methods wipe the whole file and then add
 * back a chosen set of values.
 */
package com.zalvifen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvifen.entity.UrlData;

/**
 * 用户数据管理类
 */
public class UserPreferences {

    /**
     * Each constant is the key text of one entry in the preference file. The text decides which
     * entry is read or written, so two constants with equal text address the same entry, and keys
     * differing only in case, such as "EID" and "eid", are separate entries.
     */
    public static final String CURE_ID = "CUREID";
    public static final String ESTATE_NAME = "ENAME";
    public static final String USER_NAME = "NAME";
    public static final String ESTATE_TEL = "ETEL";
    public static final String COMPANY = "COMPANY";
    public static final String REG_CODE = "REGCODE";
    public  static final String BALCONY = "BALCONY";
    public static final String ON_SQUARE = "ONSQUARE";
    public static final String AGENT_NAME = "ANAME";
    public  static final String AM_COMFACE = "AMCOMFACE";
    public  static final String AS_COMFACE = "ASCOMFACE";
    /**
     * The ads update time is stored as a string through saveAdsUpdateTime, and getAdsUpdateTime
     * returns null until it has been saved once.
     */
    public  static final String ADS_UPDATE_TIME = "ADSUPDATETIME";
    /**
     * These max-id keys hold ints that are read with a default of 0. SharedPreferences checks the
     * stored type on a read, so reading one of these keys through getStringByKey or getValueByKey
     * would throw ClassCastException.
     */
    public  static final String INFORM_MAX_ID = "INFORMMAXID";
    public  static final String WAIMAI_MAX_ID = "WAIMAIMAXID";
    public  static final String GUWU_MAX_ID = "GUWUMAXID";
    public  static final String SHENGHUO_MAX_ID = "SHENGHUOMAXID";
    public  static final String SHOUCHANG_MAX_ID = "SHOUCHANGMAXID";
    public  static final String MSG_BILL_MAX_ID = "MSGBILLMAXID";
    public  static final String MSG_ORDER_MAX_ID = "MSGORDERMAXID";
    //设备相关
    public static final String DISPLAY_WIDTH = "DISPLAYWIDTH";
    public static final String DISPLAY_HEIGHT = "DISPLAYHEIGHT";
    /**
     * Density is stored as a float, while width and height are stored as ints. saveEstateSettings
     * and saveOrderSettings both read these three values before clearing the file and then add
     * them back, so screen metrics survive either reset.
     */
    public static final String DISPLAY_DENSITY = "DISPLAYDENSITY";


    /**
     * isUpdate and getIsUpdate both read this boolean with default false. setIsUpdate and
     * saveIsUpdate both write it, so either pair can be used.
     */
    public static final String IS_UPDATE = "ISUPDATE";
    public static final String IS_DIALOG_OPEN = "ISDIALOGOPEN";
    public static final String IS_MAIN_OPEN = "ISMAINOPEN";
    public static final String FIRST_OPEN = "FIRSTOPEN";
    /**
     * The constant name is the same as its key text. The value under this key is read and written
     * only through the generic by-key methods.
     */
    public static final String get_tesco_search_record = "get_tesco_search_record";
    public static final String ORDER_INFO_SAVE = "orderInfosave";
    public static final String IS_SHIELD = "isShield";
    /**
     * The housekeeping order name, phone, address and save flag are among the entries that
     * saveOrderSettings keeps across its wipe. HOUSEKEEP_HTYPES is not among them.
     */
    public static final String HOUSEKEEP_HTYPES = "htypes";
    public static final String HOUSEKEEP_ORDER_NAME = "housekeepordername";
    public static final String HOUSEKEEP_ORDER_PHONE = "housekeeporderphone";
    public static final String HOUSEKEEP_ORDER_ADDRESS = "housekeeporderaddress";
    public static final String HOUSEKEEP_ORDER_INFO_SAVE = "housekeeporderInfosave";
    public static final String HAS_JZ = "hasjz";
    public static final String HAS_ES = "hases";
    public static final String HAS_HONGBAO = "hashongbao";
    public static final String IS_SAVE_WEATHER_INFO = "is_save_weather_info";
    public static final String WEATHER_CITY = "weather_city";
    public static final String WEATHER_TIME = "weather_time";
    public static final String WEATHER_TEMPERATURE = "weather_temperature";
    public static final String WEATHER_CLIMATE = "weather_climate";
    public static final String WEATHER_AQI = "weather_aqi";
    public static final String WEATHER_PM = "weather_pm";
    public static final String IS_CHAT_OPEN = "is_chat_open";
    public static final String IS_CITIZEN_CHAT_OPEN = "is_citizen_chat_open";
    public static final String IS_NEIGHBOR_CHAT_OPEN = "is_neighbor_chat_open";
    public static final String CURRENT_FID = "current_fid";
    public static final String HIDE_FLOAT_VIEW_FLAG = "hide_float_view_flag";
    public static final String READ_MAXID = "read_maxid";
    public static final String HAS_LOOK_PUBLISH_HINT = "has_look_publish_hint";
    public static final String NUM_1 = "num1";
    public static final String NUM_2 = "num2";
    /**
     * This key holds an int read with default 0, in the same way as FIRST_OPEN. Only FIRST_OPEN is
     * kept by saveEstateSettings, so this counter returns to 0 after that reset.
     */
    public static final String LAST_VERSION_FIRST_OPEN = "LASTVERSIONFIRSTOPEN";

    /**
     * Guidance is an int that saveEstateSettings carries across its clear. saveOrderSettings does
     * not keep it, so guidance reads 0 after an order reset.
     */
    public static final String GUIDANCE = "guidance";


    public static final String CUR_DEST_ID = "CURDESTID";
    /**
     * The unread counters are ints with default 0. Neither reset method keeps them, so every
     * counter reads 0 after either wipe.
     */
    public static final String UNREAD_TO_USER = "UNREADTOUSU";
    public static final String UNREAD_INFORM = "UNREADINFORM";
    public static final String UNREAD_BILL = "UNREADBILL";
    public static final String UNREAD_SIFT = "UNREADSIFT";
    public static final String UNREAD_PRIVATE_LETTER = "UNREADPLETTER";
    /**
     * The three push settings default to true when absent, so push sound, vibrate and life-sift
     * notices are on until a setter stores false.
     */
    public static final String PUSH_SOUND_SETTING = "PUSHSOUNDSETTING";
    public static final String PUSH_VIBRATE_SETTING = "PUSHVIBRATESETTING";
    public static final String PUSH_LIFE_SIFT_SETTING = "PUSHLIFESIFTSETTING";
    public static final String CLOSER_REFRESH_TIME = "CLOSERREFRESHTIME";
    public static final String CRASH_FILE_PATH = "CRASHFILEPATH";
    public static final String NEVER_ALERT = "NEVERALERT";
    public static final String VERIFY_YEZHU = "VERIFYYEZHU";
    /**
     * Latitude and longitude are stored as text and read with default "0", so a missing coordinate
     * comes back as the string "0", not as null.
     */
    public static final String ESTATE_LATITUDE = "ESTATE_LATITUDE";
    public static final String ESTATE_LONGITUDE = "ESTATE_LONGITUDE";
    public static final String CURRENT_LATITUDE = "CURRENT_LATITUDE";
    public static final String CURRENT_LONGITUDE = "CURRENT_LONGITUDE";
    public static final String CITY = "CITY";
    public static final String IS_TEAM_ESTATE = "ISTEAMESTATE";
    public static final String OLD_PHONE_ACTIVATION = "OLDPHONEACTIVATION";
    public static final String OLD_PHONE_USER = "OLDPHONEUSER";
    /**
     * SHARED_PREF_NAME is the name of the one preference file that getInstance opens. Every key in
     * this class lives in that file.
     */
    private static final String SHARED_PREF_NAME = "UserSaveName";
    public static final String ORDER_NAME = "ordername";
    public static final String ORDER_PHONE = "orderphone";
    public static final String ORDER_ADDRESS = "orderaddress";
    public static final String store_search_record = "get_store_search_record";
    public static final String WEI_TYPE = "weitype";
    public static final String WEI_ID = "weiid";
    /**
     * The user id entry is also what getBoundPhone and getUserPhone return. Its getter defaults to
     * "" and never to null.
     */
    public static final String USER_ID = "userid";
    public static final String PHONE_TYPE = "phonetype";
    public static final String CONSIGNEE = "consignee";
    public static final String PHONE = "phone";
    public static final String TO_STORE_CONSIGNEE = "getToStoreConsignee";
    public static final String TO_STORE_PHONE = "getToStorePhone";
    public static final String HOME_ADDRESS = "address";
    public static final String XIAO_QU = "xiaoqu";
    public static final String SNS_ID = "snsid";
    public static final String GOV_PHONE = "govphone";
    public static final String JZ_PHONE = "jzphone";
    public static final String UPDATE_VERSION = "updateversion";
    public static final String CURRENT_VERSION = "currentversion";
    public static final String ESTATE_ADD = "estateadd";
    public static final String SAVE_URL = "saveurl";
    /**
     * The four registration keys (estate name, city, latitude, longitude) are kept by
     * saveEstateSettings, and each is read with default "".
     */
    public static final String REG_LAT = "REGLAT";
    public static final String REG_LNG = "REGLNG";
    public static final String REG_ENAME = "REGENAME";
    public static final String REG_CITY = "REGCITY";
    public static final String GOV_ID = "govid";
    public static final String PERSONAL_SIGN = "personalSign";

    /**
     * PROVINCE_LIST further down has the same key text, so setProvinces, saveProvinceText,
     * getProvinces and getProvinceText all share this single entry.
     */
    public static final String PROVINCES = "provinces";
    public static final String FIRST_ENTER_CIRCLE = "firstEnterCirle";
    public static final String FIRST_ENTER_INTELLIGENT = "firstEnterIntelligen";
    public static final String NUM_3 = "num3";
    public static final String NUM_4 = "num4";
    public static final String NUM_5 = "num5";
    public static final String NUM_6 = "num6";
    public static final String NUM_7 = "num7";
    public static final String NUM_8 = "num8";
    public static final String NUM_9 = "num9";
    public static final String NUM_10 = "num10";
    public static final String NUM_11 = "num11";
    public static final String NUM_12 = "num12";
    public static final String NUM_13 = "num13";
    public static final String NUM_14 = "num14";
    public static final String NUM_15 = "num15";
    public static final String NUM_16 = "num16";
    public static final String NUM_17 = "num17";
    public static final String NUM_18 = "num18";
    public static final String NUM_19 = "num19";
    public static final String NUM_20 = "num20";
    public static final String NUM_21 = "num21";
    public static final String NUM_22 = "num22";
    public static final String NUM_23 = "num23";
    public static final String NUM_24 = "num24";
    public static final String NUM_25 = "num25";
    public static final String NUM_27 = "num27";
    public static final String PID = "pid";
    public static final String VERSION = "version";
    public static final String JF_BX_TYPE = "jf_bx_type";
    public static final String DOOR_AD_TITLE = "door_ad_title";
    public static final String DOOR_AD_CONTENT_TITLE = "door_ad_content_title";
    public static final String FRAGMENT_NAME = "fragment_name";
    /**
     * The "eid" string entry written by setEstateId(String) is separate from the int "EID" entry
     * that getEid and saveEstateId(int) use.
     */
    public static final String ESTATE_ID_LOWER = "eid";
    public static final String ESTATE_NAME_LOWER = "ename";
    public static final String APP_ID = "app_id";
    public static final String SELLER_ID = "seller_id";
    public static final String PRIVATE_KEY = "private_key";
    public static final String RETURN_URL = "return_url";
    public static final String BATCH_NO = "batch_no";
    /**
     * The JZY_ keys hold strings, and their getters default to null. The one exception is
     * JZY_IS_YOUKE, which setJzyIsYouke writes as a boolean under a key that differs from
     * JZY_YOU_KE.
     */
    public static final String JZY_YOU_KE = "JZY_YOUKE";
    public static final String JZY_CITY = "JZY_CITY";
    public static final String JZY_BALCONY = "JZY_BALCONY";
    public static final String JZY_ROOM = "JZY_ROOM";
    public static final String JZY_HID = "JZY_HID";
    public static final String JZY_CTTID = "JZY_CTTID";
    public static final String JZY_UID = "JZY_UID";
    public static final String JZY_EID = "JZY_EID";
    public static final String JZY_ENAME = "JZY_ENAME";
    public static final String JZY_XIAOQU = "JZY_XIAOQU";
    public static final String JZY_PHONE = "JZY_PHONE";
    public static final String JZY_IS_YOUKE = "JZY_ISYOUKE";
    /**
     * INSTANCE stays null until the first getInstance call, which is the only place it is
     * assigned.
     */
    private static UserPreferences INSTANCE = null;
    /**
     * One Editor serves every setter in the class. Each put is followed by a commit on this same
     * object, so any pending edit is written out by the next commit, whichever setter issues it.
     */
    private static SharedPreferences.Editor EDITOR = null;
    /**
     * This constant has the same text as PROVINCES, so it names the same entry and gives no
     * separate storage.
     */
    public static final String PROVINCE_LIST = "provinces";
    public static final String ORG_ID ="OrgID";
    public static final String SWITCH_DOORS_SETTING = "SwitchDoorsSetting";
    public static final String QING_XI_TYPE = "qingxitype";
    public static final String WEIXIU_TYPE = "weixiutype";
    public static final String CURR_ORDER_ID = "curr_order_id";
    public static final String NEAR_ORDER_CURR_ORDER_ID = "NEAR_ORDER_DETAILS_CURR_ORDER_ID";
    /**
     * The open success times and lastest times are ints, and the lastest time millis is a long.
     * getLastestTimes defaults to 1, while the other two default to 0.
     */
    public static final String OPEN_SUCCESS_TIMES = "openSuccessTimes";
    public static final String LASTEST_TIME_MILLIS = "lastestTimeMillis";
    public static final String LASTEST_TIMES = "lastestTimes";
    public static final String OOH_SID = "oohSid";
    public static final String OOH_PASSWORD = "oohPasswprd";
    public static final String OHH_JSON_DATE = "ohhjsondate";
    public static final String HAOEN_TOKEN = "haoentoken";
    public static final String SECRET_KEY = "secretkey";
    public static final String HAOEN_SERVER = "haoen_server";
    public static final String START_PAGE_AD_IMAGE_NAME = "strart_page_ad_image_name";
    public static final String START_PAGE_AD_JUMP_TYPE = "start_page_ad_jump_type";
    public static final String START_PAGE_AD_JUMP = "start_page_ad_jump";
    public static final String START_PAGE_AD_TITLE = "start_page_ad_title";
    public static final String START_PAGE_AD_UPDATE_TIME = "start_page_ad_update_time";
    public static final String IS_TO_FRAME_ACTIVITY = "is_to_frame_activity";
    public static final String DOOR_AD_PICTURE = "door_ad_picture";
    public static final String DOOR_AD_LINK_TYPE = "door_ad_link_type";
    public static final String DOOR_AD_CONTENT = "door_ad_content";
    public static final String DOOR_AD_URL = "door_ad_url";
    public static final String PASSWORD = "PASSWORD";
    public static final String IS_JZY = "is_jzy";
    public static final String DEVICE_ID = "DEVICEID";
    public static final String NICK_NAME = "NICKNAME";
    public static final String SUR_NAME = "SURENAME";
    public static final String ABOUT = "ABOUT";
    /**
     * MID holds the member id as an int. hasMid treats a stored 0 the same as a missing entry.
     */
    public static final String MID = "mid";
    public static final String SEX = "SEX";
    public static final String SCORE = "score";
    public static final String SELECTED_SCORE = "selected_score";
    public static final String BUY_SCORE = "buy_score";
    public static final String SCORE_RANK = "scoreRank";
    public static final String M_COMFACE = "MCOMFACE";
    public static final String NM_COMFACE = "NMCOMFACE";
    /**
     * getSComfaceKey returns the text of S_COMFACE_LOWER itself, not a value stored under it.
     * COMFACE is the key that saveComfaceKey writes and the static getComface reads through its
     * literal.
     */
    public static final String M_COMFACE_LOWER = "m_comface";
    public static final String S_COMFACE_LOWER = "s_comface";
    public static final String COMFACE = "comface";
    public static final String S_COMFACE = "SCOMFACE";
    public static final String NS_COMFACE = "NSCOMFACE";
    public static final String EM_COMFACE = "EMCOMFACE";
    public static final String ES_COMFACE = "ESCOMFACE";
    public static final String ADDRESS = "ADDRESS";
    public static final String IS_MULTI_ESTATE = "ISMULTIESTATE";
    /**小区id */
    public static final String ESTATE_ID = "EID";

    /**
     * Only the first call creates the instance and opens the file. Later calls return the same
     * object and ignore their context argument. Static getters such as getComface also depend on
     * PREFS having been set here, so getInstance has to run before any of them.
     */
    public static  UserPreferences getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UserPreferences();
            // MODE_PRIVATE limits the file to this app. The Editor is obtained once and kept for
            // the life of the process.
            PREFS = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            EDITOR = PREFS.edit();
        }
        return INSTANCE;
    }

    /**
     * PREFS is declared after getInstance, but as a static field it is already in place (null)
     * before any method runs, and getInstance assigns it.
     */
    private static SharedPreferences PREFS = null;

    /**
     * This static getter reads the "comface" entry, the key that saveComfaceKey writes, and
     * returns null when the entry is absent.
     */
    public static String getComface() {
        return PREFS.getString("comface", null);
    }

    public static String getSComfaceKey() {
        return S_COMFACE_LOWER;
    }

    /**
     * Like the other static getters below, this returns "" when the key is absent. It reads the
     * JF_BX_TYPE text, which setJfBxType, saveJfBxType and setUserModule all write.
     */
    public static String getJfBxType() {
        return PREFS.getString("jf_bx_type","");
    }

    public static String getOrgId() {
        return PREFS.getString("OrgID", "");
    }

    public static String getPid() {
        return PREFS.getString("pid", "");
    }

    public static String getProvinces() {
        return PREFS.getString("provinces", "");
    }

    public static String getIsJzy() {
        return PREFS.getString("is_jzy", "");
    }

    public static String getFragmentName() {
        return PREFS.getString("fragment_name", "");
    }

    /**
     * Returns the version last stored by saveUpdateVersion, or "" when none has been stored.
     */
    public String getUpdateVersion(){
        return PREFS.getString("updateversion", "");
    }

    public boolean isUpdate() {
        return PREFS.getBoolean(IS_UPDATE, false);
    }

    public boolean getIsUpdate() {
        return PREFS.getBoolean(IS_UPDATE, false);
    }

    /**
     * setIsUpdate and saveIsUpdate do the same thing and commit the flag at once.
     */
    public void setIsUpdate(boolean isUpdate) {
        EDITOR.putBoolean(IS_UPDATE, isUpdate);
        EDITOR.commit();
    }

    public void saveIsUpdate(boolean isUpdate) {
        EDITOR.putBoolean(IS_UPDATE, isUpdate);
        EDITOR.commit();
    }

    public boolean isDialogOpen() {
        return PREFS.getBoolean(IS_DIALOG_OPEN, false);
    }

    public void saveIsDialogOpen(boolean isDialogOpen) {
        EDITOR.putBoolean(IS_DIALOG_OPEN, isDialogOpen);
        EDITOR.commit();
    }

    public boolean isMainOpen() {
        return PREFS.getBoolean(IS_MAIN_OPEN, false);
    }

    public void saveIsMainOpen(boolean isMainOpen) {
        EDITOR.putBoolean(IS_MAIN_OPEN, isMainOpen);
        EDITOR.commit();
    }

    /**
     * firstOpen is stored as an int with default 0. It is one of the values saveEstateSettings
     * keeps, but saveOrderSettings drops it.
     */
    public int getFirstOpen() {
        return PREFS.getInt(FIRST_OPEN, 0);
    }

    public void saveFirstOpen(int firstOpen) {
        EDITOR.putInt(FIRST_OPEN, firstOpen);
        EDITOR.commit();
    }

    /**
     * The read goes through getStringByKey, so an absent key gives "" rather than null.
     */
    public String getValueByKey(String key) {
        return getStringByKey(key);
    }

    public int getLastVersionFirstOpen() {
        return PREFS.getInt(LAST_VERSION_FIRST_OPEN, 0);
    }

    public void saveLastVersionFirstOpen(int firstOpen) {
        EDITOR.putInt(LAST_VERSION_FIRST_OPEN, firstOpen);
        EDITOR.commit();
    }

    /**
     * Only the length of the password is logged, never its text. The argument must not be null,
     * because length() is called on it before the store.
     */
    public void setPassword(String password){
        DebugLogger.getInstance().log((Object) ("密码位数："+password.length()));
        EDITOR.putString(PASSWORD, password);
        EDITOR.commit();
    }

    public int getGuidance() {
        return PREFS.getInt(GUIDANCE, 0);
    }

    public void setGuidance(int guidance) {
        EDITOR.putInt(GUIDANCE, guidance);
        EDITOR.commit();
    }

    public int getCurDestId() {
        return PREFS.getInt(CUR_DEST_ID, 0);
    }

    public void saveCurDestId(int curDestId) {
        EDITOR.putInt(CUR_DEST_ID, curDestId);
        EDITOR.commit();
    }

    public int getUnreadToUser() {
        return PREFS.getInt(UNREAD_TO_USER, 0);
    }

    public void saveUnreadToUser(int unreadToUser) {
        EDITOR.putInt(UNREAD_TO_USER, unreadToUser);
        EDITOR.commit();
    }

    public int getUnreadInform() {
        return PREFS.getInt(UNREAD_INFORM, 0);
    }

    public void saveUnreadInform(int unreadInform) {
        EDITOR.putInt(UNREAD_INFORM, unreadInform);
        EDITOR.commit();
    }

    public int getUnreadBill() {
        return PREFS.getInt(UNREAD_BILL, 0);
    }

    public void saveUnreadBill(int unreadBill) {
        EDITOR.putInt(UNREAD_BILL, unreadBill);
        EDITOR.commit();
    }

    public int getUnreadSift() {
        return PREFS.getInt(UNREAD_SIFT, 0);
    }

    public void saveUnreadSift(int unreadSift) {
        EDITOR.putInt(UNREAD_SIFT, unreadSift);
        EDITOR.commit();
    }

    public int getUnreadPrivateLetter() {
        return PREFS.getInt(UNREAD_PRIVATE_LETTER, 0);
    }

    public void saveUnreadPrivateLetter(int unreadPrivateLetter) {
        EDITOR.putInt(UNREAD_PRIVATE_LETTER, unreadPrivateLetter);
        EDITOR.commit();
    }

    /**
     * This delegates to getBooleanByKey with default true. isPushVibrateSetting reads PREFS
     * directly with the same default, so the two routes behave alike.
     */
    public boolean isPushSoundSetting() {
        return getBooleanByKey(PUSH_SOUND_SETTING,true);
    }

    public void setPushSoundSetting(boolean pushSoundSetting) {
        putBooleanByKey(PUSH_SOUND_SETTING, pushSoundSetting);
    }

    public boolean isPushVibrateSetting() {
        return PREFS.getBoolean(PUSH_VIBRATE_SETTING, true);
    }

    public void setPushVibrateSetting(boolean pushVibrateSetting) {
        putBooleanByKey(PUSH_VIBRATE_SETTING, pushVibrateSetting);
    }

    public boolean isPushLifeSiftSetting() {
        return getBooleanByKey(PUSH_LIFE_SIFT_SETTING, true);
    }

    public void setPushLifeSiftSetting(boolean pushLifeSiftSetting) {
        putBooleanByKey(PUSH_LIFE_SIFT_SETTING, pushLifeSiftSetting);
    }

    /**
     * Returns null when no password has been stored, unlike the many getters here that default to
     * "".
     */
    public String getPassword() {
        return PREFS.getString(PASSWORD, null);
    }

    public int getDisplayWidth() {
        return PREFS.getInt(DISPLAY_WIDTH, 0);
    }

    public int getDisplayHeight() {
        return PREFS.getInt(DISPLAY_HEIGHT, 0);
    }

    /**
     * Density defaults to 0.0f until saveDisplayDensity has stored a value.
     */
    public float getDisplayDensity() {
        return PREFS.getFloat(DISPLAY_DENSITY, 0);
    }


    public void setDeviceId(String deviceId){
        EDITOR.putString(DEVICE_ID,deviceId);
        EDITOR.commit();
    }

    public String getDeviceId(){
        return PREFS.getString(DEVICE_ID, null);
    }

    public int getFirstEnterCircle() {
        return  PREFS.getInt(FIRST_ENTER_CIRCLE, 0);
    }

    public void saveFirstEnterCircle(int firstEnterCirle) {
        EDITOR.putInt(FIRST_ENTER_CIRCLE, firstEnterCirle);
        EDITOR.commit();
    }

    public int getFirstEnterIntelligent() {
        return PREFS.getInt(FIRST_ENTER_INTELLIGENT, 0);
    }

    public void saveFirstEnterIntelligent(int firstEnterIntelligent) {
        EDITOR.putInt(FIRST_ENTER_INTELLIGENT, firstEnterIntelligent);
        EDITOR.commit();
    }

    /**
     * The write goes through putValue using the literal "NICKNAME", which equals NICK_NAME. A null
     * name is therefore stored as "" and keeps the entry.
     */
    public void setNickName(String name) {
        putValue("NICKNAME", name);
    }


    /**
     * This writes straight to the editor. Under SharedPreferences rules, putting a null string
     * removes the key, and getNickName then returns "".
     */
    public void saveNickName(String name) {
        EDITOR.putString(NICK_NAME, name);
        EDITOR.commit();
    }

    public String getNickName() {
        return getStringByKey(NICK_NAME);
    }

    public void setSurName(String name) {
        EDITOR.putString(SUR_NAME, name);
        EDITOR.commit();
    }

    public String getSurName() {
        return PREFS.getString(SUR_NAME, null);
    }

    public boolean isNeverAlert() {
        return PREFS.getBoolean(NEVER_ALERT, false);
    }

    public void saveNeverAlert(boolean neverAlert) {
        EDITOR.putBoolean(NEVER_ALERT, neverAlert);
        EDITOR.commit();
    }


    public String getEstateLatitude() {
        return PREFS.getString(ESTATE_LATITUDE, "0");
    }

    public void setEstateLatitude(String estateLatitude) {
        // The value is logged before it is stored, so each save of the estate latitude leaves a
        // log line.
        DebugLogger.getInstance().log((Object) ("some one save lat as:"+estateLatitude));
        EDITOR.putString(ESTATE_LATITUDE, estateLatitude);
        EDITOR.commit();
    }

    public String getEstateLongitude() {
        return PREFS.getString(ESTATE_LONGITUDE, "0");
    }

    public void setEstateLongitude(String estateLongitude) {
        DebugLogger.getInstance().log((Object) ("some one save lng as:"+estateLongitude));
        EDITOR.putString(ESTATE_LONGITUDE, estateLongitude);
        EDITOR.commit();
    }

    public String getCurrentLatitude() {
        return PREFS.getString(CURRENT_LATITUDE, "0");
    }

    public void setCurrentLatitude(String currentLatitude) {
        EDITOR.putString(CURRENT_LATITUDE, currentLatitude);
        EDITOR.commit();
    }

    public String getCurrentLongitude() {
        return PREFS.getString(CURRENT_LONGITUDE, "0");
    }

    public void setCurrentLongitude(String currentLongitude) {
        EDITOR.putString(CURRENT_LONGITUDE, currentLongitude);
        EDITOR.commit();
    }

    public String getEstateNameLower() {
        return getStringByKey(ESTATE_NAME_LOWER);
    }

    /**
     * The write goes through putValue under "ename", which differs in case from ESTATE_NAME
     * ("ENAME"), so the two estate-name entries are separate.
     */
    public void setEstateNameLower(String eNameLower) {
        putValue(ESTATE_NAME_LOWER, eNameLower);
    }

    /**
     * This forwards to putValue, so a null value is stored as "" instead of removing the key.
     */
    public void setValueByKey(String key, String value) {
        putValue(key, value);
    }




    public String getIpAddress() {
        // getStringByKey is called twice. An absent IP address gives "" through the default.
        return getStringByKey(IP_ADDRESS)==null?"":getStringByKey(IP_ADDRESS);
    }

    public void setIpAddress(String IpAddress) {
        putValue(IP_ADDRESS, IpAddress);
    }

    /**
     * The current mid is logged before the check. Example: after saveMid(1024) this returns true.
     * On a fresh file, or after either reset method, getMid2 returns 0 and this returns false.
     */
    public boolean hasMid() {
        LogUtil.debug("-getMid()-", "" + getMid2());
        return getMid2() != 0;
    }

    public boolean isEstateAdd() {
        return PREFS.getBoolean(ESTATE_ADD, false);
    }

    public void saveEstateAdd(boolean estateAdd) {
        EDITOR.putBoolean(ESTATE_ADD, estateAdd);
        EDITOR.commit();
    }

    public String getCurrentFid(){
        return PREFS.getString(CURRENT_FID, "");
    }

    public void saveCurrentFid(String fid){
        EDITOR.putString(CURRENT_FID, fid);
        EDITOR.commit();
    }

    /**
     * The read-max id is text with default "-1". Callers that parse it get -1 when nothing has
     * been saved.
     */
    public String getReadMaxId(){
        return PREFS.getString(READ_MAXID, "-1");
    }

    public void saveReadMaxId(String maxId){
        EDITOR.putString(READ_MAXID, maxId);
        EDITOR.commit();
    }

    public boolean isHideFloatViewFlag(){
        return PREFS.getBoolean(HIDE_FLOAT_VIEW_FLAG, false);
    }

    public void saveHideFloatViewFlag(boolean hideFloatViewFlag){
        EDITOR.putBoolean(HIDE_FLOAT_VIEW_FLAG, hideFloatViewFlag);
        EDITOR.commit();
    }

    public boolean isHasLookPublishHint(){
        return PREFS.getBoolean(HAS_LOOK_PUBLISH_HINT, false);
    }

    public void saveHasLookPublishHint(boolean isLook){
        EDITOR.putBoolean(HAS_LOOK_PUBLISH_HINT, isLook);
        EDITOR.commit();
    }

    public String getCurrentVersion(){
        return PREFS.getString(CURRENT_VERSION, null);
    }

    public void saveCurrentVersion(String currentVersion){
        EDITOR.putString(CURRENT_VERSION, currentVersion);
        EDITOR.commit();
    }

    public String getWeiType(){
        return PREFS.getString(WEI_TYPE, null);
    }

    public void saveWeiType(String weitype){
        EDITOR.putString(WEI_TYPE, weitype);
        EDITOR.commit();
    }
    public String getWeiId(){
        return PREFS.getString(WEI_ID, null);
    }

    public void saveWeiId(String weiid){
        EDITOR.putString(WEI_ID, weiid);
        EDITOR.commit();
    }

    public String getUserId(){
        return PREFS.getString(USER_ID, "");
    }

    public void saveUserId(String userid){
        EDITOR.putString(USER_ID, userid);
        EDITOR.commit();
    }

    public String getXiaoQu(){
        return PREFS.getString(XIAO_QU, null);
    }

    public void saveXiaoQu(String xiaoqu){
        EDITOR.putString(XIAO_QU, xiaoqu);
        EDITOR.commit();
    }

    /**
     * The grade text, balance and voucher use private keys declared near the end of the class, and
     * they are written through putValue.
     */
    public String getGradeText(){
        return getStringByKey(GRADE_TEXT);
    }

    public void setGradeText(String gradeText){
        putValue(GRADE_TEXT, gradeText);
    }

    /**
     * When DataUtils.isEmpty judges the stored balance empty, including the "" returned for an
     * absent key, the method returns "0.00". Any other text is returned unchanged.
     */
    public String getBalance(){
        String balance = getStringByKey(BALANCE);
        if(DataUtils.isEmpty(balance)){
            return "0.00";
        }
        return balance;
    }

    public void setBalance(String balance){
        putValue(BALANCE, balance);
    }

    public String getVoucher(){
        return getStringByKey(VOUCHER);
    }

    public void setVoucher(String voucher){
        putValue(VOUCHER, voucher);
    }

    /**
     * Every notification switch getter defaults to true, so a category counts as switched on until
     * a setter stores false.
     */
    public boolean isSwitchInform(){
        return getBooleanByKey(SWITCH_INFORM, true);
    }

    public void setSwitchInform(boolean switchInform){
        putBooleanByKey(SWITCH_INFORM, switchInform);
    }

    public boolean isSwitchManagePrivateLetter(){
        return getBooleanByKey(SWITCH_MANAGE_PRIVATE_LETTER, true);
    }

    public void setSwitchManagePrivateLetter(boolean switch_manage_private_letter){
        putBooleanByKey(SWITCH_MANAGE_PRIVATE_LETTER, switch_manage_private_letter);
    }

    public boolean isSwitchBill(){
        return getBooleanByKey(SWITCH_BILL, true);
    }

    public void setSwitchBill(boolean switch_bill){
        putBooleanByKey(SWITCH_BILL, switch_bill);
    }

    public boolean isSwitchComplain(){
        return getBooleanByKey(SWITCH_COMPLAIN, true);
    }

    public void setSwitchComplain(boolean switch_complain){
        putBooleanByKey(SWITCH_COMPLAIN, switch_complain);
    }

    public boolean isSwitchAuction(){
        return getBooleanByKey(SWITCH_AUCTION, true);
    }

    public void setSwitchAuction(boolean switch_auction){
        putBooleanByKey(SWITCH_AUCTION, switch_auction);
    }

    public boolean isSwitchManage(){
        return getBooleanByKey(SWITCH_MANAGE, true);
    }

    public void setSwitchManage(boolean switch_manage){
        putBooleanByKey(SWITCH_MANAGE, switch_manage);
    }

    public boolean isSwitchSocial(){
        return getBooleanByKey(SWITCH_SOCIAL, true);
    }

    public void setSwitchSocial(boolean switch_social){
        putBooleanByKey(SWITCH_SOCIAL, switch_social);
    }

    public boolean isSwitchShenghuo(){
        return getBooleanByKey(SWITCH_SHENGHUO, true);
    }

    public void setSwitchShenghuo(boolean switch_shenghuo){
        putBooleanByKey(SWITCH_SHENGHUO, switch_shenghuo);
    }

    public boolean isSwitchCommunityNews(){
        return getBooleanByKey(SWITCH_COMMUNITY_NEWS, true);
    }

    public void setSwitchCommunityNews(boolean switch_community_news){
        putBooleanByKey(SWITCH_COMMUNITY_NEWS, switch_community_news);
    }

    /**
     * This reads the same "provinces" entry as the static getProvinces and writes through
     * saveProvinceText. Both routes share one value.
     */
    public String getProvinceText(){
        return getStringByKey(PROVINCES);
    }

    public void saveProvinceText(String provinces){
        putValue(PROVINCES, provinces);
    }

    /**
     * The door switch setting is an int with default 0, and it is dropped by both reset methods.
     */
    public int getSwitchDoorsSetting(){
        return PREFS.getInt(SWITCH_DOORS_SETTING, 0);
    }

    public void saveSwitchDoorsSetting(int switch_doors_setting){
        EDITOR.putInt(SWITCH_DOORS_SETTING, switch_doors_setting);
        EDITOR.commit();
    }

    public String getQingxiType(){
        return getStringByKey(QING_XI_TYPE);
    }

    public void setQingxiType(String qingxiType){
        putValue(QING_XI_TYPE, qingxiType);
    }

    public String getWeixiuType(){
        return getStringByKey(WEIXIU_TYPE);
    }

    public void setWeixiuType(String weixiuType){
        putValue(WEIXIU_TYPE, weixiuType);
    }

    public int getOpenSuccessTimes(){
        return PREFS.getInt(OPEN_SUCCESS_TIMES, 0);
    }

    public void setOpenSuccessTimes(int times){
        EDITOR.putInt(OPEN_SUCCESS_TIMES, times);
        EDITOR.commit();
    }

    /**
     * The time is stored with putLong, so it must be read back with getLastestTimeMillis. A string
     * or int read of this key would throw ClassCastException.
     */
    public void saveLastestTimeMillis(long time){
        EDITOR.putLong(LASTEST_TIME_MILLIS, time);
        EDITOR.commit();
    }

    public long getLastestTimeMillis(){
        return PREFS.getLong(LASTEST_TIME_MILLIS, 0);
    }

    /**
     * The default is 1, not 0, so a fresh file reports one time.
     */
    public int getLastestTimes(){
        return PREFS.getInt(LASTEST_TIMES, 1);
    }

    public void setLastestTimes(int times){
        EDITOR.putInt(LASTEST_TIMES, times);
        EDITOR.commit();
    }


    /**
     * String
     */
    public String getStringByKey(String key) {
        // An absent key gives "". Many typed getters in this class are built on this call. If the
        // key holds a non-string value, SharedPreferences throws ClassCastException.
        return PREFS.getString(key, "");
    }

    /**
     * Unlike putValue, this passes the value unchanged, so a null value removes the key rather
     * than storing "".
     */
    public void putStringByKey(String key, String value) {
        EDITOR.putString(key, value);
        EDITOR.commit();
    }

    /**
     * int
     */
    public int getIntByKey(String key, int defValue) {
        // The caller chooses the default, and it is returned whenever the key is absent.
        return PREFS.getInt(key, defValue);
    }

    public void putIntByKey(String key, int value) {
        EDITOR.putInt(key, value);
        EDITOR.commit();
    }

    /**
     * Boolean
     */
    public boolean getBooleanByKey(String key, Boolean defValue) {
        // defValue is a boxed Boolean that is unboxed for getBoolean, so passing null throws
        // NullPointerException even when the key exists.
        return PREFS.getBoolean(key, defValue);
    }

    /**
     * The boolean is committed at once. All the switch and push setters route through this method.
     */
    public void putBooleanByKey(String key, boolean value) {
        EDITOR.putBoolean(key, value);
        EDITOR.commit();
    }

    /**
     * The order name, phone and address are strings with default "". saveOrderSettings keeps them
     * along with the ORDER_INFO_SAVE flag.
     */
    public String getOrderName() {
        return PREFS.getString(ORDER_NAME, "");
    }

    public void saveOrderName(String orderName) {
        EDITOR.putString(ORDER_NAME, orderName);
        EDITOR.commit();
    }

    public String getOrderPhone() {
        return PREFS.getString(ORDER_PHONE, "");
    }

    public void saveOrderPhone(String orderPhone) {
        EDITOR.putString(ORDER_PHONE, orderPhone);
        EDITOR.commit();
    }

    public String getOrderAddress() {
        return PREFS.getString(ORDER_ADDRESS, "");
    }

    public void saveOrderAddress(String orderAddress) {
        EDITOR.putString(ORDER_ADDRESS, orderAddress);
        EDITOR.commit();
    }

    /**
     * This flag defaults to false. It is kept together with the order contact fields by
     * saveOrderSettings.
     */
    public boolean isOrderInfoSave() {
        return PREFS.getBoolean(ORDER_INFO_SAVE, false);
    }

    public void saveOrderInfoSave(boolean orderInfoSave) {
        EDITOR.putBoolean(ORDER_INFO_SAVE, orderInfoSave);
        EDITOR.commit();
    }

    public String getHousekeepOrderName() {
        return PREFS.getString(HOUSEKEEP_ORDER_NAME, "");
    }

    public void saveHousekeepOrderName(String orderName) {
        EDITOR.putString(HOUSEKEEP_ORDER_NAME, orderName);
        EDITOR.commit();
    }

    public String getHousekeepOrderPhone() {
        return PREFS.getString(HOUSEKEEP_ORDER_PHONE, "");
    }

    public void saveHousekeepOrderPhone(String orderPhone) {
        EDITOR.putString(HOUSEKEEP_ORDER_PHONE, orderPhone);
        EDITOR.commit();
    }

    public String getHousekeepOrderAddress() {
        return PREFS.getString(HOUSEKEEP_ORDER_ADDRESS, "");
    }

    public void saveHousekeepOrderAddress(String orderAddress) {
        EDITOR.putString(HOUSEKEEP_ORDER_ADDRESS, orderAddress);
        EDITOR.commit();
    }

    public boolean isHousekeepOrderInfoSave() {
        return PREFS.getBoolean(HOUSEKEEP_ORDER_INFO_SAVE, false);
    }

    public void saveHousekeepOrderInfoSave(boolean orderInfoSave) {
        EDITOR.putBoolean(HOUSEKEEP_ORDER_INFO_SAVE, orderInfoSave);
        EDITOR.commit();
    }

    /**
     * This reads the lowercase "address" entry, which is separate from the uppercase "ADDRESS"
     * entry behind getAddress and saveAddress.
     */
    public String getHomeAddress() {
        return PREFS.getString(HOME_ADDRESS, "");
    }

    public void setHomeAddress(String address) {
        EDITOR.putString(HOME_ADDRESS, address);
        EDITOR.commit();
    }

    public String getConsignee() {
        return PREFS.getString(CONSIGNEE, "");
    }

    public void setConsignee(String consignee) {
        EDITOR.putString(CONSIGNEE, consignee);
        EDITOR.commit();
    }

    public String getPhone() {
        return PREFS.getString(PHONE, "");
    }

    public void setPhone(String phone) {
        EDITOR.putString(PHONE, phone);
        EDITOR.commit();
    }

    public String getToStoreConsignee() {
        return PREFS.getString(TO_STORE_CONSIGNEE, "");
    }

    public void setToStoreConsignee(String toStoreConsignee) {
        EDITOR.putString(TO_STORE_CONSIGNEE, toStoreConsignee);
        EDITOR.commit();
    }

    public String getToStorePhone() {
        return PREFS.getString(TO_STORE_PHONE, "");
    }

    public void setToStorePhone(String toStorePhone) {
        EDITOR.putString(TO_STORE_PHONE, toStorePhone);
        EDITOR.commit();
    }

    public String getSnsId() {
        return PREFS.getString(SNS_ID, "");
    }

    public void saveSnsId(String snsId) {
        EDITOR.putString(SNS_ID, snsId);
        EDITOR.commit();
    }

    public String getGovPhone() {
        return PREFS.getString(GOV_PHONE, "");
    }

    public void saveGovPhone(String govPhone) {
        EDITOR.putString(GOV_PHONE, govPhone);
        EDITOR.commit();
    }

    public String getJzPhone() {
        return PREFS.getString(JZ_PHONE, "");
    }

    public void saveJzPhone(String jzPhone) {
        EDITOR.putString(JZ_PHONE, jzPhone);
        EDITOR.commit();
    }

    public String getSaveUrl() {
        return PREFS.getString(SAVE_URL, "");
    }

    public void saveSaveUrl(String saveUrl) {
        EDITOR.putString(SAVE_URL, saveUrl);
        EDITOR.commit();
    }

    /**
     * This returns "0" when the key is absent, for callers that need a numeric-looking default
     * rather than "".
     */
    public String getStringWithDefaultZero(String key) {
        return PREFS.getString(key, "0");
    }

    //读取最新积分
    public String getScore() {
        return getStringByKey(SCORE);
    }

    public void setScore(String score) {
        putValue(SCORE, score);
    }

    public String getBuyScore() {
        return getStringByKey(BUY_SCORE);
    }

    public void setBuyScore(String buyScore) {
        putValue(BUY_SCORE, buyScore);
    }

    public String getScoreRank() {
        return getStringByKey(SCORE_RANK);
    }

    public void setScoreRank(String scoreRank) {
        putValue(SCORE_RANK, scoreRank);
    }

    public String getMComfaceUrl() {
        String mComface = getStringByKey(M_COMFACE);
        if (mComface == null || mComface.isEmpty()) {
            mComface = "";
        } else if (!mComface.contains("http")) {
            mComface = UrlData.SERVER_IMAGE_URL + mComface;
        }
        return mComface;
    }

    public void setMComface(String mComface) {
        putValue(M_COMFACE, mComface);
    }

    /**
     * This applies the same prefix rule as getMComfaceUrl, to the S_COMFACE entry. getAvatar
     * returns this method's result.
     */
    public String getScomfaceUrl() {
        String sComface = getStringByKey(S_COMFACE);
        if (sComface == null || sComface.isEmpty()) {
            sComface = "";
        } else if (!sComface.contains("http")) {
            sComface = UrlData.SERVER_IMAGE_URL + sComface;
        }
        return sComface;
    }

    /**
     * The stored text is returned without the server prefix, unlike getMComfaceUrl. Null is turned
     * into "".
     */
    public String getNmComface() {
        String comface = getStringByKey(NM_COMFACE);
        return comface == null ? "" : comface;
    }

    public String getNsComface() {
        String comface = getStringByKey(NS_COMFACE);
        return comface == null ? "" : comface;
    }

    /**
     * saveMComface writes raw, so a null removes the entry. setMComface goes through putValue and
     * stores "" instead.
     */
    public void saveMComface(String comface) {
        EDITOR.putString(M_COMFACE, comface);
        EDITOR.commit();
    }

    public void saveNmComface(String comface) {
        EDITOR.putString(NM_COMFACE, comface);
        EDITOR.commit();
    }

    public void saveNsComface(String comface) {
        EDITOR.putString(NS_COMFACE, comface);
        EDITOR.commit();
    }


    public void saveScomface(String comface) {
        EDITOR.putString(S_COMFACE, comface);
        EDITOR.commit();
    }

    public void saveEmComface(String comface) {
        EDITOR.putString(EM_COMFACE, comface);
        EDITOR.commit();
    }

    /**
     * The EM and ES comface getters default to null, not "", so callers must check for null.
     */
    public String getEmComface() {
        return PREFS.getString(EM_COMFACE, null);
    }

    public void saveEsComface(String comface) {
        EDITOR.putString(ES_COMFACE, comface);
        EDITOR.commit();
    }

    public String getEsComface() {
        return PREFS.getString(ES_COMFACE, null);
    }

    public void saveAddress(String address) {
        EDITOR.putString(ADDRESS, address);
        EDITOR.commit();
    }

    /**
     * Returns null when absent. This is the uppercase "ADDRESS" entry written by saveAddress.
     */
    public String getAddress() {
        return PREFS.getString(ADDRESS, null);
    }

    //MID
    public void saveMid(int mid) {
        // The member id is stored as an int under "mid". Neither reset method keeps it.
        EDITOR.putInt(MID, mid);
        EDITOR.commit();

    }

    /**
     * Returns 0 when no member id is stored. getMemberId, getMid and hasMid all read through this
     * method.
     */
    public int getMid2() {
        return PREFS.getInt(MID, 0);
    }

    // The names the screens call the member and estate ids and the stored values by.
    public int getMemberId() {
        return getMid2();
    }

    public int getMid() {
        return getMid2();
    }

    /**
     * This reads the int "EID" entry through getEstateIdInt and gives 0 when it is absent. The
     * string "eid" entry is not consulted.
     */
    public int getEid() {
        return getEstateIdInt();
    }

    public String getString(String key) {
        return getStringByKey(key);
    }

    public String getValue(String key) {
        return getStringByKey(key);
    }

    public String getLat() {
        return getEstateLatitude();
    }

    public String getLng() {
        return getEstateLongitude();
    }

    public String getLatitude() {
        return getEstateLatitude();
    }

    public String getLongitude() {
        return getEstateLongitude();
    }

    public String getLocationLatitude() {
        return getLatitude();
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    public String getPreference(String key) {
        return getStringByKey(key);
    }

    public int getScreenWidth() {
        return getDisplayWidth();
    }

    /**
     * This method and the enterprise, current, URL and service id aliases below all return the
     * same int as getEid.
     */
    public int getEstateId() {
        return getEid();
    }

    public int getEnterpriseId() {
        return getEid();
    }

    public int getEnterpriseIdForWeb() {
        return getEid();
    }

    public int getCurrentEid() {
        return getEid();
    }

    public int getCurrentEnterpriseId() {
        return getEid();
    }

    public int getEidForUrl() {
        return getEid();
    }

    public int getServiceEstateId() {
        return getEid();
    }

    /**
     * The value is the decimal text of getEid. Example: with no estate saved, this returns "0".
     */
    public String getServiceEid() {
        return String.valueOf(getEid());
    }

    /**
     * This is the team-estate boolean, which defaults to false.
     */
    public boolean isEnterprise() {
        return isTeamEstate();
    }

    /**
     * Both city aliases return the CITY entry, which is null when absent.
     */
    public String getCurrentCity() {
        return getCity();
    }

    public String getCityId() {
        return getCity();
    }

    // The pay types of the life services go by the estate's cure id, like the bill's and the recharge's.
    public String getLiveCondition() {
        return getCureId();
    }

    /**
     * This returns the uppercase "ENAME" entry, with default "".
     */
    public String getEname() {
        return getEstateName();
    }

    public String getNickname() {
        return getNickName();
    }

    /**
     * This gives the URL built by getScomfaceUrl, which is "" when no image is stored.
     */
    public String getAvatar() {
        return getScomfaceUrl();
    }

    /**
     * Both phone aliases return the USER_ID entry, with default "".
     */
    public String getBoundPhone() {
        return getUserId();
    }

    public String getUserPhone() {
        return getUserId();
    }

    public void saveUrl(String url) {
        saveSaveUrl(url);
    }

    /**
     * This forwards to setJfBxType, which writes the same entry that setUserModule writes.
     */
    public void saveJfBxType(String type) {
        setJfBxType(type);
    }

    /**
     * This static alias returns the IS_JZY text and, like the other static getters, needs
     * getInstance to have run first.
     */
    public static String getPropertyCompanyType() {
        return getIsJzy();
    }

    /**
     * Both aliases store through saveVerifyYezhu, so each call logs the value before committing
     * it.
     */
    public void setIsYezhu(String isYezhu) {
        saveVerifyYezhu(isYezhu);
    }

    public void saveAuthState(String state) {
        saveVerifyYezhu(state);
    }

    public String getVerifyStatus() {
        return getVerifyYezhu();
    }

    public void saveConsignee(String consignee) {
        setConsignee(consignee);
    }

    /**
     * The shopping and receiver setters write the same consignee, phone and address entries, so a
     * write through either group replaces what the other stored.
     */
    public void setShoppingName(String name) {
        setConsignee(name);
    }

    public void setShoppingPhone(String phone) {
        setPhone(phone);
    }

    public void setShoppingAddress(String address) {
        setHomeAddress(address);
    }

    public void setReceiverName(String name) {
        setConsignee(name);
    }

    public void setReceiverPhone(String phone) {
        setPhone(phone);
    }

    public void setReceiverAddress(String address) {
        setHomeAddress(address);
    }

    public void saveOldPhoneActivation(String oldPhoneActivation) {
        setOldPhoneActivation(oldPhoneActivation);
    }

    public void saveOldPhoneUser(String oldPhoneUser) {
        setOldPhoneUser(oldPhoneUser);
    }

    /**
     * The type response and the appliance types are stored through putValue, so null becomes "".
     */
    public void saveTypeResponse(String response) {
        setQingxiType(response);
    }

    public void saveApplianceTypes(String types) {
        setWeixiuType(types);
    }

    public String getUserScore() {
        return getScore();
    }

    public void setUserScore(String score) {
        setScore(score);
    }

    public void setSelectedScore(String score) {
        putValue(SELECTED_SCORE, score);
    }

    // The owner registration (city, community, building, room) keeps the property system's ids.
    public void saveRegisterCity(String city) {
        // The city goes to JZY_CITY, which is separate from REG_CITY used by saveRegCity.
        saveJzyCity(city);
    }

    public void saveRegisterBuilding(String building) {
        saveJzyBalcony(building);
    }

    /**
     * These read the JZY balcony, room and hid entries. Each gives null when absent.
     */
    public String getBuilding() {
        return getJzyBalcony();
    }

    public String getRoomName() {
        return getJzyRoom();
    }

    public void saveRegisterHid(String hid) {
        saveJzyHid(hid);
    }

    public String getRoomId() {
        return getJzyHid();
    }

    public void saveHid(String hid) {
        saveJzyHid(hid);
    }

    public void saveUid(String uid) {
        saveJzyUid(uid);
    }

    public void saveCttid(String cttid) {
        saveJzyCttId(cttid);
    }

    /**
     * The text goes to JZY_EID. The int "EID" entry read by getEid is left unchanged.
     */
    public void saveEid(String eid) {
        saveJzyEid(eid);
    }

    public void saveOwnerPhone(String phone) {
        saveJzyPhone(phone);
    }

    public void saveOrgId(String orgId) {
        setOrgId(orgId);
    }

    public void saveIsJzy(String isJzy) {
        setIsJzy(isJzy);
    }

    public void saveFragmentName(String fragmentName) {
        setFragmentName(fragmentName);
    }

    /**
     * The shield flag is text with default "0".
     */
    public void saveIsShield(String isShield) {
        EDITOR.putString(IS_SHIELD, isShield);
        EDITOR.commit();
    }

    public String getIsShield() {
        return PREFS.getString(IS_SHIELD, "0");
    }


    public void saveCureId(String cureId) {
        EDITOR.putString(CURE_ID, cureId);
        EDITOR.commit();
    }

    /**
     * Returns null when absent. getLiveCondition returns this value.
     */
    public String getCureId() {
        return PREFS.getString(CURE_ID, null);
    }

    public void saveEstateName(String eName) {
        EDITOR.putString(ESTATE_NAME, eName);
        EDITOR.commit();
    }

    /**
     * Estate name and estate id are among the entries saveEstateSettings keeps across its wipe.
     */
    public String getEstateName() {
        return PREFS.getString(ESTATE_NAME, "");
    }

    public void saveUserName(String userName) {
        EDITOR.putString(USER_NAME, userName);
        EDITOR.commit();
    }

    public String getUserName() {
        return PREFS.getString(USER_NAME, "");
    }

    public void saveEstateTel(String eTel) {
        EDITOR.putString(ESTATE_TEL, eTel);
        EDITOR.commit();
    }

    public String getEstateTel() {
        return PREFS.getString(ESTATE_TEL, null);
    }

    /**
     * The value is logged before it is committed, and the setIsYezhu and saveAuthState aliases
     * pass through here.
     */
    public void saveVerifyYezhu(String verify) {
        DebugLogger.getInstance().log((Object) ("save---------"+verify));
        EDITOR.putString(VERIFY_YEZHU, verify);
        EDITOR.commit();
    }

    public String getVerifyYezhu() {
        return PREFS.getString(VERIFY_YEZHU, null);
    }

    public void saveCompany(String company) {
        EDITOR.putString(COMPANY, company);
        EDITOR.commit();
    }

    public String getCompany() {
        return PREFS.getString(COMPANY, null);
    }

    public void saveRegCode(String code) {
        EDITOR.putString(REG_CODE, code);
        EDITOR.commit();
    }

    public String getRegCode() {
        return PREFS.getString(REG_CODE, null);
    }

    public void saveBalcony(String balcony) {
        EDITOR.putString(BALCONY, balcony);
        EDITOR.commit();
    }

    public String getBalcony() {
        return PREFS.getString(BALCONY, null);
    }

    public void saveOnSquare(String square) {
        EDITOR.putString(ON_SQUARE, square);
        EDITOR.commit();
    }

    public String getOnSquare() {
        return PREFS.getString(ON_SQUARE, null);
    }

    public void saveAgentName(String agentName) {
        EDITOR.putString(AGENT_NAME, agentName);
        EDITOR.commit();
    }

    public String getAgentName() {
        return PREFS.getString(AGENT_NAME, null);
    }

    public void saveAmComface(String comface) {
        EDITOR.putString(AM_COMFACE, comface);
        EDITOR.commit();
    }

    public String getAmComface() {
        return PREFS.getString(AM_COMFACE, null);
    }

    public void saveAsComface(String comface) {
        EDITOR.putString(AS_COMFACE, comface);
        EDITOR.commit();
    }

    public String getAsComface() {
        return PREFS.getString(AS_COMFACE, null);
    }

    public void saveAdsUpdateTime(String time) {
        EDITOR.putString(ADS_UPDATE_TIME, time);
        EDITOR.commit();
    }

    public String getAdsUpdateTime() {
        return PREFS.getString(ADS_UPDATE_TIME, null);
    }

    public String getCloserRefreshTime() {
        return PREFS.getString(CLOSER_REFRESH_TIME, "");
    }

    public void saveCloserRefreshTime(String time) {
        EDITOR.putString(CLOSER_REFRESH_TIME, time);
        EDITOR.commit();
    }

    public String getCrashFilePath() {
        return PREFS.getString(CRASH_FILE_PATH, null);
    }

    public void saveCrashFilePath(String path) {
        EDITOR.putString(CRASH_FILE_PATH, path);
        EDITOR.commit();
    }

    public int getInformMaxId() {
        return PREFS.getInt(INFORM_MAX_ID, 0);
    }

    public void saveInformMaxId(int informMaxId) {
        EDITOR.putInt(INFORM_MAX_ID, informMaxId);
        EDITOR.commit();
    }

    public int getWaimaiMaxId() {
        return PREFS.getInt(WAIMAI_MAX_ID, 0);
    }

    public void saveWaimaiMaxId(int waimaiMaxId) {
        EDITOR.putInt(WAIMAI_MAX_ID, waimaiMaxId);
        EDITOR.commit();
    }

    public int getGuwuMaxId() {
        return PREFS.getInt(GUWU_MAX_ID, 0);
    }

    public void saveGuwuMaxId(int guwuMaxId) {
        EDITOR.putInt(GUWU_MAX_ID, guwuMaxId);
        EDITOR.commit();
    }

    public int getShenghuoMaxId() {
        return PREFS.getInt(SHENGHUO_MAX_ID, 0);
    }

    public void saveShenghuoMaxId(int shenghuoMaxId) {
        EDITOR.putInt(SHENGHUO_MAX_ID, shenghuoMaxId);
        EDITOR.commit();
    }

    public int getShouchangMaxId() {
        return PREFS.getInt(SHOUCHANG_MAX_ID, 0);
    }

    public void saveShouchangMaxId(int shouchangMaxId) {
        EDITOR.putInt(SHOUCHANG_MAX_ID, shouchangMaxId);
        EDITOR.commit();
    }

    public int getMsgBillMaxId() {
        return PREFS.getInt(MSG_BILL_MAX_ID, 0);
    }

    public void saveMsgBillMaxId(int msgBillMaxId) {
        EDITOR.putInt(MSG_BILL_MAX_ID, msgBillMaxId);
        EDITOR.commit();
    }

    public int getMsgOrderMaxId() {
        return PREFS.getInt(MSG_ORDER_MAX_ID, 0);
    }

    public void saveMsgOrderMaxId(int msgOrderMaxId) {
        EDITOR.putInt(MSG_ORDER_MAX_ID, msgOrderMaxId);
        EDITOR.commit();
    }

    /**
     * This reads the literal "SEX", which equals SEX. It returns null when absent.
     */
    public String getSex() {
        return PREFS.getString("SEX", null);
    }

    public void saveSex(String sex) {
        EDITOR.putString(SEX, sex);
        EDITOR.commit();
    }

    /**
     * The default is 1, so a missing entry reads as the multi-estate case.
     */
    public int getIsMultiEstate() {
        return PREFS.getInt(IS_MULTI_ESTATE, 1);
    }

    public void saveIsMultiEstate(int multiEstate) {
        EDITOR.putInt(IS_MULTI_ESTATE, multiEstate);
        EDITOR.commit();
    }

    /**
     * This flag defaults to false and is also read by isEnterprise.
     */
    public boolean isTeamEstate() {
        return PREFS.getBoolean(IS_TEAM_ESTATE, false);
    }

    public void saveIsTeamEstate(boolean teamEstate) {
        EDITOR.putBoolean(IS_TEAM_ESTATE, teamEstate);
        EDITOR.commit();
    }
    /**
     * 获取小区id
     */
    public int getEstateIdInt() {
        // Returns 0 when absent. This int is what every eid alias above returns.
        return PREFS.getInt(ESTATE_ID, 0);
    }
    /**
     * 设置小区ID
     */
    public void saveEstateId(int eid) {
        // This stores the int "EID" entry. The text-based setEstateId writes the separate "eid"
        // entry instead.
        EDITOR.putInt(ESTATE_ID, eid);
        EDITOR.commit();
    }

    /**
     * This writes the "comface" entry that the static getComface reads.
     */
    public void saveComfaceKey(String comface) {
        EDITOR.putString(COMFACE, comface);
        EDITOR.commit();
    }

    public String getPhoneType(String key) {
        return PREFS.getString(PHONE_TYPE, null);
    }

    public void savePhoneType(String comface) {
        EDITOR.putString(PHONE_TYPE, comface);
        EDITOR.commit();
    }

    public String getVersion(String key) {
        return PREFS.getString(VERSION, null);
    }

    public void saveVersion(String comface) {
        EDITOR.putString(VERSION, comface);
        EDITOR.commit();
    }

    /**
     * setJfBxType, saveJfBxType and setUserModule all write this entry, and the static getJfBxType
     * reads it. Whichever of these writes runs last decides the value.
     */
    public void setJfBxType(String type) {
        EDITOR.putString(JF_BX_TYPE,type);
        EDITOR.commit();
    }

    public void setOrgId(String orgId) {
        EDITOR.putString(ORG_ID, orgId);
        EDITOR.commit();
    }


    public void setIsJzy(String isJzy) {
        EDITOR.putString(IS_JZY, isJzy);
        EDITOR.commit();
    }

    /** The code of the home module the member opened last (e.g. "1002" for bills), where owner verification goes on to. */
    public void setUserModule(String moduleCode) {
        // The module code lands in the JF_BX_TYPE entry, so getJfBxType returns it until
        // setJfBxType or saveJfBxType overwrites it.
        EDITOR.putString(JF_BX_TYPE, moduleCode);
        EDITOR.commit();
    }

    public void setPid(String pid) {
        EDITOR.putString(PID, pid);
        EDITOR.commit();
    }

    /**
     * This writes the same "provinces" entry as saveProvinceText, but directly, so a null value
     * removes the entry.
     */
    public void setProvinces(String provinces) {
        EDITOR.putString(PROVINCES, provinces);
        EDITOR.commit();
    }

    public void setFragmentName(String fragmentName) {
        EDITOR.putString(FRAGMENT_NAME, fragmentName);
        EDITOR.commit();
    }

    /**
     * The text is stored under "eid" through putValue, with null stored as "". getEstateIdText
     * reads it back, and the int "EID" entry is not touched.
     */
    public void setEstateId(String eidText) {
        putValue(ESTATE_ID_LOWER, eidText);
    }


    public String getEstateIdText() {
        return getStringByKey(ESTATE_ID_LOWER);
    }

    /**
     * These pay settings (app id, seller id, private key, return url, batch no) go through
     * putValue and come back through getStringByKey, so an absent or null value reads as "".
     */
    public void setAppId(String app_id){
        putValue(APP_ID,app_id);
    }

    public String getAppId(){
        return getStringByKey(APP_ID);
    }

    public void setSellerId(String seller_id){
        putValue(SELLER_ID,seller_id);
    }

    public String getSellerId(){
        return getStringByKey(SELLER_ID);
    }



    public void setPrivateKey(String private_key){
        putValue(PRIVATE_KEY,private_key);
    }

    public String getPrivateKey(){
        return getStringByKey(PRIVATE_KEY);
    }

    public void setReturnUrl(String return_url){
        putValue(RETURN_URL,return_url);
    }

    public String getReturnUrl(){
        return getStringByKey(RETURN_URL);
    }

    public void setBatchNo(String batch_no){
        putValue(BATCH_NO,batch_no);
    }

    public String getBatchNo(){
        return getStringByKey(BATCH_NO);
    }

    /**
     * The JZY getters default to null, while the values saved through the register aliases above
     * land in these same entries.
     */
    public String getJzyYouKe(){
        return PREFS.getString(JZY_YOU_KE,null);
    }
    public void saveJzyYouKe(String jzy_youke){
        EDITOR.putString(JZY_YOU_KE,jzy_youke);
        EDITOR.commit();
    }

    public String getJzyUid(){
        return PREFS.getString(JZY_UID,null);
    }
    public void saveJzyUid(String jzy_uid){
        EDITOR.putString(JZY_UID,jzy_uid);
        EDITOR.commit();
    }

    public void saveJzyCttId(String jzy_cttid){
        EDITOR.putString(JZY_CTTID,jzy_cttid);
        EDITOR.commit();
    }

    public String getJzyEid(){
        return PREFS.getString(JZY_EID,null);
    }
    public void saveJzyEid(String jzy_eid){
        EDITOR.putString(JZY_EID,jzy_eid);
        EDITOR.commit();
    }

    public void saveJzyEstateName(String jzy_ename){
        EDITOR.putString(JZY_ENAME,jzy_ename);
        EDITOR.commit();
    }

    public void saveJzyXiaoQu(String jzy_xiaoqu){
        EDITOR.putString(JZY_XIAOQU,jzy_xiaoqu);
        EDITOR.commit();
    }

    public void saveJzyPhone(String jzy_phone){
        EDITOR.putString(JZY_PHONE,jzy_phone);
        EDITOR.commit();
    }

    public String getJzyHid(){
        return PREFS.getString(JZY_HID,null);
    }
    public void saveJzyHid(String jzy_hid){
        EDITOR.putString(JZY_HID,jzy_hid);
        EDITOR.commit();
    }

    public String getJzyBalcony(){
        return PREFS.getString(JZY_BALCONY,null);
    }
    public void saveJzyBalcony(String balcony){
        EDITOR.putString(JZY_BALCONY,balcony);
        EDITOR.commit();
    }

    public String getJzyRoom(){
        return PREFS.getString(JZY_ROOM,null);
    }
    public void saveJzyRoom(String room){
        EDITOR.putString(JZY_ROOM,room);
        EDITOR.commit();
    }

    public void saveJzyCity(String city){
        EDITOR.putString(JZY_CITY,city);
        EDITOR.commit();
    }

    /**
     * This is stored as a boolean under JZY_IS_YOUKE, separate from the JZY_YOU_KE string entry.
     */
    public void setJzyIsYouke(boolean isYouke){
        EDITOR.putBoolean(JZY_IS_YOUKE,isYouke);
        EDITOR.commit();
    }


    public void setGovId(String govId) {
        EDITOR.putString(GOV_ID, govId);
        EDITOR.commit();
    }

    public String getGovId() {
        return PREFS.getString(GOV_ID, null);
    }

    public void setCity(String city) {
        EDITOR.putString(CITY, city);
        EDITOR.commit();
    }

    /**
     * Returns null when absent. saveEstateSettings reads and re-adds this value.
     */
    public String getCity() {
        return PREFS.getString(CITY, null);
    }

    /**
     * Both old-phone getters default to "", and the saveOldPhone aliases write through these
     * setters.
     */
    public String getOldPhoneActivation() {
        return PREFS.getString(OLD_PHONE_ACTIVATION, "");
    }

    public void setOldPhoneActivation(String oldPhoneActivation) {
        EDITOR.putString(OLD_PHONE_ACTIVATION, oldPhoneActivation);
        EDITOR.commit();
    }

    public String getOldPhoneUser() {
        return PREFS.getString(OLD_PHONE_USER, "");
    }

    public void setOldPhoneUser(String oldPhoneUser) {
        EDITOR.putString(OLD_PHONE_USER, oldPhoneUser);
        EDITOR.commit();
    }

    /**
     * The JSON text is stored as given through putValue, and this class does not parse it.
     */
    public void setBpListData(String json) {
        putValue(BP_LIST_DATA, json);
    }

    /**
     * A null value is replaced by "" before the put. This keeps the key present instead of
     * removing it, as a null putString would.
     */
    public void putValue(String key, String value) {
        if (value == null) {
            value = "";
        }
        EDITOR.putString(key, value);
        EDITOR.commit();
    }

    /**
     * 清空数据，只保留屏幕、注册小区、当前小区及推送信息
     */
    public void saveEstateSettings() {
        // Every value is read before clear() runs, because after the commit only the entries put
        // back below remain. The member id, password, unread counts and all other keys are
        // dropped.
        int width = getDisplayWidth();
        int height = getDisplayHeight();
        float density = getDisplayDensity();
        final String regEname = getRegEname();
        final String regCity = getRegCity();
        final String regLat = getRegLat();
        final String regLng = getRegLng();
        String estateName = getEstateName();
        String city = getCity();
        int eid = getEstateIdInt();
        String latitude = getEstateLatitude();
        String longitude = getEstateLongitude();
        int firstOpen = getFirstOpen();
        // The push client id is carried over, and getClientId returns "" if it was never saved.
        String clientid = getClientId();
        int guidance = getGuidance();
        // SharedPreferences applies clear() before the puts of the same commit, whatever their
        // order, so the values added back below survive.
        EDITOR.clear();
        EDITOR.putInt(DISPLAY_WIDTH, width);
        EDITOR.putInt(DISPLAY_HEIGHT, height);
        EDITOR.putFloat(DISPLAY_DENSITY, density);
        EDITOR.putString(REG_ENAME, regEname);
        EDITOR.putString(REG_CITY, regCity);
        EDITOR.putString(REG_LAT, regLat);
        EDITOR.putString(REG_LNG, regLng);
        EDITOR.putString(ESTATE_NAME, estateName);
        EDITOR.putInt(ESTATE_ID, eid);
        // city may be null, since getCity defaults to null. Putting a null string removes the key,
        // so a city that was missing stays missing.
        EDITOR.putString(CITY, city);
        EDITOR.putString(ESTATE_LATITUDE, latitude);
        EDITOR.putString(ESTATE_LONGITUDE, longitude);
        EDITOR.putInt(FIRST_OPEN, firstOpen);
        EDITOR.putString(CLIENT_ID, clientid);
        EDITOR.putInt(GUIDANCE, guidance);
        EDITOR.commit();
    }

    /**
     * 清空数据，只保留屏幕、推送及订单联系信息
     */
    public void saveOrderSettings() {
        // The same read, clear and re-put pattern as saveEstateSettings is used here, but a
        // different set of values is kept. Estate, registration, guidance and first-open values
        // are all dropped.
        int width = getDisplayWidth();
        int height = getDisplayHeight();
        float density = getDisplayDensity();
        boolean orderInfoSave = isOrderInfoSave();
        String orderName = getOrderName();
        String orderPhone = getOrderPhone();
        String orderAddress = getOrderAddress();
        String housekeeporderName = getHousekeepOrderName();
        String housekeeporderPhone = getHousekeepOrderPhone();
        String housekeeporderAddress = getHousekeepOrderAddress();
        boolean housekeeporderInfoSave = isHousekeepOrderInfoSave();
        // The client id is read directly with default "". This has the same effect as getClientId.
        String clientid = PREFS.getString(CLIENT_ID, "");
        EDITOR.clear();
        EDITOR.putString(CLIENT_ID, clientid);
        EDITOR.putInt(DISPLAY_WIDTH, width);
        EDITOR.putInt(DISPLAY_HEIGHT, height);
        EDITOR.putFloat(DISPLAY_DENSITY, density);
        EDITOR.putBoolean(ORDER_INFO_SAVE, orderInfoSave);
        EDITOR.putString(ORDER_NAME, orderName);
        EDITOR.putString(ORDER_PHONE, orderPhone);
        EDITOR.putString(ORDER_ADDRESS, orderAddress);
        EDITOR.putBoolean(HOUSEKEEP_ORDER_INFO_SAVE, housekeeporderInfoSave);
        EDITOR.putString(HOUSEKEEP_ORDER_NAME, housekeeporderName);
        EDITOR.putString(HOUSEKEEP_ORDER_PHONE, housekeeporderPhone);
        EDITOR.putString(HOUSEKEEP_ORDER_ADDRESS, housekeeporderAddress);
        EDITOR.commit();
    }

    /**
     * These private keys are declared after the methods that use them. Static final fields are set
     * before any method can run, so their position in the file does not matter.
     */
    private static final String CLIENT_ID = "clientId";
    private static final String IP_ADDRESS = "ipAddress";
    private static final String BP_LIST_DATA = "bpListData";
    private static final String YC_LIST_DATA = "ycListData";
    private static final String HAOEN_DEVICE_ID = "haoenDeviceID";
    private static final String HAOEN_ACCOUNT = "haoen_account";
    private static final String REFRESH_ESTATE_ADD = "refreshEstateAdd";

    private static final String GRADE_TEXT = "gradeText";
    private static final String BALANCE = "balance";
    private static final String VOUCHER = "voucher";

    private static final String LOGIN_TYPE = "loginType";
    private static final String QUOTATION = "quotation";

    /**
     * Every switch key is read with default true through getBooleanByKey, and neither reset method
     * keeps any of them.
     */
    private static final String SWITCH_INFORM = "switchInform"; //通知
    private static final String SWITCH_MANAGE_PRIVATE_LETTER = "switchManagePrivateLetter"; //物业信箱
    private static final String SWITCH_BILL = "switchBill"; //账单
    private static final String SWITCH_COMPLAIN = "switchComplain"; //物业投诉
    private static final String SWITCH_AUCTION = "switchAuction"; //物业竞标
    private static final String SWITCH_MANAGE = "switchManage"; //物业
    private static final String SWITCH_SOCIAL = "switchSocial"; //社区
    private static final String SWITCH_SHENGHUO = "switchShenghuo"; //生活
    private static final String SWITCH_COMMUNITY_NEWS = "switchCommunityNews"; //社区新闻

    /**
     * Each login type carries an int code (1, 2, 3), and that code is what saveLoginType persists.
     */
    public enum LoginType {
        LOCAL(1), WET_CHAT(2), QQ(3);

        private LoginType(int value) {
            this.value = value;
        }

        public final int value;
    }

    public void saveLoginType(LoginType type) {
        // Only the int code is stored, and the argument must not be null, because its value field
        // is read.
        EDITOR.putInt(LOGIN_TYPE, type.value);
        EDITOR.commit();
    }

    public int getLoginType() {
        // The default of 100 matches no LoginType code, so 100 means no login type has been saved.
        return PREFS.getInt(LOGIN_TYPE, 100);
    }

    public void saveRefreshEstateAdd(boolean estateadd) {
        EDITOR.putBoolean(REFRESH_ESTATE_ADD, estateadd);
        EDITOR.commit();
    }

    /**
     * Both reset methods carry the client id over, so it outlives a logout-style wipe.
     */
    public void saveClientId(String clientid) {
        EDITOR.putString(CLIENT_ID, clientid);
        EDITOR.commit();
    }

    public String getClientId() {
        return PREFS.getString(CLIENT_ID, "");
    }



    public void saveQuotation(String quotation) {
        EDITOR.putString(QUOTATION, quotation);
        EDITOR.commit();
    }

    /**
     * Returns "" when absent. The null check covers a null that might come back from getString.
     */
    public String getQuotation() {
        String quotation = PREFS.getString(QUOTATION, "");
        return quotation == null ? "" : quotation;
    }

    public void saveRegEname(String regEname) {
        EDITOR.putString(REG_ENAME, regEname);
        EDITOR.commit();
    }

    /**
     * The registration getters default to "", and saveEstateSettings re-adds all four values after
     * its clear.
     */
    public String getRegEname() {
        return PREFS.getString(REG_ENAME, "");
    }

    public void saveRegCity(String regCity) {
        EDITOR.putString(REG_CITY, regCity);
        EDITOR.commit();
    }

    public String getRegCity() {
        return PREFS.getString(REG_CITY, "");
    }


    public void saveRegLat(String regLat) {
        EDITOR.putString(REG_LAT, regLat);
        EDITOR.commit();
    }

    public String getRegLat() {
        return PREFS.getString(REG_LAT, "");
    }

    public void saveRegLng(String regLng) {
        EDITOR.putString(REG_LNG, regLng);
        EDITOR.commit();
    }

    public String getRegLng() {
        return PREFS.getString(REG_LNG, "");
    }

    /**
     * These three setters fill the screen metrics that both reset methods preserve.
     */
    public void saveDisplayWidth(int width) {
        EDITOR.putInt(DISPLAY_WIDTH, width);
        EDITOR.commit();
    }

    public void saveDisplayHeight(int height) {
        EDITOR.putInt(DISPLAY_HEIGHT, height);
        EDITOR.commit();
    }

    public void saveDisplayDensity(float density) {
        EDITOR.putFloat(DISPLAY_DENSITY, density);
        EDITOR.commit();
    }

    public void saveHTypes(String htypes) {
        EDITOR.putString(HOUSEKEEP_HTYPES, htypes);
        EDITOR.commit();
    }

    /**
     * Returns "" when absent. This entry is dropped by both reset methods.
     */
    public String getHTypes() {
        return PREFS.getString(HOUSEKEEP_HTYPES, "");
    }

    /**
     * The has-jz and has-es flags are stored as ints with default 0, rather than as booleans.
     */
    public void saveHasJz(int jz) {
        EDITOR.putInt(HAS_JZ, jz);
        EDITOR.commit();
    }

    public void saveHasEs(int es) {
        EDITOR.putInt(HAS_ES, es);
        EDITOR.commit();
    }

    public void saveUpdateVersion(String version) {
        EDITOR.putString(UPDATE_VERSION, version);
        EDITOR.commit();
    }

    public int getHasJz() {
        return PREFS.getInt(HAS_JZ, 0);
    }

    public int getHasEs() {
        return PREFS.getInt(HAS_ES, 0);
    }

    /**
     * This defaults to false and is dropped by both reset methods.
     */
    public boolean isHasHongbao() {
        return PREFS.getBoolean(HAS_HONGBAO, false);
    }

    public void saveHasHongbao(boolean hasHongbao) {
        EDITOR.putBoolean(HAS_HONGBAO, hasHongbao);
        EDITOR.commit();
    }

    /**
     * The weather flag defaults to false. The weather fields below are strings with default "".
     */
    public boolean isSaveWeatherInfo() {
        return PREFS.getBoolean(IS_SAVE_WEATHER_INFO, false);
    }

    public void saveIsSaveWeatherInfo(boolean isSave) {
        EDITOR.putBoolean(IS_SAVE_WEATHER_INFO, isSave);
        EDITOR.commit();
    }

    public String getWeatherCity() {
        return PREFS.getString(WEATHER_CITY, "");
    }

    public void saveWeatherCity(String city) {
        EDITOR.putString(WEATHER_CITY, city);
        EDITOR.commit();
    }

    public String getWeatherTime() {
        return PREFS.getString(WEATHER_TIME, "");
    }

    public void saveWeatherTime(String time) {
        EDITOR.putString(WEATHER_TIME, time);
        EDITOR.commit();
    }

    public String getWeatherTemperature() {
        return PREFS.getString(WEATHER_TEMPERATURE, "");
    }

    public void saveWeatherTemperature(String temperature) {
        EDITOR.putString(WEATHER_TEMPERATURE, temperature);
        EDITOR.commit();
    }

    public String getWeatherClimate() {
        return PREFS.getString(WEATHER_CLIMATE, "");
    }

    public void saveWeatherClimate(String climate) {
        EDITOR.putString(WEATHER_CLIMATE, climate);
        EDITOR.commit();
    }

    public String getWeatherAqi() {
        return PREFS.getString(WEATHER_AQI, "");
    }

    public void saveWeatherAqi(String aqi) {
        EDITOR.putString(WEATHER_AQI, aqi);
        EDITOR.commit();
    }

    public String getWeatherPm() {
        return PREFS.getString(WEATHER_PM, "");
    }

    public void saveWeatherPm(String pm) {
        EDITOR.putString(WEATHER_PM, pm);
        EDITOR.commit();
    }

    /**
     * The three chat flags default to false and are committed at once when saved.
     */
    public boolean isChatOpen() {
        return PREFS.getBoolean(IS_CHAT_OPEN, false);
    }

    public void saveIsChatOpen(boolean isOpen) {
        EDITOR.putBoolean(IS_CHAT_OPEN, isOpen);
        EDITOR.commit();
    }

    public boolean isCitizenChatOpen() {
        return PREFS.getBoolean(IS_CITIZEN_CHAT_OPEN, false);
    }

    public void saveIsCitizenChatOpen(boolean isOpen) {
        EDITOR.putBoolean(IS_CITIZEN_CHAT_OPEN, isOpen);
        EDITOR.commit();
    }

    public boolean isNeighborChatOpen() {
        return PREFS.getBoolean(IS_NEIGHBOR_CHAT_OPEN, false);
    }

    public void saveIsNeighborChatOpen(boolean isOpen) {
        EDITOR.putBoolean(IS_NEIGHBOR_CHAT_OPEN, isOpen);
        EDITOR.commit();
    }

    /**
     * The text is stored as given, and getOhhJsonDate returns "" until it has been saved.
     */
    public void saveOhhJsonDate(String haoenJson) {
        EDITOR.putString(OHH_JSON_DATE, haoenJson);
        EDITOR.commit();
    }

    public String getOhhJsonDate() {
        return PREFS.getString(OHH_JSON_DATE, "");
    }

    public void saveHaoenToken(String haoenToken) {
        EDITOR.putString(HAOEN_TOKEN, haoenToken);
        EDITOR.commit();
    }

    /**
     * The token, secret key and server getters each return "" when absent.
     */
    public String getHaoenToken() {
        return PREFS.getString(HAOEN_TOKEN, "");
    }

    public void saveSecretKey(String secretkey) {
        EDITOR.putString(SECRET_KEY, secretkey);
        EDITOR.commit();
    }

    public String getSecretKey() {
        return PREFS.getString(SECRET_KEY, "");
    }

    public void saveHaoenServer(String haoenServer) {
        EDITOR.putString(HAOEN_SERVER, haoenServer);
        EDITOR.commit();
    }

    public String getHaoenServer() {
        return PREFS.getString(HAOEN_SERVER, "");
    }

    public void saveOohPassword(String password) {
        EDITOR.putString(OOH_PASSWORD, password);
        EDITOR.commit();
    }

    public String getOohPassword() {
        return PREFS.getString(OOH_PASSWORD, "");
    }

    public void saveOohSid(String oohSid) {
        EDITOR.putString(OOH_SID, oohSid);
        EDITOR.commit();
    }

    public String getOohSid() {
        return PREFS.getString(OOH_SID, "");
    }

    /**
     * This is a separate entry from DEVICE_ID, which setDeviceId writes and which defaults to
     * null.
     */
    public void saveHaoenDeviceId(String deviceID){
        EDITOR.putString(HAOEN_DEVICE_ID,deviceID);
        EDITOR.commit();
    }

    public String getHaoenDeviceId(){
        return PREFS.getString(HAOEN_DEVICE_ID,"");
    }

    public void saveHaoenAccount(String haoenAccount){
        EDITOR.putString(HAOEN_ACCOUNT,haoenAccount);
        EDITOR.commit();
    }

    /**
     * Returns "" when absent. Like every key not kept by a reset method, it is removed by either
     * reset.
     */
    public String getHaoenAccount(){
        return PREFS.getString(HAOEN_ACCOUNT,"");
    }
}
