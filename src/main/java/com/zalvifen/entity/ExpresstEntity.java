/*
 * Holds four strings, but only content and expir have setters. name and balcony can be read yet
 * never set through this class, and they are null on a new instance.
 */
package com.zalvifen.entity;

public class ExpresstEntity {
    private String expir;
    private String name;
    private String balcony;
    private String content;

    public String getBalcony() {
        return balcony;
    }

    public String getContent() {
        return content;
    }

    public String getExpir() {
        return expir;
    }

    public String getName() {
        return name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpir(String expir) {
        this.expir = expir;
    }

    /**
     * Prints only expir and content; name and balcony are left out.
     */
    @Override
    public String toString() {
        return "ExpresstEntity{" +
                "expir='" + expir + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
