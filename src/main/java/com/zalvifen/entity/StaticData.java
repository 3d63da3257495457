/*
 * Gathers the app's shared constants in one place: string keys for values passed between screens
 * or stored and sent, action strings for broadcasts and intents, int request codes, text status
 * codes, payment type codes and Chinese display labels. It also holds a few mutable static fields.
 * There are no methods, so callers read the fields directly. Several names hold the same text, and
 * the text, not the name, decides which stored entry a key matches. Each static final String set
 * from a literal is a compile-time constant that javac copies into every class that reads it, so a
 * changed value takes effect only where those classes are recompiled.
 */
package com.zalvifen.entity;

import android.os.Environment;

import java.io.File;

/**
 * Reading a literal constant such as TOKEN does not initialise this class at runtime, because the
 * value is already copied into the reader. The first read of FilePath, CARD, APP_ID_TEMP,
 * MCH_ID_TEMP, RECORD_ID or isAutoOpenDoor does initialise it, and that runs every static
 * initialiser, including the external storage lookup that builds FilePath.
 */
public class StaticData {

	/**
	 * Service identifiers are held as plain literals. WEIXIN_API_ID and APP_ID hold identical
	 * text, so code that reads either one gets the same value, and APP_ID_TEMP below starts from
	 * it.
	 */
	public static final String QQ_API_ID = "YOUR_QQ_APP_ID";
	/**
	 * The text "slide_available" is what a lookup matches. It differs from both this field's name
	 * and from TAG, which holds "tag", so those two keys never find each other's entries.
	 */
	public static final String ACTIVITY_TAG = "slide_available";

	public static final String WEIXIN_API_ID = "YOUR_WEIXIN_APP_ID";

	public static final String BDKey = "YOUR_BD_KEY";
	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";

	/**
	 * Unlike the constants around it, this is mutable process-wide state and javac does not inline
	 * it. It starts as WEIXIN_API_ID, any class may overwrite it, and nothing in this class
	 * restores it. Its value at any moment therefore depends on which code assigned it last, not
	 * on the literal written here.
	 */
	public static String APP_ID_TEMP = WEIXIN_API_ID;

	/**
	 * Follows the same pattern as APP_ID_TEMP: it starts equal to MCH_ID and any code may reassign
	 * it for the rest of the process.
	 */
	public static String MCH_ID_TEMP = MCH_ID;

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	
	//上门组织
	public static final String IS_SHANG_MEN = "is_shangmen";
	
	public static final String LIVE_MANAGER = "live_manager";
	//是否为合作商
	public static final String IS_HEZUO = "is_hezuo";
	//智能停车
	public static final String PARKINGTOADD = "parking_to_add";
	//科拓商户指定地址
	public static final String MANAGE_ADDRESS = "manage_address";

	/**
	 * PWD and PASSWORD both hold "password". A value stored under one name is therefore read back
	 * under the other, and the two cannot be used as separate slots in one Bundle or map.
	 */
	public static final String PWD = "password";

	public static final String SNSID = "snsid";

	public static final String AREA = "area";

	public static final String VALUE = "value";

	public static final String TOKEN = "token";

	public static final String CHANNELID = "channelId";

	public static final String SUCCESS = "success";

	public static final String MODULE = "module";

	public static final String NAME = "name";

	public static final String INFO = "info";

	public static final String TEL = "tel";

	public static final String UNWRAP = "unwrap";

	public static final String BILL_DATE = "billdate";

	public static final String TYPE = "type";

	public static final String SCORE = "score";

	public static final String DETPID = "detpid";

	public static final String SID = "sid";

	public static final String IS_NOTI = "is_noti";

	public static final String UNREAD = "unread";

	/**
	 * Dotted strings like this follow the reverse-domain form used for intent and broadcast
	 * actions. Matching is on the exact text, case included, so sender and receiver must use the
	 * same constant or the same literal.
	 */
	public static final String TIEZILISTPUBLISH = "com.qimeilife.tiezilist.publish";

	public static final String HOUSEDESCRIPTION = "com.qimeilife.house.description";

	public static final String HOUSE_PUBLISH_MAP = "com.qimeilife.house.publish";

	public static final String HOUSE_REFRESH_DATA = "com.qimeilife.refresh.house.data";

	public static final String FANGKE_MAP = "com.qimeilife.service.fangke.getaddress";

	public static final String GANXI_MAP = "com.qimeilife.service.ganxi.getaddress";

	public static final String ZHONGDIANGONG_MAP = "com.qimeilife.service.zhongdiangong.getaddress";

	public static final String UPDATE_NUMBER = "com.qimeilife.service.update.number";

	public static final String SELECT_SERVICE_USER_INFO = "com.qimeilife.service.select.userinfo";

	public static final String BUILDINGPHONE = "com.qimeilife.building.phone";

