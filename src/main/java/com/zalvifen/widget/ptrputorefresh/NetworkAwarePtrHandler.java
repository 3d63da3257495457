/*
 * Base pull-to-refresh handler: it allows a pull only when the content can be pulled down, and it
 * checks connectivity before each refresh. When offline, it closes the refresh and shows a
 * message. When online, it passes the frame to the subclass's doRefresh. That method must end the
 * refresh itself, since only the offline branch calls refreshComplete here.
 */
package com.zalvifen.widget.ptrputorefresh;

import android.content.Context;
import android.view.View;

import com.zalvifen.R;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新处理：网络不可用时结束刷新并提示，否则交给doRefresh
 */
public abstract class NetworkAwarePtrHandler implements PtrHandler {

    private Context context;

    public NetworkAwarePtrHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // refreshComplete is posted rather than called directly, so it runs after
            // onRefreshBegin has returned.
            frame.post(new Runnable() {
                @Override
                public void run() {
                    frame.refreshComplete();
                }
            });

            ToastUtils.showToast(context, R.string.network_is_disabled);//网络不可用
        } else {
            doRefresh(frame);
        }
    }

    public abstract void doRefresh(PtrFrameLayout frame);
}
