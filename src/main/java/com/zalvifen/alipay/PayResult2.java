package com.zalvifen.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the result string the Alipay client hands back, e.g.
 * resultStatus={9000};memo={};result={...}. parseResult fills resultMessage with the text for the
 * status code followed by the code in brackets, e.g. "操作成功(9000)".
 */
public class PayResult2 {
	private static final Map<String, String> STATUS_TEXT = new HashMap<String, String>();
	static {
		STATUS_TEXT.put("9000", "操作成功");
		STATUS_TEXT.put("4000", "系统异常");
		STATUS_TEXT.put("4001", "数据格式不正确");
		STATUS_TEXT.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		STATUS_TEXT.put("4004", "该用户已解除绑定");
		STATUS_TEXT.put("4005", "绑定失败或没有绑定");
		STATUS_TEXT.put("4006", "订单支付失败");
		STATUS_TEXT.put("4010", "重新绑定账户");
		STATUS_TEXT.put("6000", "支付服务正在进行升级操作");
		STATUS_TEXT.put("6001", "用户中途取消支付操作");
		STATUS_TEXT.put("6002", "网络连接出错");
		STATUS_TEXT.put("8000", "正在处理中");
	}

	private final String rawResult;
	public String resultStatus;
	public String memo;
	public String result;
	public String resultMessage;
	/** True once parseResult found a resultStatus in the raw text. */
	public boolean isValid;

	public PayResult2(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		resultStatus = readValue("resultStatus");
		memo = readValue("memo");
		result = readValue("result");
		isValid = resultStatus != null;
		if (isValid) {
			String text = STATUS_TEXT.get(resultStatus);
			resultMessage = (text == null ? "其他错误" : text) + "(" + resultStatus + ")";
		}
	}

	private String readValue(String key) {
		if (rawResult == null) {
			return null;
		}
		String prefix = key + "={";
		for (String part : rawResult.split(";")) {
			if (part.startsWith(prefix) && part.endsWith("}")) {
				return part.substring(prefix.length(), part.length() - 1);
			}
		}
		return null;
	}
}
