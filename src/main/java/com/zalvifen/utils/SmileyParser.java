package com.zalvifen.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.zalvifen.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the "[开心]" style face tokens in a text into their pictures. The 21 faces are the ones the
 * face grids of the comment and chat screens offer, in the same order.
 */
public class SmileyParser {

	private static final String[] NAMES = { "开心", "喜欢", "飞吻", "鬼脸", "冷汗", "呲牙", "阴险",
			"亲亲", "眨眼", "脸红", "害羞", "纠结", "难过", "失望", "想想", "苦脸", "吃惊", "大哭",
			"害怕", "糟糕", "惊恐" };
	private static final int[] IMAGES = { R.drawable.kaixin, R.drawable.xihuan,
			R.drawable.feiwen, R.drawable.guilian, R.drawable.lenhan,
			R.drawable.ciya, R.drawable.yinxian, R.drawable.qinqin,
			R.drawable.zhayan, R.drawable.lianhong, R.drawable.haixiu,
			R.drawable.jiujie, R.drawable.nanguo, R.drawable.shiwang,
			R.drawable.xiangxiang, R.drawable.kulian, R.drawable.chijing,
			R.drawable.daku, R.drawable.haipa, R.drawable.zaogao,
			R.drawable.jingkong };
	private static final Pattern TOKEN = Pattern.compile("\\[([^\\[\\]]+)\\]");

	private final Context context;
	private final Map<String, Integer> images = new HashMap<String, Integer>();

	public SmileyParser(Context context) {
		this.context = context;
		for (int i = 0; i < NAMES.length; i++) {
			images.put(NAMES[i], IMAGES[i]);
		}
	}

	/** The text with each known face token shown as its picture; other text is kept as it is. */
	public CharSequence replaceSmileys(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			Integer image = images.get(matcher.group(1));
			if (image != null) {
				Drawable drawable = context.getResources().getDrawable(image);
				int size = (int) (20 * context.getResources().getDisplayMetrics().density);
				drawable.setBounds(0, 0, size, size);
				builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	public CharSequence parse(CharSequence text) {
		return replaceSmileys(text);
	}
}
