/*
 * Lets a user file a service request with a contact phone, a chosen type and an optional photo.
 * onCreate wires the views, starts an HTTP fetch that fills the parallel typeIds and typeNames
 * lists and keeps itemEntity, then binds listeners. A photo comes from the camera or gallery, goes
 * through the system crop activity, and ends in photoBitmap. On publish, submitForm validates the
 * fields, builds a BillInfoEntity and passes its Gson JSON to submitService. submitService sends
 * it in a SOAP call on a worker thread and reports the outcome to resultHandler, which closes the
 * screen either way.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.BillInfoEntity;
import com.zalvifen.entity.ExpairItemEntity;
import com.zalvifen.entity.FuWuShenQingEnd1Entity;
import com.zalvifen.entity.LogUtil;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FuWuShenQingActivity extends Activity {
    public static final String MIME_IMAGE = "image/*";
    /**
     * Has the same value as Activity.RESULT_CANCELED, which it hides; onActivityResult compares
     * against it to skip cancelled results.
     */
    public static final int RESULT_CANCELED = 0;
    /**
     * These request codes tell onActivityResult which step finished: camera capture, gallery pick,
     * or crop.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CROP = 3;
    Button button;
    EditText editText;
    String[] typeArray = new String[] {};
    String[] typeNameArray = new String[] {};
    private File tempFile;
    private Bitmap photoBitmap = null;
    private ImageButton leftBarButton;
    private Button rightBarButton;
    private ImageView rightBarImage;
    private TextView titleText;
    private ImageView photoImage;
    private EditText contentEdit;
    private EditText titleEdit;
    private Button publishButton;
    private LinearLayout typeLayout;
    private TextView typeText;
    private ImageButton typeButton;
    private PopupWindow pwMyPopWindow;
    private boolean popupShown;
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String DEFAULT_SERVICE_URL = "http://203.0.113.10:7011/NetApp/CstService.asmx";
    /**
     * Static, so initViews rewrites it for every instance of this screen; submitService reads it
     * when each submission starts.
     */
    private static String SERVICE_URL = DEFAULT_SERVICE_URL;
    /**
     * Built in a field initializer, so it is bound to the main thread's looper, and the worker in
     * submitService can safely post UI work to it. arg1 0 means the server accepted the request: a
     * broadcast with action "fuwushenqing" goes out before the toast and finish. arg1 1 means any
     * failure.
     */
    private Handler resultHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    try {
                        Intent intent = new Intent("fuwushenqing");
                        sendBroadcast(intent);
                        Toast.makeText(FuWuShenQingActivity.this, "发布成功",
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                case 1:
                    Toast.makeText(FuWuShenQingActivity.this, "发布失败",
                            Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Set in onActivityResult from photoFileName once a capture returns, and used as the source
     * for cropping.
     */
    File photoFile = null;
    /**
     * Set when the camera is launched and read again in onActivityResult to find the captured
     * file; it begins with a slash so it can be appended directly to the storage directory path.
     */
    private String photoFileName;

    private UserPreferences loginPrefs;
    /**
     * typeIds and typeNames are filled in step by loadTypes, so index i in one matches index i in
     * the other; the type dropdown depends on this.
     */
    private ArrayList<String> typeIds;
    private ArrayList<String> typeNames;
    /**
     * Kept from the type fetch because submitForm later reads the organisation id and name from
     * it.
     */
    private ExpairItemEntity itemEntity;

    /**
     * Creating an instance is enough: the constructor inflates, animates and shows the popup
     * itself, and each button dismisses it after acting.
     */
    public class PhotoChoicePopup extends PopupWindow {

        public PhotoChoicePopup(Context context, View parent) {

            final View popupContainerView = View.inflate(context,
                    R.layout.item_popupwindows, null);
            popupContainerView.startAnimation(AnimationUtils.loadAnimation(
                    context, R.anim.fade_ins));
            LinearLayout linearLayout = (LinearLayout) popupContainerView
                    .findViewById(R.id.ll_popup);
            linearLayout.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.push_bottom_in_2));

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(popupContainerView);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button camera = (Button) popupContainerView
                    .findViewById(R.id.item_popupwindows_camera);
            Button photo = (Button) popupContainerView
                    .findViewById(R.id.item_popupwindows_Photo);
            Button cancel = (Button) popupContainerView
                    .findViewById(R.id.item_popupwindows_cancel);
            camera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // getPhotoFileName already ends in ".jpg", so this name carries the suffix
                    // twice; onActivityResult rebuilds the path from this same field, so the
                    // capture and crop steps still agree.
                    photoFileName = "/" + getPhotoFileName() + ".jpg";
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to this file, and the
                    // returned Intent may be null; onActivityResult therefore handles
                    // REQUEST_CAMERA before its null check.
                    intent.putExtra(
                            android.provider.MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(),
                                    photoFileName)));
                    startActivityForResult(intent, REQUEST_CAMERA);
                    dismiss();
                }
            });
            photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MIME_IMAGE);
                    startActivityForResult(intent, REQUEST_PICK);
                    dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });

        }

    }
    /**
     * Shows the type list as a dropdown under typeLayout, matched to its width. It lists whatever
     * typeNames holds, so it is empty until loadTypes succeeds. A pick stores the name and id from
     * the same index, then closes.
     */
    private void showTypePopup(final Context mContext, View parent) {
        popupShown = true;
        LayoutInflater lInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lInflater.inflate(R.layout.activity_fuwushenqing, null);

        View view2 = lInflater.inflate(R.layout.pop, null);
        final ListView listView1 = (ListView) view2.findViewById(R.id.listView1);
        // The 500 and 200 sizes are replaced at once by the width of typeLayout and by
        // WRAP_CONTENT.
        pwMyPopWindow = new PopupWindow(view2, 500, 200, true);
        pwMyPopWindow.setWidth(typeLayout.getWidth());
        pwMyPopWindow.setFocusable(true);
        pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
        pwMyPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
        pwMyPopWindow.showAsDropDown(typeLayout, 0, 5);

        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(
                FuWuShenQingActivity.this,
                R.layout.item_fuwushenqing,
                typeNames);
        listView1.setAdapter(listAdapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos,
                                    long id) {
                typeText.setText(typeNames.get(pos));
                selectedTypeName = typeNames.get(pos);
                selectedTypeId = typeIds.get(pos);
                pwMyPopWindow.dismiss();
            }
        });

        pwMyPopWindow.showAsDropDown(typeButton);
    }
    /**
     * Gives a second-resolution timestamp with a space between date and time, plus ".jpg"; two
     * captures in the same second get the same name.
     */
    public static String getPhotoFileName() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    String selectedTypeName = null;

    /**
     * Clears both type lists, then posts the user's "eid" and fills them when the response
     * arrives. The body is parsed twice: first for a generic status, then as an ExpairItemEntity.
     * The lists grow only when both statuses are "0" and type_arr exists; a non-"0" inner status
     * leaves them empty without a toast.
     */
    private void loadTypes() {
        typeIds = new ArrayList<String>();
        typeNames = new ArrayList<String>();
        final RequestParams params = RequestHelper.createParams(this);
        params.put("eid", loginPrefs.getCureId());
        RequestHelper.post(this, UrlData.GET_JZY_ITEM, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String statusCode) {
                        super.onSuccess(statusCode);

                        MessageResponseEntity msgRespEntity =
                                MessageResponseEntity.getInstance(statusCode);
                        if (msgRespEntity != null
                                && msgRespEntity.getStatus().equals("0")) {
                            itemEntity = JsonUtils.fromJson(
                                    statusCode, ExpairItemEntity.class);
                            if (itemEntity.getStatus().equals("0")) {
                                if (itemEntity.getList().getType_arr() != null) {
                                    for (int i = 0; i < itemEntity.getList()
                                            .getType_arr().size(); i++) {
                                        typeIds.add(itemEntity.getList()
                                                .getType_arr().get(i)
                                                .getType_id());
                                        typeNames.add(itemEntity.getList()
                                                .getType_arr().get(i)
                                                .getType_name());
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToastText(
                                    getApplicationContext(), "获取报修类型失败！请稍候重试");
                        }
                    }
                });

    }

    private String selectedTypeId = null;


    private UserPreferences pref;



    /**
     * pref and loginPrefs come from the same getInstance call and are used interchangeably. An
     * empty saved server keeps the default address; any other value replaces only the host, so the
     * port and path stay the same.
     */
    public void initViews() {
        pref = UserPreferences.getInstance(this);
        loginPrefs = UserPreferences.getInstance(this);
        // 已保存合作物业服务器地址时，用它替换默认地址中的主机
        SERVICE_URL = "".equals(loginPrefs.getHaoenServer()) ? DEFAULT_SERVICE_URL : DEFAULT_SERVICE_URL.replace("203.0.113.10", loginPrefs.getHaoenServer());
        photoImage = (ImageView) findViewById(R.id.iv_fuwushenqing_img);
        leftBarButton = (ImageButton) findViewById(R.id.public_top_bar_left_btn);
        rightBarButton = (Button) findViewById(R.id.public_top_bar_right_btn);
        rightBarImage = (ImageView) findViewById(R.id.public_top_main_bar_right_btn);
        titleText = (TextView) findViewById(R.id.public_top_bar_title);
        contentEdit = (EditText) findViewById(R.id.ed_publish_content);
        titleEdit = (EditText) findViewById(R.id.ed_publish_title);
        publishButton = (Button) findViewById(R.id.btn_publish);
        typeLayout = (LinearLayout) findViewById(R.id.ll_type);
        typeText = (TextView) findViewById(R.id.type);
        typeButton = (ImageButton) findViewById(R.id.btn_fuwushenqing_type);

    }

    /**
     * Asks the crop activity for a square (1:1) crop scaled to 320×320 and returned inline
     * ("return-data"). onActivityResult reads it from the "data" extra under REQUEST_CROP. The
     * small size keeps that in-Intent bitmap small.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }
    /**
     * Runs the network call on a new thread, since Android forbids network access on the main
     * thread. The service has one generic method, "GetService": p0 names the operation, p7 carries
     * the JSON, and p1 to p6 are sent empty. If getResponse() is null, no message is posted and
     * the screen stays open.
     */
    public void submitService(final String data) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    String url = SERVICE_URL;
                    HttpTransportSE httpTransport = new HttpTransportSE(url);
                    String METHOD_NAME = "GetService";
                    String SOAP_ACTION = NAMESPACE + METHOD_NAME;

                    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                    request.addProperty("p0",
                            "User_ServiceSave");
                    request.addProperty("p1", "");
                    request.addProperty("p2", "");
                    request.addProperty("p3", "");
                    request.addProperty("p4", "");
                    request.addProperty("p5", "");
                    request.addProperty("p6", "");
                    request.addProperty("p7", data);

                    LogUtils.debug("FuWuShenQingActivity类报修内容提交=============>",data);
                    // SOAP 1.1 envelope
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                    envelope.bodyOut = request;

                    // Makes ksoap2 encode the request the way an ASP.NET .asmx service expects.
                    envelope.dotNet = true;

                    httpTransport.call(SOAP_ACTION,
                            envelope);


                    if (envelope.getResponse() != null) {
                        // The first property of the response body is a JSON string, which is
                        // parsed into FuWuShenQingEnd1Entity.
                        SoapObject object = (SoapObject) envelope.bodyIn;
                        Object detail = object
                                .getProperty(0);


                        String uids = detail.toString();

                        LogUtil.d("RESPONSE", uids);

                        Gson gson = new Gson();

                        JsonObject jsonObject;
                        JsonParser parser = new JsonParser();

                        jsonObject = (JsonObject) parser.parse(uids);
                        FuWuShenQingEnd1Entity valueSaveEntity = gson.fromJson(
                                jsonObject, FuWuShenQingEnd1Entity.class);

                        // Success means the infoKey of the first result in the first
                        // User_ServiceSave entry equals "_DONE". Any other key posts arg1 1. An
                        // empty list throws, and the catch below also posts 1.
                        if ((valueSaveEntity.getUser_ServiceSave().get(0)
                                .getResult().get(0)).getInfoKey()
                                .equals("_DONE")) {

                            Message msg = resultHandler
                                    .obtainMessage();
                            msg.arg1 = 0;
                            resultHandler.sendMessage(msg);

                        } else {

                            Message msg = resultHandler
                                    .obtainMessage();
                            msg.arg1 = 1;
                            resultHandler.sendMessage(msg);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception, from the network, casting or JSON parsing, ends as the
                    // failure message, so the user always gets the "发布失败" toast.
                    Message msg = resultHandler.obtainMessage();
                    msg.arg1 = 1;
                    resultHandler.sendMessage(msg);
                }
            }
        }).start();
    }
    /**
     * PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT adds line breaks
     * to the output, and they end up inside the JSON string.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

    }
    /**
     * Checks the fields in order and stops at the first problem with a toast. The content must be
     * non-empty, the phone field (titleEdit) must have exactly 11 characters (a 10-character entry
     * is rejected), and the type text must be non-empty. Only then is the entity built and sent.
     */
    public void submitForm() {
        String content = contentEdit.getText().toString();
        String title = titleEdit.getText().toString();
        BillInfoEntity entity = new BillInfoEntity();
        if (content != null && !content.equals("")) {
            int titles = title.length();
            if (title.equals("") || title == null || titles != 11) {
                Toast.makeText(FuWuShenQingActivity.this, "请填写正确的手机电话",
                        Toast.LENGTH_SHORT).show();
            } else {
                String type = typeText.getText().toString();
                if (type.equals("") || type == null) {
                    Toast.makeText(FuWuShenQingActivity.this, "请选择服务类别",
                            Toast.LENGTH_SHORT).show();
                } else {
                    entity.setElements("" + content);
                    entity.setCallPhone("" + title);
                    entity.setCstID(pref.getJzyUid());
                    entity.setWOID(pref.getJzyHid());
                    // getNowTime gives a millisecond timestamp here, which serves as the request
                    // number.
                    entity.setWONo(getNowTime());
                    entity.setWONoBasicID(selectedTypeId);
                    entity.setRSWay("APP");

                    // Assumes loadTypes has already stored itemEntity. The organisation fields are
                    // copied when either of them is non-null.
                    if (itemEntity.getList().getOrg_info().getOrgID() != null
                            || itemEntity.getList().getOrg_info().getOrgName() != null) {
                        entity.setOrgID(itemEntity.getList().getOrg_info()
                                .getOrgID());
                        entity.setOrgName(itemEntity.getList().getOrg_info()
                                .getOrgName());
                    }
                    // CreateTime starts empty and is replaced below by the Base64 photo, so the
                    // photo travels in this field.
                    entity.setCreateTime("");
                    LogUtils.debug("FuWuShenQingActivity类getNowTime==================>",getNowTime()
                    );
                    LogUtils.debug("FuWuShenQingActivity类fid==================>", selectedTypeId);
                    LogUtils.debug("FuWuShenQingActivity类pref.getJZY_Uid================》", pref.getJzyUid());
                    LogUtils.debug("FuWuShenQingActivity类pref.getJZY_Hid==================>", pref.getJzyHid());
                    LogUtils.debug("FuWuShenQingActivity类itemEntity.getOrgID()==================>", itemEntity.getList().getOrg_info().getOrgID());
                    LogUtils.debug("FuWuShenQingActivity类itemEntity.getOrgName()==================>", itemEntity.getList().getOrg_info().getOrgName());
                    if (photoBitmap != null) {
                        String data64 = bitmapToBase64(photoBitmap);
                        entity.setCreateTime(data64);
                    }
                    Gson gson = new Gson();

                    String sendJsion = gson.toJson(entity);
                    LogUtil.d("SENDJSION", sendJsion);
                    submitService(sendJsion);
                }
            }
        } else {
            Toast.makeText(FuWuShenQingActivity.this, "请填写申请报修内容",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as getPhotoFileName plus milliseconds ("SSS"), giving 18 characters with the
     * space.
     */
    public String getNowTime() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd HHmmssSSS");
        String nowTime = dateFormat.format(date);
        return nowTime;
    }

    public void initTitleBar() {
        titleText.setText("投诉申请");
        // Makes the right-hand icon visible; bindListeners attaches the dial action to it.
        rightBarImage.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initViews, because every listener is attached to a view that initViews looks
     * up.
     */
    public void bindListeners() {
        rightBarImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        photoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new PhotoChoicePopup(FuWuShenQingActivity.this, photoImage);
            }
        });

        typeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTypePopup(FuWuShenQingActivity.this,typeButton);
            }
        });
        leftBarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submitForm();
            }
        });

    }

    /**
     * Chains the photo steps: a camera result crops the saved file, a gallery result crops the
     * picked Uri, and a crop result stores and shows the bitmap. Cancelled results skip
     * everything, including the super call. The null-data check comes after the camera branch,
     * because a camera writing to EXTRA_OUTPUT may return no Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == REQUEST_CAMERA) {
                photoFile = new File(Environment.getExternalStorageDirectory()
                        + photoFileName);
                cropImage(Uri.fromFile(photoFile));
            }
            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_PICK) {
                Uri uri = data.getData();

                cropImage(uri);

            }
            if (requestCode == REQUEST_CROP) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        photoBitmap = bitmap;

                        photoImage.setImageBitmap(bitmap);
                    }
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * initViews must come first, because loadTypes needs loginPrefs and the other two calls need
     * the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuwushenqing);
        initViews();
        loadTypes();
        initTitleBar();
        bindListeners();
    }

    /**
     * Ends the analytics page and session that onResume starts, so the two calls stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        UMengHelper.onPause(this);
        UMengHelper.onPageEnd("FuWuShenQingActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengHelper.onResume(this);
        UMengHelper.onPageStart("FuWuShenQingActivity");
    }

}
