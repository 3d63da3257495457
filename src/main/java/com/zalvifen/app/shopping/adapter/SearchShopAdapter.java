/*
 * Backs a list of SearchShopEntity results: each row shows the shop's cover image, name, formatted
 * goods count and, only when present, its notice text. Rows are inflated from item_search_goods
 * once and then reused through convertView. The four child views are fetched with
 * ViewUtils.findViewCached on every bind. Because rows are recycled, each field is rewritten on
 * every call so no value carries over from an earlier position.
 */
package com.zalvifen.app.shopping.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.shopping.entity.SearchShopEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ViewUtils;

import java.util.List;

/*
 * 搜索店铺列表
 * */
public class SearchShopAdapter extends BaseAdapter {
    /**
     * Kept so getView can format the goods count through its string resources; the inflater is
     * also built from it.
     */
    private Activity activity;
    private List<SearchShopEntity> shopList;
    private LayoutInflater inflater;

    public SearchShopAdapter(Activity activity, List<SearchShopEntity> shopList) {
        this.shopList = shopList;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_search_goods, null,
                    false);

        // These four ids must all exist in item_search_goods, since the results are cast and used
        // without a null check.
        ImageView ivGoodsPicture = (ImageView) ViewUtils.findViewCached(convertView, R.id.iv_goods_picture);
        TextView tvGoodsName = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_goods_name);
        TextView tvGoodsNumber = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_good_number);
        TextView tvGoodFavorable = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_good_favoreble);

        SearchShopEntity searchShopEntity = shopList.get(position);
        // The image address is the server image base with the entity's cover path appended
        // directly, with no separator added.
        ImageLoader2.getInstance().displayImage(ivGoodsPicture, UrlData.SERVER_IMAGE_URL + searchShopEntity.getCover_pic());
        tvGoodsName.setText(searchShopEntity.getName());
        // goods_cnt fills the good_number format string, so a shop with 12 goods shows that
        // resource's text with 12 in its placeholder.
        tvGoodsNumber.setText(activity.getString(R.string.good_number,
                searchShopEntity.getGoods_cnt()));
        String notice_info = searchShopEntity.getNotice_info();
        // Visibility is set in both branches because a reused row may still show the notice of an
        // earlier shop; a blank notice hides the view, otherwise it is shown and refilled.
        if (DataUtils.isBlank(notice_info)){
            tvGoodFavorable.setVisibility(View.GONE);
        }else {
            tvGoodFavorable.setVisibility(View.VISIBLE);
            tvGoodFavorable.setText(notice_info);
        }
        return convertView;
    }
}
