/*
 * Wraps text to a pixel width: it measures growing substrings with an Android Paint at the given
 * text size and inserts '\n' where a line would overflow, for at most the requested number of
 * lines. Each public method returns a map with the wrapped text under "str" and the count of
 * inserted newlines, as a string, under "addNum".
 */
package com.zalvifen.entity;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.HashMap;

public class CustomTestLength {


/**
 * @功能 按规定的行数输出字符串
 * @params 字体大小,宽度,要截取的字符串,行数
 * @return 截取后的字符串("str")和额外添加的换行数("addNum")
*/public static HashMap<String,String> getCustomTestLength(float textSize, int maxLength, String str, int lines){
	//把str保存在sb里
	StringBuilder sb = new StringBuilder(str);
	//进行测量时用到的画笔
	Paint paint = new Paint();
			paint.setTextSize(textSize);
			//要返回的map
			HashMap<String, String> mMap = new HashMap<String,String>();

			int isLine = 1;
			int length = 0;	//本行测量的起始位置
			int size = 1;	//本行测量的结束位置
			int width = 0;	//测量的文字宽度
			int addNum = 0;	//额外新增的行数
			Rect bounds = new Rect();
			for(int i=0; i<lines; i++){					//显示行数
				// getTextBounds measures from length to size, then size advances, so size ends one
				// past the last measured end.
				while(width <= maxLength && size < sb.length()-1){				//单行原始循环测量
					if(sb.charAt(size-1) == '\n'){	//遇到原有的换行符,本行结束
						isLine = 0;
						break;
					}else{
						//测量字符串的大小,长度返回存在bounds里
						paint.getTextBounds(sb.toString(), length, size, bounds);
						width = bounds.width();
						size++;
					}
				}
				if(isLine == 1 && width <= maxLength){	//文本已测完且未超宽
					// Setting size to sb.length()+2 makes the final substring(0, size-2) return
					// the whole text.
					size = sb.length()+2;
					break;
				}
				if(isLine == 1){
					//超出宽度,退回两位插入换行符
					size = size-2;
					if(size >= 0){
						sb.insert(size, '\n');	//添加新的换行符
						addNum++;
					}
					length = size+1; 	    //下一行从换行符之后开始测量
					size = size+2;
				}else{
					length = size;
					size = size+1;
				}
				isLine = 1;
				width = 0;
			}
			
				String wrappedText = "";
				if(size-2 > 0){
					wrappedText = sb.substring(0, size-2);
				}
			mMap.put("str", wrappedText);
			mMap.put("addNum", addNum+"");
			return mMap;
	}


	public static HashMap<String,String> getCustomTestLength4OneLine(float textSize, int maxLength, String str, int lines){
		System.out.println("str="+str);
		// Spaces and any '&' already in the input are restored from the original text at the end.
		String original = str;
		str =str.replace(' ','&');//测量时空格用&代替,最后再换回来
		System.out.println("str after="+str);
		StringBuilder sb = new StringBuilder(str);
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		//要返回的map,返回字符串,额外新增的行数
		HashMap<String, String> mMap = new HashMap<String,String>();
		int isLine = 1;
		int length = 0;	//本行测量的起始位置
		int size = 0;	//本行测量的结束位置
		int width = 0;	//测量的文字宽度
		int addNum = 0;	//额外新增的行数
		Rect bounds = new Rect();
		Log.i("info", "length" + str.length());
		Log.i("info", "cusLength" + maxLength);
		for(int i=0; i<lines; i++){					//显示行数
			while(width <= maxLength && size < sb.length()){				//单行原始循环测量
				if(sb.charAt(size) == '\n'){
					isLine = 0;
					break;
				}else{
					//测量字符串的大小,长度返回存在bounds里
					paint.getTextBounds(sb.toString(), length, size, bounds);
					width = bounds.width();
					size++;
				}
			}
			if(isLine == 1){
				if(width > maxLength){
					size = size-2;
				}else{
					break;	//文本已测完且未超宽,不再插入换行符
				}
				// A pass that ends on overflow inserts a newline, and addNum counts these.
				sb.insert(size,'\n');
				addNum++;
				width = 0;
				length = size; 	    //下一行从这里开始测量
				size = size+1;
			}else{
				length = size+1;
				size = size+1;
				width = 0;
			}
			isLine = 1;
		}
		String wrappedText = "";
		// When the text fit, the loop broke with size equal to sb.length(), so the full text is
		// kept.
		wrappedText = sb.substring(0, size);
		wrappedText = restoreSpaces(original, wrappedText);
		mMap.put("str", wrappedText);
		mMap.put("addNum", addNum+"");
		return mMap;
	}

	//把测量时用&代替的字符按原文依次换回
	private static String restoreSpaces(String original, String measured){
		StringBuilder out = new StringBuilder(measured);
		int j = 0;
		// For each '&' in the measured text, copies back the next space or '&' found in the
		// original, so both return in order; inserted newlines do not shift the match, e.g.
		// original "a b&c" measured as "a&b&c" is restored to "a b&c".
		for(int k=0; k<out.length(); k++){
			if(out.charAt(k) == '&'){
				while(original.charAt(j) != ' ' && original.charAt(j) != '&'){
					j++;
				}
				out.setCharAt(k, original.charAt(j));
				j++;
			}
		}
		return out.toString();
	}
}
