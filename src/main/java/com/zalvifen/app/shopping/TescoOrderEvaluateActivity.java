/*
 * Lets the user rate one ordered item and post the rating to the server. onCreate binds the views,
 * fills the item and shop details from the launching intent, and wires the listeners. The seek
 * bars write their scores into labels, the rating bar sets a satisfaction value and message, and
 * the photo grid collects up to three picture paths through the photo callbacks. Commit checks
 * that text was entered, shows a loading dialog and posts parameters built from the labels, fields
 * and compressed pictures. A status of 200 finishes the activity with an isRefresh result, and the
 * server's info text is shown either way.
 */
package com.zalvifen.app.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BasePhotoActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.BitmapFileSaver;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ViewUtils;
import com.zalvifen.widget.GrapeGridview;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.selectimagehelper.adapter.ImageGridAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Acts as listener for its own seek bars and as receiver of request results. Clicks on the bound
 * views also come here through the overridden onClick.
 */
public class TescoOrderEvaluateActivity extends BasePhotoActivity implements SeekBar.OnSeekBarChangeListener, RequestListener {
	@Bind(R.id.textView_evaluateContentTop)
	TextView tvTopHint;

	@Bind(R.id.textView_store)
	TextView tvShopName;

	@Bind(R.id.seekBar_serviceValue)
	SeekBar sbServiceValue;

	@Bind(R.id.textView_serviceValue)
	TextView tvServiceValue;

	@Bind(R.id.seekBar_sendoutValue)
	SeekBar sbSendoutValue;

	@Bind(R.id.textView_sendoutValue)
	TextView tvSendoutValue;

	@Bind(R.id.seekBar_descriptionValue)
	SeekBar sbDescriptionValue;

	@Bind(R.id.textView_descriptionValue)
	TextView tvDescriptionValue;

	@Bind(R.id.linearLayout_storeSatisfaction)
	LinearLayout linearLayoutStoreSatisfaction;

	@Bind(R.id.imageView_commodity)
	ImageView ivGoodsLogo;

	@Bind(R.id.textView_commodityName)
	TextView tvGoodsName;

	@Bind(R.id.textView_commodityPrice)
	TextView tvGoodsPrice;

	@Bind(R.id.textView_commodityCount)
	TextView tvGoodsCount;

	@Bind(R.id.textView_satisfaction)
	TextView tvSatisfaction;

	@Bind(R.id.ratingBar_satisfaction)
	RatingBar rbSatisfaction;

	@Bind(R.id.editText_evaluateContentBottom)
	EditText etEvaluate;

	@Bind(R.id.noScrollgridview)
	GrapeGridview noScrollGridview;

	@Bind(R.id.imageView_evaluateCheck)
	ImageView ivEvaluateCheck;

	@Bind(R.id.relativeLayout_doorToPay)
	RelativeLayout rlToPay;

	@Bind(R.id.button_commitEvaluate)
	Button btCommit;

	@Bind(R.id.scrollView_evaluate)
	ScrollView svEvaluate;

	private ImageGridAdapter<String> imageAdapter;

	/**
	 * Sent as goodssatisfy. It stays 5.0 unless the rating bar reports a change, so a user who
	 * never touches the bar submits 5.0.
	 */
	private float satisfaction = 5.0f;

	private RequestManager requestHelper;

	private LoadingDialog progressDialog;

	/**
	 * Set to this in onCreate before onChanged runs. showProgress shows nothing while it is null,
	 * and the toasts, dialog and request manager use it as their context.
	 */
	private TescoOrderEvaluateActivity activity;

	/**
	 * 商品分类ID
	 */
	private String categoryId;

	/**
	 * 商户ID
	 */
	private String shopId;

	/**
	 * 商品ID
	 */
	private String goodsId;

	/**
	 * 匿名评价
	 */
	private boolean anonymous;

	private String orderDetailId;

	public static final String EXTRA_GOODS_NAME = "goods_name";
	public static final String EXTRA_GOODS_LOGO = "goods_logo";
	public static final String EXTRA_GOODS_ID = "goods_id";

