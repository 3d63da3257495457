/*
 * Holds three strings, Text, Value and Caption, with getters and setters that do no checking.
 */
package com.zalvifen.entity;

public class FuWuInfoEntity {
    private String Text;
    private String Value;
    private String Caption;

    public String getCaption() {
        return Caption;
    }

    public String getText() {
        return Text;
    }

    public String getValue() {
        return Value;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Prints Value before Text, unlike the field order; for Value "1", Text "a" and Caption "b" it
     * gives FuWuInfoEntity [Value=1, Text=a, Caption=b].
     */
    @Override
    public String toString() {
        return "FuWuInfoEntity [Value=" + Value + ", Text=" + Text
                + ", Caption=" + Caption + "]";
    }

}
