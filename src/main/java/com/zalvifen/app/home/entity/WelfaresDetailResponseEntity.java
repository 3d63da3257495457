/*
 * Parses a JSON reply into a WelfaresDetailEntity plus shake and score fields (canshake,
 * have_score, need_score, shaketimes, lefttimes, maglevel, tip, is_last). The getters for
 * canshake, have_score, is_last, need_score and tip return "" in place of null. getShaketimes and
 * getDetail can return null, and lefttimes and maglevel read as 0 when they are absent.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/*
 * 福利详情
 */
public class WelfaresDetailResponseEntity extends MessageResponseEntity {
	private WelfaresDetailEntity detail;
	private String canshake;
	private String have_score;
	private int lefttimes;
	private int maglevel;
	private String need_score;
	private String shaketimes;
	private String tip;
	private String is_last;

	public static WelfaresDetailResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, WelfaresDetailResponseEntity.class);
	}

	public String getCanshake() {
		return canshake == null ? "" : canshake;
	}

	public WelfaresDetailEntity getDetail() {
		return detail;
	}

	public String getHave_score() {
		return have_score == null ? "" : have_score;
	}

	public String getIs_last() {
		return is_last == null ? "" : is_last;
	}

	public int getLefttimes() {
		return lefttimes;
	}

	public int getMaglevel() {
		return maglevel;
	}

	public String getNeed_score() {
		return need_score == null ? "" : need_score;
	}

	public String getShaketimes() {
		return shaketimes;
	}

	public String getTip() {
		return tip == null ? "" : tip;
	}

}
