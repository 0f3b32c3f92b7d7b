/*
 * Covers the points features: browsing point-priced goods, placing and listing point orders,
 * keeping delivery addresses, reading the points history and claiming points. One
 * UserIntegralService, created from RestManager's shared instance, backs every method, and each
 * method forwards its arguments and callback in the order received. The singleton comes from a
 * holder class instead of a locked null check.
 */
package com.sytenia.bonedict.http.manager;

import com.sytenia.bonedict.http.result.CreateScoreOrderResult;
import com.sytenia.bonedict.http.result.DeleteScoreAddressResult;
import com.sytenia.bonedict.http.result.SelectScoreOrderResult;
import com.sytenia.bonedict.http.result.integral.GetScoreRecordResult;
import com.sytenia.bonedict.http.result.integral.ObtainScoreResult;
import com.sytenia.bonedict.http.result.integral.ScoreAddressResult;
import com.sytenia.bonedict.http.result.integral.ScoreGoodsResult;
import com.sytenia.bonedict.http.result.integral.UpdateOrderAddressResult;
import com.sytenia.bonedict.http.result.integral.UpdateScoreAddressResult;
import com.sytenia.bonedict.http.service.UserIntegralService;

import retrofit.Callback;

/**
 * 积分模块
 */
public class UserIntegralManager {

    /**
     * Assigned once in the constructor and used by every method; it is never replaced.
     */
    private UserIntegralService mUserIntegralService;

    private UserIntegralManager() {
        mUserIntegralService = RestManager.getInstance().create(UserIntegralService.class);
    }


    public static UserIntegralManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * The JVM initialises this class only when getInstance first reads sInstance, so the manager
     * and its service are built lazily and exactly once without explicit locking.
     */
    private static class SingletonHolder {
        private static final UserIntegralManager sInstance = new UserIntegralManager();
    }

    /**
     * 积分商品查询接口
     */
    public void queryScoreGoods(int currPage,int pageSize,String type
            ,int lowScore,int highScore,Callback<ScoreGoodsResult> callback){
        // The score range and paging values go to the service as given, with no check here that
        // lowScore is below highScore.
        mUserIntegralService.queryScoreGoods(currPage, pageSize, type, lowScore, highScore, callback);
    }

    /**
     * 创建积分订单接口
     */
    public void createScoreOrder(String receiver, String phone,
                                 String goodsCode, int orderCount, String deliveryAddress, String remark, Callback<CreateScoreOrderResult> callback){

        // orderCount is passed through unchanged, and the delivery address is a single string
        // here, whereas updateScoreAddress also takes province, city and areaCode.
        mUserIntegralService.createScoreOrder(receiver, phone, goodsCode, orderCount, deliveryAddress, remark, callback);
    }

    /**
     * 查询积分订单接口
     */
    public void selectScoreOrder(String orderStatus,Callback<SelectScoreOrderResult> callback){

        mUserIntegralService.selectScoreOrder(orderStatus,callback);
    }

    /**
     * 积分兑换获取地址列表
     */
    public void getScoreAddress(Callback<ScoreAddressResult> callback){

        mUserIntegralService.getScoreAddress(callback);
    }

    /**
     * 积分兑换删除地址
     */
    public void deleteScoreAddress(String gid,Callback<DeleteScoreAddressResult> callback){

        mUserIntegralService.deleteScoreAddress(gid,callback);
    }

    /**
     * 积分兑换保存修改地址
     */
    public void updateScoreAddress(String receiver, String phone,
                                   String province, String city,int areaCode,
                                   String deliveryAddress, String gid, Callback<UpdateScoreAddressResult> callback){

        mUserIntegralService.updateScoreAddress(receiver, phone, province, city, areaCode, deliveryAddress, gid, callback);
    }

    /**
     * 积分兑换修改订单地址
     */
    public void updateOrderAddress(String receiver, String phone,
                                   String orderGid, String deliveryAddress, Callback<UpdateOrderAddressResult> callback){

        // Takes orderGid rather than an address gid, and no province, city or areaCode, unlike
        // updateScoreAddress.
        mUserIntegralService.updateOrderAddress(receiver, phone, orderGid, deliveryAddress, callback);
    }


    /**
     * 积分明细(获取积分，兑换积分 )
     */
    public void getScoreRecord(int type,int currPage,int pageSize,
            Callback<GetScoreRecordResult> callback){

    	// type comes before the paging values here, unlike queryScoreGoods where the type string
    	// follows currPage and pageSize.
    	mUserIntegralService.getScoreRecord(type, currPage, pageSize, callback);
    }
    
    /**
     * 积分获取
     */
    public void obtainScore(int obtainType,String afficheGid,
            Callback<ObtainScoreResult> callback){
    	
    	mUserIntegralService.obtainScore(obtainType, afficheGid, callback);
    }



}
