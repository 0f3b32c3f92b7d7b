/*
 * Pairs the banner entries with the product entries of one product list.
 */
package com.sytenia.bonedict.ui.manufacturer.bean;

import java.util.List;

/**
 * @Description:   商家产品列表
 */
public class ProductListBean {

    public List<BannerBeanItem> bannerContent;
    public List<ProductContentItem> productContent;

}
