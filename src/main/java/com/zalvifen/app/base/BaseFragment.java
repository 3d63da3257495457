/*
 * Base for the app's fragments. It keeps the host activity and UserPreferences, which are both
 * null until onAttach runs. findChildView is a typed wrapper over findViewById on a given parent
 * view.
 */
package com.zalvifen.app.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvifen.utils.UserPreferences;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected UserPreferences prefs;

    @SuppressWarnings("unchecked")
    protected <V extends View> V findChildView(View parentView, int id) {
        return (V) parentView.findViewById(id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        prefs = UserPreferences.getInstance(activity);
    }

}
