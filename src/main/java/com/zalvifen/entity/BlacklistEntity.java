package com.zalvifen.entity;

/**
 * One entry of a blacklist. BlacklistResponseEntity holds a list of these in volist. Every field
 * is a String, including id, rank and the is_ flags, so numeric or yes/no checks need parsing by
 * the caller.
 */
public class BlacklistEntity {
    /**
     * Field names keep their underscores. Renaming a field means renaming its getter and setter
     * pair as well, along with anything that maps onto the field by name.
     */
    private String black_snsid ;
    private String guanjialevel ;
    private String id ;
    private String is_report ;
    private String isyezhu ;
    private String m_comface ;
    private String member_id ;
    private String my_snsid ;
    private String nickname ;
    private String rank ;
    private String report_reason ;
    /**
     * updatetime is plain text, and no date format is enforced here.
     */
    private String updatetime ;

    /**
     * @return the black_snsid
     */
    public String getBlack_snsid() {
        // None of the getters in this class supply a default. Unlike some getters in BoughtEntity,
        // they return null for any field never set.
        return black_snsid;
    }

    /**
     * @return the guanjialevel
     */
    public String getGuanjialevel() {
        return guanjialevel;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the is_report
     */
    public String getIs_report() {
        return is_report;
    }

    /**
     * @return the isyezhu
     */
    public String getIsyezhu() {
        return isyezhu;
    }

    /**
     * @return the m_comface
     */
    public String getM_comface() {
        return m_comface;
    }

    /**
     * @return the member_id
     */
    public String getMember_id() {
        return member_id;
    }

    /**
     * @return the my_snsid
     */
    public String getMy_snsid() {
        return my_snsid;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @return the rank
     */
    public String getRank() {
        return rank;
    }

    /**
     * @return the report_reason
     */
    public String getReport_reason() {
        return report_reason;
    }

    /**
     * @return the updatetime
     */
    public String getUpdatetime() {
        return updatetime;
    }

    /**
     * @param black_snsid the black_snsid to set
     */
    public void setBlack_snsid(String black_snsid) {
        this.black_snsid = black_snsid;
    }

    /**
     * @param guanjialevel the guanjialevel to set
     */
    public void setGuanjialevel(String guanjialevel) {
        this.guanjialevel = guanjialevel;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param is_report the is_report to set
     */
    public void setIs_report(String is_report) {
        this.is_report = is_report;
    }

    /**
     * @param isyezhu the isyezhu to set
     */
    public void setIsyezhu(String isyezhu) {
        this.isyezhu = isyezhu;
    }

    /**
     * @param m_comface the m_comface to set
     */
    public void setM_comface(String m_comface) {
        this.m_comface = m_comface;
    }

    /**
     * @param member_id the member_id to set
     */
    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    /**
     * @param my_snsid the my_snsid to set
     */
    public void setMy_snsid(String my_snsid) {
        this.my_snsid = my_snsid;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @param rank the rank to set
     */
    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * @param report_reason the report_reason to set
     */
    public void setReport_reason(String report_reason) {
        this.report_reason = report_reason;
    }

    /**
     * @param updatetime the updatetime to set
     */
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }



}
