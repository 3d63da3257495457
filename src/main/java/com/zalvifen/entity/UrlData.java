/*
 * Collects the app's network addresses as static strings on one class that has no methods. Most
 * fields append a route to SERVER_URL. SERVER_URL starts at a default host, and the static block
 * replaces it with a saved address when that address is non-empty. Java runs static initializers
 * in textual order. Fields declared below the block therefore see the replaced host, while fields
 * above it keep their literal values. Each derived string is computed once, when the class
 * initializes, so reassigning SERVER_URL later does not change it. A smaller set of fields hold
 * fixed literal hosts that the static block does not touch.
 */
package com.zalvifen.entity;

import com.zalvifen.app.EstateApplication;

/**
 * Every member is static and there are no instances, so all state is set during class
 * initialization. The JVM runs that once, when a field that is not a compile-time constant is
 * first read. A final field set directly from a string literal, such as LOGIN, is copied into
 * callers at compile time. Reading it does not start initialization, so the saved-address block
 * may not have run yet at that point.
 */
public class UrlData {

	/**
	 * Not final, so the static block below can overwrite it. Each field built as SERVER_URL plus a
	 * route copies whatever this holds when that field's initializer runs. The default here
	 * reaches those fields only when no saved address is present. The value has no trailing slash
	 * and each route added to it starts with one. For example, this default plus "/kd.htm" gives
	 * ASKHJOIN_URL.
	 */
	public static String SERVER_URL = "http://test.portal.example/app";

	/**
	 * A final field set from a literal is a compile-time constant. Callers receive the text at
	 * compile time, so a change here only reaches callers once they are recompiled. The value does
	 * not depend on the saved address.
	 */
	public static final String DOWNLOAD_URL = "http://d.portal.example";

	/**
	 * Ends with a slash, unlike SERVER_URL, so a route joined to it would start without one to
	 * avoid a doubled slash. JZY_YZ_VALIDATE, CHECK_IS_YEZHU and GET_JZY_EID repeat this host
	 * inside their own literals instead of concatenating this field. Editing this value alone
	 * therefore leaves those three unchanged.
	 */
	public static final String API_URL = "http://api.portal.example/";
	/**
	 * A host with an explicit port and a trailing slash. The payment, fee, login and registration
	 * addresses that follow repeat the same host and port in their own literals rather than
	 * building on this field. Changing the host means editing each of them as well.
	 */
	public static final String APP_URL = "http://app.estate.example:7012/";
	/**
	 * Points straight at a script file instead of an index.php route like most addresses here. It
	 * is separate from URL_ALIPAY, which is built on SERVER_URL and follows the saved address,
	 * while this literal does not.
	 */
	public static final String ALIPAY = "http://app.estate.example:7012/alifuwu/Alipay/alipayto.php";
	/**
	 * Fixed literal on the APP_URL host, like its neighbours. It is a compile-time constant and is
	 * unaffected by the static block even though it is declared after SERVER_URL.
	 */
	public static final String GETFEE = "http://app.estate.example:7012/index.php/Alifuwu/getFee";
	/**
	 * Same route as DO_LOG except that DO_LOG ends with a slash. DO_LOG is built on SERVER_URL and
	 * moves with a saved address; this one stays on the fixed APP_URL host.
	 */
	public static final String LOGIN = "http://app.estate.example:7012/index.php/Member/login2";
	/**
	 * The five registration addresses share host, port and controller and differ only in the final
	 * segment, reg1 through reg5. Each is a compile-time constant, so all five ignore the saved
	 * address.
	 */
	public static final String REGISTER_ONE = "http://app.estate.example:7012/index.php/Member/reg1";
	public static final String REGISTER_TWO = "http://app.estate.example:7012/index.php/Member/reg2";
	public static final String REGISTER_THREE = "http://app.estate.example:7012/index.php/Member/reg3";
	public static final String REGISTER_FOUR = "http://app.estate.example:7012/index.php/Member/reg4";
	public static final String REGISTER_FIVE = "http://app.estate.example:7012/index.php/Member/reg5";
	/**
	 * A literal final field. The static block reassigns SERVER_IMAGE_URL but not this one, so
	 * after initialization the two can hold different hosts.
	 */
	public static final String SERVER_URL_IMAGE1 = "http://192.168.1.151/Backend";
	/**
	 * Another fixed literal host. It does not depend on SERVER_URL, SERVER_URL_WWW or any saved
	 * address.
	 */
	public static final String SERVER_URL_THIS_LOCALITY = "http://192.168.1.128/mchtappv4";
	/**
	 * This field and the next two hold short tokens, not addresses. Nothing in this class joins
	 * them to a host or a route.
	 */
	public static final String FUWUSHENQING = "fuwushenqing";
	public static final String ZHAOCHA_OK = "zhaochaok";
	public static final String ZHAOCHA_ZHUIWEN = "zhaocha_zhuiwen";

	/**
	 * This route includes a "/Home/" segment, while CHECK_IS_YEZHU on the same host does not. The
	 * path shapes are not uniform, so each one has to be copied exactly rather than assembled from
	 * a common prefix.
	 */
	public static final String JZY_YZ_VALIDATE = "http://api.portal.example/index.php/Home/Member/jzy_yz_validate";
	/**
	 * Written out in full on the API host instead of as API_URL plus a route. A compile-time
	 * constant, independent of the saved address.
	 */
	public static final String CHECK_IS_YEZHU = "http://api.portal.example/index.php/Member/check_is_yezhu";
	public static final String GET_JZY_EID = "http://api.portal.example/index.php/Home/Estate/get_jzy_eid";
	/**
	 * Not final, but the static block never assigns it, so it keeps this default host whether or
	 * not an address was saved. CONTACT_WUYE_CHAT_GET_MESSAGE_URL and DIALOGUE_GET_MSG_DETAIL are
	 * built on it. Those two stay on the default host while their neighbours built on SERVER_URL
	 * follow a saved one.
	 */
	public static String SERVER_URL_WWW = "http://test.portal.example/app";

	/**
	 * Starts from the same literal as SERVER_URL, and the static block assigns both together.
	 * After initialization the two therefore hold equal text, whether or not an address was saved.
	 */
	public static String SERVER_IMAGE_URL = "http://test.portal.example/app";

	// 已保存的服务器地址优先于默认地址
	static {
		// The chain dereferences the result of getAppInstance() and its userPrefs field without a
		// check. Both must be set before this class first initializes. A NullPointerException
		// thrown here makes class initialization fail, and the class is then unusable for the rest
		// of the process. The block runs after every initializer above it and before every one
		// below it, which decides what each derived field captures.
		String url = EstateApplication.getAppInstance().userPrefs.getIpAddress();
		// A null or empty string keeps both defaults. The test is exact equality with "", so a
		// string of spaces counts as a value and replaces both hosts.
		if (url != null && !url.equals("")) {
			// The saved text is used as given, with no trimming or slash handling. Each route
			// below is appended directly after it. For a saved value S, WEATHER_URL becomes S +
			// "/index.php/System/weather/".
			SERVER_URL = url;
			// Only SERVER_URL and this field are reassigned here. SERVER_URL_WWW and the literal
			// hosts keep the values they were declared with.
			SERVER_IMAGE_URL = url;
		}
	}

	/**
	 * Declared after the static block, but it is a literal compile-time constant. It does not read
	 * SERVER_URL and ignores the saved address.
	 */
	public final static String URL_JIKEWEIXIU_SERVER = "http://www.repair.example/newjk/jkapi.html";

	/**
	 * The first field that reads SERVER_URL. It sits below the static block, so it sees the saved
	 * address when one exists. Any new field built on SERVER_URL must also go below the block; one
	 * declared above it would capture the default host even after an address was saved.
	 */
	public static final String ASKHJOIN_URL = SERVER_URL + "/kd.htm";
	//接口与URL
	public static final String GET_JZY_ITEM = SERVER_URL + "/index.php/Home/Repair/get_jzy_complaint_type";//判断物业是否提供在线报修
	/**
	 * Newjz controller. SERVICE_USER_LIST, SERVICE_USER_PINGFEN, JIAZHENG_SUBMIT_DINGDAN and the
	 * later Newjz order, comment and cancel fields share it.
	 */
	public static final String SERVICE_TYPE = SERVER_URL + "/index.php/Newjz/getsub";//获取服务分类的接口
	public static final String SERVICE_USER_LIST = SERVER_URL + "/index.php/Newjz/index";//获取找服务人员列表接口
	/**
	 * The action name getpingfen also appears in GET_EVALUATION, but there under Home/Livemanager.
	 * The two are separate endpoints despite the shared action.
	 */
	public static final String SERVICE_USER_PINGFEN = SERVER_URL + "/index.php/Newjz/getpingfen";//获取服务人员评分的接口
	/**
	 * Uses the Manage controller for the list. Its detail counterpart is the one field in this
	 * group built on SERVER_URL_WWW.
	 */
	public static final String CONTACT_WUYE_LIST_URL = SERVER_URL + "/index.php/Manage/managelist2";//获取物业消息列表
	/**
	 * Built on SERVER_URL_WWW rather than SERVER_URL. It keeps the default host even when a saved
	 * address is in effect, unlike the list and send addresses beside it.
	 */
	public static final String CONTACT_WUYE_CHAT_GET_MESSAGE_URL = SERVER_URL_WWW + "/index.php/Manage/detail2";//获取物业对话信息接口
	/**
	 * Same detail2 action as the property-management detail address, but on the Shenghuo
	 * controller and built on SERVER_URL. It therefore follows the saved host.
	 */
	public static final String CONTACT_SHENGHUO_CHAT_GET_MESSAGE_URL = SERVER_URL + "/index.php/Shenghuo/detail2";//获取生活服务对话消息的接口
	/**
	 * Sends go to Managenew, while the list and detail above use Manage. The paths differ by more
	 * than their last segment.
	 */
	public static final String CONTACT_WUYE_CHAT_SEND_MESSAGE_URL = SERVER_URL + "/index.php/Managenew/sendmsg";//发送消息给物业VIP
	/**
	 * The sendmsg action also appears under Managenew and Social in other fields. The controller
	 * segment is what separates these endpoints.
	 */
	public static final String CONTACT_SHENGHUO_SEND_MESSAGE_URL = SERVER_URL + "/index.php/Shenghuo/sendmsg";//发送消息给服务过的商家
	/**
	 * Ends with a slash, so anything appended becomes a further path segment rather than the start
	 * of a query string.
	 */
	public static final String REPAIRS_URL = SERVER_URL + "/index.php/Suggest/getlist/";//在线报修

	/**
	 * Govment controller, also used by the online consultation fields further down (question list,
	 * add, rating, detail, follow-up, close).
	 */
	public static final String CONTACT_CITIZEN_HOME_LIST_URL = SERVER_URL + "/index.php/Govment/getlist";//获取市民中心记录
	
	
	//服务商家分享获取积分
	
	public static final String URL_SHARE_GET_SCORE=SERVER_URL+"/index.php/Score/share";

	/**
	 * Shenghuo controller, shared with the two life-service dialogue addresses near the top of
	 * this group.
	 */
	public static final String COMMENT_SHENGHUO_SERVICE = SERVER_URL + "/index.php/Shenghuo/pingfen";//为生活服务评分
	/**
	 * Newjz getorder. The Home/Livemanager5_2 getorder route used by URL_LIVEMANAGER_SUBMIT_ORDER
	 * is a separate endpoint with the same action name.
	 */
	public static final String JIAZHENG_SUBMIT_DINGDAN = SERVER_URL + "/index.php/Newjz/getorder";//提交服务订单

    /**
     * 小区快送进入商城界面
     */
    public static final String SHOPPING_LIST_URL = SERVER_URL + "/html5/xiaoqukuaisong/goods.php";//显示商城列表的地址
    /**
     * Ends with "storeid=", so a store id concatenated directly completes the query. With an id of
     * 7, the result ends in "action=store&storeid=7".
     */
    public static final String URL_ORDER_TOGATHER = SERVER_URL + "/html5/shopping/index.php?action=store&storeid=";//显示店铺的地址
    /**
     * A directory address ending with a slash. Page names or query strings go straight after it
     * without another separator.
     */
    public static final String SHOPPING_INDEX_URL = SERVER_URL + "/html5/shopping/";

    /**
     * Ends with "goodsid=", so the goods id is concatenated directly to finish the query, as with
     * the store address above.
     */
    public static final String GOODS_DETAIL = SERVER_URL + "/html5/shopping/index.php?action=goodsinfo&goodsid=";
    /**
     * Has no query string yet. Added parameters would start with "?" rather than "&".
     */
    public static final String GROUP_BUY_LIST = SERVER_URL + "/html5/groupbuy/index.php";
    /**
     * Livemanager5_2 route. URL_EVALUATE_ORDER further down targets Livemanager7 and is a
     * different endpoint.
     */
    public static final String EVALUATE_ORDER = SERVER_URL + "/index.php/Home/Livemanager5_2/pingfen";//评价接口
	/**
	 * Legou controller with a versioned action and a trailing slash. The exchange and return
	 * routes after it use Kuaigou instead.
	 */
	public static final String SHOPPING_CART = SERVER_URL + "/index.php/Legou/cartListV5_0/";//购物车列表
	/**
	 * Kuaigou applyCgoods. GROUP_BUY_CHANGE_GOODS_URL uses the same action name on the Tg
	 * controller, so the two are not interchangeable.
	 */
	public static final String REQUEST_FOR_CHANGE = SERVER_URL + "/index.php/Kuaigou/applyCgoods/";//申请换货
	/**
	 * Kuaigou applyRgoods, paired with GROUP_BUY_RETURN_GOODS_URL, which uses the same action on
	 * Tg.
	 */
	public static final String REQUEST_FOR_RETURN = SERVER_URL + "/index.php/Kuaigou/applyRgoods/";//申请退货