	public static final String MY_CAR_BACK = "com.obtain.mycar.back";

	public static final String MY_CAR_RECEIVER = "com.obtain.mycar.receiver.back";

	public static final String UPDATE_NUMBER_Ganxi = "com.qimeilife.service.update.number.ganxi";

	public static final String LOOKHOUSETIME = "com.qimeilife.lookhousetime";

	public static final String SERVICE_SEARCH_USER = "com.qimeilife.service.search.user";

	public static final String HOUSEFILTER = "com.qimeilife.house.filter";

	/**
	 * The key actually matched is the value "flagShopReview", not the field's spelling. Any
	 * literal written elsewhere must match this text.
	 */
	public static final String FLAY_SHOP_REVIEW = "flagShopReview";

	public static final String IS_NEAR_ESTATE = "isNearEstate";

	/**
	 * ACTION_ALL_REFRESH holds "com.action.all.refresh" and BROADCAST_REFRESH_ALL holds a
	 * different dotted string. A receiver registered for one of them does not receive intents sent
	 * with the other.
	 */
	public static final String ACTION_ALL_REFRESH = "com.action.all.refresh";

	/**
	 * 主页刷新
	 */
	public static final String ACTION_HOME_REFRESH = "com.action.home.refresh";

	/**
	 * mineFragment界面个人信息头像更新
	 */
	public static final String MAIN_MINE_ISCHANGE = "com.qimeilife.main.mine.ischange";

	/**
	 * VOD_URL 服务器地址
	 */
	public static final String VOD_URL = "vodurl";

	public static final String VODS = "vods";

	/**
	 * URL 地址
	 */
	public static final String URL = "url";

	/**
	 * UPDATE_BALANCE 更新余额
	 */
	public static final String UPDATE_BALANCE = "com.update.balance";

	/**
	 * MOID 小区id
	 */
	public static final String MOID = "moid";

	public static final String APPLIANCE_TIME = "appliancetime";

	public static final String APPLIANCE_TELEPHONE = "appliancetelephone";

	public static final String APPLIANCE_COMPANY = "appliancecompany";

	public static final String PLANID = "planid";

	public static final String SELECT_TIME = "com.qimeilife.select.time";

	public static final String LEFTTIME = "lefttimes";

	public static final String RENEWALTIME = "renewaltime";

	public static final String CID = "cid";

	public static final String BROADCAST_ADD_SCORE = "com.qimeilife.add.score";

	/**
	 * qid 圈子id
	 */
	public static final String QID = "qid";

	public static final String NCEID = "nceid";

	/**
	 * REViEW (0) and REPLY (1) are plain ints with no enum behind them. Any int can be passed
	 * where either is expected, so a switch over them needs its own default branch.
	 */
	public static final int REViEW = 0;

	/**
	 * CREATE_SHOP 添加商品
	 */
	public static final String CREATE_SHOP_ADD_COMMODITY = "com.qimeilife.createshop.add.commodity";

	public static final String RULEID = "ruleid";

	public static final String MY_CAR_MAIN_ENTITY = "my_car_main_entity";

	public static final String MY_CAR_PID = "my_car_pid";

	public static final String BROADCAST_MINE_UPDATE = "com.qimeilife.update";

	/**
	 * 用户退出登陆
	 */
	public static final String BROADCAST_MINE_LOGOUT = "com.qimeilife.logout.mine";

	public static final int REPLY = 1;

	public static final String DETAIL = "detail";

	/**
	 * ORDERNO holds "orderNo", which differs from ORDER_ID's "orderid" in case. Key lookups are
	 * case-sensitive, so these are two separate entries.
	 */
	public static final String ORDERNO = "orderNo";
	/**
	 * 刷新所有界面
	 */

	public static final String BROADCAST_REFRESH_ALL = "com.qimeilife.refreshall";

	public static final String ORDER_TYPE = "orderType";

	/**
	 * INTENT_GOODS_ACTION Intent的action
	 */
	public static final String INTENT_GOODS_ACTION = "com.qimeilife.ui.near.goods";

	/**
	 * INTENT_SHOPS_ACTION Intent的action
	 */
	public static final String INTENT_SHOPS_ACTION = "com.qimeilife.ui.near.shops";

	public static final String SCOPE = "scope";

	public static final int INTELLIGENCE_PARKING = 0;

	/**
	 * 开门广播
	 */
	public static final String BROADCAST_OPEN_DOOR = "com.qimeilife.app.home.MyIntelligentDeviceActivity";

	/**
	 * DEV_NAME 设备名称
	 */
	public static final String DEV_NAME = "dev_name";

	/**
	 * DEV_ID ("dev_id") and DEVICE_ID ("deviceid") are different texts. A value written under one
	 * is not found under the other.
	 */
	public static final String DEV_ID = "dev_id";

