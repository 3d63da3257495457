/*
 * Pages a fixed set of ad banners. One ImageView is built per ad up front, tagged with its ad and
 * given this adapter as its click listener. Pages are added to and removed from the pager
 * container on demand, and the image is loaded again each time a page is instantiated. A click
 * reads the ad back from the view tag, copies content, link type and url into a CommonAdsEntity,
 * and passes it with the ad's jump fields to AdsJumpType.jumpTo.
 */
package com.zalvifen.app.shopping.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.app.shopping.entity.TescoAdsEntity;
import com.zalvifen.entity.AdsJumpType;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class TescoHomeAdsPagerAdapter extends PagerAdapter implements View.OnClickListener{

	private List<ImageView> imageViews; 
	private Activity activity;

	public TescoHomeAdsPagerAdapter( Activity activity,List<TescoAdsEntity> ads){
		super();
		this.activity=activity;

        // The views are built once here, so the page count is fixed by the list passed in, and
        // later changes to that list are not seen.
        imageViews=new ArrayList<ImageView>();
        for(TescoAdsEntity ad : ads){

            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(ad);
            imageView.setOnClickListener(this);

            imageViews.add(imageView);

        }
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in imageViews and is added again when its page is next instantiated.
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView=imageViews.get(position);
		TescoAdsEntity ad = (TescoAdsEntity) imageView.getTag();
        // A null entry in the ads list leaves a null tag, and that page gets no background or
        // image.
        if(ad!=null) {
            imageView.setBackgroundColor(activity.getResources().getColor(R.color.gray));
            ImageLoader2.withDefaultImage(R.drawable.default_icon_2).displayImage(imageView, UrlData.SERVER_IMAGE_URL + ad.getPicture());
        }

		container.addView(imageView);
	    return imageView;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its view, so an identity check is enough.
		return view==object;
	}

	@Override
	public void onClick(View v) {

        TescoAdsEntity ad = (TescoAdsEntity) v.getTag();
		CommonAdsEntity entity = new CommonAdsEntity();
    	entity.setContent(ad.getContent());
    	entity.setLinktype(ad.getLinktype());
    	entity.setUrl(ad.getUrl());
        AdsJumpType.jumpTo(activity, ad.getIsapp(), ad.getParam_id(),ad.getUrl(),ad.getJumpto(),ad.getTitle(),entity);

	}
}
