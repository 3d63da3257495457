package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Response with a status string and a list of button entries. It has setters as well as
 * getInstance, so it can also be built in code.
 */
public class ButtonResponseEntity {
    private ArrayList<ButtonListResponseEntity> list;
    private String status;

    /**
     * Delegates to JsonUtils.fromJson.
     */
    public static ButtonResponseEntity getInstance(String buttonResponse) {
        return JsonUtils.fromJson(buttonResponse, ButtonResponseEntity.class);
    }

    /**
     * @return the list
     */
    public ArrayList<ButtonListResponseEntity> getList() {
        return list;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<ButtonListResponseEntity> list) {
        this.list = list;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * ButtonResponseEntity. Code outside this class must create one as outer.new
     * ButtonListResponseEntity().
     */
    public class ButtonListResponseEntity {
        /**
         * All five values are Strings, so color values stay as text and are not parsed or checked
         * here.
         */
        private String color;
        private String colorCheck;
        private String img;
        private String imgCheck;
        private String name;

        /**
         * @return the color
         */
        public String getColor() {
            return color;
        }

        /**
         * @return the colorCheck
         */
        public String getColorCheck() {
            return colorCheck;
        }

        /**
         * @return the img
         */
        public String getImg() {
            return img;
        }

        /**
         * @return the imgCheck
         */
        public String getImgCheck() {
            return imgCheck;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param color the color to set
         */
        public void setColor(String color) {
            this.color = color;
        }

        /**
         * @param colorCheck the colorCheck to set
         */
        public void setColorCheck(String colorCheck) {
            this.colorCheck = colorCheck;
        }

        /**
         * @param img the img to set
         */
        public void setImg(String img) {
            this.img = img;
        }

        /**
         * @param imgCheck the imgCheck to set
         */
        public void setImgCheck(String imgCheck) {
            this.imgCheck = imgCheck;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