	/**
	 * The stored key is "num", not the field name. NUMS ("nums") and NUMBER ("number") are
	 * distinct keys.
	 */
	public static final String BM_NUM = "num";

	public static final String KNOWLEDGE = "knowledge";

	/**
	 * PARKING_PAY_RECORD_REFRESH and PARKING_RECORD_REFRESH differ only by the ".pay" segment.
	 * They are two separate actions, and a receiver must register for each one it wants.
	 */
	public static final String PARKING_PAY_RECORD_REFRESH = "com.obtain.pay.parking.record";

	public static final String ORDERTIME = "ordertime";

	public static final String CHITNAME = "chitname";

	public static final String CHITNUMBER = "chitnumber";

	public static final String PAYPWD = "paypwd";

	/**
	 * FIELD001 through FIELD006 each hold their own name in lower case. Their text carries no
	 * meaning of its own: only the writer and the reader agree on what each one holds.
	 */
	public static final String FIELD001 = "field001";

	public static final String ELAPSEDTIME = "elapsedtime";

	public static final String CHITID = "chitid";

	public static final String CHITMONEY = "chitmoney";

	public static final String DELAYTIME = "delayTime";

	public static final String BALANCE = "balance";

	public static final String CODE = "code";

	public static final String DATA = "data";

	public static final String IS_COD = "isCod";

	public static final String FRIEND_SNSID = "friend_snsid";

	/**
	 * NICKNAME 我的昵称
	 */
	public static final String NICKNAME = "nickname";

	/**
	 * MOD_ID 模块id
	 */
	public static final String MOD_ID = "mod_id";

	/**
	 * FINISH_PAY 查询页面是否结束
	 */
	public static final String FINISH_PAY = "finish_pay";

	/**
	 * NOTIFICATE_NUM 通知条数
	 */
	public static final String NOTIFICATE_NUM = "notificate_num";

	/**
	 * STATUS 显示状态
	 */
	public static final String STATUS = "status";

	public static final String TOTAL_FEE = "total_fee";

	/**
	 * SCENE 获取验证码场景
	 */
	public static final String SCENE = "scene";

	/**
	 * PHONE and DI_DI_PHONE both hold "phone", so a value put under one can be read with the
	 * other.
	 */
	public static final String PHONE = "phone";

	/**
	 * ALL 全部
	 */
	public static final String ALL = "ALL";

	/**
	 * PJSON 解析数据
	 */
	public static final String PJSON = "pjson";

	/**
	 * ISNIMING 是否匿名
	 */
	public static final String ISNIMING = "isniming";

	/**
	 * PJID 品家id
	 */
	public static final String PJID = "pjid";

	public static final String SNIDS = "snids";

	/**
	 * EXPR 今天的日期小于过期时间的
	 */
	public static final String EXPIR = "expir";

	public static final String IS_SHOW_TITLE = "isShowTitle";

	public static final String CONTENT = "content";

	/**
	 * ADDRESS 地址
	 */
	public static final String ADDRESS = "address";

	public static final String USESCORE = "usescore";

	/**
	 * STR, STR1 to STR5 are generic keys ("str", "str1" and so on). Each is distinct, but what it
	 * carries is set only by the code that writes it.
	 */
	public static final String STR2 = "str2";

	public static final String STR1 = "str1";

	public static final String STR = "str";

	/**
	 * CITY 市
	 */
	public static final String CITY = "city";

	/**
	 * SHENG 省
	 */
	public static final String SHENG = "sheng";

	/**
	 * QU 区
	 */
	public static final String QU = "qu";

	/**
	 * CONDITION 选项
	 */
	public static final String CONDITION = "condition";

	/**
	 * REMARK 备注
	 */
	public static final String REMARK = "remark";

	/**
	 * 联系人
	 */
	public static final String CONTACTS = "contacts";

	public static final String MERCHANT = "merchant";

	public static final String ID = "id";

	/**
	 * 标签type
	 */
	public static final String ETYPE = "etype";

	/**
	 * 申请时的省(地址)
	 */
	public static final String SHENG_ID = "sheng_ID";

	/**
	 * SHI 申请时的市(地址)
	 */
	public static final String SHI = "shi";

	/**
	 * SHI 申请时的市(地址)
	 */
	public static final String SHI_ID = "shi_ID";

	/**
	 * 申请时的区(地址)
	 */
	public static final String QU_ID = "qu_ID";

	/**
	 * TIP 提示
	 */
	public static final String TIP = "tip";

	public static final String ENAME = "ename";

	/**
	 * LAT 纬度
	 */
	public static final String LAT = "lat";

	/**
	 * LNG 经度
	 */
	public static final String LNG = "lng";

	/**
	 * type_id 业务类型id
	 */
	public static final String TYPE_ID = "type_id";