    /**
     * Voucher controller with a trailing slash. VOUCHER_LIST uses the same controller with
     * getListV5 and no trailing slash.
     */
    public static final String VERIFY_VOUCHER = SERVER_URL + "/index.php/Voucher/getVoucherDetail/";//代金券验证接口的地址
    /**
     * 积分拍卖
     */
    public static final String INGEGRAL_AUCTION_LIST = SERVER_URL + "/index.php/Paimai/getlist/";
	/**
	 * This field and the four after it are public and not final, so any class can reassign them at
	 * run time. Their starting values come from SERVER_URL once, during initialization.
	 * INGEGRAL_AUCTION_LIST above is final by contrast.
	 */
	public static String IntegralAuctionDetailUrl = SERVER_URL + "/index.php/Paimai/index/";
	/**
	 * Paimai detail, distinct from the Paimai index route on the field above. Each Paimai route
	 * ends with a slash.
	 */
	public static String IntegralAuctionGoodDetailUrl = SERVER_URL + "/index.php/Paimai/detail/";
	public static String IntegralAuctionPaiUrl = SERVER_URL + "/index.php/Paimai/pai/";
	/**
	 * getlist2 on Paimai, next to the final getlist used by INGEGRAL_AUCTION_LIST. Only the
	 * trailing digit separates the two actions.
	 */
	public static String IntegralAuctionHistoryUrl = SERVER_URL + "/index.php/Paimai/getlist2/";
	public static String IntegralAuctionHistoryDetialUrl = SERVER_URL + "/index.php/Paimai/index2/";

	/**
	 * 获取智能家居token接口
	 */
	public static String GET_TOKEN = SERVER_URL + "/index.php/Home/Devices/get_smart_home_token";

	/**
	 * 删除邻里热帖信息的接口
	 */
	public static String NEIGHBOR_DELE_MESSAGE = SERVER_URL + "/index.php/Hd/messageDelV5_0/";
	/**
	 * 热帖消息中心接口
	 */
	public static String NEIGHBOR_MESSAGE_CENTER = SERVER_URL + "/index.php/Hd/messageCenterV5_0/";
	/**
	 * 我要发布
	 */
	public static final String PUBLISH_HOUSE = SERVER_URL + "/index.php/Home/HouseNew/index";
	/**
	 * 发布编辑信息
	 */
	public static final String UPDATE_HOUSE = SERVER_URL + "/index.php/Home/HouseNew/index";
	/**
	 * 获取发布房屋信息列表
	 */
	public static final String HOUSE_LIST = SERVER_URL + "/index.php/Home/HouseNew/houseList";
	/**
	 * 已发布列表
	 */
	public static final String PUBLISHHOUSELIST = SERVER_URL + "/index.php/Home/HouseNew/houseRel";
	/**
	 * 获取发布房屋编辑数据
	 */
	public static final String HOUSEEDITDATA = SERVER_URL + "/index.php/Home/HouseNew/houseEdit";
	/**
	 * 逻辑删除发布房屋信息
	 */
	public static final String DEL_HOUSE = SERVER_URL + "/index.php/Home/HouseNew/houseDel";
	/**
	 * 更多活动
	 */
	public static final String MORE_ACTIVITY = SERVER_URL + "/index.php/City/hdlist/";
	/**
	 * 活动分类
	 */
	public static final String CATEGORY_ACTIVITY = SERVER_URL + "/index.php/City/index/";
	/**
	 * 活动详情
	 */
	public static final String DETAIL_ACTIVITY = SERVER_URL + "/index.php/City/hddetail/";
	/**
	 * 市民点赞
	 */
	public static final String ZAN_ACTIVITY = SERVER_URL + "/index.php/City/zan/";
	/**
	 * 报名参加
	 */
	public static final String BAOMING_ACTIVITY = SERVER_URL + "/index.php/City/baoming/";
	/**
	 * 我要提醒
	 */
	public static final String REMIND_ACTIVITY = SERVER_URL + "/index.php/City/remind/";
	/**
	 * 活动分享
	 */
	public static final String SHARE_ACTIVITY = SERVER_URL + "/index.php/City/share/id/";
	/**
	 * 获取注册未验证的短信
	 */
	public static final String REG_GET_CODE = SERVER_URL + "/index.php/Dele/getcode/";
	/**
	 * 获取语音短信
	 */
	public static final String REG_GET_VOICE_CODE = SERVER_URL + "/index.php/Dele/getvoicecode";
	/**
	 * 注册第一步验证短信验证码是否正确
	 */
	public static final String REG_CHECK_CODE = SERVER_URL + "/index.php/Member/newreg_1";
	/**
	 * 注册获取验证码(包括微信和QQ)
	 */
	public static final String REG_GET_CODE_V5 = SERVER_URL + "/index.php/User/getPhoneCode";
	/**
	 * 注册获取验证码(包括微信和QQ)
	 */
	public static final String REG_GET_CODE_V53 = SERVER_URL + "/index.php/User/getPhoneCode";
	/**
	 * 获取昵称
	 */
	public static final String REG_GET_NICKNAME = SERVER_URL + "/index.php/Wuyeindex/getnickname/";
	/**
	 * 一键注册
	 */
	public static String DO_REG_ONE_KEY = SERVER_URL + "/index.php/Member/rereg";
	/**
	 * 正式注册
	 */
	public static final String DO_REG = SERVER_URL + "/index.php/Member/newreg_2/";
	/**
     * 登录
     */
	public static final String DO_LOG = SERVER_URL + "/index.php/Member/login2/";
	/**
	 * 快速登录
	 */
	public static final String QUICK_LOGIN = SERVER_URL + "/index.php/Member/autologin";
	/**
	 * 生活家服务订单
	 */
	public static final String DINGDAN_FUWU = SERVER_URL + "/index.php/Newjz/orderlist2";
	/**
	 * 查询评论列表
	 */
	public static final String FUWU_COMMENT_LIST = SERVER_URL + "/index.php/Newjz/getpinglist";
	/**
	 * 查询评论分数
	 */
	public static final String GET_EVALUATION = SERVER_URL + "/index.php/Home/Livemanager/getpingfen";
	/**
	 * 取消服务订单
	 */
	public static final String QUXIAO_FUWU_DINGDAN = SERVER_URL + "/index.php/Newjz/cancelorder";
	/**
	 * 删除服务订单
	 */
	public static final String DELETE_FUWU_DINGDAN = SERVER_URL + "/index.php/Newjz/deleteorder";
	/**
	 * 提交评价
	 */
	public static final String SERVICE_COMMENT = SERVER_URL + "/index.php/Newjz/setpingfen";
	/**
	 * 获取家电清洗服务列表
	 */
	public static final String AIJIEJIA_SERVICE_LIST = SERVER_URL + "/index.php/Jiadianqingxi/getlist";
	/**
	 * 家电清洗提交数据
	 */
	public static final String AIJIEJIA_SUBMIT = SERVER_URL + "/index.php/Jiadianqingxi/getorder";
	/**
	 * 获取服务首页数据
	 */
	public static final String SERVICE_MAIN = SERVER_URL + "/index.php/Newjz/fuwuindexV5_1";

	/**
	 * Same Home/HouseNew controller as PUBLISH_HOUSE, HOUSE_LIST and DEL_HOUSE. Declared below the
	 * static block, so it follows a saved host like its neighbours.
	 */
	public static final String CommitHouseCat  = SERVER_URL + "/index.php/Home/HouseNew/commitHouseCat";
	/**
	 * houseCat on HouseNew. Differs from CommitHouseCat only in the action name's prefix and
	 * capitalisation.
	 */
	public static final String HOUSECAT = SERVER_URL + "/index.php/Home/HouseNew/houseCat";

	/**
	 * 我的提醒列表
	 */
	public static final String MY_REMIND_ACTIVITY = SERVER_URL + "/index.php/City/myremind/";
	/**
	 * 我的报名列表
	 */
	public static final String APPLY_ACTIVITY = SERVER_URL + "/index.php/City/mybaoming/";
	/**
	 * 删除活动报名
	 */
	public static final String DELETE_APPLY_ACTIVITY = SERVER_URL + "/index.php/City/delbaoming/";
	/**
	 * 删除我要提醒
	 */
	public static final String DELETE_REMIND_ACTIVITY = SERVER_URL + "/index.php/City/delremind/";
	/**
	 * 主页主模块  元数据
	 */
	public static final String MAIN_ESTATE_URL = SERVER_URL + "/index.php/System/indexV8/";
	/**
	 * 主页主界面模块列表
	 */
	public static final String MAIN_ESTATE_MODULE_LIST = SERVER_URL + "/index.php/System/indexV4_5/";
	/**
	 * 获取干洗列表
	 */
	public static final String SERVICE_GANXI_LIST = SERVER_URL + "/index.php/Home/Srabbit/index";
	/**
	 * 干洗提交数据
	 */
	public static final String GANXI_SUBMIT = SERVER_URL + "/index.php/Home/Srabbit/commitOrder";
	/**
	 * 获取商家模块列表
	 */
	public static final String GET_BUSINESS_LIST = SERVER_URL + "/index.php/Home/StoreNew/index";
	/**
	 * 获取天气数据
	 */
	public static final String WEATHER_URL = SERVER_URL + "/index.php/System/weather/";
	/**
	 * 邻里互动广告跳转
	 */
	public static final String URL_ADVERTISEMENT = SERVER_URL + "/index.php/Advert/getNewList";
	/**
	 * 邻里互动主界面
	 */
	public static final String NOTIFICATION_INDEX = SERVER_URL + "/index.php/Inform/getlist3/";
	/**
	 * 邻里互动详情
	 */
	public static final String NOTIFICATION_DETAIL = SERVER_URL + "/index.php/Inform/index2/";
	/**
	 * 热门活动评论
	 */
	public static final String HUODONG_COMMENT_URL = SERVER_URL + "/index.php/Huodong/comment/";
	/**
	 * 积分拍卖评论
	 */
	public static final String INTEGRAL_AUCTION_DETAIL_COMMENT_URL = SERVER_URL + "/index.php/Paimai/pinglun/";
	/**
	 * 市民中心评论
	 */
	public static final String CITIZENWINDOW_REVIEW = SERVER_URL + "/index.php/Cwnews/insert/";
	/**
     * 邻里互动评论
     */
	public static final String NOTIFICATION_REVIEW_URL = SERVER_URL + "/index.php/Review/insert/";
	/**
	 * 邻里互动评论列表
	 */
	public static final String NOTIFICATION_REVIEW_LIST_URL = SERVER_URL + "/index.php/Review/getlist/";
	/**
	 * Huodong getHuodongCmt. It is separate from the comment route in HUODONG_COMMENT_URL,
	 * although both are on the same controller and end with a slash.
	 */
	public static final String GET_HUODONG_COMMENT_URL = SERVER_URL+"/index.php/Huodong/getHuodongCmt/";
	/**
	 * 邻里互动分享
	 */
	public static final String NOTIFICATION_SHARE_URL = SERVER_URL + "/index.php/Inform/share/id/";
	/**
	 * 根据id获取分享链接
	 */
	public static final String ZHENGWU_SHARE_URL = SERVER_URL + "/index.php/Home/Hd/share2/id/";
	/**
	 * 获取账单列表
	 */
	public static final String BILL_LIST = SERVER_URL + "/index.php/Bill/searchBill/";
	/**
	 * 新的账单列表
	 */
	public static final String NEW_BILL_LIST = SERVER_URL + "/index.php/Bill/newsearchBill/";
	/**
	 * 在线支付账单下单
	 */
	public static final String BILL_ORDER = SERVER_URL + "/index.php/Bill/createBillOrder/";
	/**
	 * 百度地图定位到市
	 */
	public static final String BAIDU_MAP_SEARCH = SERVER_URL + "/index.php/Estate/getcity/";
	/**
	 * 我的房屋列表
	 */
	public static final String GetEstateListUrl = SERVER_URL + "/index.php/Member/getNewEstateList/";
	/**
	 * 附近小区
	 */
	public static final String GetNearByEids = SERVER_URL + "/index.php/Estate/getNearByEids/";
	/**
	 * 添加房间
	 */
	public static final String AddEstateUrl = SERVER_URL + "/index.php/Member/addAccount/";
	/**
	 *删除房间
	 */
	public static final String DeleteEstateUrl = SERVER_URL + "/index.php/Member/delNewAccount/";
	/**
	 * 新的用户添加
	 */
	public static final String AddNewEstateUrl = SERVER_URL + "/index.php/Member/addNewAccount/";
	/**
	 * 搜索房屋
	 */
	public static final String SearchEstateUrl = SERVER_URL + "/index.php/Estate/search/";
	/**
	 * 绑定房间获取楼栋
	 */
	public static final String GET_ESTATE_INFO = SERVER_URL + "/index.php/Social/myestate/";
	/**
	 * 邻里互动删除评论
	 */
	public static final String NOTIFICATION_DELETE_REVIEW_URL = SERVER_URL + "/index.php/Review/del/";
	/**
	 * 小区守护评论提交
	 */
	public static final String MAIN_ESTATE_ASSESS_SUBMIT_URL = SERVER_URL + "/index.php/EstateCmt/post/";
	/**
	 * 家电清洗订单
	 */
	public static final String GET_AIJIEJIA_DINGDAN = SERVER_URL + "/index.php/Jiadianqingxi/myorder";
	/**
	 * 帖子规则
	 */
	public static final String TIEZI_GUIZHE = SERVER_URL + "/Uploads/htm/tiezi.html";
	/**
	 * 发布活动接口
	 */
	public static final String PUBLISH_HUODONG_URL = SERVER_URL + "/index.php/Huodong/post/";
	/**
	 * 发布帖子接口
	 */
	public static final String PUBLISH_TIEZI_URL = SERVER_URL + "/index.php/Hd/post/";

