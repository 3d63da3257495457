/*
 * Shows auction rows with image, title, top score and a TimeTextView countdown, reusing row views
 * through a ViewHolder kept in each view's tag. getView binds the entity at a position and passes
 * its start and end times to updateCountdown, which turns them into a four-slot int array for the
 * TimeTextView and starts the view's timer if it is not already running. The shared runStop flag,
 * set from outside through setRunStop, is pushed to each bound TimeTextView before its times are
 * set. The same timeListener is attached to every countdown view.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.IntegralAuctionEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.listener2.OnConnectListener;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.TimeTextView;

import java.util.ArrayList;

/**
 * 积分拍卖列表
 */
public class IntegralAuctionAdapter extends BaseAdapter {
	boolean enabled = true;
	/**
	 * Kept by reference and never replaced with an empty list, so it must be non-null; getCount
	 * reads its size directly.
	 */
	private ArrayList<IntegralAuctionEntity> items;

	private Context context;
	private UserPreferences displayHelper;
	private LayoutInflater inflater;
	/**
	 * Overwritten at the start of every getView call, so it only ever holds the most recently
	 * bound entity.
	 */
	private IntegralAuctionEntity currentItem;
	private ListView listView;
	private boolean runStop;
	private OnConnectListener timeListener;

	public IntegralAuctionAdapter(Context context,ArrayList<IntegralAuctionEntity> shakeAwardData,
			ListView orderListView,OnConnectListener timeListener) {
		inflater = LayoutInflater.from(context);
		displayHelper = UserPreferences.getInstance(context);
		this.context = context;
		this.items = shakeAwardData;
		this.listView = orderListView;
		this.timeListener  = timeListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		currentItem = items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_integral_auction_list,
					parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.integral_auction_lv_item_title);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.integral_auction_lv_item_jifen);
			holder.timeView = (TimeTextView) convertView
					.findViewById(R.id.textView_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(currentItem.getTitle());
		holder.scoreView.setText(currentItem.getTopScore() + " ");

		holder.imageView.setTag(currentItem.getM_picurl());
		// Color and placeholder text are reset on every bind, so a recycled row starts from the
		// gray color and the dotted placeholder rather than the previous entity's text.
		holder.timeView.setTextColor(context.getResources().getColor(R.color.common_text_gray_dark));
		holder.timeView.setText("......");
		// Set before updateCountdown so the listener is already in place when the timer may be
		// started.
		holder.timeView.setTimeLitener(timeListener);
		// The end time is only read when the start time is 0; the other branches ignore it.
		updateCountdown(currentItem.getStartTime(),holder.timeView,Long.valueOf(currentItem.getEndtime()));
		// The picture path is appended to the server image base URL, and the same raw path is set
		// as the image view's tag just above.
		ImageLoader2.getDefault().displayImage(holder.imageView,
				UrlData.SERVER_IMAGE_URL + currentItem.getM_picurl());
		return convertView;
	}

	/**
	 * 按开始时间（>0）或结束时间（开始时间为0）设置倒计时，开始时间为-1时显示结束状态
	 */
	private void updateCountdown(long startTime, TimeTextView holder,long endTime) {
		// runStop is applied before any times are set, so each bind carries the adapter's current
		// stop flag to that row's timer.
		holder.setRunStop(runStop);
		// A positive start time is read as seconds left and split up, e.g. 90061 -> 1 day
		// 01:01:01. The day count is folded into the hours, and the first slot is 0 in this branch.
		if (startTime > 0) {
			// 相差的天数
			long shengyuday = (startTime / (24 * 60 * 60));
			// 相差的小时数
			long shengyuhour = (startTime / (60 * 60)) - shengyuday * 24;
			// 相差的分钟数
			long shengyuminute = (startTime / (60)) - shengyuday * 24 * 60
					- shengyuhour * 60;
			// 相差的秒数
			long shengyusecond = startTime - shengyuday * 24 * 60 * 60
					- shengyuhour * 60 * 60 - shengyuminute * 60;
			String hour = TimeFormatUtils.padZero(String.valueOf(shengyuhour));
			String minute = TimeFormatUtils
					.padZero(String.valueOf(shengyuminute));
			String second = TimeFormatUtils
					.padZero(String.valueOf(shengyusecond));
			holder.setTimes(new int[] { 0, (int) shengyuday * 24 + Integer.parseInt(hour),
					Integer.parseInt(minute), Integer.parseInt(second) });
			// The timer is only started when the view is not already running, so rebinding a
			// recycled view replaces its times without a second start.
			if (!holder.isRunning()) {
				holder.run();
			}
		} else if (startTime == 0) {
			// Here the end time is in epoch seconds, so subtracting now gives seconds left, e.g.
			// 3725 -> 01:02:05 with first slot -1, the day count folded into the hours as above.
			// Once the end has passed, every field is negative.
			endTime = endTime - System.currentTimeMillis()/1000;
			// 相差的天数
			long shengyuday = (endTime / (24 * 60 * 60));
			// 相差的小时数
			long shengyuhour = (endTime / (60 * 60)) - shengyuday * 24;
			// 相差的分钟数
			long shengyuminute = (endTime / (60)) - shengyuday * 24 * 60
					- shengyuhour * 60;
			// 相差的秒数
			long shengyusecond = endTime - shengyuday * 24 * 60 * 60
					- shengyuhour * 60 * 60 - shengyuminute * 60;
			String hour = TimeFormatUtils.padZero(String.valueOf(shengyuhour));
			String minute = TimeFormatUtils
					.padZero(String.valueOf(shengyuminute));
			String second = TimeFormatUtils
					.padZero(String.valueOf(shengyusecond));
			holder.setTimes(new int[] { -1, (int) shengyuday * 24 + Integer.parseInt(hour),
					Integer.parseInt(minute), Integer.parseInt(second) });
			if (!holder.isRunning()) {
				holder.run();
			}
		} else if (startTime == -1) {
			// A start time of -1 fills all four slots with -2; any other negative start time
			// matches no branch and leaves the view's times as they were.
			holder.setTimes(new int[] { -2, -2, -2, -2 });
			if (!holder.isRunning()) {
				holder.run();
			}
		}
	}

	class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView scoreView;
		TimeTextView timeView;
	}

	/**
	 * 计算宽高
	 * 
	 * @param subView
	 * @param margin
	 *            margin in dp
	 * @param scale
	 *            w/h ratio (height = width / scale)
	 */
	private void applyAspectWidth(View subView, int margin, double scale) {
		// Width is the screen width minus the margin converted from dp to pixels; e.g. a
		// 1080-pixel screen at density 3 with margin 10 gives 1050, and scale 2 then gives height
		// 525. The view must already have layout params.
		ViewGroup.LayoutParams lp = subView.getLayoutParams();
		lp.width = displayHelper.getDisplayWidth()
				- (int) (displayHelper.getDisplayDensity() * margin);
		lp.height = (int) (lp.width / scale);
		subView.setLayoutParams(lp);
	}

	/**
	 * Only stored here; a TimeTextView receives the new value the next time its row is bound in
	 * updateCountdown.
	 */
	public void setRunStop(boolean runStop) {
		this.runStop = runStop;
	}
}
