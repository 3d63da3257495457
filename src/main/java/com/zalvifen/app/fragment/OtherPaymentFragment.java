package com.zalvifen.app.fragment;

import android.support.v4.app.Fragment;

/**
 * 账单缴费页面的“其他缴费”页签
 */
public class OtherPaymentFragment extends Fragment {
}
