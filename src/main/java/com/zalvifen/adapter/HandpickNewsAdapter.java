/*
 * Binds groups of featured community news. Each row shows up to five items from one
 * HandpickEntity, and the first item also carries the group's date. bindHandpickEntity walks the
 * item list, shows the slot for each index and calls hideLayoutsFrom to hide every later slot, so
 * slots past the list's end stay hidden on recycled rows. Each shown slot holds its
 * HandpickDetailEntity as its tag. The adapter itself is the click listener: it reads that tag and
 * opens a detail screen chosen by the item's key.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.HandPickLifeContentNewActivity;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.app.neighbor.ActivityDetailActivity;
import com.zalvifen.app.neighbor.CommunityNewsDetailNewActivity;
import com.zalvifen.app.neighbor.FunTimeContentNewActivity;
import com.zalvifen.app.neighbor.entity.HandpickDetailEntity;
import com.zalvifen.app.neighbor.entity.HandpickEntity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 社区中的精选资讯
 */
public class HandpickNewsAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<HandpickEntity> items;
	private Context context;
	private UserPreferences appConfig;

	public HandpickNewsAdapter(Context context, ArrayList<HandpickEntity> entities) {
		ArrayList<HandpickEntity> e = entities;
		// A null list becomes an empty one, so getCount and getEntity need no null checks.
		if (e == null) {
			e = new ArrayList<HandpickEntity>();
		}
		this.context = context;
		this.items = e;
		this.appConfig = UserPreferences.getInstance(this.context);
	}

	public <V extends View> V findView(View parent, int viewId) {
		return parent.findViewById(viewId);
	}

	public HandpickEntity getEntity(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HandpickEntity item = items.get(position);
		if (item == null) {
			return convertView;
		}

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context)
					.inflate(R.layout.item_neighbor_handpick, null);

			holder = new ViewHolder();

			holder.image1View = this.findView(convertView, R.id.imageView_imageNews1);
			holder.title1View = this.findView(convertView, R.id.textView_titleNews1);
			holder.image2View = this.findView(convertView, R.id.imageView_imageNews2);
			holder.title2View = this.findView(convertView, R.id.textView_titleNews2);
			holder.image3View = this.findView(convertView, R.id.imageView_imageNews3);
			holder.title3View = this.findView(convertView, R.id.textView_titleNews3);
			holder.image4View = this.findView(convertView, R.id.imageView_imageNews4);
			holder.title4View = this.findView(convertView, R.id.textView_titleNews4);
			holder.image5View = this.findView(convertView, R.id.imageView_imageNews5);
			holder.title5View = this.findView(convertView, R.id.textView_titleNews5);
			holder.dateView = this.findView(convertView, R.id.textView_time);

			holder.layout1 = this.findView(convertView, R.id.linearLayout_news1);
			holder.layout2 = this.findView(convertView, R.id.linearLayout_news2);
			holder.layout3 = this.findView(convertView, R.id.linearLayout_news3);
			holder.layout4 = this.findView(convertView, R.id.linearLayout_news4);
			holder.layout5 = this.findView(convertView, R.id.linearLayout_news5);

			// Listeners are attached once per inflated row; onClick finds the item through the tag
			// set at bind time.
			holder.layout1.setOnClickListener(this);
			holder.layout2.setOnClickListener(this);
			holder.layout3.setOnClickListener(this);
			holder.layout4.setOnClickListener(this);
			holder.layout5.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		this.bindHandpickEntity(this.getEntity(position), holder);

		return convertView;
	}

	private void bindHandpickEntity(HandpickEntity entity, ViewHolder holder) {
		if (entity == null) {
			return;
		}
		ArrayList<HandpickDetailEntity> entities = entity.getList();
		// An empty or null list hides all five slots and clears the date, since the row may be a
		// recycled one.
		if (entities == null || entities.isEmpty()) {
			holder.layout1.setVisibility(View.GONE);
			this.hideLayoutsFrom(holder, 0);
			holder.dateView.setText("");
			return;
		}
		int size = entities.size();
		for (int i=0;i<size;i++) {
			HandpickDetailEntity hdEntity = entities.get(i);
			// Runs on each pass before showing slot i+1 and hides every slot after it. With three
			// items the passes hide slots 2-5, then 3-5, then 4-5, so slots 1-3 end visible and
			// 4-5 stay gone.
			this.hideLayoutsFrom(holder, i);
			// Indexes above 4 match no case, so items beyond the fifth are not shown.
			switch(i) {
				case 0: {
					if (hdEntity == null) {
						holder.layout1.setVisibility(View.GONE);
						break;
					}
					holder.layout1.setVisibility(View.VISIBLE);
					holder.layout1.setTag(hdEntity);

					// Only the first item sets the date, taken from the group and parsed as
					// numeric epoch seconds; its image loads with a placeholder, while bindNews
					// uses the default loader.
					holder.dateView.setText(TimeFormatUtils.formatEpochSeconds(Long.valueOf(entity.getDate()),"MM月dd日"));
					ImageLoader2.withDefaultImage(R.drawable.default_icon_2).displayImage(holder.image1View, hdEntity.getPicurl());
					holder.title1View.setText(Html.fromHtml("【" + hdEntity.getColumnName() + "】" + hdEntity.getTitle() + "  " + this.summarize(hdEntity)));
					break;
				}
				case 1: {
					if (hdEntity == null) {
						holder.layout2.setVisibility(View.GONE);
						break;
					}
					holder.layout2.setVisibility(View.VISIBLE);
					holder.layout2.setTag(hdEntity);

					this.bindNews(holder.image2View, holder.title2View, hdEntity);
					break;
				}
				case 2: {
					if (hdEntity == null) {
						holder.layout3.setVisibility(View.GONE);
						break;
					}
					holder.layout3.setVisibility(View.VISIBLE);
					holder.layout3.setTag(hdEntity);

					this.bindNews(holder.image3View, holder.title3View, hdEntity);
					break;
				}
				case 3: {
					if (hdEntity == null) {
						holder.layout4.setVisibility(View.GONE);
						break;
					}
					holder.layout4.setVisibility(View.VISIBLE);
					holder.layout4.setTag(hdEntity);

					this.bindNews(holder.image4View, holder.title4View, hdEntity);
					break;
				}
				case 4: {
					if (hdEntity == null) {
						holder.layout5.setVisibility(View.GONE);
						break;
					}
					holder.layout5.setVisibility(View.VISIBLE);
					holder.layout5.setTag(hdEntity);

					this.bindNews(holder.image5View, holder.title5View, hdEntity);
					break;
				}
			}
		}
	}

	// 隐藏指定位置之后的所有条目（依次贯穿执行）
	private void hideLayoutsFrom(ViewHolder holder, int flag) {
		// Cases fall through: flag 0 hides layouts 2-5, 1 hides 3-5, 2 hides 4-5, 3 hides only
		// layout 5, and any other value hides nothing. layout1 is never touched here.
		switch(flag) {
			case 0: {
				holder.layout2.setVisibility(View.GONE);
			}
			case 1: {
				holder.layout3.setVisibility(View.GONE);
			}
			case 2: {
				holder.layout4.setVisibility(View.GONE);
			}
			case 3: {
				holder.layout5.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shared binder for slots 2-5. It loads the image from the item's URL as given and sets an
	 * HTML title made of the bracketed column name, the title and the summary.
	 */
	private void bindNews(ImageView image, TextView title, HandpickDetailEntity entity) {
		if (entity == null) {
			return;
		}
		ImageLoader2.getDefault().displayImage(image, entity.getPicurl());
		title.setText(Html.fromHtml("【" + entity.getColumnName() + "】" + entity.getTitle() + "  " + this.summarize(entity)));
	}

	private String summarize(HandpickDetailEntity entity) {
		// Trimmed content longer than 25 characters keeps its first 25 plus "...", so 30
		// characters become 28; the content must be non-null.
		String c = entity.getContent().trim();
		if (c.length() > 25) {
			c = c.substring(0, 25) + "...";
		}
		return c;
	}

	@Override
	public void onClick(View view) {
		// The tag is the slot's entity from the last bind; a slot that was never bound has no tag,
		// and the click is ignored.
		HandpickDetailEntity hdEntity = (HandpickDetailEntity) view.getTag();
		if (hdEntity == null) {
			return;
		}
		Intent intent = new Intent();
		// Keys "2", "3", "10" and "14" open their own detail screens with the id; any other key
		// opens the post detail screen with flag "tiezi".
		switch(hdEntity.getKey()) {
			case "2": { //同城视野详情
				intent.setClass(context, CommunityNewsDetailNewActivity.class);
				intent.putExtra("id", hdEntity.getId());
				context.startActivity(intent);
				break;
			}
			case "3": { // 同城活动详情
				intent.setClass(context, ActivityDetailActivity.class);
				intent.putExtra("id", hdEntity.getId());
				intent.putExtra("type", "同城活动");
				context.startActivity(intent);
				break;
			}
			case "10": { // 趣拍趣晒详情
				intent.setClass(context, FunTimeContentNewActivity.class);
				intent.putExtra("id", hdEntity.getId());
				context.startActivity(intent);
				break;
			}
			case "14" : { // 小区精彩生活
				intent.setClass(context, HandPickLifeContentNewActivity.class);
				intent.putExtra("id", hdEntity.getId());
				context.startActivity(intent);
				break;
			}
			default : {
				intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("flag", "tiezi");
				intent.putExtra("id", hdEntity.getId());
				context.startActivity(intent);
				break;
			}
		}

	}

	class ViewHolder {
		public ImageView image1View, image2View, image3View, image4View, image5View;
		public TextView title1View, title2View, title3View, title4View, title5View;
		public TextView dateView;

		public LinearLayout layout1, layout2, layout3, layout4, layout5;
	}
}