	/**
	 * business_type 可提供的业务类型
	 */
	public static final String BUSINESS_TYPE = "business_type";

	/**
	 * business_entry 业务介绍
	 */
	public static final String BUSINESS_ENTRY = "business_entry";

	/**
	 * business_type_id 业务类型id
	 */
	public static final String BUSINESS_TYPE_ID = "business_type_id";

	/**
	 * CARD 储值卡金额
	 */
	public static String CARD = "card";

	public static final String FIELD002 = "field002";

	/**
	 * FIELD003 新乐购优惠券
	 */
	public static final String FIELD003 = "field003";

	/**
	 * FIELD004 派券
	 */
	public static final String FIELD004 = "field004";

	public static final String FIELD005 = "field005";
	/**
	 * FIELD006 搜索到的用户信息类型，0是储值卡，1是新乐购优惠券，2是快递优惠券
	 */
	public static final String FIELD006 = "field006";

	/**
	 * ImageLoader 成功常量
	 */
	public static final int RESULT_SUCCESS = 0;

	/**
	 * ImageLoader 返回的错误的数据不能解析
	 */
	public static final int GET_DATA_EXCEPTION = -2;

	/**
	 * ImageLoader 网络繁忙
	 */
	public static final int NETWORK_IS_BUSY = -3;

	/**
	 * ImageLoader 网络连接不可用
	 */
	public static final int NETWORK_IS_DISABLED = -1;

	/**
	 * ADD_BLOCK 拉黑
	 */
	public static final String ADD_BLACK = "addBlack";

	/**
	 * IS_DEFAULT 默认地址要标第一个
	 */
	public static final String IS_DEFAULT = "is_default";

	public static final String ID_CARD1 = "idCard1";

	/**
	 * BINDING 绑定
	 */
	public static final String BINDING = "binding";

	public static final String FLAG = "flag";

	public static final String SUCCESS_REVIEW = "successReview";
	/**
	 * VERSION 版本名
	 */
	public static final String VERSION = "version";

	/**
	 * TAG holds "tag" and is a separate key from ACTIVITY_TAG.
	 */
	public static final String TAG = "tag";

	public static final String TITLE = "title";

	public static final String SEE_EVALUATE = "see_valuation";

	public static final String CARDID = "cardid";

	public static final String ENTRYTIME = "entrytime";

	public static final String SERVICEADD = "serviceadd";

	public static final String PARKID = "parkid";

	public static final String STARTDATE = "startdate";

	public static final String PHONECODE = "phonecode";

	public static final String TYPENAME = "typename";

	public static final String APP_VERSION = "appversion";

	public static final String TYPEID = "typeid";

	public static final String STAGE = "stage";

	/**
	 * This folder name is joined into FilePath, which starts with the external storage root and
	 * ends with a separator. For a root of /sdcard, FilePath becomes /sdcard/estate/, so a file
	 * name can be appended to it directly. FilePath is computed once, when the class is first
	 * initialised, and does not follow later changes to the storage root.
	 */
	public static final String APP_ROOT_FOLDER = "estate";

	public static final String SENDNUM = "sendnum";

	/**
	 * ACT_NAME 活动名称
	 */
	public static final String ACT_NAME = "act_name";

	/**
	 * ACT_ID 活动ID
	 */
	public static final String ACT_ID = "act_id";

	public static final String BUTTON_ID = "button_id";

	/**
	 * USERNAME 用户名
	 */
	public static final String USERNAME = "username";

	public static final String GET_TYPE = "get_type";

	public static final String XQ_ID = "xq_id";

	/**
	 * The stored key is "clientid", with no underscore, unlike most keys nearby.
	 */
	public static final String CLIENT_ID = "clientid";

	/**
	 * user_id 用户id
	 */
	public static final String USER_ID = "userid";

	/**
	 * DATA_KEY 信息Key
	 */
	public static final String DATA_KEY = "DATA_KEY";

	public static final String DEVICETYPE = "deviceType";

	public static final String QR_CODE = "qr_code";

	public static final String TYPES = "types";

	public static final String BUTTON = "button";

	/**
	 * PASSWORD 密码
	 */
	public static final String PASSWORD = "password";

	public static final String ID_CARD2 = "idCard2";

	public static final String ID_CARD3 = "idCard3";

	public static final String REMARK_NAME = "remarkName";

	/**
	 * The key text "shoppingInfoEntity" differs from the field name. Readers must use this
	 * constant or that exact text.
	 */
	public static final String ORDER_ENTITY = "shoppingInfoEntity";

	public static final String ORDER_HAND_IN_ENTITY = "orderHandInEntity";

	/**
	 * ORDER_ID, ORDERID and orderId all hold "orderid", so they name the same slot. ORDERNO
	 * ("orderNo") is a different slot.
	 */
	public static final String ORDER_ID = "orderid";