	/**
	 * 主页广告首页精选
	 */
	public static final String HANDPICK_LIFE_INDEX_URL = SERVER_URL + "/index.php/Knowledge/getlist/";
	/**
	 * 二维码礼惠
	 */
	public static final String ErWeiMaLiShi = SERVER_URL + "/index.php/System/myQRcode/";
	/**
	 * No trailing slash, unlike ErWeiMaLiShi, which ends in "/myQRcode/". Anything appended here
	 * has to supply its own separator.
	 */
	public static final String ErWeiMaLiShiNew = SERVER_URL + "/index.php/System/myNewQRcode";
	/**
	 * 获取微信小店信息
	 */
	public static final String MICRO_SHOP_INFO_URL = SERVER_URL + "/index.php/Home/StoreNew/mystore";
	/**
	 * 首页精选评论列表
	 */
	public static final String HANDPICK_LIFE_REVIEWLIST_URL = SERVER_URL + "/index.php/Knowledge/detailV5_0/";
	/**
	 * 干洗订单
	 */
	public static final String GET_GANXI_DINGDAN = SERVER_URL + "/index.php/Home/Srabbit/myOrder";
	/**
	 * 乐活主界面接口
	 */
	public static final String FUN_TIME_INDEX_URL = SERVER_URL + "/index.php/Happymoment/index/";
	/**
	 * 发布图文接口
	 */
	public static final String ADD_FUN_URL = SERVER_URL + "/index.php/Happymoment/addfunny/";
	/**
	 * 精彩时刻图片评论接口
	 */
	public static final String ADD_FUN_TIME_REVIEW = SERVER_URL + "/index.php/Happymoment/addcomment/";
	/**
	 * Home/StoreNew controller, shared with GET_BUSINESS_LIST, MICRO_SHOP_INFO_URL,
	 * CREATE_SHOP_URL and the other store fields.
	 */
	public static final String GET_SHOP_GUANGGAO = SERVER_URL + "/index.php/Home/StoreNew/getStoreImg";
	/**
	 * 精彩生活
	 */
	public static final String FUN_TIME_LIFE_NEW_URL = SERVER_URL+"/index.php/Home/Happymoment/detailV5_3";
	/**
	 * 乐活帖子内容接口
	 */
	public static final String FUN_TIME_DETAIL_URL = SERVER_URL + "/index.php/Happymoment/detailV5_0/";
	/**
	 * 删除精彩时刻评论接口
	 */
	public static final String FUN_TIME_REVIEW_DELETE_URL = SERVER_URL + "/index.php/Happymoment/delcomment/";
	/**
	 * QQ微信登录接口
	 */
	public static final String QQ_WEIXIN_LOG = SERVER_URL + "/index.php/Member/wei_login";
	/**
	 * 访客二维码界面接口
	 */
	public static final String FangKeErWeiMa = SERVER_URL + "/index.php/System/createQRcode/";
	/**
	 * 验证业主身份
	 */
	public static final String VERIFY_PROPRIETOR = SERVER_URL + "/index.php/Yzrz/attest/";
	/**
	 * 本地服务
	 */
	public static final String VipShopUrl = SERVER_URL + "/index.php/Home/Shop/local/";

	/**
	 * Home/StoreNew memcard with no trailing slash, following the convention of the other StoreNew
	 * fields.
	 */
	public static final String MyVip = SERVER_URL + "/index.php/Home/StoreNew/memcard";
	/**
	 * 热帖评论
	 */

    public static final String TIEZI_COMMENT_URL = SERVER_URL + "/index.php/Hd/comment/";

	/**
	 * 热帖/活动举报
	 */
	public static final String TIEZI_JUBAO_URL = SERVER_URL + "/index.php/Hd/report/";

    /**
     * Uses the V4_5 suffix that TIEZI_LIST_URL also uses. TIEZI_DETAIL_URL_V5 on the same Hd
     * controller uses V5_0.
     */
    public static final String TIEZI_DETAIL_GET_TIEZI_COMMENT_URL = SERVER_URL+"/index.php/Hd/getHdCmtV4_5/";
	/* *
	 * 获取热帖详情
	 */
	public static String TIEZI_DETAIL_URL = SERVER_URL + "/index.php/Hd/getHdDetail/";
	/**
	 * Public and not final, like TIEZI_DETAIL_URL, so both can be reassigned after initialization.
	 * Most other Hd fields are final.
	 */
	public static String TIEZI_DETAIL_URL_V5 = SERVER_URL + "/index.php/Hd/hdDetailV5_0/";//获取热帖详情v5
	/* *
	 * 获取个人信息接口
	 */
	public static final String MainMineInfo = SERVER_URL + "/index.php/Member/my3/";
	/* *
	 * 有奖问答提交接口
	 */
	public static final String YOUJIANGWENDA_TIJIAO = SERVER_URL + "/index.php/Question/submit";
	/* *
	 * 有奖问答问题接口
	 */
	public static final String YOUJIANGWENDA_QUESTION = SERVER_URL + "/index.php/Question/index";
	/* *
	 * 有奖问答列表接口
	 */
	public static final String YOUJIANGWENDA_LIST = SERVER_URL + "/index.php/Question/getlist";

	/**
	 * 市民在线答复，问题列表
	 */
	public static String OnlineConsultationQuestionList = SERVER_URL + "/index.php/Govment/questionlist";
	/**
	 * 市民在线答复，添加问题
	 */
	public static String AddQuestionUrl = SERVER_URL + "/index.php/Govment/addquestion";
	/**
	 * 市民在线答复，评分
	 */
	public static String GovmentPingfenUrl = SERVER_URL + "/index.php/Govment/pingfen";
	/**
	 * 市民在线答复，问题详情
	 */
	public static String QuestiondetailUrl = SERVER_URL + "/index.php/Govment/questiondetail";
	/**
	 * 市民在线答复，追问
	 */
	public static String ZhuiWenUrl = SERVER_URL + "/index.php/Govment/zhuiwen";
	/**
	 * 市民在线答复，关闭问题
	 */
	public static String CloseQuestionUrl = SERVER_URL + "/index.php/Govment/closequestion";
	/**
	 * 我参加的活动
	 */
	public static final String MY_JION_HUODONG_URL = SERVER_URL + "/index.php/Huodong/my/";
	/* *
	 * 发布热帖或者活动列表首页接口
	 */
	public static final String TIEZI_LIST_URL = SERVER_URL + "/index.php/Hd/getHdListV4_5/";
	/* *
	 * 删除发布热帖和活动接口
	 */
	public static final String TIEZI_LIST_DELETE_ITEM_URL = SERVER_URL + "/index.php/Hd/hddel/";
	/* *
	 * 热帖点赞
	 */
	public static String TIEZI_LIST_ZAN_URL = SERVER_URL + "/index.php/Hd/zanV5_1";
	/* *
	 * 我的信息
	 */
	public static final String MAIN_MINE_INFO = SERVER_URL + "/index.php/Member/myV5_0/";

	/* *
	 * 首页精选点赞
	 */
	public static final String HANDPICK_LIFE_PRAISE_URL = SERVER_URL + "/index.php/Knowledge/likeit/";
	/* *
	 * 热帖进行收藏
	 */
	public static final String TIEZI_SHOUCHANG = SERVER_URL + "/index.php/Hd/CollectHdV5_0";
	/**
	 * 取消邻里热帖的收藏
	 */
	public static final String TIEZI_CANCEL_SHOUCHANG = SERVER_URL + "/index.php/Hd/cancelCollectHdV5_1";
	/**
	 * Wuyeindex controller, shared with REG_GET_NICKNAME, ErWeiMaUrl and the news detail and share
	 * fields that follow.
	 */
	public static final String COMMUNITYNEWS_INDEX_Url = SERVER_URL + "/index.php/Wuyeindex/getnews/";
	/**
	 * 小区资讯/小区新闻 详情
	 */
	public static final String COMMUNITYNEWS_DETAIL_URL = SERVER_URL + "/index.php/Wuyeindex/newsdetail/";
	/**
	 * 小区资讯/小区新闻  分享
	 */
	public static final String COMMUNITYNEWS_SHARE_URL = SERVER_URL + "/index.php/Wuyeindex/share/id/";

	/**
	 *干洗订单取消
	 */
	public static final String GANXI_DEL_DINGDAN = SERVER_URL + "/index.php/Home/Srabbit/cancelOrder";
	/*
	 *家电清洗订单取消
	 */
	public static final String QINGXI_QUXIAO_DINGDAN = SERVER_URL + "/index.php/Jiadianqingxi/cancelorder";
	/**
	 *家电清洗删除此条订单
	 */
	public static final String QINGXI_DEL_DINGDAN = SERVER_URL + "/index.php/Jiadianqingxi/deleteorder";
	/**
	 *删除此条订单
	 */
	public static final String DEL_ORDER = SERVER_URL + "/index.php/Home/Livemanager/deleteorder";
	/*
	 * 用户资料更新
	 */
	public static final String UPDATE_USER_INFO_URL = SERVER_URL + "/index.php/Member/update3/";
	/*
	 * 管家二维码扫一扫
	 */
	public static final String ErWeiMaUrl = SERVER_URL + "/index.php/Wuyeindex/guanjiapic/";
	/**
	 * 积分帮助
	 */
	public static final String IntegralHelpUrl = SERVER_URL + "/Uploads/htm/jifen/html/jifenstrategy.html";
	/*
	 * 更换头像
	 */
	public static final String UPDATE_USER_HEAD_IMG = SERVER_URL + "/index.php/Member/comfaceupdate";
	/**
     * 修改密码
     */
	public static String UPDATE_PASSWORD_URL = SERVER_URL + "/index.php/Member/update/";
	/**
	 * 我的邻居(关注的邻居列表)
	 */
	public static final String MY_NEIGHBOR_LIST = SERVER_URL + "/index.php/Social/myneighbour/";
	/**
	 * 他人个人资料详情
	 */
	public static final String NEIGHBOR_PERSONAL_INFO_URL = SERVER_URL + "/index.php/Social/ziliao";
	/**
	 * 加为好友
	 */
	public static final String ADD_NEIGHBOR_REMIND_URL = SERVER_URL + "/index.php/Social/addfriend";
	/**
	 * 我的邻居(黑名单列表)
	 */
	public static final String MY_BLACKLIST_URL = SERVER_URL + "/index.php/Social/myblack";
	/**
	 * 加入黑名单
	 */
	public static final String ADD_TO_BLACKLIST_URL = SERVER_URL + "/index.php/Social/addblack";
	/**
	 * 移出黑名单
	 */
	public static final String CANCEL_FROM_BLACKLIST_URL = SERVER_URL + "/index.php/Social/cancelblack";
	/**
	 * 关注的邻居  (我的邻居)
	 */
	public static final String MY_REMIND_NEIGHBOR_URL = SERVER_URL + "/index.php/Social/myfriend";
	/**
	 * 取消关注
	 */
	public static final String CANCEL_FROM_REMIND_LIST_URL = SERVER_URL + "/index.php/Social/cancelfriend";
	/**
	 * 我的邻居(粉丝列表)
	 */
	public static final String MY_NEIGHBOR_FANS_LIST_URL = SERVER_URL + "/index.php/Social/myfans";
	/**
	 * 搜索邻居
	 */
	public static final String SEARCH_NEIGHBOR_URL = SERVER_URL + "/index.php/Social/searchs";
	/**
	 * 同步客户端Id接口
	 */
	public static final String SYN_CLIENTID = SERVER_URL + "/index.php/Member/synclientid/";

	/**
	 * 对话发送消息
	 */
	public static final String DIALOGUE_SEND_MESSAGE = SERVER_URL + "/index.php/Social/sendmsg";

	/**
	 * 对话获取消息列表
	 */
	public static final String DIALOGUE_GET_MSG_LIST = SERVER_URL + "/index.php/Social/getlist";

	/**
	 * 对话消息详情
	 */
	public static final String DIALOGUE_GET_MSG_DETAIL = SERVER_URL_WWW + "/index.php/Social/detail";

	/**
	 * 删除邻居对话
	 */
	public static final String DELETE_NEIGHBOR_CONVERSATION = SERVER_URL + "/index.php/Social/delsocial";

	/**
	 * 物业管理（对话列表）
	 */
	public static final String MANAGEMENT_LETTER = SERVER_URL + "/index.php/Message/getSessionList/";
	/**
	 * Pairs with MANAGEMENT_LETTER. Both use the Message controller and end with a slash, as does
	 * DialogListUrl.
	 */
	public static final String DELETE_MANAGEMENT_LETTER = SERVER_URL + "/index.php/Message/sessionDel/";
	/**
	 * 物业私信聊天（删除）
	 */
	public static final String DeleteDialogUrl = SERVER_URL + "/index.php/Message/del/";
	/**
	 *物业私信对话详情
	 */
	public static final String DialogListUrl = SERVER_URL + "/index.php/Message/getSessionDetail/";

	/**
	 * 好友备注
	 */
	public static final String ADD_NEIGHBOR_REMARK_URL = SERVER_URL + "/index.php/Social/addremark";
	/**
	 * 开店
	 */
	public static final String CREATE_SHOP_URL = SERVER_URL + "/index.php/Home/StoreNew/setstore";
	/**
	 * 积分奖励
	 */
	public static final String SCORE_REWARD_URL = SERVER_URL + "/html5/scoreAward/";

	/**
	 * 邻居动态
	 */
	public static final String NEIGHBOR_PERSONAL_DYNAMIC_LIST_URL = SERVER_URL + "/index.php/Hd/getHdListV4_5/";
	/**
	 * 添加商品
	 */
	public static final String ShopAddShangPin = SERVER_URL + "/index.php/Store/addgoods";
	/**
	 * 根据货架ID获取货架下的商品列表
	 */
	public static final String ShopShangPinList = SERVER_URL + "/index.php/Store/goodsdetail";
	/**
	 * 删除货架里的商品
	 */
	public static final String ShopDeleteShangPin = SERVER_URL + "/index.php/Store/goodsdel";
	/**
	 * 上传商店图片
	 */
	public static final String SHOP_IMAGE = SERVER_URL + "/index.php/Home/StoreNew/imgupload";
	/**
     * 获取商店信息
     */
	public static final String BUSINESS_INFO = SERVER_URL + "/index.php/Home/StoreNew/storedetail";
	/**
	 * 对商家进行评价
	 */
	public static final String BUSINESS_COMMET = SERVER_URL + "/index.php/Home/StoreNew/comment";
	/**
	 * 商家收藏
	 */
	public static final String BUSINESS_SAVE = SERVER_URL + "/index.php/Home/StoreNew/shoucang";
	/**
	 * 发送建议反馈
	 */
	public static final String SEND_ADVISE_FEEDBACK_URL = SERVER_URL + "/index.php/Suggest/insert/";

	/**
	 * 附近邻居
	 */
	public static final String NEAR_NEIGHBOR_LIST_URL = SERVER_URL + "/index.php/Social/nearby";
	/**
	 * 我的收藏
	 */
	public static final String SAVE_TIEZI = SERVER_URL + "/index.php/Collect/getCollectForum/";

