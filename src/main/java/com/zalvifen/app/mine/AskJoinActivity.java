/*
 * Invite screen: onCreate sets the layout and binds the back and invite buttons, and the invite
 * button shares a link to UrlData.ASKHJOIN_URL through ShareUtils with the app name, a message,
 * and the launcher image. isSharing is set when a share starts, so the next back key press clears
 * it instead of finishing. onDestroy releases the UMShareAPI instance for this activity.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ShareUtils;
import com.umeng.socialize.UMShareAPI;

/**
 *Title: 邀请
 */
public class AskJoinActivity extends BaseActivity {

  /**
   * Holds this activity for the share calls and resource lookups in onClick.
   */
  private Activity activity = AskJoinActivity.this;
  public boolean isSharing;

  /**
   * 标题栏和图片
   */
  private void onChanged() {
    //设置标题
    TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
    titleText.setText(R.string.invite_join);
    //左图片按钮
    ImageButton leftImageView = (ImageButton) findView(R.id.imageButton_titleBarLeft);
    leftImageView.setOnClickListener(this);

    findView(R.id.button_ask).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    Bitmap bitmap;
    switch (view.getId()) {
      case R.id.imageButton_titleBarLeft:
        finish();
        break;
      case R.id.button_ask:
        // Set before handing off to ShareUtils so that the next back key press only clears the
        // flag.
        isSharing = true;
        //分享标题
        String subject = activity.getString(R.string.app_name);
        //分享描述
        String descText = " 立即体验" + UrlData.ASKHJOIN_URL;
        //分享内容
        String content = activity.getString(R.string.shareapp_msg) + descText;
        //分享图片
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launch_jpg);
        //跳转地址
        String redirectUrl = UrlData.ASKHJOIN_URL;
        ShareUtils.shareWebPageSecond(activity, content, subject, bitmap,
            redirectUrl);
        break;
      default:
        break;
    }
  }

  /**
   * 函数：onCreate()
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 设置布局
    setContentView(R.layout.activity_askjoin);
    //初始化控件
    onChanged();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Released after super.onDestroy, tied to this activity.
    UMShareAPI.get(this).release();
  }

  /**
   * 方法：onKeyDown()
   *
   * @param keyCode  keyCode
   * @param keyEvent keyEvent
   * @return 默认处理返回键事件
   */
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // super.onKeyDown runs first for every key, and this method always returns false whichever
    // branch runs.
    super.onKeyDown(keyCode, keyEvent);
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // After a share the first back press only resets isSharing; a later one finishes.
        if (isSharing) {
          isSharing = false;
        } else {
          finish();
        }
        break;
      default:
        break;
    }
    return false;
  }
}
