/*
 * Renders a mixed list of service orders and carries out the per-order actions a user can trigger
 * from each row. getView picks one of two sub-layouts per order: the pay layout for orders whose
 * getSub() is "钟点工", and the public layout for all others. It then maps the string codes in
 * iscancel, status, paytype, is_pay and isping to a status label and a set of visible, labelled
 * buttons. Each button carries its order as a tag and routes to onClick, which stores that order
 * in selectedOrder and dispatches on the button's text. Confirmed server actions update the shared
 * orders list or the entity in place and call notifyDataSetChanged, so rows redraw from the new
 * codes.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.EstateSendPayActivity;
import com.zalvifen.app.PublicCommentActivity;
import com.zalvifen.entity.DingDanFuWuEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as its own click listener for every row button, so all button logic meets in onClick rather
 * than in per-row listeners.
 */
public class ServiceOrderAdapter2 extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Holds the caller's list by reference, not a copy, so additions or removals made through
	 * either side show in the adapter after the next notifyDataSetChanged.
	 */
	private ArrayList<DingDanFuWuEntity> orders;
	private LayoutInflater inflater;
	private Activity activity;

	/**
	 * Built once in the constructor and shared by every displayImage call in getView.
	 */
	private DisplayImageOptions imageOptions;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private UserPreferences session;
	DecimalFormat priceFormat;
	/**
	 * Set by onClick just before any handler runs; the handlers and their network callbacks read
	 * it to know which order the tapped button belongs to.
	 */
	private DingDanFuWuEntity selectedOrder;

	/**
	 * The activity serves as the inflater source, the dialog and Toast context, the launcher for
	 * the pay, comment and dialer intents, and the source of the UserPreferences session.
	 */
	public ServiceOrderAdapter2(Activity activity,ArrayList<DingDanFuWuEntity> orders)
	{
		inflater = LayoutInflater.from(activity);
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing and
		// addEntity still works.
		if(orders != null)
		{
			this.orders = orders;
		}
		else
		{
			this.orders = new ArrayList<DingDanFuWuEntity>();
		}
		this.activity = activity;
		priceFormat = new DecimalFormat("#.00");
		session = UserPreferences.getInstance(activity);
		// Uses the same placeholder drawable while loading, for an empty URI and on failure,
		// caches in memory and on disk, and decodes to RGB_565, which takes two bytes per pixel
		// instead of four for ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon_1)
		.showImageForEmptyUri(R.drawable.default_icon_1)
		.showImageOnFail(R.drawable.default_icon_1)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	public DingDanFuWuEntity getEntity(int position)
	{
		return orders.get(position);
	}

	/**
	 * Appends to the end of the list and redraws at once; no check is made for duplicates.
	 */
	public void addEntity(DingDanFuWuEntity entity)
	{
		orders.add(entity);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getEntity(position);
	}

	/**
	 * The id is just the position, so it changes when an earlier order is removed.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Rows are recycled, so every branch below sets visibility and text explicitly. Otherwise a
	 * reused row would keep buttons and labels from the order it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// The first time a row is built, every child view is looked up once and cached in a
		// ViewHolder. Both sub-layouts are captured because one row view can later show either
		// kind of order.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_dingdan_fuwu, null);
			holder.code = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_code);
			holder.state = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_state);
			holder.createTime = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_xtime);
			holder.serviceTime = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_stime);
			holder.money = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_mony);
			holder.payType = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_paytype);
			holder.project = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_xiangmu);
			holder.commentButton = (Button)convertView.findViewById(R.id.btn_dingdan_fuwu_comment);
			holder.deleteButton = (Button)convertView.findViewById(R.id.btn_dingdan_fuwu_delete);
			holder.serviceButton = (Button)convertView.findViewById(R.id.btn_dingdan_fuwu_kefu);
			holder.btnTop = (LinearLayout)convertView.findViewById(R.id.ll_btn_top);
			holder.lineTop = (LinearLayout)convertView.findViewById(R.id.ll_line_top);
			holder.lineTop2 = (LinearLayout)convertView.findViewById(R.id.ll_line_top2);

			holder.payLayout = (LinearLayout)convertView.findViewById(R.id.ll_dingdan_fuwu_pay);
			holder.publicLayout = (LinearLayout)convertView.findViewById(R.id.ll_dingdan_fuwu_public);

			holder.publicCode = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_code);
			holder.publicAddress = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_address);
			holder.publicAge = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_age);
			holder.publicName = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_name);
			holder.publicPrice = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_price);
			holder.publicTime = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_time);
			holder.publicIdCard = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_card);
			holder.publicStatus=(TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_status); 
			holder.publicCreateTime = (TextView)convertView.findViewById(R.id.tv_dingdan_fuwu_public_xtime);

			holder.publicDeleteButton = (Button)convertView.findViewById(R.id.btn_dingdan_fuwu_public_delete);
			holder.publicCommentButton = (Button)convertView.findViewById(R.id.btn_dingdan_fuwu_public_comment);
			holder.publicServiceButton = (Button)convertView.findViewById(R.id.btn_dingdan_fuwu_public_kefu);

			holder.publicHead = (ImageView)convertView.findViewById(R.id.iv_dingdan_fuwu_public_head);
			holder.publicVerified = (ImageView)convertView.findViewById(R.id.iv_dingdan_fuwu_public_isyan);

			holder.head = (ImageView)convertView.findViewById(R.id.iv_dingdan_fuwu_head);

			holder.lineBottom=(LinearLayout)convertView.findViewById(R.id.ll_line_bottom); 
			holder.lineBottom2=(LinearLayout)convertView.findViewById(R.id.ll_line_bottom2); 
			holder.btnBottom=(LinearLayout)convertView.findViewById(R.id.ll_btn_bottom); 
			// The holder rides on the row view as its tag. The else branch reads it back to skip
			// findViewById on recycled rows.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// getSub() is compared with "钟点工" to choose the layout. A null sub makes equals throw, so
		// the entity must always carry a value here.
		DingDanFuWuEntity entity = orders.get(position);

		//钟点工
		if(entity.getSub().equals("钟点工"))
		{
			holder.publicLayout.setVisibility(View.GONE);
			holder.payLayout.setVisibility(View.VISIBLE);

			// The picture path is appended to the server image base URL; the loader shows
			// default_icon_1 until the image arrives or when it fails.
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(),
					holder.head, imageOptions);

			holder.code.setText("订单号 : " + entity.getPid());
			holder.project.setText("服务项目 : " + entity.getSub() + " "
					+ entity.getFuwuhour() + "小时");
			// Create and service times are stored as numeric strings and parsed with
			// Long.parseLong before formatting. Text that is not a number makes getView throw
			// NumberFormatException.
			holder.createTime.setText("下单时间 : "
					+ TimeFormatUtils.formatDateMinute(Long.parseLong(entity
							.getCreatetime())));
			holder.serviceTime.setText("上门时间 : "
					+ TimeFormatUtils.formatDateMinute(Long.parseLong(entity
							.getFuwutime())));

			// Paytype codes map to labels: "0" not chosen, "1" Alipay web, "2" Alipay client, "3"
			// UnionPay, "4" WeChat, "5" pay on visit, "6" account balance.
			if(entity.getPaytype().equals("0"))
			{
				holder.payType.setText("付款方式 : 未选择");
			}
			else if(entity.getPaytype().equals("2"))
			{
				holder.payType.setText("付款方式 : 支付宝客户端支付");
			}
			else if(entity.getPaytype().equals("1"))
			{
				holder.payType.setText("付款方式 : 支付宝网页支付");
			}
			else if(entity.getPaytype().equals("3"))
			{
				holder.payType.setText("付款方式 : 银联支付");
			}
			else if(entity.getPaytype().equals("4"))
			{
				holder.payType.setText("付款方式 : 微信支付");
			}
			else if(entity.getPaytype().equals("5"))
			{
				holder.payType.setText("付款方式 : 上门付款");
			}
			else if(entity.getPaytype().equals("6"))
			{
				holder.payType.setText("付款方式 : 余额支付");
			}

			// The price string is shown as stored after the yuan sign; priceFormat is not applied
			// to it.
			holder.money.setText("总金额 : " + "¥" + entity.getPrice());

			// Iscancel takes priority over status. Only "0" (not cancelled) goes on to look at
			// payment and status; "1" to "4" are cancellation and refund states handled further
			// down.
			if(entity.getIscancel().equals("0"))
			{
				// 货到付款,余额付款，不显示付款按钮
				if(entity.getPaytype().equals("5")
						|| entity.getPaytype().equals("6"))
				{
					// Pay-on-visit and balance orders need no online payment step, so only status
					// decides the buttons. Status "0" and "1" offer cancel only, "2" adds confirm
					// service, and "3" offers delete plus a comment button.
					if(entity.getStatus().equals("0"))
					{
						holder.state.setText("未接单");
						holder.btnTop.setVisibility(View.VISIBLE);
						holder.lineTop2.setVisibility(View.VISIBLE);
						holder.serviceButton.setVisibility(View.GONE);
						holder.commentButton.setVisibility(View.GONE);
						holder.deleteButton.setVisibility(View.VISIBLE);
						holder.deleteButton.setText("取消订单");
					}
					else if(entity.getStatus().equals("1"))
					{
						holder.state.setText("已接单");
						holder.btnTop.setVisibility(View.VISIBLE);
						holder.lineTop2.setVisibility(View.VISIBLE);
						holder.serviceButton.setVisibility(View.GONE);
						holder.commentButton.setVisibility(View.GONE);
						holder.deleteButton.setVisibility(View.VISIBLE);
						holder.deleteButton.setText("取消订单");
					}
					else if(entity.getStatus().equals("2"))
					{
						// In status "2" the comment button is relabelled "确认服务". handleOrderAction
						// relies on that text to send the confirm request instead of opening the
						// comment screen.
						holder.state.setText("已派单");
						holder.btnTop.setVisibility(View.VISIBLE);
						holder.lineTop2.setVisibility(View.VISIBLE);
						holder.serviceButton.setVisibility(View.GONE);
						holder.commentButton.setVisibility(View.VISIBLE);
						holder.commentButton.setText("确认服务");
						holder.deleteButton.setVisibility(View.VISIBLE);
						holder.deleteButton.setText("取消订单");
					}
					else if(entity.getStatus().equals("3"))
					{
						holder.state.setText("已完成");
						holder.btnTop.setVisibility(View.VISIBLE);
						holder.lineTop2.setVisibility(View.VISIBLE);
						holder.serviceButton.setVisibility(View.GONE);
						holder.serviceButton.setText("联系客服");
						// Isping "0" means no comment has been posted yet, so the comment button
						// appears. Any other value hides it, so an order can be commented on only
						// once from this list.
						if(entity.getIsping().equals("0"))
						{
							holder.commentButton.setVisibility(View.VISIBLE);
							holder.commentButton.setText("我要评论");
						}
						else
						{
							holder.commentButton.setVisibility(View.GONE);
						}
						holder.deleteButton.setVisibility(View.VISIBLE);
						holder.deleteButton.setText("删除订单");
					}

				}
				else
				{
					// 已付款，
					if(entity.getIs_pay().equals("1"))
					{
						// For other pay types, is_pay "1" means payment arrived. The status
						// handling that follows repeats the pay-on-visit branch above exactly.
						if(entity.getStatus().equals("0"))
						{
							holder.state.setText("未接单");
							holder.btnTop.setVisibility(View.VISIBLE);
							holder.lineTop2.setVisibility(View.VISIBLE);
							holder.serviceButton.setVisibility(View.GONE);
							holder.commentButton.setVisibility(View.GONE);
							holder.deleteButton.setVisibility(View.VISIBLE);
							holder.deleteButton.setText("取消订单");
						}
						else if(entity.getStatus().equals("1"))
						{
							holder.state.setText("已接单");
							holder.btnTop.setVisibility(View.VISIBLE);
							holder.lineTop2.setVisibility(View.VISIBLE);
							holder.serviceButton.setVisibility(View.GONE);
							holder.commentButton.setVisibility(View.GONE);
							holder.deleteButton.setVisibility(View.VISIBLE);
							holder.deleteButton.setText("取消订单");
						}
						else if(entity.getStatus().equals("2"))
						{
							holder.state.setText("已派单");
							holder.btnTop.setVisibility(View.VISIBLE);
							holder.lineTop2.setVisibility(View.VISIBLE);
							holder.serviceButton.setVisibility(View.GONE);
							holder.commentButton.setVisibility(View.VISIBLE);
							holder.commentButton.setText("确认服务");
							holder.deleteButton.setVisibility(View.VISIBLE);
							holder.deleteButton.setText("取消订单");
						}
						else if(entity.getStatus().equals("3"))
						{
							holder.state.setText("已完成");
							holder.btnTop.setVisibility(View.VISIBLE);
							holder.lineTop2.setVisibility(View.VISIBLE);
							holder.serviceButton.setVisibility(View.GONE);
							holder.serviceButton.setText("联系客服");
							if(entity.getIsping().equals("0"))
							{
								holder.commentButton.setVisibility(View.VISIBLE);
								holder.commentButton.setText("我要评论");
							}
							else
							{
								holder.commentButton.setVisibility(View.GONE);
							}
							holder.deleteButton.setVisibility(View.VISIBLE);
							holder.deleteButton.setText("删除订单");
						}
					}
					// 未付款
					else
					{
						// An unpaid order ignores status. The comment button becomes "立即支付", which
						// handleOrderAction turns into the payment screen. The delete button reads
						// "删除订单", so it deletes instead of cancelling.
						holder.btnTop.setVisibility(View.VISIBLE);
						holder.lineTop2.setVisibility(View.VISIBLE);
						holder.state.setText("未支付");
						holder.serviceButton.setVisibility(View.GONE);
						holder.commentButton.setVisibility(View.VISIBLE);
						holder.commentButton.setText("立即支付");
						holder.deleteButton.setVisibility(View.VISIBLE);
						holder.deleteButton.setText("删除订单");
					}
				}
			}
			else if(entity.getIscancel().equals("1"))
			{
				// Iscancel "1" is the state set after a successful cancel request. The whole
				// button bar and divider are hidden while the cancellation awaits review.
				holder.state.setText("等待审核");
				holder.btnTop.setVisibility(View.GONE);
				holder.lineTop2.setVisibility(View.GONE);
				holder.commentButton.setVisibility(View.GONE);
				holder.serviceButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
			}
			// 退款中
			else if(entity.getIscancel().equals("2"))
			{
				holder.btnTop.setVisibility(View.GONE);
				holder.lineTop2.setVisibility(View.GONE);
				holder.commentButton.setVisibility(View.GONE);
				holder.serviceButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.state.setText("退款中");
			}
			else if(entity.getIscancel().equals("3"))
			{
				// Refunded ("3") and cancelled ("4") orders differ only in label. Both offer
				// delete alone.
				holder.btnTop.setVisibility(View.VISIBLE);
				holder.lineTop2.setVisibility(View.VISIBLE);
				holder.commentButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.serviceButton.setVisibility(View.GONE);
				holder.deleteButton.setText("删除订单");
				holder.state.setText("已退款");
			}
			else if(entity.getIscancel().equals("4"))
			{
				holder.btnTop.setVisibility(View.VISIBLE);
				holder.lineTop2.setVisibility(View.VISIBLE);
				holder.commentButton.setVisibility(View.GONE);
				holder.serviceButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setText("删除订单");
				holder.state.setText("已取消");
			}

			// Listeners and tags are set again on every bind because the row may be recycled. The
			// tag must point to the current entity, or onClick would act on an order the row no
			// longer shows.
			holder.deleteButton.setOnClickListener(this);
			holder.deleteButton.setTag(entity);
			holder.commentButton.setOnClickListener(this);
			holder.commentButton.setTag(entity);
			holder.serviceButton.setOnClickListener(this);
			holder.serviceButton.setTag(entity);
		}
		else
		// 不是钟点工
		{
			// The non-hourly layout shows the worker's profile (getJzname, age, native place,
			// years of work, ID card) in place of payment details.
			holder.payLayout.setVisibility(View.GONE);
			holder.publicLayout.setVisibility(View.VISIBLE);

			holder.publicCode.setText("订单号 : " + entity.getPid());
			holder.publicCreateTime.setText("下单时间 : "
					+ TimeFormatUtils.formatDateMinute(Long.parseLong(entity
							.getCreatetime())));

			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(),
					holder.publicHead, imageOptions);
			holder.publicName.setText(entity.getJzname());
			// Salary and jijia are joined as strings. When FieldValidator.isNumber accepts the
			// result, such as "4500", it shows as "4500 元/月"; otherwise the joined text shows as
			// is, with no unit.
			if(FieldValidator.isNumber(entity.getSalary() + entity.getJijia()))
			{
				holder.publicPrice.setText(entity.getSalary() + entity.getJijia()
						+ " 元/月");
			}
			else
			{
				holder.publicPrice.setText(entity.getSalary() + entity.getJijia());
			}
			holder.publicAge.setText(entity.getOld() + "岁");
			holder.publicAddress.setText(entity.getJiguan());
			holder.publicTime.setText("工作年限 : " + entity.getYear() + "年");
			// A null or empty ID number hides both the ID line and the verified icon. Any other
			// value shows both, and the text is cleared first so a recycled row never keeps the
			// previous person's number.
			if(entity.getShenfenzheng() == null ||entity.getShenfenzheng().equals(""))
			{
				holder.publicIdCard.setVisibility(View.GONE);
				holder.publicVerified.setVisibility(View.GONE);
			}
			else
			{
				holder.publicIdCard.setVisibility(View.VISIBLE);
				holder.publicVerified.setVisibility(View.VISIBLE);
				holder.publicIdCard.setText("");
				// Only an 18-character number is shown, masked. The first 6 characters, eight
				// asterisks and the characters from index 14 on (the last 4) keep the shown length
				// at 18. Other lengths leave the line blank but visible.
				if(entity.getShenfenzheng().length() == 18)
				{
					String idHead = entity.getShenfenzheng().substring(0, 6);
					String idTail = entity.getShenfenzheng().substring(14,
							entity.getShenfenzheng().length());
					holder.publicIdCard.setText("身  份  证 : " + idHead + "********" + idTail);
				}
			}

			// The public layout uses the same iscancel-then-status order as the hourly branch.
			// Status "1" here labels its button "删除订单", so an accepted order is deleted, not
			// cancelled.
			if(entity.getIscancel().equals("0"))
			{
				//未接单
				if(entity.getStatus().equals("0"))
				{
					holder.lineBottom.setVisibility(View.VISIBLE);
					holder.lineBottom2.setVisibility(View.VISIBLE);
					holder.btnBottom.setVisibility(View.VISIBLE);
					holder.publicStatus.setText("未接单");
					holder.publicDeleteButton.setVisibility(View.VISIBLE);
					holder.publicDeleteButton.setText("取消订单");
					holder.publicCommentButton.setVisibility(View.GONE);
					holder.publicServiceButton.setVisibility(View.GONE);
				}
				else if(entity.getStatus().equals("1"))  
				{
					holder.lineBottom.setVisibility(View.VISIBLE);
					holder.lineBottom2.setVisibility(View.VISIBLE);
					holder.btnBottom.setVisibility(View.VISIBLE);
					holder.publicStatus.setText("已接单");
					holder.publicDeleteButton.setVisibility(View.VISIBLE);
					holder.publicDeleteButton.setText("删除订单");
					holder.publicCommentButton.setVisibility(View.GONE);
					holder.publicServiceButton.setVisibility(View.GONE);
				}
				else if(entity.getStatus().equals("2"))
				{
					holder.lineBottom.setVisibility(View.VISIBLE);
					holder.lineBottom2.setVisibility(View.VISIBLE);
					holder.btnBottom.setVisibility(View.VISIBLE);
					holder.publicStatus.setText("已派单");
					holder.publicServiceButton.setVisibility(View.GONE);
					holder.publicCommentButton.setVisibility(View.VISIBLE);
					holder.publicCommentButton.setText("确认服务");
					holder.publicDeleteButton.setVisibility(View.VISIBLE);
					holder.publicDeleteButton.setText("取消订单");
				}
				else if(entity.getStatus().equals("3"))
				{
					holder.lineBottom.setVisibility(View.VISIBLE);
					holder.lineBottom2.setVisibility(View.VISIBLE);
					holder.btnBottom.setVisibility(View.VISIBLE);
					holder.publicStatus.setText("已完成");
					holder.publicServiceButton.setVisibility(View.GONE);
					holder.publicServiceButton.setText("联系客服");
					if(entity.getIsping().equals("0"))
					{
						holder.lineBottom.setVisibility(View.VISIBLE);
						holder.lineBottom2.setVisibility(View.VISIBLE);
						holder.btnBottom.setVisibility(View.VISIBLE);
						holder.publicCommentButton.setVisibility(View.VISIBLE);
						holder.publicCommentButton.setText("我要评论");
					}
					else
					{
						holder.publicCommentButton.setVisibility(View.GONE);
					}
					holder.publicDeleteButton.setVisibility(View.VISIBLE);
					holder.publicDeleteButton.setText("删除订单");
				}
				else
				{
					// An unrecognised status hides only the delete button. Other views keep
					// whatever state the recycled row had.
					holder.publicDeleteButton.setVisibility(View.GONE);  
				}
			}
			else if (entity.getIscancel().equals("1"))
			{
				// While a cancel awaits review the button bar and both dividers are hidden,
				// matching the hourly branch.
				holder.publicServiceButton.setVisibility(View.GONE);
				holder.publicStatus.setText("等待审核");
				holder.publicDeleteButton.setVisibility(View.GONE);
				holder.lineBottom.setVisibility(View.GONE);
				holder.lineBottom2.setVisibility(View.GONE);
				holder.btnBottom.setVisibility(View.GONE);
			}
			//退款中
			else if (entity.getIscancel().equals("2"))
			{
				holder.btnBottom.setVisibility(View.GONE);
				holder.lineBottom2.setVisibility(View.GONE);
				holder.publicStatus.setText("退款中");
				holder.publicDeleteButton.setVisibility(View.GONE);
				holder.publicServiceButton.setVisibility(View.GONE);
				holder.publicCommentButton.setVisibility(View.GONE);
			}
			else if (entity.getIscancel().equals("3"))
			{
				holder.btnBottom.setVisibility(View.VISIBLE);
				holder.lineBottom.setVisibility(View.VISIBLE);
				holder.lineBottom2.setVisibility(View.VISIBLE);
				holder.publicCommentButton.setVisibility(View.GONE);
				holder.publicServiceButton.setVisibility(View.GONE);
				holder.publicDeleteButton.setVisibility(View.VISIBLE);
				holder.publicDeleteButton.setText("删除订单");
				holder.publicStatus.setText("已退款");
			}else if (entity.getIscancel().equals("4"))
			{
				holder.btnBottom.setVisibility(View.VISIBLE);
				holder.lineBottom.setVisibility(View.VISIBLE);
				holder.lineBottom2.setVisibility(View.VISIBLE);
				holder.publicCommentButton.setVisibility(View.GONE);
				holder.publicServiceButton.setVisibility(View.GONE);
				holder.publicDeleteButton.setVisibility(View.VISIBLE);
				holder.publicDeleteButton.setText("删除订单");
				holder.publicStatus.setText("已取消");
			}

			// Same per-bind rewiring as the hourly buttons, so onClick always reads the entity
			// this row shows now.
			holder.publicDeleteButton.setOnClickListener(this);
			holder.publicDeleteButton.setTag(entity);
			holder.publicCommentButton.setOnClickListener(this);
			holder.publicCommentButton.setTag(entity);
			holder.publicServiceButton.setOnClickListener(this);
			holder.publicServiceButton.setTag(entity);
		}

		// serviceTime is set only in the hourly branch. Its visibility follows whatever text it
		// currently holds rather than the order type.
		if(holder.serviceTime.getText().toString().equals(""))
		{
			holder.serviceTime.setVisibility(View.GONE);
		}
		else
		{
			holder.serviceTime.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches child lookups for one row. It holds both the hourly and the public sets of views,
	 * since every row inflates the same layout containing both.
	 */
	class ViewHolder
	{
		private TextView publicPrice;
		private TextView publicAge;
		private TextView publicAddress;
		private TextView publicTime;
		private TextView publicIdCard;
		private TextView state;
		private TextView code;
		private TextView createTime;
		private TextView serviceTime;
		private TextView payType;
		private TextView money;
		private TextView project;

		private TextView publicCode;
		private TextView publicName;

		private Button deleteButton;
		private Button commentButton;
		private Button serviceButton;

		private Button publicDeleteButton;
		private Button publicCommentButton;
		private Button publicServiceButton;

		private LinearLayout btnTop;
		private LinearLayout lineTop;
		private LinearLayout lineTop2;

		private LinearLayout payLayout;
		private LinearLayout publicLayout;
		private LinearLayout lineBottom;
		private LinearLayout lineBottom2;
		private LinearLayout btnBottom;

		private ImageView head;

		private ImageView publicHead;
		private ImageView publicVerified;
		
		private TextView publicCreateTime;
		private TextView publicStatus;
	}

	/**
	 * Each handler chooses its action from the button's visible text, so the labels set in getView
	 * double as action selectors. Changing a label there changes what the button does.
	 */
	@Override
	public void onClick(View view)
	{
		// The tag is the entity bound in getView. It is stored in a field so the dialog and
		// network callbacks can still reach it after this method returns.
		selectedOrder = (DingDanFuWuEntity)view.getTag();
		Button button = (Button)view;
		// Hourly and public buttons with the same role share a handler. Only the view ids differ,
		// and an unknown id does nothing.
		switch(view.getId())
		{
			case R.id.btn_dingdan_fuwu_comment:
				handleOrderAction(button);
				break;
			case R.id.btn_dingdan_fuwu_kefu:
				dialCustomerService();
				break;
			case R.id.btn_dingdan_fuwu_delete:
				handleCancelOrDelete(button);
				break;
			case R.id.btn_dingdan_fuwu_public_comment:
				handleOrderAction(button);
				break;
			case R.id.btn_dingdan_fuwu_public_kefu:
				dialCustomerService();
				break;
			case R.id.btn_dingdan_fuwu_public_delete:
				handleCancelOrDelete(button);
				break;
			default:
				break;
		}
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
	 * call permission is needed. The number comes from the session's getJzPhone.
	 */
	private void dialCustomerService()
	{
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + session.getJzPhone()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/** 取消、删除订单 */
	private void handleCancelOrDelete(Button button)
	{
		// Exact text "取消订单" asks to cancel. Any other label, such as "删除订单", takes the delete
		// path. Both ask for confirmation before any request is sent.
		if(button.getText().equals("取消订单"))
		{
			DefaultDialog dialog = new DefaultDialog(activity);
			dialog.setTitle(R.string.title_tip);
			dialog.setMessage("确定取消订单号为" + selectedOrder.getPid() + "的订单");
			dialog.setTwoButtons(R.string.cancel, R.string.sure,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the right-hand (sure) button sends the request; the left button
							// just closes the dialog.
							if(which == DefaultDialog.BUTTON_RIGHT)
							{
								// The server gets the order's id, not its pid, plus the session's
								// getMid2 as a string. Pid appears only in dialog and toast text.
								RequestParams params = RequestHelper.createParams(activity);
								params.put("id", selectedOrder.getId());
								params.put("mid", "" + session.getMid2());

								RequestHelper.sendRequest(activity,
												UrlData.QUXIAO_FUWU_DINGDAN, params,
												new AsyncHttpResponseHandler() {
													@Override
													public void onSuccess(String content) {
														super.onSuccess(content);
														Gson gson = new Gson();
														JsonObject json = (JsonObject) new JsonParser()
																.parse(content);
														StatusEntity entity = gson
																.fromJson(
																		json,
																		StatusEntity.class);
														// Status "0" in the reply means success. A reply
														// that is not a JSON object fails the cast, and the
														// exception is not caught here.
														if(entity.getStatus()
																.equals("0"))
														{
															// The order is not removed. Iscancel becomes "1", so
															// after redraw the row shows "等待审核" with all its
															// buttons hidden.
															selectedOrder.setIscancel("1");
															notifyDataSetChanged();
															Toast.makeText(
																	activity,
																	"订单号"+ selectedOrder.getPid()+"取消成功",
																	2000).show();
														}
														else
														{
															Toast.makeText(
																	activity,
																	"订单号"+ selectedOrder.getPid()+"取消失败",
																	2000).show();
														}
													}
												});
							}
						}
					});
			dialog.create().show();
		}
		else
		{
			// The order is captured in a final local so the removal and the toasts refer to the
			// row this dialog was opened for, even if another tap reassigns selectedOrder before
			// the reply arrives.
			final DingDanFuWuEntity order = selectedOrder;
			DefaultDialog dialog = new DefaultDialog(activity);
			dialog.setTitle(R.string.title_tip);
			dialog.setMessage("确定删除订单号为" + selectedOrder.getPid() + "的订单");
			dialog.setTwoButtons(R.string.cancel, R.string.sure,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DefaultDialog.BUTTON_RIGHT)
							{
								RequestParams params = RequestHelper.createParams(activity);
								params.put("id", selectedOrder.getId());
								params.put("mid", "" + session.getMid2());

								RequestHelper.sendRequest(activity,UrlData.DELETE_FUWU_DINGDAN, params,new AsyncHttpResponseHandler() {
													@Override
													public void onSuccess(String content) {
														super.onSuccess(content);
														Gson gson = new Gson();
														JsonObject json = (JsonObject) new JsonParser().parse(content);
														StatusEntity entity = gson.fromJson(json,StatusEntity.class);
														if(entity.getStatus().equals("0"))
														{
															// remove(Object) uses equals. If DingDanFuWuEntity
															// does not override it, this drops the same instance
															// that was tagged on the row.
															orders.remove(order);
															notifyDataSetChanged();
															Toast.makeText(activity,"订单号"+ order.getPid()+"删除成功",2000).show();
														}
														else
														{
															Toast.makeText(activity,"订单号"+ order.getPid()+"删除失败", 2000).show();
														}
													}
												});
							}
						}
					});

			dialog.create().show();
		}
	}

	/** 立即支付、确认服务、评论 */
	private void handleOrderAction(Button button)
	{
		// Dispatch by label: "立即支付" opens payment, "确认服务" posts a confirmation, and anything else,
		// in practice "我要评论", opens the comment screen.
		if(button.getText().equals("立即支付"))
		{
			Intent intent = new Intent(activity, EstateSendPayActivity.class);
			intent.putExtra("pid",selectedOrder.getPid());
			// The amount due is price minus balance, parsed from strings. For example, price
			// "120.00" with balance "20.00" sends 100.0. A non-numeric value in either makes this
			// throw NumberFormatException.
			intent.putExtra("total_fee",Double.parseDouble(selectedOrder.getPrice()) - Double.parseDouble(selectedOrder.getBalance()));
			// Paytype is passed as an Integer, so a non-numeric code throws here before the
			// activity starts.
			intent.putExtra("payType", Integer.valueOf(selectedOrder.getPaytype()));
			intent.putExtra("type", "家政保洁");
			intent.putExtra("flag", "家政保洁订单");
			// Request code 0 sends the payment result back to the host activity's
			// onActivityResult, not to this adapter.
			activity.startActivityForResult(intent,0);
		}
		else if(button.getText().equals("确认服务"))
		{
			RequestParams params = RequestHelper.createParams(activity);
			params.put("id", selectedOrder.getId());
			params.put("mid", "" + session.getMid2());

			RequestHelper.sendRequest(activity, UrlData.QUERENFUWU,params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							Gson gson = new Gson();
							JsonObject json = (JsonObject) new JsonParser().parse(content);
							MsgEntity entity = gson.fromJson(json, MsgEntity.class);
							if(entity.getStatus().equals("0"))
							{
								// Setting status to "3" locally lets the redraw show the order as
								// completed, with a comment button when isping is "0", without
								// reloading the list.
								selectedOrder.setStatus("3");
								notifyDataSetChanged();
								ToastUtils.showToastText(activity, "确认服务成功");
							}
							else
							{
								ToastUtils.showToastText(activity, "确认服务失败");
							}
						}
					});

		}
		else
		{
			// The comment screen gets the order id and the worker's jzid; the "service" type
			// string tells it which kind of comment to post.
			Intent intent = new Intent(activity,PublicCommentActivity.class);
			intent.putExtra("id", selectedOrder.getId());
			intent.putExtra("jzid", selectedOrder.getJzid());
			intent.putExtra("type", "service");
			activity.startActivity(intent);
		}
	}

}