	/**
	 * 商家点评列表
	 */
	public static final String SHOP_COMMENT_LIST = SERVER_URL + "/index.php/Home/StoreNew/pinglunlist";
	/**
	 * 我的商家收藏
	 */
	public static final String MY_SAVE = SERVER_URL + "/index.php/Home/StoreNew/myshoucang";
	/**
     * 删除商家收藏
	 */
	public static final String MY_SAVE_BUSINESS_DEL = SERVER_URL + "/index.php/Home/StoreNew/shoucangdel";
	/**
	 * 上传地理位置信息接口
	 */
	public static final String UPDATE_LOCATION_INFO_URL = SERVER_URL + "/index.php/Social/memberlocus";
	/**
	 * 我的商品收藏
	 */
	public static final String SAVE_COMMODITY = SERVER_URL + "/index.php/Collect/getCollectGoods/";
	/**
	 * 删除商品收藏
	 */
	public static final String DEL_GOODS_COLLECT = SERVER_URL + "/index.php/Kuaigou/delcollect/";
	/**
	 * 代金券列表
	 */
	public static final String VOUCHER_LIST = SERVER_URL + "/index.php/Voucher/getListV5";
	/**
     * 删除邻里热帖收藏  接口
	 */
	public static final String DEL_FORUM = SERVER_URL + "/index.php/Collect/delForum/";

	/**
	 * 邻里热帖分享
	 */
	public static final String TIEZI_CONTENT_SHARE_URL = SERVER_URL + "/index.php/Hd/share/id/";

	/**
	 * 家电清洗订单完成
	 */
	public static final String JIADIANQINGXI_SUCCESS = SERVER_URL + "/index.php/Jiadianqingxi/setsuccess";
	/**
	 * 干洗订单完成
	 */
	public static final String GANXI_SUCCESS = SERVER_URL + "/index.php/Home/Srabbit/endOrder";
	/**
	 * 发布房屋提交的图片
	 */
	public static final String HOUSE_IMG = SERVER_URL + "/index.php/Home/HouseNew/houseImg";
	/* *
	 * 市民中心首页主接口
	 */
	public static final String CITIZEN_NEW_LIST = SERVER_URL + "/index.php/Home/Cwnews/Cwnewslist_new";
	/**
	 * 在线服务订单完成
	 */
	public static final String SERVICE_ORDER_LIST = SERVER_URL + "/index.php/Newjz/comp2";
	/**
     * 应缴账单列表
	 */
	public static final String BILL_ROOM_LIST = SERVER_URL + "/index.php/getRoomList/getroomAddr/";
	/**
     * 市民中心评论
     */
	public static final String CITIZENWINDOW_REVIEW_LIST_URL = SERVER_URL + "/index.php/Cwnews/getlist/";
	/**
	 * Cwnews del with a trailing slash. Its list and count neighbours use the same controller.
	 */
	public static final String CITIZENWINDOW_DELETE_REVIEW_URL = SERVER_URL + "/index.php/Cwnews/del/";
	/**
	 * The count action carries a "_new" suffix; the list and delete routes beside it have none.
	 */
	public static final String CITIZENWINDOW_REVIEW_COUNT = SERVER_URL + "/index.php/Cwnews/getRevCount_new/";

	/**
     * 提交建议
	 */
	public static final String SendSugger = SERVER_URL + "/index.php/Suggest/insert/";

	/**
     * 主页更多
     */
	public static final String MAIN_ESTATE_MORE_URL = SERVER_URL + "/index.php/System/more/";
	/**
     *充值
     */
	public static final String RECHAGGE = SERVER_URL + "/index.php/Recharge/recharge_balance/";
	/**
     * 购物卡充值
	 */
	public static final String RECHARGE_WITH_CARD = SERVER_URL + "/index.php/Recharge/recharge_shoppingcart/";
	/**
     * 余额明细
	 */
	public static final String RECHARGE_RECORD = SERVER_URL + "/index.php/Recharge/recharge_history/";

	/**
	 * 小区守护评论删除 接口
	 */
	public static final String DELETE_REVIEW_URL = SERVER_URL + "/index.php/Review/del/";
	/**
	 * 删除建议 接口
	 */
	public static final String DeleteSuggestUrl = SERVER_URL + "/index.php/Suggest/del/";
	/**
	 * 小区守护评论接口
	 */
	public static final String REVIEW_URL = SERVER_URL + "/index.php/Review/getlist/";

	/**
	 * 小区守护评分
	 */
	public static final String PING_FEN_URL = SERVER_URL + "/index.php/Suggest/grade/";
	/**
     *小区守护评论提交接口
	 */
	public static final String SendReviewUrl = SERVER_URL + "/index.php/Review/insert/";
	/**
	 * 小区守护发送消息
	 */
	public static final String SendMessageUrl = SERVER_URL + "/index.php/Message/send/";
	/**
	 * 小区守护在线报修
	 */
	public static final String OnlineRepairsUrl = SERVER_URL + "/index.php/Suggest/insert/";
	/**
	 * 主人信箱 接口
	 */
	public static final String ZhuRenMailUrl = SERVER_URL + "/index.php/System/mailBox/";

	/**
	 * 获取验证码
	 */
	public static final String GET_VERIFICATION_CODE_URL = SERVER_URL + "/index.php/Dele/getcode/";
	/**
	 * 补充用户信息获取语音验证码
	 */
	public static final String ADD_USER_INFO_GET_VOICECODE = SERVER_URL + "/index.php/Dele/getvoicecode";
	/**
	 * 补充用户信息
	 */
	public static final String ADD_USER_INFO = SERVER_URL + "/index.php/Member/resetuserid";
	/**
	 * 小区排行
	 */
	public static final String ESTATE_RANK = SERVER_URL + "/index.php/Social/estaterank";
	/**
	 * 达人排行
	 */
	public static final String DAREN_RANK = SERVER_URL + "/index.php/Social/memberrank";

	/**
	 * 认证进度
	 */
	public static final String VERIFY_INFO_BALCONY_ROOM = SERVER_URL + "/index.php/Yzrz/getRoomList/";
	/**
	 * 积分竞拍评论详情
	 **/
	public static final String IntegralAuctionDetailCommentListUrl = SERVER_URL + "/index.php/Paimai/pinglunlist/";

	/**
     * 评分接口
	 */
	public static final String RATESERVICE = SERVER_URL + "/index.php/Manage/pingfen";


	/**
	 * 获取手机验证码接口
	 */

	public static final String GetPhoneCodeUrl = SERVER_URL+"/index.php/Member/getPhoneCode/";

	/**
	 * 重置密码接口
	 */
	public static final String ResetPassword = SERVER_URL+"/index.php/Member/resetPassword/";

	/**
	 * 团购进入提交订单界面
	 */
	public static final String HAND_IN_GROUP_BUY_ORDER_URL = SERVER_URL+"/index.php/Tg/submitorder/";

	/**
	 *团购订单页面
	 */
	public static final String GROUP_BUY_ORDER_DETAIL_URL = SERVER_URL+"/index.php/Tg/orderdetail/";

	/**
	 * 团购订单支付成功
	 */
	public static final String GROUP_BUY_ORDER_PAY_URL = SERVER_URL + "/index.php/Tg/ispay/";


	/**
	 * 个人中心签到接口
	 */
	public static final String URL_SIGN = SERVER_URL + "/index.php/LastSign/newsign";


	/**
	 * 团购订单列表页面
	 */
	public static final String GROUP_BUY_ORDER_LIST_URL = SERVER_URL + "/index.php/Tg/MyTgOrder/";
	/**
	 * 删除订单
	 */
	public static final String DELETE_GROUP_BUY_ORDER_URL = SERVER_URL + "/index.php/Tg/deleteOrder/";
	/**
	 * 取消订单
	 */
	public static final String CANCEL_GROUP_BUY_ORDER_URL = SERVER_URL + "/index.php/Tg/cancelOrder/";
	/**
     * 退货
	 */
	public static final String GROUP_BUY_RETURN_GOODS_URL = SERVER_URL + "/index.php/Tg/applyRgoods/";
	/**
     * 申请换货
	 */
	public static final String GROUP_BUY_CHANGE_GOODS_URL = SERVER_URL + "/index.php/Tg/applyCgoods/";
	/**
     * 确认收货
	 */
	public static final String GROUP_BUY_CONFIRM_GOODS_URL = SERVER_URL + "/index.php/Tg/confirmgoods/";

	/**
	 *校验验证码
	 */
	public static final String BUILDING_CHECK_PHONE = SERVER_URL + "/index.php/Dele/checkcode/";
	/**
	 * 乐活生活帖子内容分享
	 */
	public static final String FUNTIME_CONTENT_SHARE_URL = SERVER_URL + "/index.php/Happymoment/share/id/";
	/**
	 *首页精选的分享
	 */
	public static final String HANDPICK_LIFE_SHARE_URL = SERVER_URL + "/index.php/Knowledge/share/id/";
	/**
	 *确认服务
	 **/

	public static final String QUERENFUWU = SERVER_URL + "/index.php/Newjz/setsuccess";
	/**
     * 积分竞拍详情分享
	 */
	public static final String INTEGRAL_AUCTION_SHARE_URL = SERVER_URL + "/index.php/Paimai/share/id/";
	/**
	 *团购评论接口
	 */
	public static final String GROUP_BUY_REVIEW_URL = SERVER_URL + "/index.php/Tg/addcomment/";
	/**
	 *商品评论接口
	 */
	public static final String GOODS_REVIEW_URL = SERVER_URL + "/index.php/Kuaigou/addcomment/";
	/**
     * 团购评论列表接口
	 */
	public static final String GROUP_BUY_REVIEW_LIST_URL = SERVER_URL + "/index.php/Tg/allcomment/";
	/**
	 *团购订单详情 分享H5
	 */
	public static final String GROUP_BUY_ORDER_WEB_DETAIL_URL = SERVER_URL + "/html5/groupbuy/groupShopInfo.php?shopid=";
	/**
     * 购物车订单详情
	 */
	public static final String SHOPPING_ORDER_DETAIL_URL = SERVER_URL + "/index.php/Kuaigou/orderDetail/";
	/**
     * 加入购物车
	 */
	public static final String ADD_SHOPPING_CART = SERVER_URL + "/index.php/Kuaigou/addgoods/";

	/**
     * 市民在线答复界面数据加载
	 */
	public static String SERVER_TYPE_LIST_URL = SERVER_URL + "/index.php/Govment/gettypelist";

	/**
     * 选择楼栋和房间
	 */
	public static String REG_GET_FLOORROOM = SERVER_URL + "/index.php/Member/buquan";

	/**
     * 获取所有城市
	 */
	public static String GET_ALL_CITY = SERVER_URL + "/index.php/Home/Estate/getAllCity";

	/**
     * 更新支付方式
	 */
	public static String UPDATE_PAY_TYPE = SERVER_URL + "/index.php/Legou/updateOrderPayTypeV5_1";

	/**
     * 得到支付方式
	 */
	public static String GET_PAY_TYPE = SERVER_URL + "/index.php/Home/Base/get_pay_type";

	/**
     * 评价接口
	 */
	public static String ADDCOMMENT = SERVER_URL + "/index.php/Kuaigou/addcomment";

	/**
     * 超级店评分接口
	 */
	public static String STORE_RATE = SERVER_URL + "/index.php/Evaluation/evaluate";

	/**
     * 主界面是否显示公益的接口
	 */
	public static String ISSET_COUNTY_ANGENCY = SERVER_URL + "/index.php/Home/Member/issetCountyAngency";


	/**
	 * 福利接口
	 */
	public static String URL_WELFARE_LIST = SERVER_URL + "/index.php/Welfare/newWelfarelist";

	/**
	 * The welfare fields from here on are public and not final. Each starts as SERVER_URL plus its
	 * route and can be reassigned by other classes.
	 */
	public static String URL_WELFARE_DETAIL = SERVER_URL + "/index.php/Welfare/detail";

	/**
	 * Welfare myWelList. The detail route for the same list is URL_MY_WELFARE_DETAIL
	 * (newMyWelDetail), which has a different naming pattern.
	 */
	public static String URL_MY_WELFARE_LIST = SERVER_URL + "/index.php/Welfare/myWelList";

	/**
	 * System_plus controller with a trailing slash. MAIN_ESTATE_URL and MAIN_ESTATE_MODULE_LIST
	 * target System instead, with indexV8 and indexV4_5.
	 */
	public static String URL_HOME = SERVER_URL + "/index.php/System_plus/indexV5_3/";

	/**
	 * Welfare notice. URL_WELFARE_CANCEL_NOTICE on the next field is its cancelNotice counterpart
	 * on the same controller.
	 */
	public static String URL_WELFARE_REMIND = SERVER_URL + "/index.php/Welfare/notice";

	public static String URL_WELFARE_CANCEL_NOTICE = SERVER_URL + "/index.php/Welfare/cancelNotice";

	/**
	 * The "new" prefix in newUseWelfare is part of the action name and must be kept exactly.
	 */
	public static String URL_USE_WELFARE = SERVER_URL + "/index.php/Welfare/newUseWelfare";

	/**
	 * Welfare prizeList, a separate route from URL_GET_PRIZE_RECORD, which lives under Home/Act.
	 */
	public static String URL_WELFARE_WINNERS_LIST = SERVER_URL + "/index.php/Welfare/prizeList";

	/**
	 * Welfare attend, with no trailing slash like the rest of the Welfare group.
	 */
	public static String URL_SHAKE_WELFARE_RESULT = SERVER_URL + "/index.php/Welfare/attend";

	/**
	 * Ends with "mid=", so a member id concatenated directly completes the calendar page address.
	 */
	public static String URL_SIGN_DETAIL = SERVER_URL + "/html5/shopping/sign/calendar.html?mid=";

    /**
     * A static HTML page with no query string, in the same sign folder as URL_SIGN_DETAIL.
     */
    public static String URL_SIGN_OF_RULE = SERVER_URL + "/html5/shopping/sign/signrule.html";