	public static final String BLUE_TIMES = "blue_times";

	public static final String GOLD_TIMES = "gold_times";

	public static final String CARDTYPE = "cardtype";

	public static final String DIAMOND_TIMES = "diamond_times";

	public static final String SHOP_ID = "shop_id";

	public static final String MONEY = "money";

	/**
	 * COMPLAIN_TYPE 投诉
	 */
	public static final String COMPLAIN_TYPE = "complain_type";

	/**
	 * SHAKE_TIMES 摇一摇
	 */
	public static final String SHAKE_TIMES = "shaketimes";

	/**
	 * WHILTE_TIMES 白分
	 */
	public static final String WHILTE_TIMES = "white_times";

	public static final String SHOP_NAME = "shopName";

	public static final String IS_JZY = "isjzy";

	public static final String SUPPLIER = "supplier";

	public static final String SUPPLIERLOGO = "supplierLogo";

	public static final String SUPPLIERDESC = "supplierDesc";

	public static final String DI_DI_MAPTYPE = "maptype";

	public static final String DI_DI_PHONE = "phone";

	public static final String DI_DI_CHANNEL = "channel";

	public static final String DI_DI_FROMLAT = "fromlat";

	public static final String DI_DI_FROMLNG = "fromlng";

	public static final String DI_DI_SECRET = "YOUR_DIDI_SECRET";

	public static final String DI_DI_APPID = "YOUR_DIDI_APP_ID";

	/**
	 * LATITUDE and LAT both hold "lat", and LONGITUDE and LNG both hold "lng". Either name of a
	 * pair reads and writes the same entry. DI_DI_FROMLAT and DI_DI_FROMLNG are separate keys.
	 */
	public static final String LATITUDE = "lat";

	public static final String LONGITUDE = "lng";

	/**
	 * S_TIME and STIME both hold "stime" and are interchangeable. STARTDATE, START_TIME and
	 * SERVICE_TIME are separate keys.
	 */
	public static final String S_TIME = "stime";

	public static final String MID = "mid";

	public static final String STIME = "stime";

	public static final String DEID = "deid";

	public static final String ENDTIME = "endtime";

	public static final String MID2 = "mid2";

	public static final String DIC1 = "dic1";

	public static final String WEB_INTENT_ENTITY = "webIntentEntity";

	/**
	 * GROUP_BUY_ENTITY 团购实体类
	 */
	public static final String GROUP_BUY_ENTITY = "groupBuyEntity";

	/**
	 * 公共的实体类Entity
	 */
	public static final String ENTITY = "entity";

	/**
	 * The key written and read is "prince", not the field name. A literal "price" elsewhere would
	 * not match it. PAYPRICE and PAY_PRICE are separate keys again.
	 */
	public static final String PRICE = "prince";

	public static final String ORDERID = "orderid";

	/**
	 * sku_id 商品id
	 */
	public static final String SKU_ID = "sku_id";

	/**
	 * These status codes are Strings. A comparison needs String.equals against textual codes such
	 * as "200", and an int status of 200 never equals this value.
	 */
	public static final String REQUEST_SUCCEED_CODE = "200";

	public static final String REQUEST_FAILURE_CODE_401 = "401";

	public static final String REQUEST_FAILURE_CODE_402 = "402";

	public static final String REQUEST_FAILURE_CODE_403 = "403";

	/**
	 * REQUEST_IDENTIFIER_1 to REQUEST_IDENTIFIER_4 equal their suffixes, 1 to 4. They reuse the
	 * same small ints as several request codes in this class.
	 */
	public static final int REQUEST_IDENTIFIER_1 = 1;

	public static final int REQUEST_IDENTIFIER_2 = 2;

	public static final int REQUEST_IDENTIFIER_3 = 3;

	public static final int REQUEST_IDENTIFIER_4 = 4;

	public static final String EXPRESS_CONTACT = "contact";

	/**
	 * CARD_PAYTYPE and KETUO_PAY_TYPE both hold "paytype". PAY_TYPE holds "payType", which differs
	 * by case and is therefore a separate key.
	 */
	public static final String CARD_PAYTYPE = "paytype";

	/**
	 * Request codes here repeat across names. REQUEST_CODE, REQUEST_CODE_REVIEW, CODE_UNION,
	 * REQUEST_CODE_CLEAR_NEW_FANS, FUN_TIME_REQUEST_CODE and REQUEST_CODE_ADD_REMARK_NAME are all
	 * 0, and the two car codes below are both 546. A result handler that tests the number alone
	 * therefore cannot tell these requests apart.
	 */
	public static final int REQUEST_CODE = 0;

	/**
	 * PRESONAL_CODE 获取个人信息请求码
	 */
	public static final int PRESONAL_CODE = 321;

