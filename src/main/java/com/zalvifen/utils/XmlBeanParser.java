/*
 * Pull-parses a UTF-8 XML stream into a list of beans of one class, starting a new instance at
 * each splitTag element and filling its fields by reflection from the text of child elements named
 * in tags.
 */
package com.zalvifen.utils;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlBeanParser {

    /**
     * xml文件解析成 Java Class的对象集合
     */
    public static List<Object> parseXml(InputStream is, Class<?> clazz, List<String> fields, List<String> tags, String splitTag) {
        Log.v("rss", "开始解析XML.");
        List<Object> i = new ArrayList<Object>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            Object bean = null;

            int event = 0;
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if(splitTag.equals(parser.getName())){
                            // The class needs an accessible no-argument constructor.
                            bean = clazz.newInstance();
                        }
                        // tags and fields are parallel lists: tags ["title"] with fields ["name"]
                        // sets name from the text of title. Elements outside a split element are
                        // ignored because bean is null.
                        if(bean != null && tags.contains(parser.getName())){
                            // The value is a String, so the target field must accept one.
                            setFieldValue(bean, fields.get(tags.indexOf(parser.getName())), parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (splitTag.equals(parser.getName())) {
                            i.add(bean);
                            bean = null;
                        }
                        break;
                }
                event = parser.next();
            }

            return i;
        } catch (Exception e) {
            Log.e("rss", "解析XML异常：" + e.getMessage());
            // Any failure discards the partial list.
            throw new RuntimeException("解析XML异常：" + e.getMessage());
        }
    }

    /**
     * 反射动态改变对象字段的值
     */
    public static void setFieldValue(Object bean, String field, Object value) {
        try {
            // getDeclaredField sees only fields declared on the bean's own class, not inherited
            // ones.
            Field pro = bean.getClass().getDeclaredField(field);
            pro.setAccessible(true);
            pro.set(bean, value);
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }
}