	/**
	 * Hd list with a V5_1 suffix. TIEZI_LIST_URL and NEIGHBOR_PERSONAL_DYNAMIC_LIST_URL use
	 * getHdListV4_5 on the same controller.
	 */
	public static String URL_NEIGHBOR_CIRCLE = SERVER_URL + "/index.php/Hd/getHdListV5_1";

	/**
	 * Hd choicenessListV5_0, on the same Hd controller as the neighbour circle list above.
	 */
	public static String URL_NEIGHBOR_HANDPICK = SERVER_URL + "/index.php/Hd/choicenessListV5_0";

	/**
	 * Adds a friend through the Hd controller. ADD_NEIGHBOR_REMIND_URL reaches a different route,
	 * Social/addfriend.
	 */
	public static String URL_ADD_REMIND = SERVER_URL + "/index.php/Hd/addfriendV5_0";

	/**
	 * Welfare newMyWelDetail; non-final like the other welfare fields.
	 */
	public static String URL_MY_WELFARE_DETAIL = SERVER_URL + "/index.php/Welfare/newMyWelDetail";

	/**
	 * Welfare supDetail, the last non-final welfare field.
	 */
	public static String URL_SUPPLIER_DETAIL = SERVER_URL + "/index.php/Welfare/supDetail";

	/**
     *智能管家   
	 */
	public static String URL_SMART_LIGHT = SERVER_URL + "/html5/zhinengguanjia/lamp.html";

	/**
	 * Same zhinengguanjia folder as URL_SMART_LIGHT. The four smart pages differ only by their
	 * HTML file name.
	 */
	public static String URL_SMART_OUTLET = SERVER_URL + "/html5/zhinengguanjia/plug.html";

	/**
	 * camera.html in the same folder; like its neighbours it is not final.
	 */
	public static String URL_SMART_MONITOR = SERVER_URL + "/html5/zhinengguanjia/camera.html";

	/**
	 * watch.html. URL_SMART_HELP later in the class is in the same folder but carries a query
	 * string.
	 */
	public static String URL_SMART_WRISTBAND = SERVER_URL + "/html5/zhinengguanjia/watch.html";

	/**
	 * 智能家居控制地址
	 */
	public static String URL_XHC_CONTROL = "http://control.smarthome.example/";
	/**
	 * 家装家居首页
	 */
	public static String URL_HOME_DECOLIST = SERVER_URL + "/index.php/Homedeco/getDecoList";
	
	/**
	 * 家装家居详情
	 */
	public static String URL_HOME_DECOLIST_DETAIL = SERVER_URL + "/index.php/Homedeco/detail";
	/**
	 * 装修图库
	 */
	public static String URL_HOME_HOMEDECO_HOME_PICS = SERVER_URL + "/index.php/Homedeco/newhomePics";
	
	/**
	 * 家装图库，设计详情查看大图
	 */
	public static String URL_HOME_HOMEDECO_PIC_LIST = SERVER_URL + "/index.php/Homedeco/picList";
	/**
	 * Deliaddress controller with a trailing slash. The delete and edit routes for the same
	 * controller appear further down and also end with a slash.
	 */
	public static String URL_GET_DELIADDRESS = SERVER_URL + "/index.php/Deliaddress/get/"; //获取地址列表
	/**
	 * Deliaddress add. It mirrors the get route above and differs only in the action segment.
	 */
	public static String URL_ADD_DELIADDRESS = SERVER_URL + "/index.php/Deliaddress/add/"; //添加常用地址
	/**
	 * Livemanager route without a version suffix. The submit and order-detail fields nearby use
	 * Livemanager5_2.
	 */
	public static String URL_SERVICE_ORDER_LIST = SERVER_URL + "/index.php/Home/Livemanager/orderlist";//居家服务我的订单
    /**
     * Home/Livemanager5_2 getorder, which is distinct from Newjz getorder used by
     * JIAZHENG_SUBMIT_DINGDAN.
     */
    public static String URL_LIVEMANAGER_SUBMIT_ORDER = SERVER_URL + "/index.php/Home/Livemanager5_2/getorder";//提交订单
    /**
     * A directory path with no trailing slash, so an appended page name needs its own leading
     * slash. URL_GUANGJIA_SHE0NGHOU builds a page address under this same directory.
     */
    public static String URL_LITEMANAGER_DETAIL = SERVER_URL + "/h5/app/guanjia/shenghuo";//服务项目的H5
    /**
     * Livemanager gettypeprice; the image field after it switches to the Newjz controller.
     */
    public static String URL_GET_TYPEPRICE = SERVER_URL + "/index.php/Home/Livemanager/gettypeprice";//获取类型价格
    /**
     * Newjz getAdPic, even though the surrounding fields use Livemanager.
     */
    public static String URL_GET_TYPEPICTURE = SERVER_URL + "/index.php/Newjz/getAdPic";//获取图片广告
    public static String URL_LIVEMANAGER_SETTIP = SERVER_URL + "/index.php/Home/Livemanager/settip";//提交小费
    /**
     * Livemanager setstatus; non-final like the other Livemanager fields in this block.
     */
    public static String URL_LIVEMANAGER_SETSTATUS = SERVER_URL + "/index.php/Home/Livemanager/setstatus";//确认完工或者用户拒绝完工
    
    /**
     * 取消维修
     */
    public static String URL_CANCEL_REPAIR = SERVER_URL + "/index.php/Home/Managenew/cancelRepair";
    
    /**
     * Omits the "/Home" segment that URL_LIVEMANAGER_GET_ORDERDETAIL includes for the same
     * Livemanager5_2 controller, so both path forms are in use.
     */
    public static String URL_SERVICE_LIST = SERVER_URL + "/index.php/Livemanager5_2/getlivelist";//居家服务主页列表
    
    /**
     * Final, unlike the non-final Livemanager fields around it. It targets Livemanager7 rather
     * than Livemanager5_2, and it differs from SERVICE_MAIN, which uses Newjz.
     */
    public static final String SERVICE_MAIN_TEST= SERVER_URL + "/index.php/Home/Livemanager7/liveHomePage";
    /**
     * Home/Livemanager5_2 getorderdetail; compare with the same controller without Home in
     * URL_SERVICE_LIST.
     */
    public static String URL_LIVEMANAGER_GET_ORDERDETAIL = SERVER_URL + "/index.php/Home/Livemanager5_2/getorderdetail";//获取订单详情
    /**
     * Hd route with a V5_0 suffix and a trailing slash. Non-final.
     */
    public static String URL_PERSONAL_INDEX = SERVER_URL + "/index.php/Hd/homePageV5_0/";   //邻居个人详情主页
    /**
     * Deliaddress delete, with the trailing slash used by the other Deliaddress routes.
     */
    public static String URL_LIVEMANAGER_DELETE_ADDRESS = SERVER_URL + "/index.php/Deliaddress/delete/";
    public static String URL_LIVEMANAGER_EDIT_ADDRESS = SERVER_URL + "/index.php/Deliaddress/edit/";
    /**
     * Livemanager getdaijinquan. The voucher list in VOUCHER_LIST uses the Voucher controller
     * instead.
     */
    public static String URL_LIVEMANAGER_GET_DAIJINQUAN = SERVER_URL + "/index.php/Home/Livemanager/getdaijinquan";//获取可用代金券
    /**
     * Livemanager livechitlist; non-final.
     */
    public static String URL_LIVEMANAGER_LIVECHILIST = SERVER_URL + "/index.php/Home/Livemanager/livechitlist";//获取积分明细
    /***
     * 物业缴费获取微信支付订单
     */
    public static String URL_WECHAT_PAY = SERVER_URL + "/index.php/WxPay/unified_order/";
    /***
     * 获取微信支付订单新接口
     */
    public static String URL_WECHAT_PAY2 = SERVER_URL + "/index.php/WxPay/app_unified_orderV3/";
	/**
     * 获取余额
	 */
	public static String URL_LIVEMANAGER_GET_BALANCE = SERVER_URL + "/index.php/Home/Livemanager/getbalance";
    /**
     * Livemanager action with a "new_" prefix. The balance field above uses getbalance on the same
     * controller.
     */
    public static String URL_LIVEMANAGER_GET_TOPAY = SERVER_URL + "/index.php/Home/Livemanager/new_gettopay";
    /**
	 * 服务保障
	 */
	public static String URL_FUWUBAOZHANG = SERVER_URL + "/html5/fuwujieshao/fuwubaozhang.html";
	/**
	 * 服务协议
	 */
	public static String URL_FUWUXIEYI = SERVER_URL + "/html5/fuwujieshao/agreement.html";
	/**
	 * 担保支付
	 */
	public static String URL_DANBAOZHIFU = SERVER_URL + "/html5/fuwujieshao/danbaozhifu.html";
	/**
     * 钟点工
	 */
	public static String URL_ZHONGDIANGONG = SERVER_URL + "/html5/fuwujieshao/zhongdiangong.html";
	/**
	 * 干洗
	 */
	public static String URL_GANXI = SERVER_URL + "/html5/fuwujieshao/newganxi.html";
	/**
     * 家电清洗
	 */
	public static String URL_JIADIANQINGXI = SERVER_URL + "/html5/fuwujieshao/jiadianqingxi.html";
	/**
     * 家电维修
	 */
	public static String URL_JIADIANWEIXIU = SERVER_URL + "/html5/fuwujieshao/jiadianweixiu.html";
	/**
     * 保姆
	 */
	public static String URL_BAOMU = SERVER_URL + "/html5/fuwujieshao/keeper.html";
	/**
     * 育儿嫂
	 */
	public static String URL_YUERSAO = SERVER_URL + "/html5/fuwujieshao/parental.html";
	/**
     * 月嫂
	 */
	public static String URL_YUESAO = SERVER_URL + "/html5/fuwujieshao/monthly.html";
    /**
     * Home/Livemanager getothershop; non-final like its Livemanager neighbours.
     */
    public static String URL_HOME_LIVEMANAGER_GET_OTHERSHOP = SERVER_URL + "/index.php/Home/Livemanager/getothershop";
    
    /**
     * 福利的分享地址
     */
    public static String URL_WELFARE_SHARE = SERVER_URL +"/html5/yaofuli/v51/detail.php?";

    /**
	 * 检查订单
	 */
	public static String URL_CHECKED_ORDER = SERVER_URL + "/index.php/Legou/checkOrderV5_0/";
	
	/**
	 * 智能门禁列表
	 */
	public static String NEW_URL_SMART_DOOR = SERVER_URL+"/index.php/Home/GateCtrl/get_estate_access_permissions_list";
	/**
	 * 添加授权管理界面，获取所有可授权的使用对象，根据手机号
	 */
	public static String NEW_ALL_DOORS_LIST = SERVER_URL+"/index.php/Home/GateCtrl/get_all_access_permissions_list";
	/**
	 * 门禁设置界面，获取相应的设备信息
	 */
	public static String GET_EDIT_DOOR_SET = SERVER_URL + "/index.php/Home/GateCtrl/get_user_gate_config";
	/**
	 * 更新门禁设置的详情
	 */
	public static String UPDATE_GET_EDIT_DOOR_SET = SERVER_URL + "/index.php/Home/GateCtrl/update_user_gate_config";
	/**
	 * 门禁开门记录存储
	 */
	public static String URL_ADD_OPEN_DOOR_RECORD = SERVER_URL+"/index.php/Home/GateControlRecord/new_add_record";
	/**
	 * 授权管理界面，点击相应按钮后删除对应的管理用户
	 */
	public static String URL_DELETE_AUTH_MANAGER = SERVER_URL+"/index.php/Home/GateCtrl/delete_gate_auth";
	/**
	 * 智能门禁排序
	 */
	public static String URL_DOOR_SORT = SERVER_URL+"/index.php/Home/GateCtrl/user_gate_sort";
	/**
	 * 根据具体某个设备，调取相应的获取授权管理列表中已授权的用户列表
	 */
	public static String URL_GET_DOOR_LIST = SERVER_URL+"/index.php/Home/GateCtrl/get_gate_auth_list";
	/**
	 * 获取用户授权类型
	 */
	public static String URL_GET_DOOR_TYPE = SERVER_URL+"/index.php/Home/GateCtrl/get_user_auth_type";
	/**
	 * 获取授权详情
	 */
	public static String URL_GET_DOOR_DETAIL = SERVER_URL+"/index.php/Home/GateCtrl/get_auth_details";
	/**
	 * 添加或者修改门禁授权
	 */
	public static String URL_ADD_UPDATE_DOORS = SERVER_URL+"/index.php/Home/GateCtrl/gate_auth";

	/**
	 * SmartDevice index. URL_GET_SMART_DEVICE_INDEX targets a separate action on the same
	 * controller.
	 */
	public static final String URL_SMART_DEVICE_LIST = SERVER_URL+"/index.php/Home/SmartDevice/index";
	/**
     * 银联支付
	 */
	public static final String URL_UNIONPAY = SERVER_URL+"/uacp/Form_6_2_FrontConsume.php";

	/**
     * 获得所有的订单的个数，来给autoscrollviewpager赋值显示
	 */
	public static final String URL_GET_ORDER_NUM = SERVER_URL+"/index.php/Home/System/getIndexOrder";

	/**
	 * Notify clientpay. It is unrelated to the fixed-host ALIPAY address at the top of the class,
	 * which is a literal and ignores the saved address.
	 */
	public static final String URL_ALIPAY = SERVER_URL+"/index.php/Notify/clientpay";
	/**
     * 小区管家以及老的小区管家
	 */
	public static final String URL_COMMUNITY_STEWARD_INDEX = SERVER_URL+"/index.php/System_plus/community_moreV5_2";

	/**
	 * A static page under a game directory rather than an index.php route.
	 */
	public static final String URL_RULE_GET_AWARD = SERVER_URL + "/game/dazhuanpan/turnplate-rule.html";

	/**
	 * 下单使用物业缴费余额支付
	 */
	public static final String URL_BALANCE_PAY = SERVER_URL + "/index.php/Bill/new_balancePay/";

	/**
	 * 智能管家帮助
	 */
	public static final String URL_SMART_HELP = SERVER_URL+"/html5/zhinengguanjia/help.html?version=1";

