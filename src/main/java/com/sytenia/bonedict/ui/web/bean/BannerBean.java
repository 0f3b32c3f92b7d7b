package com.sytenia.bonedict.ui.web.bean;

import java.io.Serializable;

/**
 * A tappable banner or card as JumpIntoBannerDetail / AdActivity read it: typestr (or type) picks
 * the target screen, url holds the link or the target gid, logintype "1" means the target needs a
 * signed-in user, subType narrows the target (e.g. the VIP kind).
 */
public class BannerBean implements Serializable {

    private String typestr;
    private String type;
    private String logintype;
    private String url;
    private String title;
    private String content;
    private String pic;
    private String subType;

    public String getTypestr() {
        return typestr;
    }

    public void setTypestr(String typestr) {
        this.typestr = typestr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
