/*
 * Gates app features on login state and identity level, both read from UserPreferences, and stores
 * a login response into those preferences. getIdentityLevel gives 0, 1 or 2 depending on which ID
 * is stored. checkIdentity and checkIdentityLevel compare that level and the owner-verification
 * status with what an action needs. When the check fails they show a DefaultDialog whose confirm
 * button opens registration or profile completion, or goes through routeByVerifyStatus.
 * requestLogin posts the login request, and saveLoginInfo copies the response's fields into the
 * preferences those checks read, then initialises SessionManager.
 */
package com.zalvifen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CompleteUserInfoActivity;
import com.zalvifen.app.LoginActivity;
import com.zalvifen.app.Reg2Activity;
import com.zalvifen.app.VerifyInfoActivity;
import com.zalvifen.app.home.RegisterFangWuActivity1;
import com.zalvifen.app.shopping.entity.LeGouDefaultAddress;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.LogAreaEntity;
import com.zalvifen.entity.LogEstateEntity;
import com.zalvifen.entity.LogMemberEntity;
import com.zalvifen.entity.LoginResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * 登录及身份校验工具类
 */
public class AccountUtils {
	public final static int REQUEST_FLAG = 0x11111123;// 登录的请求标志

	/**
	 * Shows a two-button prompt whose right button runs the action chosen by type: 0 opens
	 * Reg2Activity, 1 opens CompleteUserInfoActivity, 2 routes by verification status. Any other
	 * type does nothing.
	 */
	public static void showActionDialog(final Context context,
			final UserPreferences preferences, final int type, String title,
			String message, String leftText, String rightText) {
		DefaultDialog dialog = new DefaultDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setTwoButtons(leftText, rightText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the right button acts, so the left button just dismisses the prompt.
				if (which == DefaultDialog.BUTTON_RIGHT) {
					if (type == 0) {
						openReg2Activity(context);
					} else if (type == 1) {
						openCompleteInfoActivity(context);
					} else if (type == 2) {
						// A null verification status becomes "", because routeByVerifyStatus calls
						// equals on it; "" falls through to the estate-based routing.
						String isyezhu = preferences.getVerifyYezhu() == null ? ""
								: preferences.getVerifyYezhu();
						AccountUtils.routeByVerifyStatus(context, isyezhu,
								UserPreferences.getIsJzy());
					}
				}
			}
		});
		dialog.create().show();
	}

	/**
	 * Posts the login parameters to the login URL and tags the request with REQUEST_FLAG, so the
	 * listener can tell this response from others sent through a RequestManager.
	 */
	public static void requestLogin(Activity context, boolean is,
			RequestParams params, RequestListener requestListener) {
		RequestManager requestManager = new RequestManager(context,
				requestListener);
		RequestInfo requestInfo = new RequestInfo(UrlData.DO_LOG, params, is);
		requestInfo.setRequestCode(REQUEST_FLAG);
		requestManager.postRequest(requestInfo);
	}

	/**
	 * Shows a tip with one confirm button; the button's listener is empty, so it only closes the
	 * dialog as DefaultDialog does.
	 */
	private static void showMessageDialog(final Context context, String message) {
		DefaultDialog dialog = new DefaultDialog(context);
		dialog.setTitle(context.getString(R.string.title_tip));
		dialog.setMessage(message);
		dialog.setOneButton(context.getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		dialog.create().show();
	}

	/**
	 * isyezhu must be non-null. "2" shows the verifying notice and "3" shows the refused notice;
	 * any other status is routed by the estate flag.
	 */
	public static void routeByVerifyStatus(Context context, String isyezhu,
			String isPartnerEstate) {
		LogUtils.debug("-LoginUtil类 isYezhu-业主", isyezhu);
		LogUtils.debug("-LoginUtil类 is_jzy-小区", isPartnerEstate);

		if (isyezhu.equals("2")) {
			showMessageDialog(context,
					context.getString(R.string.verifying));
		} else if (isyezhu.equals("3")) {
			showMessageDialog(context,
					context.getString(R.string.verify_refused));
		} else {
			// Flag "1" opens the house-registration screen and "0" opens the verification form;
			// any other value, for example "", starts nothing.
			if (isPartnerEstate.equals("1")) {
				context.startActivity(new Intent(context,
						RegisterFangWuActivity1.class));
			} else if (isPartnerEstate.equals("0")) {
				context.startActivity(new Intent(context,
						VerifyInfoActivity.class));
			}
		}

	}

	/**
	 * Returns true when the caller must stop, that is when nobody is logged in; in that case it
	 * has already opened LoginActivity.
	 */
	public static boolean ensureLoggedIn(Context context) {
		UserPreferences preferences = UserPreferences.getInstance(context);

		// A missing preferences instance counts the same as a stored member id that is absent.
		boolean needLogin = preferences == null || !preferences.hasMid();
		if (needLogin) {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
		return needLogin;
	}

	/**
	 * For type 2 it passes only a user whose verification status is "1"; users below level 2 are
	 * handed to checkIdentityLevel(…, 2), which shows the upgrade or completion prompt.
	 */
	public static boolean checkIdentity(Context context, int type) {
		boolean isRight = true;
		UserPreferences preferences = UserPreferences.getInstance(context);
		int level = getIdentityLevel(context, preferences);
		// 类型为2且审核状态为"1"时直接通过
		if (type == 2
				&& preferences.getVerifyYezhu() != null
				&& preferences.getVerifyYezhu().equals("1")) {
			return isRight;
		} else if (type == 2 && level != 2) {
			return checkIdentityLevel(context, 2);
		} else if (level == 2) {
			if (preferences.getVerifyYezhu() != null
					&& preferences.getVerifyYezhu().equals("2")) {
				showMessageDialog(context, context.getString(R.string.verifying));
			} else if (preferences.getVerifyYezhu() != null
					&& preferences.getVerifyYezhu().equals("3")) {
				showMessageDialog(context,
						context.getString(R.string.verify_refused));
			} else {
				showActionDialog(context, preferences, 2,
						context.getString(R.string.title_tip),
						context.getString(R.string.yezhu_verify_msg),
						context.getString(R.string.cancel),
						context.getString(R.string.sure));
			}
			// Any path that showed a dialog reports failure. Users at level 0 or 1 with a type
			// other than 2 skip every branch and keep true.
			isRight = false;
		}
		return isRight;
	}

	/**
	 * Returns false for a null response or for any exception during the copy. Values saved before
	 * the failing step, for example before a non-numeric id breaks Integer.parseInt, stay in the
	 * preferences.
	 */
	public static boolean saveLoginInfo(final Context context,
			LoginResponseEntity responseEntity, String password) {
		boolean ok;
		try {
			UserPreferences preferences = UserPreferences.getInstance(context);
			if (responseEntity == null) {
				return false;
			}
			preferences.getFirstEnterIntelligent();
			preferences.getFirstEnterCircle();
			// Local data is cleared on a separate thread, and the method goes on saving without
			// waiting for it to finish.
			new Thread() {
				public void run() {
					DatabaseHelper.clearData(context);
				}
			}.start();

			LogEstateEntity teamEstate = responseEntity.getEstate();
			LogEstateEntity estate = responseEntity.getUnTeamEstate();

			// Fills the shared estate fields first. The company, face images, reg code, phone,
			// is_jzy and org id are set only here.
			if (teamEstate != null) { // 正式业主
				preferences.saveOnSquare(teamEstate.getOn_square());
				preferences.saveCompany(teamEstate.getCompany());
				preferences.saveEmComface(teamEstate.getM_comface());
				preferences.saveEsComface(teamEstate.getS_comface());
				preferences.saveRegCode(teamEstate.getRegcode());
				preferences.saveEstateTel(teamEstate.getTel());
				preferences.setCity(teamEstate.getCity());
				preferences.saveUserName(teamEstate.getName());
				preferences.saveEstateName(teamEstate.getName());
				preferences.setEstateLongitude(teamEstate.getLng());
				preferences.setEstateLatitude(teamEstate.getLat());
				preferences.saveIsTeamEstate(true);

				preferences.setIsJzy(teamEstate.getIs_jzy());
				preferences.setOrgId(teamEstate.getOrgID());
				LogUtils.debug("LogActivity类保存示例地产小区信息网络获取的Is_jzy===>",
						teamEstate.getIs_jzy() + "小区的Ename名字=====》"
								+ teamEstate.getName() + "网络获取的OrgID====="
								+ "》" + teamEstate.getOrgID() + "pre保存的IsJzy===="
								+ ">" + UserPreferences.getIsJzy()
								+ "=pre保存的ORGID=======" + "》"
								+ UserPreferences.getOrgId());
			}
			// Runs after the team-estate block, so when both estates are present the city, name,
			// coordinates and the team flag (false) come from this one.
			if (estate != null) { // 流浪民

				preferences.setCity(estate.getCity());
				// The id must be a decimal string; otherwise parseInt throws and the whole save
				// returns false.
				preferences.saveEstateId(Integer.parseInt(estate.getId()));
				preferences.saveEstateName(estate.getName());
				preferences.setEstateLongitude(estate.getLng());
				preferences.setEstateLatitude(estate.getLat());
				preferences.saveIsTeamEstate(false);

			}
			LogMemberEntity mGetuserInfoReponse = responseEntity.getUserInfo();

			if (mGetuserInfoReponse != null) {
				preferences.saveUserId(mGetuserInfoReponse.getUserid());
				preferences.setPassword(password);
				preferences.saveSnsId(mGetuserInfoReponse.getSnsid());
				Logger.printDebug("邻里号：" + mGetuserInfoReponse.getSnsid());
				// The member id saved here is what hasMid checks in ensureLoggedIn, so a login
				// without user info leaves the user counted as logged out.
				preferences.saveMid(Integer.parseInt(mGetuserInfoReponse
						.getId()));
				preferences.setNickName(mGetuserInfoReponse.getNickname());
				preferences.setSurName(mGetuserInfoReponse.getName());
				preferences.setMComface(mGetuserInfoReponse.getM_comface());
				preferences.saveScomface(mGetuserInfoReponse.getS_comface());
				preferences.saveAddress(mGetuserInfoReponse.getAddress());
				preferences.saveBalcony(mGetuserInfoReponse.getBalcony());
				preferences.saveCureId(mGetuserInfoReponse.getCureid());
				preferences.saveSex(mGetuserInfoReponse.getSex());
				preferences.saveIsShield(mGetuserInfoReponse.getIsshield());

				// A non-empty cureid overwrites any estate id saved above. For example, an
				// untrained estate id of 5 with cureid "8" leaves 8 stored.
				String cureid = mGetuserInfoReponse.getCureid();
				if (cureid != null && !cureid.equals("")) {
					preferences.saveEstateId(Integer.valueOf(cureid));
				}
				// 保存业主验证下来的uid eid hid信息
				preferences.saveJzyUid(mGetuserInfoReponse.getUid());
				preferences.saveJzyEid(mGetuserInfoReponse.getEid());
				LogUtils.debug("-loging_eid-", mGetuserInfoReponse.getEid());
				preferences.saveJzyHid(mGetuserInfoReponse.getHid());
				LogUtils.debug("LogActivity类保存示例地产业主认证Ok信息===>",
						"mEntity.getEid()===>" + mGetuserInfoReponse.getEid()
								+ "=======>mEntity.getUid()===>"
								+ mGetuserInfoReponse.getUid()
								+ "=======>mEntity.getHid()===>"
								+ mGetuserInfoReponse.getHid());
				LogUtils.debug("LogActivity类读取示例地产业主认证信息=====》", "Uid="
						+ preferences.getJzyUid() + "========>Hid="
						+ preferences.getJzyHid() + "=======>Eid="
						+ preferences.getJzyEid() + "OrgID=======>"
						+ UserPreferences.getOrgId());
			}

			ArrayList<LogAreaEntity> mAreaList = responseEntity.getArea();
			if (mAreaList != null) {
				// Joins the area names with a trailing comma, so ["A","B"] becomes "A,B,". An
				// empty list saves "", and a null list leaves the old value untouched.
				StringBuilder stringBuilder = new StringBuilder();
				for (LogAreaEntity areaEntity : mAreaList) {
					stringBuilder.append(areaEntity.getName()).append(",");
				}
				if (!"".equals(stringBuilder.toString())) {

					preferences.saveXiaoQu(stringBuilder.toString());
				} else {
					preferences.saveXiaoQu("");
				}
			}
			LeGouDefaultAddress mAddress = responseEntity.getAddress();
			if (mAddress != null) {
				preferences.putValue("shopping_province",
						mAddress.getProvince());
				preferences.putValue("shopping_city",
						mAddress.getCity());
				preferences.putValue("shopping_area",
						mAddress.getArea());
				preferences.setConsignee(mAddress.getName());
				preferences.setPhone(mAddress.getPhone());
				preferences.setHomeAddress(mAddress.getAddress());
			}

			// Runs last so that the session starts from the values just saved.
			SessionManager.getInstance(context).init();

			LogUtils.debug("login mid:", "" + preferences.getMid2());
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * 以提示方式显示用户身份级别
	 */
	public static boolean logIdentity(Context context,
			UserPreferences preferences) {
		// Toasts the level number for levels 0 to 2 and returns true whatever the level.
		int level = getIdentityLevel(context, preferences);
		switch (level) {
		case 0:
			ToastUtils.showToastText(context, "身份判断" + level);
			break;
		case 1:
			ToastUtils.showToastText(context, "身份判断" + level);
			break;
		case 2:
			ToastUtils.showToastText(context, "身份判断" + level);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Level 2 when a user id is stored, otherwise 1 when a wei id is stored, otherwise 0. Empty
	 * strings count as absent, and the user id wins when both are set.
	 */
	public static int getIdentityLevel(Context context,
			UserPreferences preferences) {
		int level = 0;
		if (preferences.getUserId() != null
				&& !preferences.getUserId().equals("")) {
			level = 2;
		} else if (preferences.getWeiId() != null
				&& !preferences.getWeiId().equals("")) {
			level = 1;
		} else {
			level = 0;
		}
		return level;
	}

	/**
	 * Each open method starts one screen from the given context without extras.
	 */
	public static void openLoginActivity(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	public static void openReg2Activity(Context context) {
		context.startActivity(new Intent(context, Reg2Activity.class));
	}

	public static void openCompleteInfoActivity(Context context) {
		context.startActivity(new Intent(context,
				CompleteUserInfoActivity.class));
	}

	/**
	 * 按操作类型检查用户身份，不满足时弹出提示
	 * 
	 * @param context
	 * @param level
	 *            操作类型
	 * @return 是否通过
	 */
	public static boolean checkIdentityLevel(Context context, int level) {
		// level is the level the action requires, and level2 is the one the user holds. Returns
		// true only when flag is set; otherwise it shows a dialog and returns false.
		boolean isRight = true;
		UserPreferences preferences = UserPreferences.getInstance(context);
		int level2 = getIdentityLevel(context, preferences);

		boolean flag = false;
		// Required level 0 accepts any user except a level-0 visitor, level 1 needs level 2, and
		// level 2 needs verification status "1". Any other value leaves flag false.
		if (level == 0)
			flag = level2 != 0;
		else if (level == 1)
			flag = level2 == 2;
		else if (level == 2)
			flag = preferences.getVerifyYezhu() != null
					&& preferences.getVerifyYezhu().equals("1");

		if (flag) {
			return isRight;
		} else if (level2 == 0) {
			showActionDialog(context, preferences, 0,
					context.getString(R.string.title_tip),
					context.getString(R.string.visitor_msg),
					context.getString(R.string.later),
					context.getString(R.string.to_upgrade));
			isRight = false;
		} else if (level2 == 1) {
			showActionDialog(context, preferences, 1,
					context.getString(R.string.title_tip),
					context.getString(R.string.complement_msg2),
					context.getString(R.string.later),
					context.getString(R.string.to_completion));
			isRight = false;
		} else if (level2 == 2) {
			if (preferences.getVerifyYezhu() != null
					&& preferences.getVerifyYezhu().equals("2")) {
				showMessageDialog(context, context.getString(R.string.verifying));
			} else if (preferences.getVerifyYezhu() != null
					&& preferences.getVerifyYezhu().equals("3")) {
				showMessageDialog(context,
						context.getString(R.string.verify_refused));
			} else {
				showActionDialog(context, preferences, 2,
						context.getString(R.string.title_tip),
						context.getString(R.string.yezhu_verify_msg),
						context.getString(R.string.cancel),
						context.getString(R.string.sure));
			}
			isRight = false;
		}
		return isRight;
	}

	/** ensureLoggedIn under the name some screens use: true (and the login screen opens) when nobody is logged in. */
	public static boolean needLogin(Context context) {
		return ensureLoggedIn(context);
	}
}