	/**
     * 记录拨打商家电话
	 */
	public static final String URL_RECORD_CALL_BUSINESS_PHONE = SERVER_URL+"/index.php/Store/telePhone/";
	/**
	 * 微信快速登陆
	 */
	public static final String URL_LOGIN_FAST = SERVER_URL+"/index.php/Member/fastnewreg5_1";

	/**
	 * 第三方登陆检测openid,唯独绑定手机号的
	 */
	public static final String URL_LOGIN_CHECK_USERID = SERVER_URL+"/index.php/Member/wei_binding";

	/**
	 * 微信QQ设置密码
	 */
	public static final String URL_LOGIN_SET_PASSWORD = SERVER_URL+"/index.php/Member/setpassword";
	/**
	 * 新的注册
	 */
	public static final String URL_NEW_REGISTER = SERVER_URL+"/index.php/Member/newreg5_1";

	/**
	 * 注册接口
	 */
	public static final String URL_USER_REGISTER_v53 = SERVER_URL+"/index.php/User/register";

	/**
	 * 修改密码，有验证码的调用这个
	 */
	public static final String URL_MEMBER_RESTPASSWORD_V53 = SERVER_URL+"/index.php/Member/resetPassword";

	/**
     * 找回密码
	 */
	public static final String URL_GET_PASSWORD = SERVER_URL+"/index.php/Member/getpassword";

	/**
	 * Home/Managenew controller, also used by URL_REPAIR_LIST, URL_CANCEL_REPAIR and
	 * URL_GET_GRUB_USER_INFO. The Repair fields further down are a separate set of repair routes.
	 */
	public static final String URL_GET_REPAIR_TYPE = SERVER_URL+"/index.php/Home/Managenew/repairtype";

	/**
	 * Managenew setRepair. URL_online_repair targets Repair/sendRepair, a different route.
	 */
	public static final String URL_SUBMIT_REPAIR = SERVER_URL+"/index.php/Home/Managenew/setRepair";
	/**
     * 报修记录接口
	 */
	public static final String URL_REPAIR_LIST = SERVER_URL+"/index.php/Home/Managenew/repairList";

	/**
	 * 抢单用户信息
	 */
	public static final String URL_GET_GRUB_USER_INFO = SERVER_URL+"/index.php/Home/Managenew/grubUserInfo";
	
	
	/**
     * 城市列表接口
	 */
	public static final String URL_GET_CITY_LIST = SERVER_URL+"/index.php/Home/City/app_get_city_list";
	
	/**
	 * The check and modify routes have no trailing slash, while the set route on the next field
	 * ends with one.
	 */
	public static final String URL_CHECK_IS_SET_PAY_PWD = SERVER_URL + "/index.php/Member/checkIsSetPayPwd";
	/**
	 * Ends with a slash, so appended data becomes path segments. Its siblings on the same Member
	 * controller have no trailing slash.
	 */
	public static final String URL_SET_PAY_PWD = SERVER_URL + "/index.php/Member/setPayPwdV5_1/";
	/**
     * 	修改支付密码接口
	 */
	public static final String URL_MODIFY_PAY_PWD = SERVER_URL + "/index.php/Member/modifyPayPwdV5_1";
	
	/**
     * 	摇一摇抽奖中奖记录接口
	 */
	public static final String URL_GET_PRIZE_RECORD = SERVER_URL + "/index.php/Home/Act/get_prize_record";
	
	/**
     * 获取门禁使用记录
	 */
	public static final String URL_GET_DOORS_RECORD = SERVER_URL + "/index.php/Home/GateCtrl/get_user_record";
	/**
     * 获取小区楼栋和房间号
	 */
	public static final String URL_GET_ESTATE_ROOM = SERVER_URL + "/index.php/getRoomList/getestateRoom";

	/**
     * 设置默认门
	 */
	public static final String URL_SET_DEFAULT_GATE = SERVER_URL + "/index.php/Home/GateControlInfo/set_default_gate";
	
	/**
	 * Home/House, a controller separate from the HouseNew routes used for publishing and editing
	 * houses.
	 */
	public static final String URL_GET_HOME_HOUSE_INFO = SERVER_URL + "/index.php/Home/House/get_house_cnt";

	/**
     * 获取报修记录详情数据。
	 */
	public static final String URL_GET_RECORD_DATAILS = SERVER_URL + "/index.php/Repair/detail";

	/**
	 * 回复报修记录
	 */
	public static final String URL_SET_REPAIR_REPLY = SERVER_URL + "/index.php/Repair/reply";
	/**
     * 关闭报修
	 */
	public static final String URL_SET_REPAIR_SHUT_DOWN = SERVER_URL + "/index.php/Repair/shutDown";

	/**
     * 在线报修
	 */
	public static final String URL_online_repair = SERVER_URL + "/index.php/Repair/sendRepair";
	/**
     * 在线报修记录
	 */
	public static final String URL_online_repair_record = SERVER_URL + "/index.php/Repair/history";
	/**
     *在线报修获取标签 
	 */
	public static final String URL_online_graditem = SERVER_URL + "/index.php/Repair/repairType";
	/**
     * 我的积分
	 */
	public static final String URL_MyScore = SERVER_URL + "/h5/app/my/score.php?mid=";
	
	/**
     * 获取我的小区
	 */
	public static final String URL_GET_MY_ESTATE = SERVER_URL + "/index.php/Home/Member/get_my_estate";

	/**
     * 管家生活服务房屋详情
	 */
	public static final String URL_GUANGJIA_SHE0NGHOU = SERVER_URL + "/h5/app/guanjia/shenghuo/housedetail.php?";
	/**
     * 获取首页消息列表接口
	 */
	public static final String URL_HOME_MESSAGE_CENTER = SERVER_URL + "/index.php/System_plus/MessageCenterListV5_2";
	/**
     * 获取系统通知列表
	 */
	public static final String URL_MESSAGE_CENTER = SERVER_URL + "/index.php/System_plus/message_centerV5_2";
	/**
     * 清空系统通知列表
	 */
	public static final String URL_EMPTY_MESSAGE_CENTER = SERVER_URL + "/index.php/System_plus/empty_message_centerV5_2";
	/**
     * 删除系统通知列表，单个删除
	 */
	public static final String URL_DELETE_MESSAGE_CENTER = SERVER_URL + "/index.php/System_plus/delete_message_centerV5_2";

	/**
     * 获取社区消息列表
	 */
	public static String URL_MESSAGE_MANAGE = SERVER_URL + "/index.php/System_plus/community_messageV5_2";
	/**
     * 删除社区消息列表，根据相应的id
	 */
	public static final String URL_DELETE_COMMUNITY_CENTER = SERVER_URL + "/index.php/System_plus/delete_community_centerV5_2";

	/**
	 * Public and not final, unlike the delete and empty fields after it on the same Member
	 * controller.
	 */
	public static String URL_MESSAGE_SYSTEM = SERVER_URL+"/index.php/Member/systemListV5_1/";
	/**
     * 删除系统消息，单条删除
	 */
	public static final String URL_DELETE_SYSTEM_MESSAGE = SERVER_URL+"/index.php/Member/delete_system_messageV5_2";
	/**
     * 清空系统消息接口，
	 */
	public static final String URL_EMPTY_SYSTEM_MESSAGE = SERVER_URL+"/index.php/Member/empty_system_messageV5_2";
	/**
     * 清空系统通知消息
	 */
	public static final String URL_DELETE_MESSAGE_REDPOINT = SERVER_URL+"/index.php/System_plus/delete_message_redpointV5_2";
	/**
     * 清空社区通知消息
	 */
	public static final String URL_DELETE_COMMUNITY_REDPOINT = SERVER_URL+"/index.php/System_plus/delete_community_redpointV5_2";
	
	/**
	 * Both Livemanager type routes are non-final and differ only in their action name.
	 */
	public static String URL_GET_QINGXITYPE = SERVER_URL + "/index.php/Home/Livemanager/getqingxitype";
	public static String URL_GET_WEIXIUTYPE = SERVER_URL + "/index.php/Home/Livemanager/getweixiutype";
	/**
     * 代金券使用帮助
	 */
	public static final String URL_VOUCHER_USE_HELP = SERVER_URL+"/h5/app/my/voucherIntro.html";
	
	/**
     * 快递业务 快递记录接口
	 */
	public static final String URL_EXPRESS_COLLECTION = SERVER_URL+"/index.php/Home/Courier/courierRecord";
	/**
     * 快递业务寄件接口(预约快递员)
	 */
	public static final String URL_EXPRESS_COMMIT = SERVER_URL+"/index.php/Home/Courier/commitCourier";
	/**
     * 快递删除记录
	 */
	public static final String URL_DELETE_EXPRESS = SERVER_URL+"/index.php/Home/Courier/delRecord";
	/**
     * 快递业务推介访问H5界面
	 */
	public static final String URL_EXPRESS_agreement = SERVER_URL+"/index.php/Home/Courier/index";

	/**
     *通知里面的邻里互动banner图，对应的跳转界面（目前只包含跳转活动的列表界面）
	 */
	public static final String URL_GET_CITYACTLIST = SERVER_URL+"/index.php/Hd/getCityActList";


	/**
     * 获取智能设备首页
	 */
	public static final String URL_GET_SMART_DEVICE_INDEX = SERVER_URL+"/index.php/Home/SmartDevice/get_smart_device_index" ;


	/**
     * 燕赵快报
	 */
	public static final String URL_GET_YANZHAO_NEWS_LIST = SERVER_URL+"/index.php/Newspaper/getlist" ;


	/**
	 * Newspaper news_content, paired with the Newspaper getlist field above it.
	 */
	public static final String URL_GET_YANZHAO_NEWS_CONTENT = SERVER_URL+"/index.php/Newspaper/news_content" ;


	/**
	 * Home/SmartPark controller. The fields from here through URL_PARK_PLAY_COMMIT all share it.
	 */
	public static final String URL_MY_CAR_LIST = SERVER_URL+"/index.php/Home/SmartPark/index";

	/**
	 * SmartPark delCar. URL_SMARKPARK_DELRECORD deletes through delRecord, a separate action.
	 */
	public static final String URL_DELECT_CAR = SERVER_URL+"/index.php/Home/SmartPark/delCar";

	public static final String URL_OPEN_CAR = SERVER_URL+"/index.php/Home/SmartPark/openCar";
	
	/**
	 * SmartPark autoPay, final like every SmartPark field.
	 */
	public static final String URL_AUTO_PAY = SERVER_URL+"/index.php/Home/SmartPark/autoPay";

	public static final String URL_PARK_RECORD = SERVER_URL+"/index.php/Home/SmartPark/record";
	/**
	 * URL_ADD_CARD points at the addCar action; the field name and action name differ.
	 */
	public static final String URL_ADD_CARD = SERVER_URL+"/index.php/Home/SmartPark/addCar";
	public static final String URL_CAR_DETAIL = SERVER_URL+"/index.php/Home/SmartPark/recordDetail";
	public static final String URL_MAIN_CAR = SERVER_URL+"/index.php/Home/SmartPark/smartPage";
	/**
	 * SmartPark renewalIntro. URL_KETUO_GETYUEKARULE uses the Ketuo controller instead.
	 */
	public static final String URL_MONTH_RENEW_MONEY = SERVER_URL+"/index.php/Home/SmartPark/renewalIntro";

	/**
	 * Holds the same text as URL_PARK_PLAY_COMMIT. They are separate fields, so editing one leaves
	 * the other on the old route.
	 */
	public static final String URL_SUBMIT_ORDER =  SERVER_URL+"/index.php/Home/SmartPark/commitOrder";
	
	public static final String URL_SMARKPARK_DELRECORD =  SERVER_URL+"/index.php/Home/SmartPark/delRecord";
	
	public static final String URL_PAYMENT_SUCCESS =  SERVER_URL+"/index.php/Home/SmartPark/success";
	
	/**
	 * SmartPark orderDetail; the Lg_order detail route used by URL_TESCO_ORDER_DETAILS is
	 * separate.
	 */
	public static final String URL_PARK_PAYDETAIL =  SERVER_URL+"/index.php/Home/SmartPark/orderDetail";
		
	/**
	 * Same value as URL_SUBMIT_ORDER.
	 */
	public static final String URL_PARK_PLAY_COMMIT =  SERVER_URL+"/index.php/Home/SmartPark/commitOrder";

	
	/**
     * 获取评论
	 */
	public static final String ALL_REVIEW_LIST_URL = SERVER_URL+"/index.php/Home/Review/getlist";
	/**
     *发布评论 
	 */
	public static final String ALL_REVIEW_URL = SERVER_URL+"/index.php/Home/Review/insert";
	/**
     * 首页精选最新详情
	 */
	public static final String HANDPICK_LIFE_NEW_URL = SERVER_URL+"/index.php/Home/Knowledge/detailV5_3";

    /**
	 * 添加用户家人信息
	 */
	public static final String URL_ADD_USER_INFO= SERVER_URL + "/index.php/Home/SmartDevice/addUserInfo";
	/**
	 * 获取用户信息
	 */
	public static final String URL_USER_INFO= SERVER_URL + "/index.php/Home/SmartDevice/userinfo";
	/**
	 * 血压结果提交
	 */
	public static final String URL_SAVE_RESULT= SERVER_URL + "/index.php/Home/SmartDevice/saveResult";
	/**
	 * 智能芯片血压结果
	 */
	public static final String URL_SMART_RESULT= SERVER_URL + "/index.php/Home/SmartDevice/smartResult";
	/**
	 * 获取血压列表
	 */
	public static final String URL_SMART_LIST= SERVER_URL + "/index.php/Home/SmartDevice/smartList";
	/**
	 * 血压列表详情
	 */
	public static final String URL_SMART_BLOOD= SERVER_URL + "/index.php/Home/SmartDevice/smartBlood";
	/**
	 * 体重检测列表详情
	 */
	public static final String URL_SMART_WEIGH= SERVER_URL + "/index.php/Home/SmartDevice/smartWeigh";
	/**
	 * 设置门禁排序
	 */
	public static final String URL_SET_GATE_SORT = SERVER_URL + "/index.php/Home/GateControlInfo/set_gate_sort";

	/**
	 * TESCO HOME PAGE
	 */
	public static final String URL_TESCO_HOME = SERVER_URL + "/index.php/Home/LgNew/lg_index";

