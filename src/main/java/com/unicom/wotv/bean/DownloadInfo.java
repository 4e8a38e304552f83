/*
 * Plain holder for one download entry: file name, list position, URL and description. Setting the
 * URL also derives the file name.
 */
package com.unicom.wotv.bean;

public class DownloadInfo {
    private String fileName;
    private int position;
    private String url;
    private String description;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // The file name is the text after the last slash, so "a/b/c.mp4" gives "c.mp4". With no
        // slash, lastIndexOf returns -1 and the whole URL is kept. A null URL throws here.
        int endIdx = url.lastIndexOf("/");
        this.fileName = this.url.substring(endIdx + 1);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
