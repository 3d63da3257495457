package com.zalvifen.entity;

/**
 * Business record held as BusinessInfoEntity.vo. Unlike BusinessItemEntity it is not Serializable.
 * All 39 fields are Strings with no initial values, so each getter returns null until set.
 */
public class BusinessVoEntity {
    /**
     * a_logo, l_logo, logo, m_logo and s_logo are independent fields. Setting one does not fill
     * the others.
     */
    private String a_logo;
    private String address;
    private String admin_check;
    /**
     * avg_expense is text, so compare it only after numeric parsing. As strings, "100" sorts
     * before "20".
     */
    private String avg_expense;
    private String card1;
    private String card2;
    private String city;
    /**
     * createtime is text with no format enforced. String comparison orders two timestamps
     * correctly only when both use the same fixed-width layout.
     */
    private String createtime;
    private String daili_id;
    private String eid;
    private String grade;
    private String id;
    private String introduce;
    private String is_check;
    /**
     * There is no "0" fallback here, unlike BusinessItemEntity.getIshezuo. The same business can
     * therefore read as null here and "0" there.
     */
    private String ishezuo;
    private String issend;
    private String l_logo;
    /**
     * lat and lng are Strings and need parsing before any distance math. Double.parseDouble throws
     * on a null or non-numeric value.
     */
    private String lat;
    private String lng;
    private String logo;
    private String m_logo;
    private String mark;
    private String mid;
    private String mobile;
    private String name;
    /**
     * phone starts as null here, whereas BusinessItemEntity initializes its phone to "".
     */
    private String phone;
    private String pnum;
    private String privilege;
    private String s_logo;
    private String scope;
    private String shophours;
    /**
     * start_price is text as well. The same string-ordering caution as avg_expense applies before
     * any comparison.
     */
    private String start_price;
    private String times;
    private String typeid;
    private String typename;
    /**
     * updatetime follows the same rule as createtime: plain text with no enforced format.
     */
    private String updatetime;
    private String username;
    private String xiaofangid;
    private String yezhuyouhui;