	/**
	 * TESCO SPECIAL
	 */
	public static final String URL_TESCO_SPECIAL = SERVER_URL + "/index.php/Home/LgNew/change_special_channel";

	/**
	 * 店铺所有商品接口
	 */
	public static final String URL_LG_SHOP_GOODS_LIST = SERVER_URL + "/index.php/Lg_shop/goods_list";
	/**
	 * 店铺商家详情接口
	 */
	public static final String URL_LG_SHOP_DETAIL = SERVER_URL + "/index.php/Lg_shop/shopDetail";
	/**
	 * 收藏商家
	 */
	public static final String URL_LG_SHOPCOLLECT = SERVER_URL +"/index.php/Lg_shop/shopCollect";
	/**
	 * 领取代金券
	 */
	public static final String URL_LG_SHOP_GETVOUCHERL = SERVER_URL +"/index.php/Lg_shop/getVoucher";

	/**
     * TESCO 商品分类请求接口
	 */
	public static final String URL_TESCO_SORT = SERVER_URL + "/index.php/Home/LgNew/get_lg_goods_type";

	/**
	 * TESCO 进入type 请求接口
	 */
	public static final String URL_TESCO_SMALL = SERVER_URL + "/index.php/LgGoodsType/typeGoodsList";


	/**
	 * 获取所有城市列表接口
	 */
	public static final String URL_ALL_AREA_LIST = SERVER_URL +"/index.php/City/cityGetlist";

	/**
	 * 保存地址接口
	 */
	public static final String URL_SAVE_ADDRESS = SERVER_URL + "/index.php/Lg_address/addressSave";


	/**
     * TESCO 搜索请求接口
	 */
	public static final String URL_TESCO_SEARCH = SERVER_URL + "/index.php/Home/LgNew/lg_search";

	/**
	 * TESCO 购物车接口
	 */
	public static final String URL_LG_SHOPPING_CART_LIST = SERVER_URL + "/index.php/Home/LgNew/get_shopping_cart_list";

	/**
	 * TESCO 提交订单确认接口
	 */
	public static final String URL_LG_SHOPPING_CART_ACCOUNT = SERVER_URL + "/index.php/Home/LgNew/order_confirm";

	/**
	 * TESCO 更新购物车内商品的数量接口
	 */
	public static final String URL_LG_SHOPPING_CART_UPDATE_BUY_NUMS = SERVER_URL + "/index.php/Home/LgNew/update_buy_nums";

	/**
	 * TESCO 删除购物车中的商品、接口
	 */
	public static final String URL_LG_SHOPPING_CART_DELETE_GOOD = SERVER_URL + "/index.php/Home/LgNew/delete_cart";

	/**
	 * TESCO 乐购购物车生成订单接口
	 */
	public static final String URL_TESCO_CREATE_ORDER = SERVER_URL + "/index.php/Home/LgNew/make_order";

	/**
	 * TESCO 乐购获取购物车数量接口
	 */
	public static final String URL_TESCO_SHOPPING_CART_NUM = SERVER_URL + "/index.php/Home/LgNew/lg_get_cart_cnt";

	/**
     * TESCO 首页积分商城查看更多
	 */
	public static final String URL_TESCO_INTEGRAL_SHOP_MORE = SERVER_URL + "/html5/shoppingv54/index.php?action=scorestore";

	/**
	 * TESCO 首页每日抢购查看更多
	 */
	public static final String URL_TESCO_DAY_WILL_ROB_MORE = SERVER_URL + "/html5/shoppingv54/purchase/index.php";

	/**
	 * TESCO 商品详情
	 */
	public static final String URL_TESCO_GOOD_DETAILS = SERVER_URL + "/h5/app/legou/goodsinfo.php";

	/**
	 * TESCO 特惠专场热销商品
	 */
	public static final String URL_TESCO_SPECIAL_DETAILS = SERVER_URL +"/h5/app/subject/subject";

	/**
     * 乐购订单支付接口
	 */
	public static final String URL_TESCO_ORDER_PAY = SERVER_URL +"/index.php/Home/LgNew/lg_pay_order";


	/**
     * 乐购商品详情H5界面
	 */
	public static final String URL_TESCO_SHOPPING_GOODSINFO = SERVER_URL +"/h5/app/legou/goodsinfo.php";
	/**
     * 获取乐购订单列表
	 */
	public static final String URL_TESCO_ORDER_LIST = SERVER_URL +"/index.php/Home/Lg_order/lg_get_order_list";
	/**
     * 确认收货
	 */
	public static final String URL_TESCO_CONFIRM_RECEIVING = SERVER_URL +"/index.php/Home/Lg_order/lg_confirm_receipt";
	/**
     * 	删除订单
	 */
	public static final String URL_TESCO_DELECT_ORDER = SERVER_URL +"/index.php/Home/Lg_order/lg_delete_order";
	/**
     * 订单评价
	 */
	public static final String URL_TESCO_ORDER_EVALUATE = SERVER_URL +"/index.php/Lg_goods/orderComment";
	/**
     * 获取订单详情
	 */
	public static final String URL_TESCO_ORDER_DETAILS = SERVER_URL +"/index.php/Home/Lg_order/lg_get_order_detail";

	/**
     * 乐购订单退款
	 */
	public static final String URL_TESCO_ORDER_REFUND = SERVER_URL +"/index.php/Home/Lg_order/lg_update_order_status";

	/**
     * 乐购订单搜索
	 */
	public static final String URL_TESCO_ORDER_SEARCH = SERVER_URL +"/index.php/Home/Lg_order/lg_search_order";

	/**
     * 乐购订单查询支付是否成功
	 */
	public static final String URL_TESCO_CHECK_PAY = SERVER_URL +"/index.php/Home/Lg_order/lg_check_order_pay";

	/**
     * 乐购订单子订单取消
	 */
	public static final String URL_TESCO_CANCEL_ORDER = SERVER_URL +"/index.php/Home/Lg_order/lg_cancel_order";

	/**
     * 带跳转的广告
	 */
	public static final String URL_ADVERT_MJADVERT = SERVER_URL +"/index.php/Home/Advert/mjadvert";

	

	/**
     *商家入驻
	 */
	public static final String URL_NEAR_STORE_JOIN = SERVER_URL +"/newapp/index.php/Home/ZbBelong/join_us";
	/**
     * 搜索商品
	 */
	public static final String URL_NEAR_SEARCH_GOOD = SERVER_URL +"/newapp/index.php/Home/ZbGoods/search_goods";

	/**
     * 搜索商家
	 */
	public static final String URL_NEAR_SEARCH_SHOP = SERVER_URL +"/newapp/index.php/Home/ZbMerchant/search_merchant";

	/**
     * 获取店铺
	 */
	public static final String URL_NEAR_STORES = SERVER_URL +"/newapp/index.php/Home/ZbMerchant/get_merchant_list";

	/**
     * 我的收藏商家列表
	 */
	public static final String URL_COLLECT_STORES = SERVER_URL +"/newapp/index.php/Home/ZbBelong/get_collect_merchant_list";

	/**
     * 我的收藏商品列表
	 */
	public static final String URL_COLLECT_ALL_GOODS = SERVER_URL +"/newapp/index.php/Home/ZbBelong/get_collect_goods_list";

	/**
     *  乐购收藏商家列表
	 */
	public static final String URL_COLLECT_ALL_STORES = SERVER_URL +"/index.php/Lg_shop/getCollectList";


	/**
     *  乐购收藏商品列表
	 */
	public static final String URL_COLLECT_ALL_GOODS_LEGOU = SERVER_URL +"/index.php/Lg_goods/getCollectList";
	
	/**
     *  删除乐购商品收藏
	 */
	public static final String URL_COLLECT_ALL_LEGOU = SERVER_URL +"/index.php/Lg_goods/delCollect";

	/**
     * 删除商品
	 */
	public static final String DELECT_GOODS_COLLECT = SERVER_URL +"/newapp/index.php/Home/ZbGoods/del_collect_goods";

	/**
     * 删除乐购商家收藏
	 */
	public static final String URL_DELECT_ALL_GOODS_LEGOU = SERVER_URL +"/index.php/Lg_shop/delCollect";


	/**
	 * 删除商家
	 */
	public static final String URL_DELECT_ALL_STORES = SERVER_URL +"/newapp/index.php/Home/ZbMerchant/del_collect_merchant";

	/**
     * 获取收藏商品列表
	 */
	public static final String URL_COLLECT_GOODS = SERVER_URL +"/newapp/index.php/Home/ZbGoods/get_collect_list";

	/**
     * 获取收藏商家列表
	 */
	public static final String URL_COLLECT_SHOPS = SERVER_URL +"/newapp/index.php/Home/ZbMerchant/get_collect_list";

	/**
     * 	获取店铺商品
	 */
	public static final String URL_SHOPS_GOODS_LIST = SERVER_URL +"/newapp/index.php/Home/ZbGoods/get_goods_list";
	/**
     * 获取商家详情
	 */
	public static final String URL_SHOPS_MERCHANT_DETAIL = SERVER_URL +"/newapp/index.php/Home/ZbMerchant/get_merchant";
	/**
     * 商家投诉
	 */
	public static final String URL_SHOPS_MERCHANT_COMPLAIN = SERVER_URL +"/newapp/index.php/Home/ZbBelong/complain";
	/**
     * 收藏商家
	 */
	public static final String URL_COLLECT_MERCHANT = SERVER_URL +"/newapp/index.php/Home/ZbMerchant/collect_merchant";
	/**
     * 删除收藏商家
	 */
	public static final String URL_DEL_COLLECT_MERCHANT = SERVER_URL +"/newapp/index.php/Home/ZbMerchant/del_collect_merchant_one";

	/**
     * 附近购物车接口
	 */
	public static final String GET_SHOPPING_CART_INFO = SERVER_URL +"/newapp/index.php/Home/ZbCart/get_cart_list";
	/**
     * 删除附近购物车的商品
	 */
	public static final String SHOPPING_DELECT_GOODS = SERVER_URL +"/newapp/index.php/Home/ZbCart/remove_goods";
	/**
     * 附近预先下单接口
	 */
	public static final String URL_STORE_SHOPPING_PREVIEW_ORDER = SERVER_URL +"/newapp/index.php/Home/ZbOrder/get_order_preview";
	/**
     * 加入购物车接口
	 */
	public static final String URL_STORE_ADD_CART_BATCH = SERVER_URL +"/newapp/index.php/Home/ZbCart/add_cart_batch";
	/**
     * 	购物车直接购买接口
	 */
	public static final String URL_STORE_BUY_BATCH = SERVER_URL +"/newapp/index.php/Home/ZbOrder/buy_now_app";
	/**
     * 附近创建订单接口
	 */
	public static final String URL_STORE_CREATE_ORDER = SERVER_URL +"/newapp/index.php/Home/ZbOrder/create_order";
	/**
     * 获取订单列表..
	 */
	public static final String URL_STORE_GET_ORDER_LIST = SERVER_URL +"/newapp/index.php/Home/ZbOrder/get_order_list";
	/**
     * 商家取消订单接口
	 */
	public static final String URL_STORE_CANCEL_ORDER = SERVER_URL +"/newapp/index.php/Home/ZbOrder/cancel_order";
	/**
     * 删除订单
	 */
	public static final String URL_STORE_DELECT_ORDER = SERVER_URL +"/newapp/index.php/Home/ZbOrder/del_order";
	/**
     * 	确认收货
	 */
	public static final String URL_STORE_SIGN_ORDER = SERVER_URL +"/newapp/index.php/Home/ZbOrder/sign_order";
	/**
     * 附近惠商品详细的web接口
	 */
	public static final String URL_STORE_GOOD_DETAILS = SERVER_URL +"/h5/app/nearby/index.html";
	/**
     * 	加入购物车接口  附近惠商品详情
	 */
	public static final String URL_STORE_ADD_NEAR_CART = SERVER_URL +"/newapp/index.php/Home/ZbCart/add_cart";
	/**
     * 	立即购买接口  附近惠商品详情
	 */
	public static final String URL_STORE_NEAR_BUY_NOW = SERVER_URL +"/newapp/index.php/Home/ZbOrder/buy_now_app";
	/**
     * 获取附近惠订单详情
	 */
	public static final String URL_STORE_GET_ORDER_DETAILS = SERVER_URL +"/newapp/index.php/Home/ZbOrder/order_detail";
	/**
     * 	添加商品到购物车
	 */
	public static final String URL_STORE_ADD_CART_BATCH_QR = SERVER_URL +"/newapp/index.php/Home/ZbCart/add_cart_batch_qr";
	/**
     * 	修改购物车数量
	 */
	public static final String URL_STORE_CHANG_CART_MSG = SERVER_URL +"/newapp/index.php/Home/ZbCart/chang_cart_msg";
	/**
     * 	附近惠 余额支付
	 */
	public static final String URL_STORE_BALANCE_PAY = SERVER_URL +"/newapp/index.php/Home/ZbPay/jf_pay_order";

	/**
     * 获取所购商品的数量
	 */
	public static final String URL_GET_STORE_CART_NUMS = SERVER_URL +"/newapp/index.php/Home/ZbCart/get_cart_nums";
	/**
     * 附近惠子订单
	 */
	public static final String URL_NEAR_STORE_CLILD_PAY = SERVER_URL +"/newapp/index.php/Home/ZbOrder/order_child";
	/**
     * 加入我们的优势
	 */
	public static final String URL_NEAR_JOIN_US_STRENGTHS = SERVER_URL +"/h5/app/activity/strengths.html";
	/**
     * 特惠规则
	 */
	public static final String URL_NEAR_PREFERRULE = SERVER_URL +"/h5/app/activity/preferrule.html";

