/*
 * Renders DecoratePlanEntity objects as item_decorate_plan rows with a title, an image and body
 * text, recycling rows through a holder kept in the view tag. A null plan list is treated as
 * empty. Each plan's picture path is joined to the server image prefix before ImageLoader2 loads
 * it. The body is parsed as HTML unless it is empty.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.home.entity.DecoratePlanEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
*	描述：生成方案Listview的适配器
*/
public class DecoratePlanAdapter extends BaseAdapter{

	/**
	 * Read from the application singleton when the adapter is constructed, so
	 * EstateApplication.getInstance() must already return an instance by then.
	 */
	Resources resources = EstateApplication.getInstance().getResources();
	private ArrayList<DecoratePlanEntity> plans;
	private Context context;

	public DecoratePlanAdapter(Context contexts, ArrayList<DecoratePlanEntity> plans) {
		if (plans == null) {
			plans = new ArrayList<DecoratePlanEntity>();
		}

		this.context = contexts;
		this.plans = plans;
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DecoratePlanHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_decorate_plan, null);
			holder = new DecoratePlanHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
			
			holder.pictureView = (ImageView) convertView.findViewById(R.id.imageView_picture);
			
			holder.contentView = (TextView) convertView.findViewById(R.id.textView_content);
			holder.readLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_allRead);

			convertView.setTag(holder);
		} else {
			holder = (DecoratePlanHolder) convertView.getTag();
		}

		// The holder's views were looked up once at inflation, so only this position's data is
		// written from here on, overwriting whatever a recycled row showed.
		DecoratePlanEntity plan = plans.get(position);

		// 主标题
		holder.titleView.setText(plan.getTitle());
		
		//图片
		ImageLoader2.getInstance().displayImage(holder.pictureView, UrlData.SERVER_IMAGE_URL + plan.getPicture());
		//注意：图片路径是 二级路径，需要 拼上 前缀
		
		//内容
		if (!plan.getContent().equals("")) {
			// Html.fromHtml shows markup in the content as formatted text. An empty string shows a
			// fixed placeholder instead. getContent() must not return null, since equals is called
			// on it.
			holder.contentView.setText(Html.fromHtml(plan.getContent()));
		} else {
			holder.contentView.setText("无");
		}

		return convertView;
	}

	class DecoratePlanHolder {
		TextView titleView;
		ImageView pictureView;
		TextView contentView;
		LinearLayout readLayout;
	}
}
