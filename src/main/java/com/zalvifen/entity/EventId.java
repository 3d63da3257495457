/*
 * Defines the string ids of user-interface events as public compile-time constants in two groups.
 * The older ids have values that begin with "V45_" and are short lower-case keys built from screen
 * and element segments. The newer ids have values that begin with "V50_" and mostly repeat their
 * own field name. The class has no methods and no changing state, and callers only read the
 * fields. Because each field is a static final String set from a literal, the Java compiler copies
 * the value into every class that uses it, so a changed value reaches callers only once they are
 * recompiled.
 */
package com.zalvifen.entity;

/**
 * Every value in this class differs from every other, so an id string maps back to exactly one
 * field. Renaming a field leaves its value unchanged, while editing a value changes the text every
 * caller passes on.
 */
public class EventId
{
	/**
	 * The values from here through CLICK_INVITE_EVENTID extend "V45_home" with one segment per
	 * element, and "V45_home" itself is a prefix of each. Matching ids with startsWith instead of
	 * equals would therefore lump them together.
	 */
	public static final String SHOW_HOME_EVENTID = "V45_home";                 //进入App首页面
	public static final String CLICK_HOME_FUNCTION_EVENTID = "V45_home_mid";   //首页四个功能点击按钮
	public static final String CLICK_HOME_LIST_EVENTID = "V45_home_list";       //首页物品列表区点击按钮
	public static final String CLICK_TOP_HOME_AD_EVENTID = "V45_home_ad";      //首页顶部广告条点击按钮
	/**
	 * This value is also a prefix of CLICK_INVITE_EVENTID's value, which only adds "_yq", another
	 * case where only an exact comparison tells them apart.
	 */
	public static final String CLICK_ESTATE_RANK_EVENTID = "V45_home_xqpm";    //小区排名详情点击按钮
	public static final String CLICK_INVITE_EVENTID = "V45_home_xqpm_yq";      //首页邀请按钮
	/**
	 * Though listed among the home ids, this one uses its own "V45_push_" segment rather than
	 * "V45_home".
	 */
	public static final String CLICK_PUSH_EVENTID = "V45_push_open";           //打开推送消息
	/**
	 * The six values from here to CALL_GIGA_EVENTID share "V45_top_". TOP_SCAN_EVENTID and
	 * V50_Sweep further down hold different strings, so a check for one does not match the other.
	 */
	public static final String TOP_CHANGE_ESTATE_EVENTID = "V45_top_qhxq";     //进入App首页面我要切换小区地址
	public static final String TOP_SEARCH_NEIGHBOR_EVENTID = "V45_top_zlj";    //进入App首页面我要找邻居
	public static final String TOP_POST_MESSAGE_EVENTID = "V45_top_fatie";     //进入App首页面头部发推文按钮
	public static final String TOP_SCAN_EVENTID = "V45_top_scan";      //扫描按钮
	public static final String CALL_TOP_MANAGEMENT_EVENTID = "V45_top_call_wuye";      //拨打物业电话
	public static final String CALL_GIGA_EVENTID = "V45_top_call_giga";                //拨打管家电话

	/**
	 * SHOW_MINE_EVENTID is the bare "V45_mine" key and the next five append "_" plus a segment;
	 * for example "V45_mine" + "_yue" gives CLICK_RECHARGE_EVENTID's value.
	 */
	public static final String SHOW_MINE_EVENTID = "V45_mine";                 //进入我的界面
	public static final String TO_MYNEIGHBORLIST_EVENTID = "V45_mine_linju";   //跳转到邻居列表按钮
	public static final String CHECK_PERSONALINFO_EVENTID = "V45_mine_userinfo"; //进入个人信息界面
	public static final String CHECK_MYVOUCHER_EVENTID = "V45_mine_djq";         //进入我的代金券界面
	public static final String CLICK_RECHARGE_EVENTID = "V45_mine_yue";          //进行余额充值
	public static final String SIGN_IN_EVENTID = "V45_mine_jifen";             //点击签到按钮

