/*
 * Binds each nearby-store row to a list item: open/closed marker, name, logo, service time,
 * freight, and up to four promotion lines. convert counts the non-blank promotions and puts the
 * first one, in the fixed order full, first, present, goods code, into a headline row with its
 * icon; the others go into their own rows. When there are more than two, the promotion block
 * collapses by pulling its bottom margin up, and onClick animates that margin open or shut. The
 * expanded flag lives on the entity, so a recycled row comes back in the same state.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.animation.MarginAnimation;
import com.zalvifen.app.store.NearStoreGoodsListActivity;
import com.zalvifen.app.store.entity.NearStoreListItemMerchantsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.adapter.BaseListAdapter;
import com.zalvifen.utils.adapter.ViewHolder;

import java.util.List;

/**
 * Registers itself as the click listener for the promotion block, so onClick relies on the entity
 * and hidden-row count that convert stores as tags on that view.
 */
public class NearStoreListAdapter2 extends BaseListAdapter<NearStoreListItemMerchantsEntity> implements OnClickListener{

    /**
     * Used to load icons and to start the goods-list activity from onClick.
     */
    private Context context2;

    /**
     * Holds the promotion chosen for the headline row (1 full, 2 first, 3 present, 4 goods code).
     * It is reset to -1 at the start of each convert call and is only meaningful during that call.
     */
    private int preferType;

    private String favorableText;

    private int favorableIconRes;

    /**
     * Height of one promotion row, measured once and shared by every row. It stays 0, and
     * measurement repeats, until a measurement returns a non-zero value.
     */
    private int favorableHeight;

    /**
     * Records the headline promotion's type, text and icon for convert to apply after all four
     * fields have been checked.
     */
    private void setFavorable(int favorableType, String favorableText, int favorableIconRes) {
        preferType = favorableType;
        this.favorableText = favorableText;
        this.favorableIconRes = favorableIconRes;
    }

    public NearStoreListAdapter2(Context context, List<NearStoreListItemMerchantsEntity> list, int layoutId) {
        super(context, list, layoutId);
        this.context2 = context;
    }

    /**
     * Every getter used below must return non-null, since trim() and equals() are called on the
     * results directly.
     */
    @Override
    public void convert(ViewHolder viewHolder,
                        NearStoreListItemMerchantsEntity entity) {

        // 判断店铺营业状态
        String status = entity.getServer_status();
        // Only the exact string "0" shows the status badge. Any other value hides it, so a
        // recycled row never keeps a stale badge.
        if (status.equals("0")) {
            viewHolder.setVisible(R.id.item_near_shop_status, true);
        } else {
            viewHolder.setVisible(R.id.item_near_shop_status, false);
        }

        viewHolder
                .setText2(R.id.item_near_shop_name, entity.getName())
                .loadImage(R.id.item_near_shop_img,
                        UrlData.SERVER_IMAGE_URL + entity.getLogo())
                .setText2(R.id.item_near_shop_service_time,
                        entity.getServer_time())
                .setText2(R.id.near_shops_express_money,
                        entity.getFreight_sum());

        String full_prefer = entity.getFull_prefer().trim();
        String frist_prefer = entity.getFrist_prefer().trim();
        String present_prefer = entity.getPresent_prefer().trim();
        int count = 0;
        String is_goods_code = entity.getIs_goods_code().trim();
        // Clearing the type makes the first non-blank promotion in the checks below win the
        // headline. Each later one only adds to count.
        preferType = -1;
        if (!DataUtils.isBlank(full_prefer)) {
            if (preferType == -1) {
                setFavorable(1, full_prefer, R.drawable.near_shops_jian);
            }
            count++;
        }

        if (!DataUtils.isBlank(frist_prefer)) {
            if (preferType == -1) {
                setFavorable(2, frist_prefer, R.drawable.near_shop_first);
            }
            count++;
        }
        if (!DataUtils.isBlank(present_prefer)) {
            count++;
            if (preferType == -1) {
                setFavorable(3, present_prefer, R.drawable.near_shops_song);
            }
        }

        if (!DataUtils.isBlank(is_goods_code)) {
            count++;
            if (preferType == -1) {
                setFavorable(4, is_goods_code, R.drawable.near_shops_scan);
            }
        }
        // With no promotions the whole block is hidden and its child views are left as they were.
        if (count == 0) {
            viewHolder.setVisible(R.id.ll_favorable, false);
        } else {
            viewHolder.setVisible(R.id.ll_favorable, true);
            // favorableIconRes always holds an icon from this call here, because count > 0 means
            // setFavorable ran at least once.
            Drawable drawable = ContextCompat.getDrawable(context2,favorableIconRes);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            TextView view = (TextView)viewHolder.findView(R.id.tv_favorable_one);
            view.setCompoundDrawables(drawable, null, null, null);
            view.setText(favorableText);
            view.setVisibility(View.VISIBLE);

            // Measures with an unspecified height so the cached value is the text row's natural
            // height.
            if (favorableHeight == 0) {
                view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
                favorableHeight = view.getMeasuredHeight();
            }

            View favorableParentView = viewHolder.findView(R.id.ll_favorable_parent);
            LinearLayout favorableLayout = (LinearLayout) viewHolder.findView(R.id.ll_favorable);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favorableLayout.getLayoutParams();
            // One or two promotions fit without collapsing. No click listener is set in this
            // branch.
            if (count <= 2) {
                viewHolder.setVisible(R.id.ll_more_prefer,false)
                        .setVisible(R.id.iv_arrows_below,false)
                        .setVisible(R.id.iv_arrows_up,false);
                favorableParentView.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = 0;
                favorableLayout.setTag(entity);
                // Stores count - 2, which is 0 or -1 here, so a click on this block opens the
                // store's goods list instead of toggling.
                count = count - 2;
                favorableLayout.setTag(R.id.view_tag_first, count);
            } else {
                boolean expanded = entity.isExpand();
                if (!expanded) {
                    // Hides the extra rows by a negative margin. For example, count 4 and a 40 px
                    // row give -(2 × 40) = -80.
                    layoutParams.bottomMargin = -((count - 2) * favorableHeight);
                } else {
                    layoutParams.bottomMargin = 0;
                }
                // Tags the entity and the hidden-row count (count - 2) for onClick, which uses
                // them to toggle and to size the animation.
                viewHolder.setOnClickListener2(R.id.ll_favorable,this)
                        .setTag2(R.id.ll_favorable,entity)
                        .setTagWithKey(R.id.ll_favorable, R.id.view_tag_first, count - 2)
                        .setVisible(R.id.iv_arrows_up, true);
                if (!expanded) {
                    viewHolder.setVisible(R.id.ll_more_prefer, true)
                            .setVisible(R.id.iv_arrows_below, true);
                    favorableParentView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.setVisible(R.id.ll_more_prefer, false)
                            .setVisible(R.id.iv_arrows_below, false);
                    favorableParentView.setVisibility(View.VISIBLE);
                }
            }
            // The headline promotion's own row is hidden so it is not shown twice. The others show
            // only when non-blank.
            if (preferType != 1) {
                bindPrefer(full_prefer, viewHolder,R.id.tv_full_prefer);
            } else {
                viewHolder.setVisible(R.id.tv_full_prefer, false);
            }

            if (preferType != 2) {
                bindPrefer(frist_prefer, viewHolder,R.id.tv_first_prefer);
                bindPreferView(frist_prefer, viewHolder,R.id.iv_first_prefer, false);
            } else {
                viewHolder.setVisible(R.id.tv_first_prefer, false)
                        .setVisible(R.id.iv_first_prefer, false);
            }

            if (preferType != 3) {
                bindPrefer(present_prefer, viewHolder,R.id.tv_present_prefer);
                bindPreferView(present_prefer, viewHolder,R.id.iv_present_prefer, false);
            } else {
                viewHolder.setVisible(R.id.tv_present_prefer, false)
                        .setVisible(R.id.iv_present_prefer, false);
            }

            if (preferType != 4) {
                bindPrefer(is_goods_code, viewHolder,R.id.tv_goods_code);
                bindPreferView(is_goods_code, viewHolder,R.id.iv_goods_code, false);
            } else {
                // Passing an empty string hides the goods-code text row and its icon.
                bindPrefer("", viewHolder,R.id.tv_goods_code);
                bindPreferView("", viewHolder,R.id.iv_goods_code, false);
            }
        }

    }

