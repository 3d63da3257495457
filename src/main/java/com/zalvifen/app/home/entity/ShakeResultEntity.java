/*
 * Parses the result of a shake draw from JSON: an id, prince, a jump URL, a voucher flag, and
 * score counters that decide whether another shake is allowed. getIntance delegates to JsonUtils.
 * The getters then replace null with an empty string, except getIs_last. Only four fields have
 * setters.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/***
 * 摇一摇返回纪录 Entity
 * 
 * 
 */
public class ShakeResultEntity extends MessageResponseEntity {
    private String id;
    private String prince;
    private String jumpurl;
    private String is_voucher;
    private String canshake;// 1:可以摇 0：获得完了
    /**
     * Both scores are strings, so they must be parsed before need_score is compared with
     * have_score. The empty-string default from the getters makes Integer.parseInt throw.
     */
    private String need_score;// 获得一次下一次所需积分
    private String have_score;// 拥有积分
    private String is_last;// 0 能摇 1 积分用完
    private String tip;// success 弹出对应奖项 end 不在中奖记录弹框出现

    public static ShakeResultEntity getIntance(String data) {
        ShakeResultEntity entity = JsonUtils.fromJson(data,
                ShakeResultEntity.class);
        return entity;
    }

    public String getCanshake() {
        return canshake == null ? "" : canshake;
    }

    public String getHave_score() {
        return have_score == null ? "" : have_score;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * This is the only getter here that can return null, so compare it as "1".equals(getIs_last())
     * rather than calling equals on the result.
     */
    public String getIs_last() {
        return is_last;
    }

    public String getIs_voucher() {
        return is_voucher == null ? "" : is_voucher;
    }

    public String getJumpurl() {
        return jumpurl == null ? "" : jumpurl;
    }

    public String getNeed_score() {
        return need_score == null ? "" : need_score;
    }

    public String getPrince() {
        return prince == null ? "" : prince;
    }

    public String getTip() {
        return tip == null ? "" : tip;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_voucher(String is_voucher) {
        this.is_voucher = is_voucher;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setPrince(String prince) {
        this.prince = prince;
    }

}
