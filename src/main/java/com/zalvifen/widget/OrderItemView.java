/*
 * Builds one row of an order list by inflating the item layout and filling it from a
 * ShoppingOrderDetailEntity plus the order's pay type, creation time and comment flag. The product
 * image loads through the shared ImageLoader, using options and a fade-in listener that
 * initImageLoader prepares. updatePrice recomputes the line total from the quantity shown in
 * numText and the entity's unit price. A click listener opens the comment screen for the item, and
 * a checked listener forwards selection changes with the order's id.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvifen.R;
import com.zalvifen.app.PublicCommentActivity;
import com.zalvifen.entity.ShoppingOrderDetailEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OrderItemView extends RelativeLayout{
    private TextView desText,numText,priceText,payTypeText,createTimeText;
    private Context context;
    private String orderSid;
    private ShoppingOrderDetailEntity orderDetail;
    private String isCommented,currencySymbol;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private Logger logger = LoggerFactory.getLogger();

    public void onSelectionChanged(String orderSid, boolean checked) {

    }
    public void updatePrice(){
        try {
            // numText holds "× " before the quantity; the rest must be an integer, or the parse
            // throws and the catch below takes over.
            float num = Integer.valueOf(numText.getText().toString().replace("×", "").trim()).intValue();
            // The unit price arrives from the entity as text, and a non-numeric value also lands
            // in the catch. Example: numText "× 3" and s_price "12.5" give 3.0 × 12.5 = 37.5,
            // shown as the currency symbol followed by 37.5.
            float price = Float.valueOf(orderDetail.getS_price());
            priceText.setText(currencySymbol+num*price);

            // This line is reached only when both parses succeed, so a failed parse leaves
            // priceText as it was.
            refreshState();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onQuantityChanged(int position, float quantity) {

    }

    public void setChecked(boolean orderSid) {

    }

    public void onItemSelected(int position, boolean selected) {

    }

    /**
     * payType must be non-null because it is compared with equals; isCommented is kept for
     * onCommentStateChanged and logged here.
     */
    public OrderItemView(Context context, int position, String orderSid, ShoppingOrderDetailEntity orderDetail, String payType, String createTime, String isCommented) {
        super(context);

        this.context = context;
        this.orderSid = orderSid;
        this.isCommented = isCommented;
        this.currencySymbol = context.getString(R.string.yuan);
        this.orderDetail = orderDetail;
        // Sets imageLoader, displayOptions and loadingListener, which the displayImage call below
        // uses, so it has to run first.
        initImageLoader();

        // Inflating with this view as root attaches the layout, and the findViewById calls below
        // depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.item_ordercart_middle, this);

        ImageView imageView = (ImageView) findViewById(R.id.imageView_bought);
        // The URL is the server image prefix joined with the entity's picture path; a loading,
        // empty or failed image shows the same default icon.
        imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + orderDetail.getPicurl(), imageView, displayOptions, loadingListener);

        desText = (TextView) findViewById(R.id.textView_des);
        desText.setText(orderDetail.getName());

        numText = (TextView) findViewById(R.id.textView_num);
        // updatePrice strips this "× " prefix before it parses the quantity.
        numText.setText("× "+orderDetail.getNum());

        priceText = (TextView) findViewById(R.id.textView_price);
        priceText.setText(currencySymbol + orderDetail.getS_price());

        payTypeText = (TextView) findViewById(R.id.textView_payType);
        // Codes "2", "1", "3", "6", "7" and "8" each pick their own label after the common
        // pay-type prefix, and any other value shows the not-chosen label.
        if(payType.equals("2")){
            payTypeText.setText(context.getString(R.string.paytype) + context.getString(R.string.alipay_client));
        }else if(payType.equals("1")){
            payTypeText.setText(context.getString(R.string.paytype) + context.getString(R.string.alipay_web));
        }else if(payType.equals("3")){
            payTypeText.setText(context.getString(R.string.paytype) + context.getString(R.string.use_door_to_pay));
        }else if(payType.equals("6")){
            payTypeText.setText(context.getString(R.string.paytype) + context.getString(R.string.paytype_balance));
        }else if(payType.equals("7")){
            payTypeText.setText(context.getString(R.string.paytype) + context.getString(R.string.paytype_voucher));
        }else if(payType.equals("8")){
            payTypeText.setText(context.getString(R.string.paytype) + context.getString(R.string.paytype_balance_voucher));
        }else{
            payTypeText.setText(context.getString(R.string.paytype) + context.getString(R.string.not_choose));
        }

        createTimeText = (TextView) findViewById(R.id.textView_createTime);
        createTimeText.setText(context.getString(R.string.create_order_time) + DataUtils.formatTimestampMinutes(createTime));

        logger.logInfo("isCmt:" + isCommented);


    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        loadingListener = new FadeInImageListener();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_1)
                .showImageForEmptyUri(R.drawable.default_icon_1)
                .showImageOnFail(R.drawable.default_icon_1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    private ImageLoadingListener loadingListener;
    /**
     * The URI list is static, so every OrderItemView shares it: a URI fades in on its first
     * completed load, and later loads of it, such as when a row is rebuilt, appear without
     * animation.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener{

        static final List<String> animatedUrls = Collections
                .synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast assumes this listener is only passed with ImageView targets, as the
                // constructor does.
                ImageView imageView = (ImageView)view;
                boolean animated = !animatedUrls.contains(imageUri);
                if (animated) {
                    FadeInBitmapDisplayer.animate(imageView,500);
                    animatedUrls.add(imageUri);
                }
            }
        }
    }

    public void refreshState() {

    }

    public void onCommentStateChanged(boolean b) {
        if(isCommented.equals("1")&&b){
        }
    }

    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onSelectionChanged(orderSid, isChecked);
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textView_comment:
                    // Opens PublicCommentActivity for a goods comment, passing the detail's sid as
                    // "id" and its pid as "pid", and starts it from the stored context.
                    Intent intent = new Intent();
                    intent.putExtra("type", "comment_type_goods");
                    intent.putExtra("id", orderDetail.getSid());
                    intent.putExtra("pid",orderDetail.getPid());
                    intent.setClass(context, PublicCommentActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    };
}
