package com.zalvifen.adapter;

import android.content.Context;
import android.widget.ListView;

import com.zalvifen.entity.ManagementLetter;

import java.util.ArrayList;

/**
 * The management letters list (LetterListAdapter) under the name the conversation fragment uses;
 * markRead hides a row's unread badge.
 */
public class ManagementLetterAdapter extends LetterListAdapter {

	public ManagementLetterAdapter(Context context, ArrayList<ManagementLetter> letters, ListView listView) {
		super(context, letters, listView);
	}

	public void markRead(int index) {
		hideUnreadBadge(index);
	}
}
