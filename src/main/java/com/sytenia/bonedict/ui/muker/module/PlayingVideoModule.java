/*
 * Pairs a video path with a playing flag and prints both in toString.
 */
package com.sytenia.bonedict.ui.muker.module;

public class PlayingVideoModule {
    private String videoPath ;
    /**
     * Defaults to false; its accessors keep the same spelling, isPalying and setIsPalying.
     */
    private boolean isPalying ;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }



    public boolean isPalying() {
        return isPalying;
    }

    public void setIsPalying(boolean isPalying) {
        this.isPalying = isPalying;
    }

    @Override
    public String toString() {
        return "PlayingVideoModule{" +
                "videoPath='" + videoPath + '\'' +
                ", isPalying=" + isPalying +
                '}';
    }
}
