/*
 * Holds one image file's path, folder name, list position and selected flag; the file name is
 * derived from the path.
 */
package com.zalvifen.widget.selectimagehelper.entity;

public class ImageFile {
    private String path;
    private String folderName;
    private String fileName;
    private int position;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPath(String path) {
        this.path = path;
        // Takes the text after the last slash: "/photos/a.jpg" gives "a.jpg", and a path without a
        // slash gives the whole path, since lastIndexOf returns -1.
        int index = this.path.lastIndexOf("/");
        this.fileName = this.path.substring(index + 1);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }
}
