package com.zalvifen.widget.tagview;

/**
 * One past search shown as a tag: the words searched and the kind of search (goods or shops)
 * they were searched as.
 */
public class SearchRecordTag {
	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSearchType() {
		return type;
	}

	public void setSearchType(String searchType) {
		this.type = searchType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getText() {
		return content;
	}

	public void setText(String text) {
		this.content = text;
	}
}