	public static final String CHECK_MY_ATTENTION_EVENTID = "V45_linju_guanzhu";      //点击我的关注按钮
	public static final String CHECK_MY_FANS_EVENTID = "V45_linju_fensi";             //点击我的粉丝按钮
	public static final String CHECK_MY_CIRCUMJACENT_NEIGHBOR_EVENTID = "V45_linju_zbll"; //点击周边邻居按钮
	public static final String SEARCH_NEIGHBOR_EVENTID = "V45_linju_search";              // 点击搜索邻居按钮

	/**
	 * Every value in this block extends "V45_send", which is SHOW_SEND_EVENTID itself.
	 * TO_GROUPBYDETAIL_EVENTID ("V45_send_tuangou") is in turn a prefix of SHOW_GROUPLIST_EVENTID
	 * ("V45_send_tuangou_all").
	 */
	public static final String SHOW_SEND_EVENTID = "V45_send";            //点击配送按钮
	public static final String SHOW_GROUPLIST_EVENTID = "V45_send_tuangou_all";     //点击团购商城按钮
	public static final String SHOW_AUCTIONLIST_EVENTID = "V45_send_paimai";        //点击拍卖按钮
	public static final String TO_CART_EVENTID = "V45_send_cart";                   //点击进入购物车按钮
	public static final String TO_GROUPBYDETAIL_EVENTID = "V45_send_tuangou";       //点击团购商品详情按钮
	public static final String GROUPBY_SETTLE_ACCOUNTS_EVENTID = "V45_send_addtg";  //点击团购结算按钮
	public static final String CLICK_GOODS_EVENTID = "V45_send_topgood";            //点击商品进商品详情
	public static final String CLICK_HOTGOODS_EVENTID = "V45_send_hotshop";           //点击热售点击进商品详情
	public static final String ADD_TO_CART_EVENTID = "V45_send_addcart";     //点击放入购物车按钮
	public static final String SETTLE_ACCOUNTS_EVENTID = "V45_send_post";       //点击结算按钮
	public static final String SEND_SURE_ORDER_EVENTID = "V45_send_pay";    //点击确认支付按钮

	/**
	 * The three choose ids differ only in the two-letter segment between "V45_service_" and
	 * "_type". CLICK_SOME_SERVICE_EVENTID below is "V45_service_type", the same text with that
	 * segment left out.
	 */
	public static final String SHOW_SERVICE_EVENTID = "V45_service";          //进入服务按钮
	public static final String CHOOSE_SERVICE_DRYCLEAN_EVENTID = "V45_service_gx_type";    //点击选择干洗服务
	public static final String CHOOSE_SERVICE_HOUSEKEEPING_EVENTID = "V45_service_jz_type";  //点击选择家政服务
	public static final String CHOOSE_SERVICE_MACHINE_CLEAN_EVENTID = "V45_service_qx_type"; //点击选择机洗服务

	public static final String CALL_SERVICE_MERCHANT_EVENTID = "V45_service_call"; //服务联系商家电话统计事件
	public static final String CLICK_SOME_SERVICE_EVENTID = "V45_service_type"; //点击某种服务

	/**
	 * Registration values mix prefixes: the entry id is "V45_login_reg", the steps use the
	 * numbered segments "reg1", "reg2" and "reg3", and the info step uses "V45_info_".
	 */
	public static final String REG_EVENTID = "V45_login_reg";                         //注册按钮
	public static final String REG_NEXT_EVENTID = "V45_reg1_next";                    //点击注册界面下一步
	public static final String REG_CALLCODE_EVENTID = "V45_reg2_call";                //注册点击语音验证码按钮
	public static final String REG_GETCODE_EVENTID = "V45_reg2_msg";                  //点击注册界面获取验证码按钮
	public static final String REG_NEXT2_EVENTID = "V45_reg2_next";                   //注册点击下一步按钮
	public static final String ADDINFO_EVENTID = "V45_info_complete";                 //补充信息完成按钮
	public static final String REG_COMPLETE_EVENTID = "V45_reg3_complete";            //进入App按钮