	/**
	 * KETUO_ADD_CAR_CODE 科拓添加车辆请求码
	 */
	public static final int KETUO_ADD_CAR_CODE = 546;

	/**
	 * START_ADD_ACTIVITY_CODE 启动添加车辆页面Activity
	 */
	public static final int START_ADD_ACTIVITY_CODE = 546;

	public static final String ADD_REMIND = "addRemind";
	// 评论
	public static final String REVIEW_TYPE = "rvtype";

	/**
	 * REQUEST_CODE_REVIEW_LIST is 1 and REQUEST_CODE_REVIEW is 0. A screen that starts both can
	 * tell their results apart by these values.
	 */
	public static final int REQUEST_CODE_REVIEW_LIST = 1;

	public static final int REQUEST_CODE_REVIEW = 0;

	public static final String REVIEW_TYPE_INFORM = "inform";

	// taglist
	public static final String TAG_INTEREST = "tagInterest";
	/**
	 * TAG_APPLY ("tagApply") and TAG_INTEREST ("tagInterest") are distinct keys.
	 */
	public static final String TAG_APPLY = "tagApply";

	public static final String SEND_SNSID = "send_snsid";

	public static final String BLACK_SNSID = "black_snsid";

	public static final String GET_SNSID = "get_snsid";

	public static final String MY_SNSID = "my_snsid";

	public static final String PHONE_TYPE = "phonetype";

	public static final String ADD_ID = "addid";

	public static final String ADD_GROUPID = "addgroupid";

	public static final String COMMENT = "comment";

	public static final String PRO = "pro";

	/**
	 * The tab keys mix spellings: "tab_legou", "tab_neighbor" and "tab_home" against "tabMine" and
	 * "tabShopping". Each must be matched exactly as written.
	 */
	public static final String TAB_LEGOU = "tab_legou";
	public static final String TAB_NEIGHBOR = "tab_neighbor";
	public static final String TAB_HOME = "tab_home";
	public static final String TAB_MINE = "tabMine";
	public static final String TAB_SHOPPING = "tabShopping";

	public static final String IS_FORWARD = "isForward";

	public static final String EID = "eid";

	public static final String F_ID = "f_id";

	public static final String IS_LOGIN = "is_login";

	public static final String IS_SELECT_CITY = "isSelectCity";

	public static final String BID = "bid";

	public static final String GOODS = "goods";

	public static final String NUMS = "nums";

	public static final String VOUCHER = "voucher";

	public static final String IS_PAY = "isPay";

	/**
	 * CODE_UNION is 0, the same value as REQUEST_CODE and the other zero codes.
	 */
	public static final int CODE_UNION = 0;

	public static final String PAY_RESULT = "pay_result";

	public static final String LEARNER_TIMES = "learner_times";

	public static final String SUPER_TIMES = "super_times";

	public static final String IS_HIDE_PANEL = "isHidePanel";

	public static final String CONSIGNEE = "consignee";

	public static final String IS_EVAL = "isEval";

	/**
	 * REQUEST_CODE_CLEAR_TREND_NUM (1) and REQUEST_CODE_CLEAR_NEW_FANS (0) differ from each other
	 * but repeat values used by other request codes.
	 */
	public static final int REQUEST_CODE_CLEAR_TREND_NUM = 1;

	public static final String CLEAR_TREND_NUM = "clearTrendNum";

	public static final int REQUEST_CODE_CLEAR_NEW_FANS = 0;

	public static final String FROM_TYPE = "from_type";

	public static final String SUPID = "supid";

	// url
	public static final String WEBVIEW_URL = "webView_url";

	public static final String HEAD_URL = "head_url";

	public static final String OBTAIN_ORDER_BACK = "com.obtain.order.pay.back";

	public static final String GROUP = "group";

	public static final String PRIZEURL = "prizeUrl";

	public static final String PRIZE_INTRO = "prize_intro";

	public static final String ORDER = "order";

	public static final String FROM_GUIDE = "fromGuide";

	public static final String FROM_ORDER_DETAIL = "fromOrderDetail";

	public static final String REVIEW_COUNT = "reviewCount";

	public static final String REVIEW_OR_REPLY = "reviewOrReply";

	public static final String VOUCHER_ID = "voucher_id";

	/**
	 * TIE_ZI_REPORT_CODE is 111. The related TIE_ZI_REQUEST_CODE (1) and
	 * TIE_ZI_COMMENT_REQUEST_CODE (2) are distinct from it and from each other.
	 */
	public static final int TIE_ZI_REPORT_CODE = 111;

	// 是否来自于新乐购支付
	public static final String FROM_LEGOU_PAY = "is_from_legou_pay";

	public static final String PROVINCE = "province";

	public static final String DELIVER = "deliver";

