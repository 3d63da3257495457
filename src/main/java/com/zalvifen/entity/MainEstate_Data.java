/*
 * Turns a JSON reply into one object holding its xiaoqu, bill, hdType, list and leiweixin parts,
 * together with its msg. parse reads msg and status first and builds the object only when status
 * is 0. Any other status, input that is not a JSON object, or a missing required key makes it
 * return null; the exception is printed, not thrown. The keys xiaoqu, bill and hdType may be
 * absent or JSON null and then leave their field null, while list and leiweixin must be present.
 */
package com.zalvifen.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MainEstate_Data {

    private static Logger mCommonLog = LoggerFactory.getLogger();
    private MainEstate_XiaoQuData xiaoQuData = null;
    /**
     * These non-null defaults hold only for an instance built with new. parse replaces billData,
     * hdTypes or xiaoQuData with null when its key is missing, so readers of a parsed result must
     * null-check them.
     */
    private MainEstate_BillData billData = new MainEstate_BillData();
    private ArrayList<String> hdTypes = new ArrayList<String>();
    private ArrayList<MainEstate_ListData> listDatas = new ArrayList<MainEstate_ListData>();
    private WeiDuShuEntity weiDuShuEntity = null;
    private String msg;

    public static MainEstate_Data parse(String jsonSource) {
        MainEstate_Data mainEstate_Data = new MainEstate_Data();
        try {
            // The cast fails with ClassCastException when the text is a JSON array or a scalar;
            // the catch below turns that into a null result.
            JSONObject mainJsonObj = (JSONObject) new JSONTokener(jsonSource)
                    .nextValue();
            // msg and status are both required; getString and getInt throw when a key is missing,
            // which ends in a null result.
            String msg = mainJsonObj.getString("msg");
            int status = mainJsonObj.getInt("status");
            // For example, {"msg":"ok","status":0,"list":[],"leiweixin":{}} gives an empty
            // listDatas, a leiweixin object with default values, msg "ok", and null xiaoQuData,
            // billData and hdTypes. The same text with status 1 gives null.
            if (status == 0) {
                Gson gson = new Gson();
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case stores null.
                if (mainJsonObj.isNull("xiaoqu")) {
                    mainEstate_Data.setXiaoQuData(null);
                } else {
                    MainEstate_XiaoQuData mainEstate_XiaoQuData = new MainEstate_XiaoQuData();
                    mainEstate_XiaoQuData = gson.fromJson(
                            mainJsonObj.getString("xiaoqu"),
                            MainEstate_XiaoQuData.class);
                    mainEstate_Data.setXiaoQuData(mainEstate_XiaoQuData);
                    mCommonLog.logInfo("小区人数--->"
                            + mainEstate_XiaoQuData.getPeople());
                }

                if (mainJsonObj.isNull("bill")) {
                    mainEstate_Data.setBillData(null);
                } else {
                    MainEstate_BillData mainEstate_BillData = new MainEstate_BillData();
                    mainEstate_BillData = gson.fromJson(
                            mainJsonObj.getString("bill"),
                            MainEstate_BillData.class);
                    mainEstate_Data.setBillData(mainEstate_BillData);
                }

                if (mainJsonObj.isNull("hdType")) {
                    mainEstate_Data.setHdTypes(null);
                } else {
                    ArrayList<String> hdTypes = new ArrayList<String>();
                    Type t = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    // The value reaches Gson as text and becomes a list of strings, so ["a","b"]
                    // gives a two-element list.
                    hdTypes = gson.fromJson(mainJsonObj.getString("hdType"), t);
                    mainEstate_Data.setHdTypes(hdTypes);
                    mCommonLog.logInfo("帖子类型--->" + hdTypes);
                }

                // Unlike the keys above, list and leiweixin are read without an isNull check, so
                // when either is missing getString throws and the whole parse returns null.
                ArrayList<MainEstate_ListData> mainEstate_ListDatas = new ArrayList<MainEstate_ListData>();
                Type t = new TypeToken<ArrayList<MainEstate_ListData>>() {
                }.getType();
                mainEstate_ListDatas = gson.fromJson(
                        mainJsonObj.getString("list"), t);
                mainEstate_Data.setListDatas(mainEstate_ListDatas);

                WeiDuShuEntity weiDuShuEntity = new WeiDuShuEntity();
                weiDuShuEntity = gson.fromJson(
                        mainJsonObj.getString("leiweixin"),
                        WeiDuShuEntity.class);
                mainEstate_Data.setWeiDuShuEntity(weiDuShuEntity);

                mainEstate_Data.setMsg(msg);
            } else {
                mainEstate_Data = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mainEstate_Data = null;
        }
        return mainEstate_Data;
    }

    public MainEstate_BillData getBillData() {
        return billData;
    }

    public ArrayList<String> getHdTypes() {
        return hdTypes;
    }

    public ArrayList<MainEstate_ListData> getListDatas() {
        return listDatas;
    }

    public String getMsg() {
        return msg;
    }

    public WeiDuShuEntity getWeiDuShuEntity() {
        return weiDuShuEntity;
    }

    public MainEstate_XiaoQuData getXiaoQuData() {
        return xiaoQuData;
    }

    public void setBillData(MainEstate_BillData billData) {
        this.billData = billData;
    }

    public void setHdTypes(ArrayList<String> hdTypes) {
        this.hdTypes = hdTypes;
    }

    public void setListDatas(ArrayList<MainEstate_ListData> listDatas) {
        this.listDatas = listDatas;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setWeiDuShuEntity(WeiDuShuEntity weiDuShuEntity) {
        this.weiDuShuEntity = weiDuShuEntity;
    }

    public void setXiaoQuData(MainEstate_XiaoQuData xiaoQuData) {
        this.xiaoQuData = xiaoQuData;
    }

}
