package com.sytenia.bonedict.ui.academy.natonacademy.data;

/**
 * Contact entry read through public fields, where only id is numeric.
 */
public class BrandContactBean {


    /**
     * id : 1
     * position : 间充质汉堡包人
     * pic : XXX XXX
     */

    public int id;
    public String position;
    public String name;
    public String phone;
    public String pic;
}
