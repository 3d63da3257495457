/*
 * Copies the activity's layout views into its thirteen view fields and clears them again. bind
 * looks up each id in source through the finder, which reports the quoted field description if a
 * view is absent. It then casts the view to the field's declared type and assigns it directly,
 * which works because the fields are package-private in the same package. unbind sets every one of
 * those fields back to null, so the activity no longer holds its views.
 */
package com.zalvifen.app.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.MyFootXRecycler;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;

/**
 * T is bounded by the activity type so that each assignment below type-checks against the field's
 * declared view class.
 */
public class TescoSmallActivity$$ViewBinder<T extends TescoSmallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines is one lookup and one cast into the matching field, and the pairs do not
   * depend on each other. findRequiredView fails with the quoted field name if the id is missing,
   * so every id here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_price, "field 'imgPrice'");
    target.imgPrice = finder.castView(view, R.id.img_price, "field 'imgPrice'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
    target.rlShoppingCart = finder.castView(view, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
    view = finder.findRequiredView(source, R.id.ll_sort_moods, "field 'llSortMoods'");
    target.llSortMoods = finder.castView(view, R.id.ll_sort_moods, "field 'llSortMoods'");
    view = finder.findRequiredView(source, R.id.ll_sort_pirce, "field 'llSortPirce'");
    target.llSortPirce = finder.castView(view, R.id.ll_sort_pirce, "field 'llSortPirce'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    target.llNoDataParent = finder.castView(view, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    // myRecyclerView and ptrFragmeLayout are cast to the app's own widget classes, so the views
    // with these ids in the layout must be of those classes or the cast fails.
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'myRecyclerView'");
    target.myRecyclerView = finder.castView(view, R.id.my_recycler_view, "field 'myRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
    target.ptrFragmeLayout = finder.castView(view, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
  }

  /**
   * Clears exactly the fields bind assigned; a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.imgPrice = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.tvCount = null;
    target.rlShoppingCart = null;
    target.llSortMoods = null;
    target.llSortPirce = null;
    target.img = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
    target.myRecyclerView = null;
    target.ptrFragmeLayout = null;
    target.llLoading = null;
  }
}