	public static final String FROM_SHOPPING_CONFIRM = "is_from_shopping_confirm";

	public final static String UPDATE_PERSONALINDEX_MCOMFACE = "com.qimeilife.app.neighbor.fragment.circlefragment.update_mcomface";

	public final static String MERCHANT_ID = "merchant_id";

	public final static String GROUP_ID = "group_id";

	public static final String WORKER_ID = "worker_id";

	public static final String IS_SELF = "isSelf";

	public static final String SHOPPING_COUNT = "shopping_count";

	public static final String IS_EXCEPTION = "is_exception";

	public static final String HAOEN_SCAN_TYPE = "haoen_scan_type";

	public static final String HAOEN_SCAN_TYPE_PARTS = "haoen_scan_type_parts";

	public static final String READID = "readid";

	public static final String IS_FINISH = "is_finish";

	/**
	 * The key is all lower case ("txnamt") even though the field name is camel case.
	 */
	public static final String txnAmt = "txnamt";

	public static final String MAGLEVEL = "maglevel";

	public static final String MAC = "mac";

	// 是否从极光推送进入的一些状态页面
	public final static String FROM_JPUSH = "from_jpush";

	public final static String FROM_SELECT_PAY = "is_from_select_pay";

	/**
	 * These are Chinese display labels, not keys. Equality on them is exact, so any change in
	 * wording changes every match against them. PAYER_HOUSEKEEPING and PAYER_HOUSEKEEPING_ORDER
	 * share a prefix, so a test with startsWith on the shorter one would also accept the longer.
	 */
	public final static String NEW_LIFE_STEWARD = "生活管家新";
	public final static String PAYER_HOUSEKEEPING = "家政保洁";
	public final static String PAYER_SHOPPING = "新乐购";
	public final static String PAYER_MY_CAR_BUY = "智能停车";
	public final static String PAYER_BILLPAYMENT = "物业缴费";
	public final static String PAYER_GANXI = "干洗";
	public final static String PAYER_GROUP_BUY = "团购";
	public final static String PAYER_HOMEAPPLIANCECLEANING = "家电清洗";
	public final static String PAYER_HOUSEKEEPING_ORDER = "家政保洁订单";
	public final static String PAYER_NEAR_MERCHANT = "周边商家";
	public final static String PAYER_RECHARGE = "网上充值";
	public final static String PAYER_SELFGET = "乐购自提";
	public final static String NEAR_BUSINESS = "附近商家";

	/**
	 * These are Chinese labels for two card kinds. KETUO_PAY_TYPE holds the same "paytype" key as
	 * CARD_PAYTYPE.
	 */
	public final static String KETUO_PAY_LINSHI_CARD = "科拓临时卡";
	public final static String KETUO_PAY_MONTH_CARD = "科拓月卡";
	public final static String KETUO_PAY_TYPE = "paytype";

	public static final String BEIZHU = "beizhu";

	public static final int BitmapSize = 50;

	public static final String OTHERDETAIL = "otherdetail";

	public static final String MESSAGE = "message";

	public static final int TIE_ZI_COMMENT_REQUEST_CODE = 2;

	public static final int TIE_ZI_REQUEST_CODE = 1;

	public static final String PAGE = "page";

	// 团购支付时的参数
	public static final String GROUP_BUY_PAY_PARAM = "groupBuyPayParam";

	// 不合作
	public final static String NO_TEAM_ESTATE_FLAG = "2";

	/**
	 * The flags are the Strings "1" and "2", not ints, so a check compares text with
	 * TEAM_ESTATE_FLAG or NO_TEAM_ESTATE_FLAG.
	 */
	public final static String TEAM_ESTATE_FLAG = "1";

	public final static String GUANJIA_PHONE = "guanjia_phone";

	public final static String GUANJIA_NAME = "guanjia_name";
	public final static String GUANJIA_STIME = "guanjia_stime";
	public final static String GUANJIA_ETIME = "guanjia_etime";

	/**
	 * These action strings are lower case with underscores rather than dotted. A sender and a
	 * receiver must still use the identical text.
	 */
	public static final String ACTION_REFRESH_NEAR_STORE_SHOPPING_CART_NUM = "action_refresh_near_store_shopping_cart_num";

	public static final String ACTION_REFRESH_TESCO_ORDER = "action_refresh_tesco_order";

	public static final String ACTION_REFRESH_TESCO_SHOPPING_CART_NUM = "action_refresh_tesco_shopping_cart_num";

	public static final String ACTION_UPDATE_NEAR_ORDER_DETAILS_ACTIVITY = "action_update_near_order_details_activity";

	/**
	 * API_KEY and APPSECRET hold identical text, so either name yields the same value.
	 */
	public static final String API_KEY = "YOUR_WEIXIN_API_KEY";

	public static final String APPSECRET = "YOUR_WEIXIN_API_KEY";

