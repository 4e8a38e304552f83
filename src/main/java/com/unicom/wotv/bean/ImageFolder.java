/*
 * Plain mutable holder of one picture folder's summary, filled through setters and read through
 * getters, with no logic of its own.
 */
package com.unicom.wotv.bean;

/**
 * A picture folder of the picker: its path, name, first picture and number of pictures.
 */
public class ImageFolder {

    private String dir;
    private String name;
    private String firstImagePath;
    /**
     * Starts at 0 until setImgCount is called; nothing in this class ties the count to the files
     * actually found in dir.
     */
    private int imgCount;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }
}
