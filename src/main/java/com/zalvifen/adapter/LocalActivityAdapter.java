/*
 * Lists activity categories, with each row showing the category type, its first activity as a
 * large image with a title, its second and third activities in two detail blocks, and a more
 * button. getView binds a row through a cached CategoryHolder, and createCategoryHolder registers
 * this adapter as the click listener for the image, both blocks and the button. Each of those
 * views is tagged with the row's category, so onClick reads the tag and the view id to open either
 * the category's full list or one activity's detail screen through the host's
 * startActivityForResult. The activity opened for detail is remembered and returned by
 * getSelectedActivity.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.MoreActivitysActivity;
import com.zalvifen.app.neighbor.ActivityDetailActivity;
import com.zalvifen.entity.ActivityCategoryEntity;
import com.zalvifen.entity.MyActivityEntity;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 同城活动
 * 
 */
public class LocalActivityAdapter extends BaseAdapter implements
		OnClickListener {

	private ArrayList<ActivityCategoryEntity> categories = null;
	/**
	 * Host activity; it inflates rows, supplies resources and starts the more and detail screens,
	 * so their results return to it.
	 */
	private Activity activity;

	/**
	 * Request codes let the host's onActivityResult tell a return from the more list apart from a
	 * return from a detail screen.
	 */
	private static final int REQUEST_CODE_MORE = 1;
	private static final int REQUEST_CODE_DETAIL = 2;
	/**
	 * Last activity whose detail screen was opened from onClick; it is null until then and is read
	 * through getSelectedActivity.
	 */
	MyActivityEntity MyActivityEntity;

	public LocalActivityAdapter(Activity activity,
			ArrayList<ActivityCategoryEntity> categories) {
		super();
		this.activity = activity;
		this.categories = categories;

	}

	@Override
	public int getCount() {
		return this.categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return this.categories == null ? null : this.categories.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoryHolder holder = null;
		// A new row is inflated along with its holder, which also wires the click listeners; a
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_local_city_activity, parent, false);
			holder = createCategoryHolder(convertView);
			// 设置用Holder保存的内嵌子View
			if (convertView != null)
				convertView.setTag(holder);

		} else {
			holder = (CategoryHolder) convertView.getTag();
		}

		final ActivityCategoryEntity activityCategory = categories.get(position);
		holder.typeText.setText(activityCategory.getType());

		final ArrayList<MyActivityEntity> myActivityEntities = activityCategory
				.getActivitys();
		final int size = myActivityEntities.size();
		// Slot 0 fills the intro image and title, and slots 1 and 2 fill the two detail blocks and
		// make them visible; any activity past the third is not shown.
		for (int i = 0; i < size; i++) {
			final MyActivityEntity MyActivityEntity = myActivityEntities.get(i);
			switch (i) {
			case 0:
				holder.imageIntroduce.setVisibility(View.VISIBLE);
				holder.titleText.setText(MyActivityEntity.getTitle());
				ImageLoader2.getInstance().displayImage(holder.imageIntroduce,
						MyActivityEntity.getImageUrl01());
				break;
			case 1:
				bindActivity(holder.firstHolder, MyActivityEntity);
				holder.oneLayout.setVisibility(View.VISIBLE);
				break;
			case 2:

				bindActivity(holder.secondHolder, MyActivityEntity);
				holder.twoLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}

		// Tags are set on every bind so a recycled row's clickable views point at the category now
		// shown, which onClick reads back.
		holder.moreButton.setTag(activityCategory);
		holder.imageIntroduce.setTag(activityCategory);
		holder.oneLayout.setTag(activityCategory);
		holder.twoLayout.setTag(activityCategory);

		// Visibility is reset from the count because a recycled row may still show blocks from a
		// longer category. For example, size 2 keeps the image and first block and hides the
		// second block and the more button; size 1 hides both blocks; size 0 also clears the title
		// and hides the image.
		if (size <= 1) {
			holder.oneLayout.setVisibility(View.GONE);
			holder.twoLayout.setVisibility(View.GONE);
		}
		if (size == 0) {
			holder.titleText.setText("");
			holder.imageIntroduce.setVisibility(View.GONE);
		}
		if (size == 2) {
			holder.twoLayout.setVisibility(View.GONE);
		}
		// The more button appears only when a category has exactly three activities; any other
		// count, including more than three, hides it.
		if (size == 3) {
			holder.moreButton.setVisibility(View.VISIBLE);
		} else {
			holder.moreButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void bindActivity(ActivityHolder activityHolder,
			MyActivityEntity activity) {
		ImageLoader2.getInstance().displayImage(activityHolder.imageActivity, activity.getImageUrl01());
		activityHolder.title.setText(activity.getTitle());
		Resources res = this.activity.getResources();
		String time = res.getString(R.string.activity_time1);
		String address = res.getString(R.string.activity_address1);
		activityHolder.descriptionOne.setText(time + activity.getDate());
		activityHolder.descriptionTwo.setText(address + activity.getAddress());

        activityHolder.descriptionThree.setVisibility(View.VISIBLE);

        // A day-end value of "0" marks the activity as ended and shows a fixed marker with the red
        // activity_end_day1 label; any other value is shown as given with the gray
        // activity_end_day label.
        if("0".equals(activity.getDayEnd())){
            activityHolder.dayEnd.setText("已");
            activityHolder.dayEndDesc.setTextColor(this.activity.getResources().getColor(R.color.red));
            activityHolder.dayEndDesc.setText(R.string.activity_end_day1);
        }else {
            activityHolder.dayEnd.setText(activity.getDayEnd());
            activityHolder.dayEndDesc.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
            activityHolder.dayEndDesc.setText(R.string.activity_end_day);
        }

		activityHolder.peopleInterest.setText(activity.getPeopleInterest());
		activityHolder.peopleApply.setText(activity.getPeopleApply());

	}

	@Override
	public void onClick(View tag) {

		// Every view that reaches here carries its row's category as its tag, set in getView.
		ActivityCategoryEntity entity = (ActivityCategoryEntity) tag.getTag();
		
		ArrayList<MyActivityEntity> activitys = entity.getActivitys();
		String type = entity.getType();
		Intent intent = null;

		switch (tag.getId()) {
		// The more button passes the category id and type to the full list screen.
		case R.id.buttonMore:
			intent = new Intent(activity, MoreActivitysActivity.class);
			intent.putExtra("id", entity.getId());   //模块ID
			intent.putExtra("type", type);                   //模块名称
			activity.startActivityForResult(intent, REQUEST_CODE_MORE);

			break;
		case R.id.imageIntroduce: {
			// The view id picks the activity slot: the intro image is index 0, the first block is
			// index 1 and the second block is index 2. A block is visible only when its index
			// exists in the list.
			MyActivityEntity item = activitys.get(0);
			
			if (item != null) {
				// The item is recorded before launch so getSelectedActivity returns the activity
				// whose detail screen is open.
				MyActivityEntity = item;
				
				intent = new Intent(activity, ActivityDetailActivity.class);
				intent.putExtra("id", item.getId());   //活动ID
				intent.putExtra("type", type);                        //活动分类名称
				// isEnd tells the detail screen that the activity has ended, using the same "0"
				// day-end rule as bindActivity.
				if("0".equals(item.getDayEnd())){
					intent.putExtra("isEnd", true);
				}else{
					intent.putExtra("isEnd", false);
				}
				activity.startActivityForResult(intent,
						REQUEST_CODE_DETAIL);
			}
			break;
		}
		case R.id.oneActivity: {
			MyActivityEntity item = activitys.get(1);
			
			if (item != null) {
				MyActivityEntity = item;
				
				intent = new Intent(activity, ActivityDetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("type", type);
				if("0".equals(item.getDayEnd())){
					intent.putExtra("isEnd", true);
				}else{
					intent.putExtra("isEnd", false);
				}
				activity.startActivityForResult(intent,
						REQUEST_CODE_DETAIL);
			}
			break;
		}

		case R.id.twoActivity: {
			MyActivityEntity item = activitys.get(2);
			
			if (item != null) {
				MyActivityEntity = item;
				
				intent = new Intent(activity, ActivityDetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("type", type);
				if("0".equals(item.getDayEnd())){
					intent.putExtra("isEnd", true);
				}else{
					intent.putExtra("isEnd", false);
				}
				activity.startActivityForResult(intent,
						REQUEST_CODE_DETAIL);
			}
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Views of one category row, found once per inflated row and kept in its tag.
	 */
	private class CategoryHolder {
		public TextView typeText;
		public ImageView imageIntroduce;
		public TextView titleText;

		public RelativeLayout oneLayout;
		public RelativeLayout twoLayout;
		public Button moreButton;

		public ActivityHolder firstHolder;
		public ActivityHolder secondHolder;
	}

	/**
	 * Registers this adapter as the listener on the four clickable views, then builds one
	 * ActivityHolder per detail block by looking up the shared child ids within that block.
	 */
	private CategoryHolder createCategoryHolder(View convertView) {
		CategoryHolder holder = new CategoryHolder();
		holder.typeText = (TextView) convertView.findViewById(R.id.typeActivity);
		holder.titleText = (TextView) convertView.findViewById(R.id.textView_title);
		holder.imageIntroduce = (ImageView) convertView.findViewById(R.id.imageIntroduce);
		holder.oneLayout = (RelativeLayout) convertView
				.findViewById(R.id.oneActivity);
		holder.twoLayout = (RelativeLayout) convertView
				.findViewById(R.id.twoActivity);
		holder.moreButton = (Button) convertView.findViewById(R.id.buttonMore);

		// 点击事件
		holder.imageIntroduce.setOnClickListener(this);
		holder.oneLayout.setOnClickListener(this);
		holder.twoLayout.setOnClickListener(this);
		holder.moreButton.setOnClickListener(this);

		ActivityHolder firstHolder = createActivityHolder(holder.oneLayout);
		ActivityHolder secondHolder = createActivityHolder(holder.twoLayout);

		holder.firstHolder = firstHolder;
		holder.secondHolder = secondHolder;

		return holder;
	}

	// 活动holder
	private class ActivityHolder {
		public ImageView imageActivity;
		public TextView title;
		public TextView descriptionOne;
		public TextView descriptionTwo;
		public LinearLayout descriptionThree;
		public TextView dayEnd;
		public TextView dayEndDesc;
		public TextView peopleInterest;
		public TextView peopleApply;

	}

	/**
	 * Ids are looked up inside parentView, so the same ids in both detail blocks resolve to
	 * separate views.
	 */
	private ActivityHolder createActivityHolder(View parentView) {
		ActivityHolder holder = new ActivityHolder();
		holder.imageActivity = (ImageView) parentView
				.findViewById(R.id.image_activity);
		holder.title = (TextView) parentView.findViewById(R.id.title);

		holder.descriptionOne = (TextView) parentView
				.findViewById(R.id.descriptionOne);
		holder.descriptionTwo = (TextView) parentView
				.findViewById(R.id.descriptionTwo);

		holder.descriptionThree = (LinearLayout) parentView
				.findViewById(R.id.descriptionThree);
		holder.dayEnd = (TextView) parentView.findViewById(R.id.day_end);
        holder.dayEndDesc = (TextView) parentView.findViewById(R.id.textView_dayEndDesc);

		holder.peopleInterest = (TextView) parentView
				.findViewById(R.id.people_interest);

		holder.peopleApply = (TextView) parentView
				.findViewById(R.id.people_apply);

		return holder;
	}

	public MyActivityEntity getSelectedActivity(){
		return MyActivityEntity;
	}
}
