package com.sytenia.bonedict.ui.integral.bean;

/**
 * EventBus event: the points total that a points fragment loaded, tagged with the sender's name.
 */
public class TotalScoreBean {

    private String name;
    private String score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
