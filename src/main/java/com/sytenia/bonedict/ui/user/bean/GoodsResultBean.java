/*
 * Plain data holder whose public fields are filled and read directly, with no accessors or logic.
 */
package com.sytenia.bonedict.ui.user.bean;

public class GoodsResultBean {

    public int count;
    public String gid;
    public int id;
    public String serviceTel;
    public int type;
    public String goodsThumb;
    public String name;
    public String orderNum;
    public String goosName;
    public String goodsPic;
    public String phone;
    public String orderType;
    public String createTime;
    public String totalPrice;
    public String userGid;
    public int state;
    public String address;
    public String expressNum;
    /**
     * Unlike the int fields, which read 0 when unset, this boxed Integer can be null.
     */
    public Integer status;


}