	public static final String BALCONY = "balcony";

	public static final String DATAS = "datas";

	public static final String DELETE_DINGDAN_OK = "com.qimeilife.service.delete.dingdan";

	public static final String DESCRIBE = "describe";

	public static final String DEVICE_ID = "deviceid";

	public static final String DEVICE_NAME = "device_name";

	public static final String END_TIME = "end_time";

	public static final String START_TIME = "start_time";

	/**
	 * EstateAddRefresh is a dotted action string like the others, even though its field name is in
	 * camel case.
	 */
	public static final String EstateAddRefresh = "com.qimeilife.estateAddRefresh";

	public static final String FMID = "fmid";

	public static final int FUN_TIME_REQUEST_CODE = 0;

	public static final String HANDPICK_LIFE = "handpickLife";

	public static final String ID_STR = "id_str";

	public static final String IS_ADMIN = "is_admin";

	public static final String IS_CHECK = "isCheck";

	public static final String IS_REFRESH = "isRefresh";

	public static final String LENGTH = "length";

	public static final String MODULE_TITLE_KEY = "module_title_key";

	public static final String NUMBER = "number";

	public static final String PARKING_CART_NUM = "parkingcartnum";

	public static final String PARKING_RECORD_REFRESH = "com.obtain.parking.record";

	public static final String PAYABLE = "payable";

	public static final String PAYPRICE = "payprice";

	public static final String PAY_PRICE = "pay_price";

	public static final String PAY_TYPE = "payType";

	public static final String PAY_TYPES = "payTypes";

	/**
	 * Each value matches the platform's Manifest.permission string of the same meaning. It can be
	 * passed wherever a permission name is expected, for example to a runtime permission check or
	 * request.
	 */
	public static final String PERMISSION_CAMERA_PERMISSIONS = "android.permission.CAMERA";

	public static final String PERMISSION_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

	public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";

	public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

	public static final String PID = "pid";

	public static final String PINGFEN = "pingfen";

	public static final int REQUEST_CODE_ADD_REMARK_NAME = 0;

	public static final String SERVICE_ORDER_ENTITY = "service_order_entity";

	public static final String SERVICE_TIME = "serviceTime";

	public static final String SHOPID = "shopid";

	public static final String SHOP_COMMENT_OK = "com.qimeilife.shop.comment.ok";

	public static final String STR3 = "str3";

	public static final String STR4 = "str4";

	public static final String STR5 = "str5";

	public static final String TEID = "teid";

	public static final String TESCO_GOOD_EVALUATE = "TESCO_GOOD_EVALUATE";

	public static final String TIME_LOCK = "time_lock";

	/**
	 * USERID and USER_ID both hold "userid" and are interchangeable.
	 */
	public static final String USERID = "userid";

	public static final String WEBVIEW_TITLE = "webView_title";

	public static final String WELFARE = "welfare";

	public static final String WID = "wid";

	/**
	 * These keys keep their exact mixed case ("WIDout_trade_no", "WIDsubject", "WIDtotal_fee"). A
	 * lookup with different case will not find them.
	 */
	public static final String WIDOUT_TRADE_NO = "WIDout_trade_no";

	public static final String WIDSUBJECT = "WIDsubject";

	public static final String WIDTOTAL_FEE = "WIDtotal_fee";

	public static final String orderId = "orderid";

	/**
	 * The key is the lower-case "reqreserved", the same style as txnAmt.
	 */
	public static final String reqReserved = "reqreserved";

	// 外部存储下的应用根目录
	public static final String FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ APP_ROOT_FOLDER + File.separator;

	/**
	 * RECORD_ID is not final, so any code can replace the key text at runtime. Code that writes
	 * and reads the key in different places sees the same text only if no assignment happens in
	 * between.
	 */
	public static String RECORD_ID = "record_id";

	/**
	 * This is a process-wide flag that starts false. Any class may set or clear it, and it keeps
	 * its value until the process ends.
	 */
	public static boolean isAutoOpenDoor = false;

	/**
	 * A static nested holder of payment type codes. It needs no StaticData instance, and its codes
	 * are Strings that must be compared with equals.
	 */
	public static class PAYTYPE {
		/**
		 * The codes are "1", "2", "3", "6", "7" and "8". No code in this class holds "4" or "5",
		 * so a handler that receives either has no matching name here.
		 */
		public static final String PAYTYPE_ALIPAY_CLIENT = "2";
		public static final String PAYTYPE_ALIPAY_WEB = "1";
		public static final String PAYTYPE_BALANCE = "6";
		public static final String PAYTYPE_BALANCE_VOUCHER = "8";
		public static final String PAYTYPE_DOOR_TO_PAY = "3";
		public static final String PAYTYPE_VOUCHER = "7";
	}

}
