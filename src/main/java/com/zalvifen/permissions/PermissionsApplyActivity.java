/*
 * Runs a one-at-a-time runtime permission flow for a caller that starts it for a result with a
 * parcelable list of permission entries. onCreate reads the list and flags and sets
 * pendingPermissionCheck, so onResume finds the first entry not yet granted, shows its explanation
 * dialog, and that dialog's button sends the system request. Each grant removes that entry and
 * moves on to the next, while a denial shows a dialog offering the app settings page or leaving.
 * pendingPermissionCheck decides whether the next onResume re-scans the list, which is how a
 * return from settings picks up where it left off, and once nothing is ungranted the activity
 * finishes with PERMISSIONS_GRANTED.
 */
package com.zalvifen.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionsApplyActivity extends BaseActivity {

    public       static final int      REQUEST_CODE_APP_SETTINGS  = 0x00000444;
    /**
     * 权限信息List
     */
    public       static final String   PERMISSIONS_LIST           = "permissons_list";
    /**
     * 是否Exit退出APP
     */
    public       static final String   IS_EXIT_APP                = "is_exit_app";
    /**
     * 是否全屏
     */
    public       static final String   IS_FULLSCREEN              = "is_fullscreen";
    /**
     * 填写权限申请成功的Result Code
     */
    public       static final int      PERMISSIONS_GRANTED        = 0x00000222;
    /**
     * 填写权限申请失败的Result Code
     */
    public       static final int      PERMISSIONS_DENIED         = 0x00000333;
    /**
     * 权限申请
     */
    public       static final int      PERMISSIONS_REQUEST_CODE   = 0x00000111;
    /**
     * 动态申请权限请求码
     */
    private static final int      REQUEST_CODE_ASK_PERMISSIONS = 0x00000000;
    /**
     * Prefix for the URI that points the app details settings screen at this package, e.g.
     * "package:" followed by getPackageName().
     */
    private static final String   PACKAGE_URL_SCHEME           = "package:"; // 方案
    /**
     * Entry whose explanation, denial message and permission string the dialogs and the request
     * use; set only by checkNextPermission(true).
     */
    private PermissionsInfoEntiy currentPermission; // 当前权限
    private boolean exitAppOnDeny;
    /**
     * When true, the next onResume scans for an ungranted permission and prompts for it; cleared
     * while a dialog or system request is on screen so the resume that follows it does not prompt
     * twice.
     */
    private boolean pendingPermissionCheck;
    private Activity            activity;
    /**
     * Entries still to be granted, taken from the launching Intent; each granted entry is removed
     * from it.
     */
    private List<PermissionsInfoEntiy> permissions;


    /**
     * Shows the non-cancelable explanation for currentPermission; its single button is the only
     * way on, and it sends the system request.
     */
    private void onChanged() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogAppCompatStyle);
        // The system permission prompt pauses and resumes this activity, so the flag is cleared
        // here to keep onResume from opening a second explanation.
        pendingPermissionCheck = false;
        builder.setMessage(currentPermission.getMessage()) // 消息
               .setCancelable(false) // 不可取消
               .setPositiveButton(R.string.i_know,
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          initRightTextView(); // 申请当前权限
                                      }
                                  })
               .show();
    }

    /**
     * 调用Activity动态申请权限
     *
     * @param activity       调用的Activity
     * @param exitAppOnDeny  如果用户拒绝权限是否退出App
     * @param fullScreen     是否全屏显示(因为调用Activity是全屏我们显示的Dialog也必须全屏)
     * @param permissonsList 需要申请的权限
     */
    public static void startPermissionsApplyActivity2(Activity activity,
                                                      boolean exitAppOnDeny,
                                                      boolean fullScreen,
                                                      ArrayList<PermissionsInfoEntiy> permissonsList) {
        // Uses PERMISSIONS_REQUEST_CODE, so the caller matches the result on that value.
        startPermissionsApplyActivityForResult(activity,
                                               exitAppOnDeny,
                                               fullScreen,
                                               permissonsList,
                                               PERMISSIONS_REQUEST_CODE);
    }

    /**
     * 调用Activity的指定RequestCode动态申请权限
     *
     * @param activity       调用的Activity
     * @param exitAppOnDeny  如果用户拒绝权限是否退出App
     * @param fullScreen     是否全屏显示(因为调用Activity是全屏我们显示的Dialog也必须全屏)
     * @param permissonsList 需要申请的权限
     * @param requestCode    请求码
     */
    public static void startPermissionsApplyActivityForResult(Activity activity,
                                                              boolean exitAppOnDeny,
                                                              boolean fullScreen,
                                                              ArrayList<PermissionsInfoEntiy> permissonsList,
                                                              final int requestCode) {
        // Packs the list and both flags into extras; onCreate throws if the list extra is absent,
        // so launching through these starters is required.
        Intent         permissionIntent = new Intent(activity, PermissionsApplyActivity.class);
        permissionIntent.putParcelableArrayListExtra(PERMISSIONS_LIST, // 权限list
                                                     permissonsList);
        permissionIntent.putExtra(IS_EXIT_APP, exitAppOnDeny); // 是否退出
        permissionIntent.putExtra(IS_FULLSCREEN, fullScreen); // 是否全屏
        // The caller later receives PERMISSIONS_GRANTED, PERMISSIONS_DENIED, or no set result
        // code, together with the request code passed here.
        activity.startActivityForResult(permissionIntent, requestCode); // 启动有返回值的Activity
    }

    /**
     * Walks the list in order and stops at the first permission not currently held, returning true
     * if one exists. With showDialog true it also makes that entry current and shows its
     * explanation; with false it only probes. Example: list [A, B] with A held and B not returns
     * true and, when showing, prompts for B.
     */
    private boolean checkNextPermission(boolean showDialog) {
        boolean hasMore = false;
        for (PermissionsInfoEntiy nextPermission : permissions) { // 待申请权限List
            String permisson = nextPermission.getPermission();

            if (!PermissionChecker.hasPermissions((Context) activity, new String[] {permisson})) { // 如果权限未授予
                hasMore = true;
                if (showDialog) {
                    currentPermission = nextPermission; // 下一个权限
                    onChanged();
                }
                break;
            }
        }
        return hasMore;
    }

    private void initRightTextView() {
        // Requests only the current permission; the answer arrives in onRequestPermissionsResult
        // under REQUEST_CODE_ASK_PERMISSIONS.
        ActivityCompat.requestPermissions(activity, new String[] { currentPermission.getPermission() }, REQUEST_CODE_ASK_PERMISSIONS);
    }


    /**
     * 处理请求失败逻辑 如果用户拒绝了权限请求跳转到设置页面进行权限开启
     */
    private void showDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogAppCompatStyle);
        builder.setTitle(R.string.request_permissions)
               .setMessage(currentPermission.getDeniedMessage());

        // The negative button reads Exit or Cancel by exitAppOnDeny; only the exit case sets
        // PERMISSIONS_DENIED before finishing, otherwise the activity finishes with no result code
        // set.
        builder.setNegativeButton((exitAppOnDeny ? R.string.btnExit : R.string.cancel), // 是否退出
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          if (exitAppOnDeny) { // 如果退出App
                                              setResult(PERMISSIONS_DENIED);
                                          }
                                          finish();
                                      }
                                  });
        builder.setPositiveButton(R.string.setting, // 去设置
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          openAppSettings();
                                      }
                                  });
        // Not cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The button is looked up after show(), once the dialog has created its buttons, so the
        // negative one can be recolored.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity,
                                                                                              R.color.common_text_gray_thin));
    }

    /**
     * 处理权限请求成功逻辑
     */
    private void finishWithSuccess() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    /**
     * 开启应用的设置页面
     */
    private void openAppSettings() {
        // Re-arms the scan so that, on returning from settings, onResume rechecks the list and
        // either prompts for the next missing permission or finishes with success.
        pendingPermissionCheck = true;
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, // 应用详情页面
                                 Uri.parse(PACKAGE_URL_SCHEME + getPackageName())));
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the list extra there is nothing to request, so any launch not made through the
        // static starters fails at once.
        if (!intent.hasExtra(PERMISSIONS_LIST)) { // 如果Intent没有权限List
            throw new RuntimeException("你必须使用 startPermissionsApplyActivity() 方法启动这个Activity !");
        }

        boolean isFullScreen = intent.getBooleanExtra(IS_FULLSCREEN, false); // 是否全屏
        exitAppOnDeny = intent.getBooleanExtra(IS_EXIT_APP, false); // 是否退出App

        if (isFullScreen) { // 是否全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        activity = this;
        permissions = intent.getParcelableArrayListExtra(PERMISSIONS_LIST); // 权限List
        // Lets the first onResume start the flow.
        pendingPermissionCheck = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // Both the returned grant results and a fresh check of the current permission must
            // pass; anything else is handled as a denial.
            if (PermissionChecker.verifyPermissions(grantResults) && PermissionChecker.hasPermissions((Context) activity, new String[] {currentPermission.getPermission()})) {
                this.permissions.remove(currentPermission); // 移出权限List
                // The first call only probes; if an ungranted entry remains, the second call
                // prompts for it. Example: after A is granted from [A, B, C] with B already held,
                // the list becomes [B, C], the probe finds C and the second call prompts for C.
                if (!this.permissions.isEmpty() && checkNextPermission(false)) { // 如果权限List不为空并且还有未授予的权限
                    checkNextPermission(true); // 检查下一个权限
                } else { // 如果权限List为空或所有权限都已授予
                    pendingPermissionCheck = true;
                    finishWithSuccess(); // 处理权限请求成功逻辑
                }
            } else { // 如果被拒绝了
                // The flag stays cleared so the resume after the system prompt does not re-prompt
                // behind the denial dialog.
                showDeniedDialog(); // 处理请求失败逻辑
                pendingPermissionCheck = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes with success at once when every listed permission is already held, including an
        // empty list; otherwise checkNextPermission has already shown the next prompt.
        if (pendingPermissionCheck && !checkNextPermission(true)) {
            // There are no more permissions left, so lets finish-up and return to the parent
            finishWithSuccess();
        }
    }
}
