/*
 * Plain holder of one game-page tile: a display name, a play URL and a local drawable resource.
 */
package com.unicom.wotv.bean;

/**
 * A program tile of the game page; programLocalRes is its drawable.
 */
public class TVGameProgram {

    private String programName;
    private String programPlayUrl;
    /**
     * An int resource id that stays 0 until set, and Android treats 0 as no resource.
     */
    private int programLocalRes;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramPlayUrl() {
        return programPlayUrl;
    }

    public void setProgramPlayUrl(String programPlayUrl) {
        this.programPlayUrl = programPlayUrl;
    }

    public int getProgramLocalRes() {
        return programLocalRes;
    }

    public void setProgramLocalRes(int programLocalRes) {
        this.programLocalRes = programLocalRes;
    }
}