    /**
     * Shows or hides a text row and sets its text when shown.
     */
    private void bindPrefer(String prefer, ViewHolder viewHolder, int tv_full_prefer) {
        bindPreferView(prefer, viewHolder, tv_full_prefer, true);
    }

    /**
     * A blank prefer hides the view. Otherwise it is shown, and the text is set only when
     * isTextView is true, so icon views just toggle visibility.
     */
    private void bindPreferView(String prefer, ViewHolder viewHolder, int tv_full_prefer, boolean isTextView) {
        if (DataUtils.isBlank(prefer)) {
            viewHolder.setVisible(tv_full_prefer, false);
        } else {
            viewHolder.setVisible(tv_full_prefer, true);
            if (isTextView) {
                viewHolder.setText2(tv_full_prefer, prefer);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_favorable:
                NearStoreListItemMerchantsEntity entity2 = (NearStoreListItemMerchantsEntity) v
                        .getTag();
                // The tag holds count - 2 as set in convert. A value of 0 or less means there are
                // no collapsible rows.
                int count2 = (int) v.getTag(R.id.view_tag_first);
                if (count2 <= 0) {
                    Intent intent2 = new Intent(context2,
                            NearStoreGoodsListActivity.class);
                    // The goods-list screen receives the store through the "merchant_id" extra.
                    intent2.putExtra("merchant_id", entity2.getMerchant_id());
                    context2.startActivity(intent2);
                    break;
                }
                final View moreView = v.findViewById(R.id.ll_more_prefer);
                final View arrowsBelowView = v.findViewById(R.id.iv_arrows_below);
                final View favorableParentView = v.findViewById(R.id.ll_favorable_parent);
                // The previous state decides the direction. The entity is flipped before the
                // animation so a rebind during it uses the new state.
                final boolean expanded = entity2.isExpand();
                entity2.setExpand(!expanded);
                Animation animation;
                // Collapsing animates from 0 to -count2 × favorableHeight. Expanding starts from
                // the current margin so it works from wherever the margin is now.
                if (expanded) {
                    animation = new MarginAnimation(v, 0, -count2 * favorableHeight);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                    animation = new MarginAnimation(v, layoutParams.bottomMargin, 0);
                }
                // When expanding, the detail rows are shown at the start. When collapsing, they
                // are hidden only at the end, so they stay visible while the block shrinks.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (!expanded) {
                            moreView.setVisibility(View.GONE);
                            arrowsBelowView.setVisibility(View.GONE);
                            favorableParentView.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (expanded) {
                            favorableParentView.setVisibility(View.INVISIBLE);
                            moreView.setVisibility(View.VISIBLE);
                            arrowsBelowView.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // The animation runs on the promotion block itself, and the moreView, arrow and
                // parent lookups above search inside it.
                v.startAnimation(animation);
                break;
        }
    }

}
