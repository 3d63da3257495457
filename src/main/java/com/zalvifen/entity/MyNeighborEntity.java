/*
 * Represents one neighbour in a list grouped by initial letter: setSortName derives an uppercase
 * pinyin key from the nickname and sets title to that key's first letter or "#", and compareTo
 * orders entries by the key. setNickname must run before setSortName, and setSortName must run on
 * every entry before sorting.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.PinyinUtils;

public class MyNeighborEntity implements Comparable<MyNeighborEntity>{
	
	public String mid;
	public String snsid;
	public String is_yezhu;
	public String nickname;
	public String m_comface;
	public String isyezhu;
	public String guanjialevel;
	public String score;
	public String title;
	public String rank;
	public String sortName ;
	
	public String getSortName() {
		return sortName;
	}

	// 按昵称拼音生成排序名，并取首字母作为分组标题
	public void setSortName() {
		sortName = PinyinUtils.toPinyin(DataUtils.cleanText(nickname)).toUpperCase();
    	if(sortName == null || sortName.length() == 0){
    		this.setTitle("#");
    	}else{
    		// Only the first character chooses the group: a key of "ZHANGSAN" gives the title "Z",
    		// while a first character that isLetter rejects puts the entry under "#".
    		String firstStr = sortName.substring(0, 1).toUpperCase();
    		if(!PinyinUtils.isLetter(firstStr)){
    			this.setTitle("#");
    		}else{
    			this.setTitle(firstStr);
    		}
    	}
	}
	
	public String getGuanjialevel() {
		return guanjialevel;
	}
	public void setGuanjialevel(String guanjialevel) {
		this.guanjialevel = guanjialevel;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getSnsid() {
		return snsid;
	}
	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}
	public String getIs_yezhu() {
		return is_yezhu;
	}
	public void setIs_yezhu(String is_yezhu) {
		this.is_yezhu = is_yezhu;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getM_comface() {
		return m_comface;
	}
	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}
	public String getIsyezhu() {
		return isyezhu;
	}
	public void setIsyezhu(String isyezhu) {
		this.isyezhu = isyezhu;
	} 
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	@Override
	public int compareTo(MyNeighborEntity other) {
		// Compares the full keys with String.compareTo, so order follows character codes and a key
		// starting with a digit sorts before one starting with A; sortName must be set on both
		// entries because it is dereferenced here.
		return sortName.compareTo(other.getSortName());
	}

}
