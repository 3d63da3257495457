/*
 * Maps order status, payment type and order actions to Chinese display text. Status text uses a
 * lazily filled lookup table for non-zero codes and, for code "0", a derivation from the shipping
 * flags.
 */
package com.zalvifen.utils;

import java.util.HashMap;

public class OrderStatusUtils {

    /**
     * Filled on the first lookup of a non-"0" status and reused after that.
     */
    private static HashMap<String,String> statusMap;


    /**
     * Any status other than "0", null included, is looked up in the table, so unknown codes return
     * null. For "0", the order counts as shipped-or-pending when s_ifsend is "1" or s_ifallow is
     * "3", and as awaiting payment otherwise. Example: "0", send "1", receipt "1", return "0"
     * gives 已发货.
     */
    public static String getOrderStatusText(String status,String s_ifsend,String s_ifreceiptgoods,String s_ifreturn,String s_ifallow){
        String ret;
        if(!"0".equals(status)) {
            if(statusMap==null)
                initStatusMap();
            ret = statusMap.get(status);
        }else{
            if("1".equals(s_ifsend)){
                ret ="1".equals(s_ifreceiptgoods) ?
                        "1".equals(s_ifreturn) ? "已完成" : "已发货"
                        : "待发货";
            }else if("3".equals(s_ifallow)){
                ret ="1".equals(s_ifreceiptgoods) ?
                        "1".equals(s_ifreturn) ? "已完成" : "已发货"
                        : "待发货";
            }else
                ret="待付款";
        }
        return ret;
    }


    private static HashMap<String,String> initStatusMap(){
        statusMap = new HashMap<>();
        statusMap.put("0","正常");
        statusMap.put("1","已取消");
        statusMap.put("2","已退款");
        statusMap.put("3","退款中");
        statusMap.put("4","取消审核中");
        statusMap.put("5","已换货");
        statusMap.put("10","换货审核中");
        statusMap.put("11","换货中");
        statusMap.put("19","不同意换货");
        statusMap.put("20","退货审核中");
        statusMap.put("21","已发货");
        statusMap.put("29","不同意退货");
        return statusMap;
    }


    /**
     * Codes "1" to "8" map to payment names, and anything else, including null, gives "".
     */
    public static String getPayTypeName(String type){
        String ret="";
        if("1".equals(type))
                ret ="支付宝支付";
        else if("2".equals(type))
                ret ="支付宝支付";
        else if("3".equals(type))
                ret ="现金支付";
        else if("4".equals(type))
                ret ="微信支付";
        else if("5".equals(type))
                ret ="银联支付";
        else if("6".equals(type))
                ret ="余额支付";
        else if("7".equals(type))
                ret ="代金券支付";
        else if("8".equals(type))
                ret ="代金券+余额";

        return ret;
    }

    public enum OrderAction{
        PAY,RETURN,CHANGE,CANCEL,DELETE,CONFIRM
    }

    /**
     * Same text as getConfirmMessage.
     */
    public static String getTipMessage(OrderAction action){
        return getConfirmMessage(action);
    }

    /**
     * PAY has no case here, so it returns "".
     */
    public static String getConfirmMessage(OrderAction action){
        String msg = "";
        switch(action){
            case CANCEL:
                msg ="确定要取消订单吗";
                break;
            case DELETE:
                msg ="确定要删除订单吗？";
                break;
            case RETURN:
                msg ="确定要退货吗？";
                break;
            case CHANGE:
                msg ="确定要换货吗？";
                break;
            case CONFIRM:
                msg="确认要收货吗？";
                break;
        }
        return msg;
    }
}
