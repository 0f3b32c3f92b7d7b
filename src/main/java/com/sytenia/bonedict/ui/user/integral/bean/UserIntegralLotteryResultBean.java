package com.sytenia.bonedict.ui.user.integral.bean;

/**
 * The prize the lottery H5 page hands to android.lotteryDrawSuccess(json). type: 1 physical goods,
 * 2 virtual goods, 3 video/audio (subType "1" video, "2" audio), 4 coupon (code), 5 trial class,
 * 6 public class.
 */
public class UserIntegralLotteryResultBean {

    private String gid;
    private String pic;
    private String name;
    private String goodGid;
    private String score;
    private String objectGid;
    private int type;
    private String code;
    private String subType;

    public String getGid() {
        return gid;
    }

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public String getGoodGid() {
        return goodGid;
    }

    public String getScore() {
        return score;
    }

    public String getObjectGid() {
        return objectGid;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getSubType() {
        return subType;
    }
}
