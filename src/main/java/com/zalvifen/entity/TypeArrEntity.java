/*
 * Pairs a type_id with its type_name as strings, with toString printing both in quotes, such as
 * type_id='3', type_name='Food'. No equals or hashCode is declared, so two instances with the same
 * id compare unequal.
 */
package com.zalvifen.entity;

public class TypeArrEntity {

    private String type_id;
    private String type_name;

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    @Override
    public String toString() {
        return "TypeArrEntity{" +
                "type_id='" + type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                '}';
    }
}
