/*
 * Holds nine optional strings under ordinal names and returns each through a getter that turns
 * null into an empty string, so no getter ever returns null.
 */
package com.zalvifen.app.ketuo.fragment;

public class RecordFieldHolder {

    /**
     * Any of these fields may be null, because the setters store what they are given. Only the
     * getters apply the empty-string default.
     */
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;
    private String seventh;
    private String eighth;
    private String ninth;

    /**
     * With no set call, or after setFirst(null), getFirst() returns an empty string, while a set
     * value comes back unchanged. The other eight getters work the same way.
     */
    public String getFirst() {
        return first == null ? "" : first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second == null ? "" : second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third == null ? "" : third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFourth() {
        return fourth == null ? "" : fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public String getFifth() {
        return fifth == null ? "" : fifth;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public String getSixth() {
        return sixth == null ? "" : sixth;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public String getSeventh() {
        return seventh == null ? "" : seventh;
    }

    public void setSeventh(String seventh) {
        this.seventh = seventh;
    }

    public String getEighth() {
        return eighth == null ? "" : eighth;
    }

    public void setEighth(String eighth) {
        this.eighth = eighth;
    }

    public String getNinth() {
        return ninth == null ? "" : ninth;
    }

    public void setNinth(String ninth) {
        this.ninth = ninth;
    }
}