	/**
	 * Compresses the picture at the given path and saves it as a file; returns null on failure.
	 */
	private File onDateSelected(String path, String fileName) {
		File imageFile = null;
		try {
			// buildRequestParams passes the picture's index (0, 1 or 2) as fileName, so each
			// compressed copy is named from that index inside the album directory.
			String imagePath = BitmapUtils.getAlbumDirectory() + BitmapUtils.createHomeFileNameWithSuffix(fileName);
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path);
			Bitmap bt = BitmapUtils.compressJpeg(bitmap);
			imageFile = BitmapFileSaver.saveToFile(bt, imagePath);
		} catch (Exception e) {
		}
		// Any failure in decoding, compressing or saving is swallowed, so the caller gets null.
		return imageFile;
	}

	private boolean pendingFlag;

	/**
	 * Paths of the picked pictures, in grid order. The adapter reads this same list, so every
	 * change is followed by notifyDataSetChanged, and the upload names pic1, pic2 and so on follow
	 * this order.
	 */
	private ArrayList<String> selectedImages = new ArrayList<String>();

	/**
	 * Needs the bound views, so it runs after ButterKnife.bind. It fills the header from intent
	 * extras and copies the ids later sent with the evaluation. The nums and pay_price extras are
	 * read as strings, so an extra put as a number yields null here.
	 */
	private void onChanged() {
		this.setTitleResource(R.string.evaluate_order);
		this.initLeftButton();

		Intent intent = getIntent();


		tvShopName.setText(intent.getStringExtra("shopName"));
		tvGoodsName.setText(intent.getStringExtra(EXTRA_GOODS_NAME));
		tvGoodsCount.setText(getString(R.string.count_piece, intent.getStringExtra("nums")));
		String sPrice = getString(R.string.pirce);
		String sYuan = getString(R.string.yuan);
		// The text is built as price label + full-width colon + currency word + the raw pay_price
		// extra, with no formatting of the amount.
		tvGoodsPrice.setText(sPrice + "：" + sYuan + intent.getStringExtra("pay_price"));
		// The logo extra is a relative path appended to the server image base URL.
		ImageLoader2.getInstance().displayImage(ivGoodsLogo, UrlData.SERVER_IMAGE_URL + intent.getStringExtra(EXTRA_GOODS_LOGO));

		// Blocking descendant focus keeps the edit text from taking focus and raising the keyboard
		// when the screen opens. The edit text's click handler lifts this block.
		svEvaluate.setDescendantFocusability(ScrollView.FOCUS_BLOCK_DESCENDANTS);
		sbDescriptionValue.setOnSeekBarChangeListener(this);
		sbServiceValue.setOnSeekBarChangeListener(this);
		sbSendoutValue.setOnSeekBarChangeListener(this);

		ivEvaluateCheck.setOnClickListener(this);
		etEvaluate.setOnClickListener(this);
		btCommit.setOnClickListener(this);

		categoryId = intent.getStringExtra("cid");
		shopId = intent.getStringExtra("shop_id");

		goodsId = intent.getStringExtra(EXTRA_GOODS_ID);
		orderDetailId = intent.getStringExtra("orderid");

		// The adapter shares selectedImages and the maxPictures limit. Items are already path
		// strings, so getImagePath returns each one unchanged.
		imageAdapter = new ImageGridAdapter<String>(maxPictures, selectedImages, this, R.layout.item_evaluate_grida) {

			@Override
			public ImageView findImageView(View view) {
				return (ImageView) ViewUtils.findViewCached(view, R.id.item_grida_image);
			}

			@Override
			public String getImagePath(String t) {
				return t;
			}
		};
		noScrollGridview.setAdapter(imageAdapter);
	}

	/**
	 * Upper bound on pictures. It is passed to the adapter and used to work out how many more the
	 * picker may return.
	 */
	private final int maxPictures = 3;

	/**
	 * Gate for commit: a comment that is blank after trimming shows a prompt and returns false, so
	 * nothing is sent.
	 */
	private boolean initRightTextView() {
		if (DataUtils.isBlank(etEvaluate.getText().toString().trim())) {
			ToastUtils.showToast(activity, R.string.please_entier_the_evaluation_content);
			return false;
		}

		return true;
	}

	private void submitEvaluate() {
		// The dialog is shown before either branch, so every request must end in hideProgress
		// through onSuccess2 or onFailure2. Without pictures, the parameters are built on the
		// calling thread.
		showProgress();
		if (null == selectedImages || selectedImages.isEmpty()) {
			postEvaluate();
		} else {
			// pictures are compressed before upload, so leave the UI thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					postEvaluate();
				}
			}).start();
		}
	}

	private void handleSubmitResult(String responseData) {
		this.hideProgress();
		InfoResponseEntity entity = InfoResponseEntity.getInstance(responseData);
		if (null != entity) {
			// Only status 200 finishes, returning result code 0 with isRefresh true for the caller
			// to act on. The info toast follows in both outcomes, and a null parsed entity shows
			// nothing at all.
			if (entity.getStatus().equals("200")) {
				Intent intent = new Intent();
				intent.putExtra("isRefresh", true);
				setResult(0, intent);
				TescoOrderEvaluateActivity.this.finish();
			}
			ToastUtils.showToastText(activity, entity.getInfo());
		}
	}

	/**
	 * Builds the parameters, including picture compression, on whichever thread calls it, then
	 * posts them. The manager is created on first use with this activity as listener, so results
	 * arrive in onSuccess2 or onFailure2.
	 */
	private void postEvaluate() {
		RequestParams params = buildRequestParams();
		RequestInfo info = new RequestInfo(UrlData.URL_TESCO_ORDER_EVALUATE, params, false);
		if (null == requestHelper) {
			requestHelper = new RequestManager(activity, this);
		}
		requestHelper.postRequest(info);
	}

	/**
	 * Creates the loading dialog once and reuses it. It does nothing while activity is null or
	 * finishing, and a dialog that is already showing is left as is.
	 */
	private void showProgress() {
		if (null != activity && !activity.isFinishing()) {
			if (null == progressDialog) {
				progressDialog = new LoadingDialog(activity);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	private void hideProgress() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private RequestParams buildRequestParams() {
		RequestParams params = RequestHelper.getBaseParams(activity);

		int count = selectedImages.size();
		for (int k = 0; k < count; k++) {
			try {
				// Each picture becomes a file part named pic1 to pic3 in selection order; for
				// example, the second path is compressed under file name 1 and sent as pic2. If
				// put throws FileNotFoundException, only that picture is left out and the loop
				// goes on.
				params.put("pic" + (k + 1), onDateSelected(selectedImages.get(k), k + ""));
			} catch (FileNotFoundException e) {

			}
		}

		params.put("anonymous", anonymous ? "1" : "0");
		params.put("commentwords", etEvaluate.getText().toString().trim());

		// Scores are read back from the labels that onProgressChanged fills. Each trimmed label
		// has its final character cut off and the rest is sent. An empty label makes substring
		// throw StringIndexOutOfBoundsException.
		String serviceStartText = tvDescriptionValue.getText().toString().trim();
		String serviceScore = serviceStartText.substring(0, serviceStartText.length() - 1);
		String carriageStartText = tvSendoutValue.getText().toString().trim();
		String carriageScore = carriageStartText.substring(0, carriageStartText.length() - 1);
		String descStartText = tvServiceValue.getText().toString().trim();
		String descScore = descStartText.substring(0, descStartText.length() - 1);
		// Mapping as sent: servicescore from the service label, speedscore from the sendout label,
		// descscore from the description label.
		params.put("servicescore", descScore);
		params.put("speedscore", carriageScore);
		params.put("descscore", serviceScore);
		// satisfaction goes out as float text, so a rating of 4 sends "4.0". The ids concatenated
		// with an empty string become the text "null" when their extra was missing.
		params.put("goodssatisfy", satisfaction + "");
		params.put("mid", prefs.getMemberId() + "");
		params.put("shop_id", shopId + "");
		params.put("cid", categoryId + "");
		params.put("goods_id", goodsId + "");
		params.put("order_detail_id", orderDetailId);
		return params;
	}

	private void setListeners() {

		rbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// activity is this, so this writes the same field that buildRequestParams later
				// sends as goodssatisfy.
				activity.satisfaction = rating;
				String data = satisfaction + "";

				// Exactly 5 gives the great message, 1 or 0 the complaint message, and anything
				// else the middle one. The number shown is the float text cut at its last dot, so
				// 3.5 becomes "3.5" and then "3".
				if (satisfaction == 5f) {
					tvSatisfaction.setText(getString(R.string.great_satisfaction, data.substring(0, data.lastIndexOf("."))));
				} else if (satisfaction == 1 || satisfaction == 0) {
					tvSatisfaction.setText(getString(R.string.yawp, data.substring(0, data.lastIndexOf("."))));
				} else {
					tvSatisfaction.setText(getString(R.string.more_satisfactory, data.substring(0, data.lastIndexOf("."))));
				}

			}
		});

		noScrollGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the number of selected paths is the cell after the last
				// picture. It opens the picker limited to the remaining room; for example, with 1
				// picture selected it allows 2 more. Any other position previews the list starting
				// at that picture.
				if (position == selectedImages.size()) {
					setMaxCount(maxPictures - selectedImages.size());
					showPhotoDialog();
				} else {
					previewImages(selectedImages, position);
				}
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// All three bars share this listener and one formatted text; the bar's id picks which
		// label changes, and an unknown id changes nothing. These labels are the source of the
		// scores sent by buildRequestParams.
		String percentData = getString(R.string.get_score, progress + "");
		switch (seekBar.getId()) {
			case R.id.seekBar_serviceValue:
				tvServiceValue.setText(percentData);
				break;
			case R.id.seekBar_sendoutValue:
				tvSendoutValue.setText(percentData);
				break;
			case R.id.seekBar_descriptionValue:
				tvDescriptionValue.setText(percentData);
				break;

			default:
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes, so it is not left showing on a
		// destroyed window.
		hideProgress();
		super.onDestroy();
	}

	@Override
	public void onPhotoCropped(String path) {

	}

	@Override
	public void onPhotoCaptured(String path) {
		selectedImages.add(path);
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPhotosPreviewed(ArrayList<String> removedPhotos) {
		for (String img : removedPhotos) {
			// Removal is by path equality and drops the first matching entry for each returned
			// path.
			selectedImages.remove(img);
		}
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPhotosSelected(ArrayList<String> photos) {
		// Paths are appended without a check here. The limit rests on the count set with
		// setMaxCount before the picker opens.
		selectedImages.addAll(photos);
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tesco_order_evaluate);
		// Binding has to come before onChanged and setListeners, which both use the bound fields.
		ButterKnife.bind(this);
		activity = this;
		onChanged();
		setListeners();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.imageView_evaluateCheck:
				// Toggles the flag and the check image together, so the image matches the
				// anonymous value of 1 or 0 that is sent.
				if (anonymous) {
					ivEvaluateCheck.setBackgroundResource(R.drawable.xuanze1);
					anonymous = false;
				} else {
					ivEvaluateCheck.setBackgroundResource(R.drawable.xuanze);
					anonymous = true;
				}
				break;
			case R.id.editText_evaluateContentBottom:
				// Lifts the focus block set in onChanged so the edit text can take focus, then
				// asks for the soft keyboard.
				svEvaluate.setDescendantFocusability(ScrollView.FOCUS_AFTER_DESCENDANTS);
				etEvaluate.requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etEvaluate, 0);

				break;

			case R.id.button_commitEvaluate:
				if (initRightTextView()) {
					submitEvaluate();
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onFailure2(RequestInfo requestInfo, String responseString) {
		// Only hides the dialog: no message is shown and the screen stays open, so commit can be
		// pressed again.
		this.hideProgress();
	}

	@Override
	public void onSuccess2(RequestInfo requestInfo, String responseString) {
		handleSubmitResult(responseString);

	}

}
