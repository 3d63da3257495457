/*
 * Holds two strings, InfoKey and _Detail. The accessors keep the field spelling after get and set,
 * as in get_Detail.
 */
package com.zalvifen.entity;

public class FuWuShenQingEndEntity {
    private String InfoKey;
    private String _Detail;

    public String getInfoKey() {
        return InfoKey;
    }

    public String get_Detail() {
        return _Detail;
    }

    public void setInfoKey(String infoKey) {
        InfoKey = infoKey;
    }

    public void set_Detail(String _Detail) {
        this._Detail = _Detail;
    }

}
