/*
 * Drops any text before the first '{' in a response body so the rest can be parsed as JSON.
 */
package com.zalvifen.utils;

/**
 * JSON 相关工具类
 * 
 */
public class JsonUtils2 {

	/**
	 * 当JSON返回的内容包含乱码等杂质时，进行剪枝提取真实有用的JSON数据
	 * @param bodyContent 包含杂质的JSON
	 * @return 剪枝完的JSON数据
	 */
	public static String extractJsonBody(String bodyContent) {
		String resultContent = null;
		if (bodyContent != null) {
			int start = bodyContent.indexOf('{');
			try {
				// With no '{', start is -1, so substring throws and null is returned.
				resultContent = bodyContent.substring(start);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultContent;
	}
}
