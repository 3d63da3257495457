/*
 * Lists service orders and runs the actions behind each row's two buttons. getView fills a cached
 * OrderViewHolder and derives a status text and button labels from the payment code, cancel code
 * and paid flag. The labels it writes are what onClick later compares to choose between paying,
 * confirming service, calling support, cancelling and deleting. Both buttons carry their order as
 * the view tag and share this adapter as their click listener. Confirm, cancel and delete post to
 * the server and, on status "0", change the order's cancel code or remove it, then call
 * notifyDataSetChanged so the rows are redrawn.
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
import com.zalvifen.R;
import com.zalvifen.app.EstateSendPayActivity;
import com.zalvifen.entity.DingDanGanXiEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ServiceOrderAdapter3 extends BaseAdapter implements View.OnClickListener{

	/**
	 * Never null, because the constructor substitutes an empty list, so getCount and the mutators
	 * need no null checks.
	 */
	private ArrayList<DingDanGanXiEntity> entities;
	private LayoutInflater inflater;
	private UserPreferences userSession;
	DecimalFormat priceFormat;
	private Activity activity;
	DisplayImageOptions imageOptions;

	public ServiceOrderAdapter3(Activity activity, ArrayList<DingDanGanXiEntity> entities) {
		this.inflater = LayoutInflater.from(activity);
		this.userSession = UserPreferences.getInstance(activity);
		if (entities != null) {
			this.entities = entities;
		} else {
			this.entities = new ArrayList<DingDanGanXiEntity>();
		}
		this.priceFormat = new DecimalFormat("#.00");
		this.activity = activity;
		
		// default_icon_1 is the placeholder for loading, empty URI and failure. Images are cached
		// in memory and on disk, and RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
	 */
	public DingDanGanXiEntity getEntity(int position) {
		return entities.get(position);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Appends and redraws at once, so adding many orders triggers one refresh per call.
	 */
	public void addEntity(DingDanGanXiEntity curData) {
		entities.add(curData);
		notifyDataSetChanged();
	}

	public void clear() {
		entities.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever an order before it is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder viewHolder;
		// Child views are looked up once per inflated row and cached in the holder; recycled rows
		// reuse them and have their content set again below for the new order.
		if (convertView == null) {
			viewHolder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.item_dingdan_ganxi, null);
			viewHolder.serviceTimeView = (TextView) convertView.findViewById(R.id.tv_dingdan_fuwu_ganxi_stime);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_dingdan_fuwu_ganxi_mony_1);
			viewHolder.payTypeView = (TextView) convertView.findViewById(R.id.tv_dingdan_fuwu_ganxi_paytype);
			viewHolder.serviceItemView = (TextView) convertView.findViewById(R.id.tv_dingdan_fuwu_ganxi_xiangmu);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_dingdan_fuwu_ganxi_status);
			viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.tv_dingdan_fuwu_ganxi_xtime);
			viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_dingdan_fuwu_ganxi_code);
			viewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_dingdan_fuwu_ganxi_delete);
			viewHolder.commentButton = (Button) convertView.findViewById(R.id.btn_dingdan_fuwu_ganxi_comment);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_dingdan_fuwu_ganxi_head);
			viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn);
			viewHolder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_line_d);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}
		final DingDanGanXiEntity entity = entities.get(position);
		viewHolder.codeView.setText("订单号 : " + entity.getPid());
		// createtime must be a numeric string, or Long.parseLong throws NumberFormatException.
		viewHolder.createTimeView.setText("下单时间 : "+ TimeFormatUtils.formatDateMinute(Long.parseLong(entity.getCreatetime())));
		viewHolder.serviceTimeView.setText(entity.getCatdate() + " " + entity.getCattime());
		// Joins each cloth type as "name count件", with commas between entries and none after the
		// last. For example, entries (A, 2) and (B, 1) give "A 2件,B 1件". A null or empty list
		// leaves only the label.
		if (entity.getType() != null && entity.getType().size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < entity.getType().size(); i++) {
				if (i == entity.getType().size() - 1) {
					sb.append(entity.getType().get(i).getClothName()).append(" ").append(entity.getType().get(i).getNumber()).append("件");
				} else {
					sb.append(entity.getType().get(i).getClothName()).append(" ").append(entity.getType().get(i).getNumber()).append("件").append(",");
				}
			}
			viewHolder.serviceItemView.setText("服务项目 : " + sb.toString());
		} else {
			viewHolder.serviceItemView.setText("服务项目 : ");
		}
		
		viewHolder.icon.setImageResource(R.drawable.jiazheng_baomu);
		// Orders with payment code "5" or "6" skip the paid check, and their status comes from
		// is_cancel alone. Any is_cancel other than "1" to "4" shows as placed, with cancel and
		// confirm buttons. Code "4" hides every button and both layouts, while "1", "2" and "3"
		// offer only delete.
		if (entity.getPaytype().equals("5") || entity.getPaytype().equals("6")) {
			if (entity.getIs_cancel().equals("4")) {
				viewHolder.statusView.setText("等待审核");
				viewHolder.deleteButton.setVisibility(View.GONE);
				viewHolder.commentButton.setVisibility(View.GONE);
				viewHolder.buttonLayout.setVisibility(View.GONE);
				viewHolder.lineLayout.setVisibility(View.GONE);
			} else if (entity.getIs_cancel().equals("2")) {
				viewHolder.lineLayout.setVisibility(View.VISIBLE);
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("已退款");
				viewHolder.commentButton.setVisibility(View.GONE);
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setText("删除订单");
			} else if (entity.getIs_cancel().equals("3")) {
				viewHolder.lineLayout.setVisibility(View.VISIBLE);
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("已取消");
				viewHolder.commentButton.setVisibility(View.GONE);
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setText("删除订单");
			} else if (entity.getIs_cancel().equals("1")) {
				viewHolder.lineLayout.setVisibility(View.VISIBLE);
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("已完成");
				viewHolder.commentButton.setVisibility(View.GONE);
				// onClick dials the support number for any comment-button label other than pay or
				// confirm, and this label belongs to that branch.
				viewHolder.commentButton.setText("联系客服");
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setText("删除订单");
			} else {
				viewHolder.lineLayout.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("已下单");
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setText("取消订单");
				viewHolder.commentButton.setVisibility(View.VISIBLE);
				// onClick compares these exact labels, so any change to a button text here must be
				// matched there.
				viewHolder.commentButton.setText("确认服务");
			}
		} else {
			// For other payment codes, is_cancel "0" with is_pay "0" is unpaid and offers pay and
			// delete. is_cancel "0" with any other is_pay is placed and offers cancel and confirm.
			if (entity.getIs_cancel().equals("0")) {
				if (entity.getIs_pay().equals("0")) {
					viewHolder.lineLayout.setVisibility(View.VISIBLE);
					viewHolder.statusView.setText("未支付");
					viewHolder.buttonLayout.setVisibility(View.VISIBLE);
					viewHolder.commentButton.setVisibility(View.VISIBLE);
					viewHolder.commentButton.setText("立即支付");
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setText("删除订单");
				} else {
					viewHolder.statusView.setText("已下单");
					viewHolder.lineLayout.setVisibility(View.VISIBLE);
					viewHolder.buttonLayout.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setText("取消订单");
					viewHolder.commentButton.setVisibility(View.VISIBLE);
					viewHolder.commentButton.setText("确认服务");
				}
			} else if (entity.getIs_cancel().equals("4")) {
				viewHolder.statusView.setText("等待审核");
				viewHolder.deleteButton.setVisibility(View.GONE);
				viewHolder.commentButton.setVisibility(View.GONE);
				viewHolder.buttonLayout.setVisibility(View.GONE);
				viewHolder.lineLayout.setVisibility(View.GONE);
			} else if (entity.getIs_cancel().equals("2")) {
				viewHolder.lineLayout.setVisibility(View.VISIBLE);
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("已退款");
				viewHolder.commentButton.setVisibility(View.GONE);
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setText("删除订单");
			} else if (entity.getIs_cancel().equals("3")) {
				viewHolder.lineLayout.setVisibility(View.VISIBLE);
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("已取消");
				viewHolder.commentButton.setVisibility(View.GONE);
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setText("删除订单");
			} else if (entity.getIs_cancel().equals("1")) {
				viewHolder.lineLayout.setVisibility(View.VISIBLE);
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("已完成");
				viewHolder.commentButton.setVisibility(View.GONE);
				viewHolder.commentButton.setText("联系客服");
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setText("删除订单");
			}
		}

		// Payment codes "0" to "6" each map to a payment-method label, with "0" meaning none was
		// chosen.
		if (entity.getPaytype().equals("0")) {
			viewHolder.payTypeView.setText("付款方式 : 未选择");
		} else if (entity.getPaytype().equals("2")) {
			viewHolder.payTypeView.setText("付款方式 : 支付宝客户端支付");
		} else if (entity.getPaytype().equals("1")) {
			viewHolder.payTypeView.setText("付款方式 : 支付宝网页支付");
		} else if (entity.getPaytype().equals("3")) {
			viewHolder.payTypeView.setText("付款方式 : 银联支付");
		} else if (entity.getPaytype().equals("4")) {
			viewHolder.payTypeView.setText("付款方式 : 微信支付");
		} else if (entity.getPaytype().equals("5")) {
			viewHolder.payTypeView.setText("付款方式 : 上门付款");
		} else if (entity.getPaytype().equals("6")) {
			viewHolder.payTypeView.setText("付款方式 : 余额支付");
		}
		
		// The totalprice string is shown as received, after the yuan sign.
		viewHolder.priceView.setText("总金额："+"¥" + entity.getTotalprice());
		// Both buttons share this adapter as listener and carry the bound order as their tag,
		// which onClick reads to know which order was pressed. The tag is rewritten on every bind,
		// so a recycled button points at its new order.
		viewHolder.deleteButton.setOnClickListener(this);
		viewHolder.deleteButton.setTag(entity);
		viewHolder.commentButton.setOnClickListener(this);
		viewHolder.commentButton.setTag(entity);

		return convertView;
	}

	/**
	 * Holds the order from the most recent button click. The dialog and network callbacks use
	 * the order captured when their click happened.
	 */
	private DingDanGanXiEntity currentEntity;

	/**
	 * Caches one row's views; it is created only when a row is inflated and is kept as that row's
	 * tag.
	 */
	class OrderViewHolder {
		private TextView codeView;
		private TextView createTimeView;
		private TextView serviceTimeView;
		private TextView serviceItemView;
		private TextView statusView;
		private TextView payTypeView;
		private TextView priceView;
		private Button deleteButton;
		private Button commentButton;
		private ImageView icon;
		private LinearLayout buttonLayout;
		private LinearLayout lineLayout;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView supplies the order, and inside each case the button's current
		// label picks the action.
		final DingDanGanXiEntity clickedEntity = (DingDanGanXiEntity) v.getTag();
		currentEntity = clickedEntity;
		final Button button = (Button) v;
		switch (v.getId()) {
			case R.id.btn_dingdan_fuwu_ganxi_comment:
				if (button.getText().equals("立即支付")) {
					Intent intent = new Intent(activity, EstateSendPayActivity.class);
					intent.putExtra("pid", currentEntity.getPid());
					// The amount to pay is the total minus the balance. For example, "120.00" and
					// "20.00" give 100.0. Both strings must parse as doubles, or
					// NumberFormatException is thrown.
					intent.putExtra("total_fee", Double.parseDouble(currentEntity.getTotalprice())-Double.parseDouble(currentEntity.getBalance()));
					intent.putExtra("payType", currentEntity.getPaytype());
					intent.putExtra("type", "干洗");
					// Request code 0; the result goes to the hosting activity's onActivityResult,
					// not to this adapter.
					activity.startActivityForResult(intent, 0);
				} else if (button.getText().equals("确认服务")) {
					RequestParams params = RequestHelper.newParams(activity);
					params.put("mid", String.valueOf(userSession.getMid2()));
					params.put("pid", currentEntity.getPid());
					LoggerFactory.getLogger().logInfo(params.toString());
					// Confirms the service for this member and order. On status "0" the order
					// becomes completed ("1"), and getView then shows it with only a delete
					// button. Any parse failure is reported as a failure toast.
					RequestHelper.post(activity, UrlData.GANXI_SUCCESS, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							try {
								JsonParser jsonParser = new JsonParser();
								JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
								Gson gson = new Gson();
								StatusEntity entity = gson.fromJson(jsonObject, StatusEntity.class);
								if (entity.getStatus().equals("0")) {
									clickedEntity.setIs_cancel("1");
									ServiceOrderAdapter3.this.notifyDataSetChanged();
									Toast.makeText(activity, button.getText() + "成功", 2000).show();
								} else {
									Toast.makeText(activity, button.getText() + "失败", 2000).show();
								}
							} catch (Exception e) {
								Toast.makeText(activity, button.getText() + "失败", 2000).show();
							}
						}
					});
				} else{
					// Any other label, such as "联系客服" set on completed orders, dials the stored
					// phone number.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userSession.getGovPhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
				break;
			case R.id.btn_dingdan_fuwu_ganxi_delete:
				// Both cancel and delete ask for confirmation first. The message names the order's
				// pid and says cancel or delete according to the button label.
				DefaultDialog dialog = new DefaultDialog(activity);
				dialog.setTitle(R.string.title_tip);
				if (button.getText().equals("取消订单")) {
					dialog.setMessage("是否取消订单号" + currentEntity.getPid() + "的订单");
				} else {
					dialog.setMessage("是否删除订单号" + currentEntity.getPid() + "的订单");
				}
				dialog.setTwoButtons(R.string.cancel, R.string.sure,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// Only the right-hand button, wired to R.string.sure, sends a request; the
						// other button does nothing here.
						if (which == DefaultDialog.BUTTON_RIGHT) {
							RequestParams params = RequestHelper.newParams(activity);
							// The server request uses the order's id, not its pid. param "1" asks
							// for cancellation and "2" for deletion, chosen from the button label
							// at confirm time.
							params.put("id", clickedEntity.getId());
							params.put("mid",String.valueOf(userSession.getMid2()));
							if (button.getText().equals("取消订单")) {
								params.put("param", "1");
							} else {
								params.put("param", "2");
							}
							RequestHelper.post(activity,UrlData.GANXI_DEL_DINGDAN,params,new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String response) {
											super.onSuccess(response);
											JsonParser jsonParser = new JsonParser();
											JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
											Gson gson = new Gson();
											MsgEntity entity = gson.fromJson(jsonObject, MsgEntity.class);
											// On status "0", a cancelled order moves to is_cancel
											// "4", which getView shows as awaiting review with no
											// buttons. A deleted order is removed from the list.
											// Both then redraw the rows.
											if (entity.getStatus().equals("0")) {
												if (button.getText().equals("取消订单")) {
													clickedEntity.setIs_cancel("4");
													notifyDataSetChanged();
												} else {
													entities.remove(clickedEntity);
													ServiceOrderAdapter3.this.notifyDataSetChanged();
												}
												Toast.makeText(activity,button.getText() + "成功",2000).show();
											} else {
												Toast.makeText(activity,button.getText() + "失败",2000).show();
											}
										}
									});
						}
					}
				});
				dialog.create().show();
				break;
		}
	}
}