	/**
	 * A final literal that keeps its fixed host regardless of any saved address. Its path also has
	 * no "/app" segment, while with the default host SHOPPING_SELF_GET_ORDER resolves to
	 * ".../app/html5/shucai/order.php".
	 */
	public static final String SHOPPING_SELF_GET = "http://test.portal.example/html5/shucai/position.php";//自提蔬菜取货点
	/**
	 * Kuaigou MyKuaigouOrder with a trailing slash.
	 */
	public static final String GET_SHOPPING_ORDER = SERVER_URL + "/index.php/Kuaigou/MyKuaigouOrder/";//获取快购订单列表
	/**
	 * Built on SERVER_URL, unlike SHOPPING_SELF_GET, so the shucai pages can end up on two
	 * different hosts.
	 */
	public static final String SHOPPING_SELF_GET_ORDER = SERVER_URL + "/html5/shucai/order.php";//查看自提蔬菜订单
	public static final String SHOPPING_SELF_PAY_ORDER_SUCCESS = SERVER_URL + "/html5/shucai/paysuccess.php";//购菜成功页面
	/**
	 * One directory deeper than the other shucai pages: "redpacket/redpacketlist.php".
	 */
	public static final String SHOPPING_SELF_GET_MY_RED_POCKET = SERVER_URL + "/html5/shucai/redpacket/redpacketlist.php";//查看自提我的红包
	/**
	 * Vegetables route without "/Home". VEGETABLEORDER_ORDER_LEAVE_TIME includes that segment.
	 */
	public static final String VEGETABLEORDER_BALANCEPAY = SERVER_URL+"/index.php/Vegetables/order_pay_AppV1_2";//自提蔬菜余额支付接口

/**
 * 下单具体的界面显示用户下菜市场单多久可以取货，商家休息是否可以配送
 */
	public static final String VEGETABLEORDER_ORDER_LEAVE_TIME = SERVER_URL+"/index.php/Home/Vegetables/order_leave_timeV1_2";


	/**
	 * 获取市民中心类型列表
	 */

	public static final String URL_GET_CITIZEN_WINDOW_TYPE_LIST = SERVER_URL+"/index.php/Home/Cwnews/Cwnewstypelist";



	/**
	 * 	家有管界面
	 */
	public static final String URL_JYG_FIRST_LIST = SERVER_URL+"/index.php/Home/Cwnews/get_sec_type";
	/**
	 * Same action name as URL_JYG_FIRST_LIST, but on System_plus rather than Home/Cwnews, so the
	 * two are different endpoints.
	 */
	public static final String URL_JYG_SECOND_LIST = SERVER_URL+"/index.php/System_plus/get_sec_type";
	/**
	 * Ends with "id=", so the id is concatenated directly to complete the query.
	 */
	public static final String URL_JYG_DETAIL_LIST = SERVER_URL+"/html5/jiayuguan/index.html?id=";


	/**
	 * 	生活服务，新的
	 */

	public static final String URL_GET_SHOPS = SERVER_URL + "/index.php/Home/Livemanager7/getShops";

	/**
	 * Home/Livemanager7 controller, shared by the fields through URL_SERVEMODS and by
	 * SERVICE_MAIN_TEST.
	 */
	public static final String URL_GET_SERVICE_LIST = SERVER_URL + "/index.php/Home/Livemanager7/getServes";

	/**
	 * Livemanager7 submitOrder, distinct from the Livemanager5_2 getorder submit route.
	 */
	public static final String URL_LIFE_SUBMIT_ORDER = SERVER_URL + "/index.php/Home/Livemanager7/submitOrder";

	/**
	 * Livemanager7 orderPay. URL_STORE_BALANCE_PAY and URL_BALANCE_PAY go to other controllers.
	 */
	public static final String URL_LIFE_BALANCE = SERVER_URL + "/index.php/Home/Livemanager7/orderPay";

	/**
	 * getLiveorders lists orders; URL_GET_LIVEORDER_INFO below fetches a single one through
	 * getLiveorder_info.
	 */
	public static final String URL_GET_LIVEORDERS = SERVER_URL + "/index.php/Home/Livemanager7/getLiveorders";


	public static final String URL_GET_LIVEORDER_INFO = SERVER_URL + "/index.php/Home/Livemanager7/getLiveorder_info";
	/**
	 * 取消订单
	 */
	public static final String URL_CANCEL_ORDER = SERVER_URL + "/index.php/Home/Livemanager7/cancelOrder";
	/**
	 * 删除订单
	 */
	public static final String URL_DEL_ORDER = SERVER_URL + "/index.php/Home/Livemanager7/delOrder";
	/**
	 * 确认完工
	 */
	public static final String URL_CHECK_ORDER = SERVER_URL + "/index.php/Home/Livemanager7/checkOrder";
	/**
	 *	评价订单
	 */
	public static final String URL_EVALUATE_ORDER = SERVER_URL + "/index.php/Home/Livemanager7/evaluateOrder";

	/**
	 * Livemanager7 serveMods, the last field in this Livemanager7 group.
	 */
	public static final String URL_SERVEMODS = SERVER_URL + "/index.php/Home/Livemanager7/serveMods";

	/**
	 * 获取串号
	 */
	public static final String OHH_GET_SERIAL_PASSWORD = SERVER_URL + "/index.php/Qimiao/getserial";
	/**
	 * 绑定串号接口
	 */
	public static final String OHH_BUILD_SERIAL_PASSWORD = SERVER_URL + "/index.php/Qimiao/binding";
	/**
	 * 绑定之后获取所有信息的接口
	 */
	public static final String OHH_GET_ALL_INFO = SERVER_URL + "/index.php/Qimiao/myinfo";
	/**
	 * 新加控制组的接口
	 */
	public static final String OHH_ADD_CONTROL_GROUP = SERVER_URL + "/index.php/Qimiao/controlgroup";
	/**
	 * 删除控制组的接口
	 */
	public static final String OHH_DELECT_CONTROL_GROUP = SERVER_URL +"/index.php/Qimiao/delcontrolgroup";
    /**
     * 新加控制按钮的接口
     */
	public static final String OHH_ADD_CONTROL_GROUP_BUTTON = SERVER_URL +"/index.php/Qimiao/controlbutton";
    /**
     * 删除控制按钮的接口
     */
	public static final String OHH_DELECT_CONTROL_GROUP_BUTTON = SERVER_URL +"/index.php/Qimiao/delcontrolbutton";

	/**
     * 新加场景模式的接口
	 */
	public static final String OHH_ADD_SCENE_MODEL= SERVER_URL +"/index.php/Qimiao/scene";
	/**
     * 修改场景模式的接口
	 */
	public static final String OHH_MODIFY_SCENE_MODEL = SERVER_URL +"/index.php/Qimiao/editscene";
	/**
	 *删除场景模式接口
 	*/
	public static final String OHH_DELECT_SCENE_MODEL = SERVER_URL +"/index.php/Qimiao/delscene";
	/**
     * 使用帮助界面
	 */
	public static final String OHH_HELPER = SERVER_URL + "/html5/qmhelp/";

	/**
     * 智能家居按钮排序
	 */
	public static final String OHH_SORT_BUTTON = SERVER_URL + "/index.php/Qimiao/setorder";

	/**
     * 智能家居按钮控制
	 */
	public static final String OHH_CONTROL_BUTTON = SERVER_URL + "/index.php/Qimiao/paidui";
    /**
     * 串号绑定接口
	 */
	public static final String HAOEN_SERIAL_NUMBER = SERVER_URL + "/index.php/Home/Haoen/binding";

	/**
	 * This field and the nine after it are literal compile-time constants on one fixed host and
	 * port. The saved address does not affect them.
	 */
	public static final String HAOEN_LOGIN_URL = "http://203.0.113.10:9000/login";
	/**
	 * Literal register route on the same fixed host; it does not follow SERVER_URL.
	 */
	public static final String HAOEN_REGISTER = "http://203.0.113.10:9000/register";
	public static final String HAOEN_PUSHVERIFIVATIONNUMBER = "http://203.0.113.10:9000/registercode";
	/**
	 * GETDEVICE_URL, NEWINCREASE_DEVICE_POSTURL and SECRET_KEY_URL all hold the same text. Editing
	 * one does not change the others.
	 */
	public static final String HAOEN_GETDEVICE_URL = "http://203.0.113.10:9000/devices";
	public static final String HAOEN_NEWINCREASE_DEVICE_POSTURL = "http://203.0.113.10:9000/devices";
	public static final String HAOEN_SECRET_KEY_URL = "http://203.0.113.10:9000/devices";
	/**
	 * The only address in this fixed-host group with two path segments: devices, then encrypt.
	 */
	public static final String HAOEN_GET_SECRET_KEY_URL = "http://203.0.113.10:9000/devices/encrypt";
	/**
	 * Same text as HAOEN_ADD_DEVICE_PARTS_URL; the two fields are independent copies.
	 */
	public static final String HAOEN_ACCESSORIESLIST_URL = "http://203.0.113.10:9000/parts";
	public static final String HAOEN_ADD_DEVICE_PARTS_URL = "http://203.0.113.10:9000/parts";
	/**
	 * Alarms route on the same fixed host, the last of the ten literal constants.
	 */
	public static final String HAOEN_GET_ALARM = "http://203.0.113.10:9000/alarms";

    /**
     * 换卡
	 */
	public static final String URL_KETUO_INDEX = SERVER_URL+"/index.php/Ketuo/changethecard";
	/**
     * 车辆绑定（添加）
	 */
	public static final String URL_KETUO_ADDCAR = SERVER_URL+"/index.php/Ketuo/addcar";
	/**
     * 根据id查看相应的车牌详情
	 */
	public static final String URL_KETUO_GETCARDLISTINFO = SERVER_URL+"/index.php/Ketuo/getcardlistinfo";
	/**
     * 获取车辆列表
	 */
	public static final String URL_KETUO_GETGARDLIST = SERVER_URL+"/index.php/Ketuo/getcardlist";
	/**
     * 车辆绑定删除
	 */
	public static final String URL_KETUO_DELCAR = SERVER_URL+"/index.php/Ketuo/delcar";
	/**
     * 车辆绑定锁定
	 */
	public static final String URL_KETUO_LOCKCARD = SERVER_URL+"/index.php/Ketuo/lockcard";
	/**
     * 车辆绑定解锁
	 */
	public static final String URL_KETUO_UNLOCKCARD = SERVER_URL+"/index.php/Ketuo/unlockcard";
	/**
     * 获取月卡车辆信息
	 */
	public static final String URL_KETUO_GETTOREZHENG = SERVER_URL+"/index.php/Ketuo/gettorenzheng";
	/**
     * 月卡车辆认证
	 */
	public static final String URL_KETUO_CARDRENZHENG = SERVER_URL+"/index.php/Ketuo/cardrenzheng";
	/**
     * 临时停车交费
	 */
	public static final String URL_KETUO_LINSHIJIAOFEI = SERVER_URL+"/index.php/Ketuo/linshijiaofei";
	/**
     * 获取待缴费产品信息
	 */
	public static final String URL_KETUO_GETTOPAYLINSHI = SERVER_URL+"/index.php/Ketuo/gettopaylinshi";
	/**
     * 月卡规则
	 */
	public static final String URL_KETUO_GETYUEKARULE = SERVER_URL+"/index.php/Ketuo/getyuekarule";
	/**
     * 月卡续费
	 */
	public static final String URL_KETUO_YUEKAXUFEI = SERVER_URL+"/index.php/Ketuo/yuekaxufei";
	/**
	 * Ketuo gettopayyueka, the monthly-card counterpart of the gettopaylinshi route used by
	 * URL_KETUO_GETTOPAYLINSHI.
	 */
	public static final String URL_KETUO_GETTOPAYYUEKA = SERVER_URL+"/index.php/Ketuo/gettopayyueka";
	/**
     * 停车记录
	 */
	public static final String URL_KETUO_PARK_RECORD = SERVER_URL+"/index.php/Ketuo/parking";
	/**
     * 月卡续费记录
	 */
	public static final String URL_KETUO_PARK_RENEW = SERVER_URL+"/index.php/Ketuo/mooncard";


	/**
     * 主界面的广告栏
	 */
	public static final String URL_WELCOME_ADS = SERVER_URL+"/index.php/Home/Picture/firstAdvert";
	/**
     * 首页图标按钮
	 */
	public static final String URL_BUTTON = SERVER_URL+"/index.php/Home/Picture/floorIco";

	/**
     * 获取物品单独的url
	 */
	public static final String URL_LIFE_GOOD_DETAIL = SERVER_URL+"/index.php/Livemanager7/getdetail";

	/**
     * 门禁广告
	 */
	public static final String URL_GET_GATE_ADVERT = SERVER_URL +"/index.php/Home/GateCtrl/get_gate_advert";

	/**
     * 获取支付宝支付信息
	 */
	public static final String URL_GET_ALIPAY_INFO = SERVER_URL +"/index.php/Alipay2017/getalipayinfo";

	/**
	 * A literal using https, unlike the http defaults elsewhere. It is independent of SERVER_URL,
	 * while the data-info field after it is built on SERVER_URL.
	 */
	public static final String URL_JZY_JINFU = "https://www.finance.example/";

	/**
     * 金服数据信息接口
	 */
	public static final String URL_JZY_JINFU_GET_DATA_INFO = SERVER_URL +"/index.php/Jzyjinfu/getdatainfo";


    /**
     * Home/TelCharge controller, shared by the four fields that follow.
     */
    public static final String URL_GET_TEL_ATTRIBUTION = SERVER_URL + "/index.php/Home/TelCharge/tel_identify";
    /**
     * TelCharge charge_list. The flux list on the next field differs only in the action name.
     */
    public static final String URL_GET_TEL_CHARGE_LIST = SERVER_URL + "/index.php/Home/TelCharge/charge_list";
    public static final String URL_GET_TEL_FLUX_LIST = SERVER_URL + "/index.php/Home/TelCharge/flux_list";
    /**
     * TelCharge create_order; URL_TEL_CHARGE_PAY on the same controller is the pay route.
     */
    public static final String URL_GET_TEL_CHARGE_ORDER = SERVER_URL + "/index.php/Home/TelCharge/create_order";
    public static final String URL_TEL_CHARGE_PAY = SERVER_URL + "/index.php/Home/TelCharge/pay";

	/**
	 * A literal compile-time constant whose query ends with "phone=", so a phone number
	 * concatenated directly completes it. It does not follow SERVER_URL or the saved address.
	 */
	public static final String URL_TaiBiTeWebview = "http://gps.tracker.example/guanjia/auth.html?factoryName=YOUR_FACTORY_NAME&factorySecret=YOUR_FACTORY_SECRET&phone=";
}
