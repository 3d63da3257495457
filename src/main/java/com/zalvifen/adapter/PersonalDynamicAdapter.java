/*
 * Shows a user's posts as ListView rows, each with a day and month label, text, up to three
 * thumbnails, and comment and like counts. getView recycles rows through a holder in the view tag.
 * It stores the row's PersonalDynamicEntity in the tags of the content layout and of each visible
 * thumbnail, and the click handlers read their data from there. Tapping the content layout opens
 * the post detail screen with the post id. Tapping a thumbnail runs the adapter's onClick, which
 * gathers the post's non-empty image paths into the shared imageUrls list and opens the photo
 * viewer.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.entity.PersonalDynamicEntity;
import com.zalvifen.entity.TieziListItemData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

public class PersonalDynamicAdapter extends BaseAdapter implements View.OnClickListener{

    private ArrayList<PersonalDynamicEntity> dynamics;
    
    private Context context;
    
    /**
     * A reused buffer for the photo viewer; it is cleared and refilled on each thumbnail click, so
     * it holds only the URLs of the post tapped last.
     */
    private ArrayList<String> imageUrls;
    
    public PersonalDynamicAdapter(Context context, ArrayList<PersonalDynamicEntity> data){
    	
    	this.dynamics = data == null ? new ArrayList<PersonalDynamicEntity>() : data;
    	this.context = context;
    	imageUrls = new ArrayList<String>();
    }

    private <V extends View> V findView(View view,int id) {  
        final View v=view.findViewById(id);  
  
    return (V)v;  
   }  
	@Override
	public int getCount() {
		
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {

		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	/**
	 * Copies the shared fields of a personal dynamic, all eight image paths included, into a new
	 * TieziListItemData and returns it.
	 */
	private TieziListItemData convertToTiezi(PersonalDynamicEntity dynamic){
		TieziListItemData tiezi = new TieziListItemData();
		tiezi.setId(dynamic.getId());
		tiezi.setCmtnum(dynamic.getCmtnum());
		tiezi.setContent(dynamic.getContent());
		tiezi.setCreatetime(dynamic.getCreatetime());
		tiezi.setMid(dynamic.getMid());
		tiezi.setTitle(dynamic.getTitle());
		tiezi.setType(dynamic.getType());
		tiezi.setNickname(dynamic.getNickname());
		tiezi.setS_comface(dynamic.getS_comface());
		tiezi.setImg1(dynamic.getImg1());
		tiezi.setImg2(dynamic.getImg2());
		tiezi.setImg3(dynamic.getImg3());
		tiezi.setImg4(dynamic.getImg4());
		tiezi.setImg5(dynamic.getImg5());
		tiezi.setImg6(dynamic.getImg6());
		tiezi.setImg7(dynamic.getImg7());
		tiezi.setImg8(dynamic.getImg8());
		
		return tiezi;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PersonalDynamicViewHolder holder;
		
		if(convertView == null){
		     convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_dynamic, parent, false);

			holder = new PersonalDynamicViewHolder();
			holder.dayText = (TextView)findView(convertView, R.id.textView_day);
			holder.monthText = (TextView)findView(convertView, R.id.textView_month);
			holder.contentText = (TextView)findView(convertView, R.id.textView_content);
			holder.image1 = (ImageView)findView(convertView, R.id.imageView_image1);
			// All three thumbnails share this adapter as listener; onClick tells them apart by
			// view id and reads the post from the view's tag.
			holder.image1.setOnClickListener(this);
			holder.image2 = (ImageView)findView(convertView, R.id.imageView_image2);
			holder.image2.setOnClickListener(this);
			holder.image3 = (ImageView)findView(convertView, R.id.imageView_image3);
			holder.image3.setOnClickListener(this);
			holder.praiseNumText = (TextView)findView(convertView, R.id.textView_praiseNum);
			holder.reviewNumText = (TextView)findView(convertView, R.id.textView_reviewNum);
			holder.dynamicLayout = (LinearLayout)findView(convertView, R.id.linearLayout_dynamic);
			// Created once per inflated row. It reads the post from the layout's tag, which is set
			// on every bind, so a recycled row opens its current post; a null tag does nothing.
			holder.dynamicLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    PersonalDynamicEntity dynamic = (PersonalDynamicEntity)v.getTag();
                    if(dynamic != null){
                    	convertToTiezi(dynamic);
                    	Intent intent = new Intent(context, PostDetailActivity.class);
                    	intent.putExtra("flag", "tiezi");
                    	intent.putExtra("id", dynamic.getId());
                    	context.startActivity(intent);
                    }
                }
			    
			});
			
			convertView.setTag(holder);
		}else{
			holder = (PersonalDynamicViewHolder)convertView.getTag();
		}
		
		PersonalDynamicEntity dynamic = dynamics.get(position);
		//显示日期
		String date = TimeFormatUtils.formatIfOlderThanDay(Long.valueOf(dynamic.getCreatetime()));
        if ("今天".equals(date)) {
            holder.dayText.setText(date);
            holder.monthText.setText("");
        }else{
            // The first part goes to the month label with a month suffix and the second to the day
            // label; for example "05-20" shows day 20 and month 05 plus the suffix.
            String dm[];
            dm = date.split("-");
            holder.dayText.setText(dm[1]);
            holder.monthText.setText(""+ dm[0] + context.getResources().getString(R.string.month));
        }
        
        holder.contentText.setText(dynamic.getContent());
        
        // Each thumbnail is shown and tagged only when its path is non-null and non-empty, and is
        // hidden otherwise. Hidden views take no clicks, so an old tag left on one is never read.
        if(dynamic.getImg1() != null && !"".equals(dynamic.getImg1())){
        	holder.image1.setTag(dynamic);
        	holder.image1.setVisibility(View.VISIBLE);
        	ImageLoader2.getInstance().displayImage(holder.image1, UrlData.SERVER_IMAGE_URL + dynamic.getImg1());
        }else{
        	holder.image1.setVisibility(View.GONE);
        }
        
        if(dynamic.getImg2() != null && !"".equals(dynamic.getImg2())){
        	holder.image2.setTag(dynamic);
        	holder.image2.setVisibility(View.VISIBLE);
        	ImageLoader2.getInstance().displayImage(holder.image2, UrlData.SERVER_IMAGE_URL + dynamic.getImg2());
        }else{
        	holder.image2.setVisibility(View.GONE);
        }
        
        if(dynamic.getImg3() != null && !"".equals(dynamic.getImg3())){
        	holder.image3.setTag(dynamic);
        	holder.image3.setVisibility(View.VISIBLE);
        	ImageLoader2.getInstance().displayImage(holder.image3, UrlData.SERVER_IMAGE_URL + dynamic.getImg3());
        }else{
        	holder.image3.setVisibility(View.GONE);
        }
        
        // Counts are wrapped in parentheses, so 3 comments shows as (3).
        holder.reviewNumText.setText("(" + dynamic.getCmtnum() + ")");
        holder.praiseNumText.setText("(" + dynamic.getZan() + ")");
        
        // Must be set on every bind, because the layout's click handler reads the post from this
        // tag.
        holder.dynamicLayout.setTag(dynamic);
		
		return convertView;
	}
    
    
    class PersonalDynamicViewHolder{
		public TextView dayText;
		public TextView monthText;
		public TextView contentText;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public TextView praiseNumText;
		public TextView reviewNumText;
		public LinearLayout dynamicLayout;
	}

    @Override
    public void onClick(View v) {
        PersonalDynamicEntity dynamic = (PersonalDynamicEntity)v.getTag();
        // Maps the tapped thumbnail to a start index: the second gives 1, the third gives 2, and
        // the first or any other view gives 0.
        int index = 0;
    	switch (v.getId()) {
		case R.id.imageView_image2:
			index = 1;
			break;
			
		case R.id.imageView_image3:
			index = 2;
			break;

		default:
			break;
		}
    	
    	// Rebuilt from img1 through img8 in order, skipping empty paths; with img1, img3 and img5
    	// set, the viewer gets three URLs.
    	imageUrls.clear();
    	
        addImageUrl(dynamic.getImg1());
        addImageUrl(dynamic.getImg2());
        addImageUrl(dynamic.getImg3());
        addImageUrl(dynamic.getImg4());
        addImageUrl(dynamic.getImg5());
        addImageUrl(dynamic.getImg6());
        addImageUrl(dynamic.getImg7());
        addImageUrl(dynamic.getImg8());
    	
    	openPhotoViewer(index, imageUrls);
    }
    
    private void openPhotoViewer(int index, ArrayList<String> imgUrls){
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
    }
    
    /**
     * Only non-null, non-empty paths are prefixed with the server image base and appended, so the
     * list holds no blank entries.
     */
    private void addImageUrl(String url){
    	if(url != null && !"".equals(url)){
    		imageUrls.add(UrlData.SERVER_IMAGE_URL + url);
    	}
    }
}