    /**
     * @return the a_logo
     */
    public String getA_logo() {
        return a_logo;
    }
    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }
    /**
     * @return the admin_check
     */
    public String getAdmin_check() {
        return admin_check;
    }

    /**
     * @return the avg_expense
     */
    public String getAvg_expense() {
        return avg_expense;
    }
    /**
     * @return the card1
     */
    public String getCard1() {
        return card1;
    }
    /**
     * @return the card2
     */
    public String getCard2() {
        return card2;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return city;
    }
    /**
     * @return the createtime
     */
    public String getCreatetime() {
        return createtime;
    }
    /**
     * @return the daili_id
     */
    public String getDaili_id() {
        return daili_id;
    }
    /**
     * @return the eid
     */
    public String getEid() {
        return eid;
    }

    /**
     * @return the grade
     */
    public String getGrade() {
        return grade;
    }
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    /**
     * @return the introduce
     */
    public String getIntroduce() {
        return introduce;
    }
    /**
     * @return the is_check
     */
    public String getIs_check() {
        return is_check;
    }
    /**
     * @return the ishezuo
     */
    public String getIshezuo() {
        return ishezuo;
    }
    /**
     * @return the issend
     */
    public String getIssend() {
        return issend;
    }
    /**
     * @return the l_logo
     */
    public String getL_logo() {
        return l_logo;
    }
    /**
     * @return the lat
     */
    public String getLat() {
        return lat;
    }
    /**
     * @return the lng
     */
    public String getLng() {
        return lng;
    }
    /**
     * @return the logo
     */
    public String getLogo() {
        return logo;
    }
    /**
     * @return the m_logo
     */
    public String getM_logo() {
        return m_logo;
    }
    /**
     * @return the mark
     */
    public String getMark() {
        return mark;
    }
    /**
     * @return the mid
     */
    public String getMid() {
        return mid;
    }
    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }
    /**
     * @return the pnum
     */
    public String getPnum() {
        return pnum;
    }
    /**
     * @return the privilege
     */
    public String getPrivilege() {
        return privilege;
    }
    /**
     * @return the s_logo
     */
    public String getS_logo() {
        return s_logo;
    }
    /**
     * @return the scope
     */
    public String getScope() {
        return scope;
    }
    /**
     * @return the shophours
     */
    public String getShophours() {
        return shophours;
    }
    /**
     * @return the start_price
     */
    public String getStart_price() {
        return start_price;
    }
    /**
     * @return the times
     */
    public String getTimes() {
        return times;
    }
    /**
     * @return the typeid
     */
    public String getTypeid() {
        return typeid;
    }
    /**
     * @return the typename
     */
    public String getTypename() {
        return typename;
    }
    /**
     * @return the updatetime
     */
    public String getUpdatetime() {
        return updatetime;
    }
    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }
    /**
     * @return the xiaofangid
     */
    public String getXiaofangid() {
        return xiaofangid;
    }
    /**
     * @return the yezhuyouhui
     */
    public String getYezhuyouhui() {
        return yezhuyouhui;
    }
    /**
     * @param a_logo the a_logo to set
     */
    public void setA_logo(String a_logo) {
        // Like every setter below, this stores the value exactly as given, with no null check,
        // trimming or validation.
        this.a_logo = a_logo;
    }
    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }
    /**
     * @param admin_check the admin_check to set
     */
    public void setAdmin_check(String admin_check) {
        this.admin_check = admin_check;
    }
    /**
     * @param avg_expense the avg_expense to set
     */
    public void setAvg_expense(String avg_expense) {
        this.avg_expense = avg_expense;
    }
    /**
     * @param card1 the card1 to set
     */
    public void setCard1(String card1) {
        this.card1 = card1;
    }
    /**
     * @param card2 the card2 to set
     */
    public void setCard2(String card2) {
        this.card2 = card2;
    }
    /**
     * @param city the city to set
     */
    public void setCity(String city) {
        this.city = city;
    }
    /**
     * @param createtime the createtime to set
     */
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    /**
     * @param daili_id the daili_id to set
     */
    public void setDaili_id(String daili_id) {
        this.daili_id = daili_id;
    }
    /**
     * @param eid the eid to set
     */
    public void setEid(String eid) {
        this.eid = eid;
    }
    /**
     * @param grade the grade to set
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @param introduce the introduce to set
     */
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    /**
     * @param is_check the is_check to set
     */
    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }
    /**
     * @param ishezuo the ishezuo to set
     */
    public void setIshezuo(String ishezuo) {
        this.ishezuo = ishezuo;
    }
    /**
     * @param issend the issend to set
     */
    public void setIssend(String issend) {
        this.issend = issend;
    }
    /**
     * @param l_logo the l_logo to set
     */
    public void setL_logo(String l_logo) {
        this.l_logo = l_logo;
    }
    /**
     * @param lat the lat to set
     */
    public void setLat(String lat) {
        this.lat = lat;
    }
    /**
     * @param lng the lng to set
     */
    public void setLng(String lng) {
        this.lng = lng;
    }
    /**
     * @param logo the logo to set
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }
    /**
     * @param m_logo the m_logo to set
     */
    public void setM_logo(String m_logo) {
        this.m_logo = m_logo;
    }
    /**
     * @param mark the mark to set
     */
    public void setMark(String mark) {
        this.mark = mark;
    }
    /**
     * @param mid the mid to set
     */
    public void setMid(String mid) {
        this.mid = mid;
    }
    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
    /**
     * @param pnum the pnum to set
     */
    public void setPnum(String pnum) {
        this.pnum = pnum;
    }
    /**
     * @param privilege the privilege to set
     */
    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
    /**
     * @param s_logo the s_logo to set
     */
    public void setS_logo(String s_logo) {
        this.s_logo = s_logo;
    }
    /**
     * @param scope the scope to set
     */
    public void setScope(String scope) {
        this.scope = scope;
    }
    /**
     * @param shophours the shophours to set
     */
    public void setShophours(String shophours) {
        this.shophours = shophours;
    }
    /**
     * @param start_price the start_price to set
     */
    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }
    /**
     * @param times the times to set
     */
    public void setTimes(String times) {
        this.times = times;
    }
    /**
     * @param typeid the typeid to set
     */
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
    /**
     * @param typename the typename to set
     */
    public void setTypename(String typename) {
        this.typename = typename;
    }
    /**
     * @param updatetime the updatetime to set
     */
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * @param xiaofangid the xiaofangid to set
     */
    public void setXiaofangid(String xiaofangid) {
        this.xiaofangid = xiaofangid;
    }
    /**
     * @param yezhuyouhui the yezhuyouhui to set
     */
    public void setYezhuyouhui(String yezhuyouhui) {
        this.yezhuyouhui = yezhuyouhui;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists all 39 fields, but in a different order from the declarations; address comes
        // before a_logo. A null field prints as "null", and the output length grows with the field
        // contents.
        return "BusinessVoEntity ["
                + "address=" + address + ", admin_check="
                + admin_check + ", avg_expense=" + avg_expense + ", a_logo=" + a_logo + ", card1="
                + card1 + ", card2=" + card2 + ", city=" + city + ", createtime=" + createtime
                + ", daili_id=" + daili_id + ", eid=" + eid + ", grade=" + grade + ", id=" + id
                + ", introduce=" + introduce + ", ishezuo=" + ishezuo + ", issend=" + issend
                + ", is_check=" + is_check + ", lat=" + lat + ", lng=" + lng + ", logo=" + logo
                + ", l_logo=" + l_logo + ", mark=" + mark + ", mid=" + mid + ", mobile=" + mobile
                + ", m_logo=" + m_logo + ", name=" + name + ", phone=" + phone + ", pnum=" + pnum
                + ", privilege=" + privilege + ", scope=" + scope + ", shophours=" + shophours
                + ", start_price=" + start_price + ", s_logo=" + s_logo + ", times=" + times
                + ", typeid=" + typeid + ", typename=" + typename + ", updatetime=" + updatetime
                + ", username=" + username + ", xiaofangid=" + xiaofangid + ", yezhuyouhui="
                + yezhuyouhui + "]";
    }

}