	/**
	 * The bid amount in each field name is not part of its value; the values end in pm1 to pm4, in
	 * the order 10, 20, 50, 100.
	 */
	public static final String BID_10_EVENTID = "V45_send_pm1";                       //投标10
	public static final String BID_20_EVENTID = "V45_reg2_pm2";                       //投标20主动投标
	public static final String BID_50_EVENTID = "V45_reg2_pm3";                       //投标50主动投标
	public static final String BID_100_EVENTID = "V45_reg2_pm4";                      //投标100主动投标

	/**
	 * The three login values differ only in what comes between "V45_login_" and "btn": nothing,
	 * "wechat_" or "qq_".
	 */
	public static final String LOGIN_EVENTID = "V45_login_btn";                       //邻家服务登录按钮
	public static final String LOGIN_WECHAT_EVENTID = "V45_login_wechat_btn";         //微信登录按钮
	public static final String LOGIN_QQ_EVENTID = "V45_login_qq_btn";                 //QQ登录按钮

	//-------------------------------------------V50事件ID-----------------------------------------

	public static final String V50_Sweep = "V50_Sweep"; // 扫描按钮
	/**
	 * From V50_Sweep above down to the end, each value is the exact text of its field name, mixed
	 * case included, with V50_DRY_CLEAN as the single exception.
	 */
	public static final String V50_Sign_Have_Gift = "V50_Sign_Have_Gift"; // 进入App的签到送好礼界面
	public static final String V50_Camera = "V50_Camera"; // 进入App的摄像头界面
	public static final String V50_Home = "V50_Home"; // 进入App的首页界面
	public static final String V50_Bill_Pay_Money = "V50_Bill_Pay_Money"; // 点击进入账单界面
	public static final String V50_Right_Up_Pluse = "V50_Right_Up_Pluse"; // 点击进入加号界面
	public static final String V50_Dry_Cleaning = "V50_Dry_Cleaning"; // 点击干洗
	/**
	 * Its value is "V50_Dry_Clean", not the field name. It differs from V50_Dry_Cleaning above by
	 * the missing "ing", so the two are distinct ids.
	 */
	public static final String V50_DRY_CLEAN = "V50_Dry_Clean"; // 干洗
	public static final String V50_Appliance_Repair = "V50_Appliance_Repair"; // 点击家电维修界面
	public static final String V50_Appliance_Wash = "V50_Appliance_Wash"; // 点击家电养护
	public static final String V50_PartTime = "V50_PartTime"; // 点击小时工按钮
	public static final String V50_Smart_Home_Settings = "V50_Smart_Home_Settings"; // 进入App的智能家居设置界面
	public static final String V50_Neighborhood = "V50_Neighborhood"; // 进入App的植邻界面
	public static final String V50_Make_An_Appointment = "V50_Make_An_Appointment"; // 邻家汇预约界面
	/**
	 * V50_Dry_Cleaning's value is a prefix of this value and the next four, which all extend
	 * "V50_Dry_Cleaning_".
	 */
	public static final String V50_Dry_Cleaning_Appointment_Right_Now = "V50_Dry_Cleaning_Appointment_Right_Now"; // 邻家汇干洗预约马上预约按钮
	public static final String V50_Dry_Cleaning_Pickup_Time = "V50_Dry_Cleaning_Pickup_Time"; // 邻家汇干洗预约取件时间选择器界面
	public static final String V50_Dry_Cleaning_Waiter_Address = "V50_Dry_Cleaning_Waiter_Address"; // 邻家汇干洗预约帮你取衣服选择服务员地址
	public static final String V50_Dry_Cleaning_Waiter_Introduction = "V50_Dry_Cleaning_Waiter_Introduction"; // 邻家汇干洗预约服务者介绍
	public static final String V50_Dry_Cleaning_Waiter_Security = "V50_Dry_Cleaning_Waiter_Security"; // 邻家汇干洗预约安心保姆
	public static final String V50_Happy_Pay = "V50_Happy_Pay"; // 点击进入悦付界面
	public static final String V50_Singel_Welfare = "V50_Singel_Welfare"; // 点击进入单身主义福利界面
	public static final String V50_Free_Shark_Welfare = "V50_Free_Shark_Welfare"; // 点击进入免费鲨手福利界面
	public static final String V50_Intelligence = "V50_Intelligence"; // 点击进入智能界面
	public static final String V50_Shake_a_Shake_Open_Door = "V50_Shake_a_Shake_Open_Door"; // 点击进入摇一摇开门界面
	public static final String V50_My_Machin = "V50_My_Machin"; // 点击进入机洗养护预约界面
	/**
	 * The repair ids and the wash ids after them share the suffixes _Categary, _Wait_Time,
	 * _Wait_Address, _Waiter_Introduction, _Waiter_Security and _Appointment_Right_Now after their
	 * own prefix. Only the repair group adds _Fault.
	 */
	public static final String V50_Appliance_Repair_Categary = "V50_Appliance_Repair_Categary"; // 点击进入家电维修分类界面
	public static final String V50_Appliance_Repair_Fault = "V50_Appliance_Repair_Fault"; // 点击进入故障描述
	public static final String V50_Appliance_Repair_Wait_Time = "V50_Appliance_Repair_Wait_Time"; // 点击进入等待服务界面的选择时间
	public static final String V50_Appliance_Repair_Wait_Address = "V50_Appliance_Repair_Wait_Address"; // 点击进入等待服务界面的选择地址
	public static final String V50_Appliance_Repair_Waiter_Introduction = "V50_Appliance_Repair_Waiter_Introduction"; // 点击进入等待服务界面的服务者介绍
	public static final String V50_Appliance_Repair_Waiter_Security = "V50_Appliance_Repair_Waiter_Security"; // 点击进入等待服务界面的安心保姆
	public static final String V50_Appliance_Repair_Appointment_Right_Now = "V50_Appliance_Repair_Appointment_Right_Now"; // 点击进入等待服务界面的马上预约按钮
	public static final String V50_Appliance_Wash_Categary = "V50_Appliance_Wash_Categary"; // 点击进入家电养护预约界面
	public static final String V50_Appliance_Wash_Wait_Time = "V50_Appliance_Wash_Wait_Time"; // 点击进入家电养护等待服务界面的选择时间
	public static final String V50_Appliance_Wash_Wait_Address = "V50_Appliance_Wash_Wait_Address"; // 点击进入家电养护等待服务界面的选择地址
	public static final String V50_Appliance_Wash_Waiter_Introduction = "V50_Appliance_Wash_Waiter_Introduction"; // 点击进入家电养护等待服务界面的服务者介绍
	public static final String V50_Appliance_Wash_Waiter_Security = "V50_Appliance_Wash_Waiter_Security"; // 点击进入家电养护等待服务界面的安心保姆
	public static final String V50_Appliance_Wash_Appointment_Right_Now = "V50_Appliance_Wash_Appointment_Right_Now"; // 点击进入家电养护等待服务界面的马上预约按钮
	/**
	 * The part-time group uses _Service_Address and _Waiter_Time where the appliance groups use
	 * _Wait_Address and _Wait_Time, and it adds _Waiter_Time_Long and _Cancel_Appointment.
	 * V50_PartTime's value is a prefix of all of them.
	 */
	public static final String V50_PartTime_Tip = "V50_PartTime_Tip"; // 点击进入小时工服务等待界面
	public static final String V50_PartTime_Service_Address = "V50_PartTime_Service_Address"; // 点击进入小时工服务等待的地址
	public static final String V50_PartTime_Waiter_Time = "V50_PartTime_Waiter_Time"; // 点击进入小时工服务等待的时间
	public static final String V50_PartTime_Waiter_Time_Long = "V50_PartTime_Waiter_Time_Long"; // 点击进入小时工服务等待的时长
	public static final String V50_PartTime_Waiter_Introduction = "V50_PartTime_Waiter_Introduction"; // 点击进入小时工服务等待的服务者介绍
	public static final String V50_PartTime_Cancel_Appointment = "V50_PartTime_Cancel_Appointment"; // 点击进入小时工服务等待的取消预约按钮
	public static final String V50_PartTime_Waiter_Security = "V50_PartTime_Waiter_Security"; // 点击进入小时工服务等待的安心保姆按钮
	public static final String V50_PartTime_Appointment_Right_Now = "V50_PartTime_Appointment_Right_Now"; // 点击进入小时工服务等待的马上预约按钮
	/**
	 * The seven values after this one begin with "V50_WaitOrder_", so they do not extend
	 * "V50_Order" and a prefix check on it finds none of them.
	 */
	public static final String V50_Order = "V50_Order"; // 点击进入订单界面
	public static final String V50_WaitOrder_Order_Categary = "V50_WaitOrder_Order_Categary"; // 我的订单的分类
	public static final String V50_WaitOrder_Cancel_Appointment = "V50_WaitOrder_Cancel_Appointment"; // 取消预约
	public static final String V50_WaitOrder_Pay_Now = "V50_WaitOrder_Pay_Now"; // 立即支付
	public static final String V50_WaitOrder_Cancle_Order = "V50_WaitOrder_Cancle_Order"; // 取消订单
	public static final String V50_WaitOrder_Look_Evaluation = "V50_WaitOrder_Look_Evaluation"; // 查看评价
	public static final String V50_WaitOrder_Evaluation = "V50_WaitOrder_Evaluation"; // 立即评论
	public static final String V50_WaitOrder_Submit_Evaluation = "V50_WaitOrder_Submit_Evaluation"; // 提交评论
	public static final String V50_Community_More = "V50_Community_More"; // 活动更多界面
	/**
	 * V50_Life_More and V50_Life_Business_Detail share "V50_Life_", while V50_Community_More above
	 * shares only the "_More" ending, so the two More ids cannot be grouped by prefix.
	 */
	public static final String V50_Life_More = "V50_Life_More"; // 福利更多界面
	public static final String V50_Life_Business_Detail = "V50_Life_Business_Detail"; // 进入福利商家详情界面
	public static final String V50_Point_Raiders = "V50_Point_Raiders"; // 进入积分夺宝
	public static final String V50_Point_Auction = "V50_Point_Auction"; // 进入积分拍卖
	public static final String V50_Health_Archives = "V50_Health_Archives"; // 进入健康档案界面
	public static final String V50_XLC_Home_Settings = "V50_XLC_Home_Settings"; // 进入学邻家居设置界面
	public static final String V50_Home_Page_AD_Picture = "V50_Home_Page_AD_Picture"; // 点击首页广告部分
	public static final String V50_Online_Repair = "V50_Online_Repair"; // 点击在线报修界面
	public static final String V50_Phone_center = "V50_Phone_center"; // 点击电话中心界面
	public static final String V50_District_Access_Control = "V50_District_Access_Control"; // 点击小区门禁界面
	/**
	 * V50_Registered is a prefix of the two values after it, so only an exact comparison keeps
	 * V50_Registered_NextOne and V50_Registered_OK apart from it.
	 */
	public static final String V50_Registered = "V50_Registered"; // 注册界面
	public static final String V50_Registered_NextOne = "V50_Registered_NextOne"; // 获取验证码下一步
	public static final String V50_Registered_OK = "V50_Registered_OK"; // 立即进入

}
