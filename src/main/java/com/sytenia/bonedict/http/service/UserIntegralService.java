/*
 * Declares the Retrofit endpoints for the points system: placing and listing points orders,
 * managing delivery addresses, reading point records, claiming points and browsing goods bought
 * with points. Each method returns nothing and hands its parsed result, or the failure, to the
 * Callback passed last, so callers act inside that callback. Paths are relative to the endpoint of
 * the adapter that builds the implementation. @FormUrlEncoded methods send their @Field values as
 * a form body, while @GET and @DELETE methods put their @Query values in the URL.
 */
package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.CreateScoreOrderResult;
import com.sytenia.bonedict.http.result.DeleteScoreAddressResult;
import com.sytenia.bonedict.http.result.SelectScoreOrderResult;
import com.sytenia.bonedict.http.result.integral.GetScoreRecordResult;
import com.sytenia.bonedict.http.result.integral.ObtainScoreResult;
import com.sytenia.bonedict.http.result.integral.ScoreAddressResult;
import com.sytenia.bonedict.http.result.integral.ScoreGoodsResult;
import com.sytenia.bonedict.http.result.integral.UpdateOrderAddressResult;
import com.sytenia.bonedict.http.result.integral.UpdateScoreAddressResult;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Wire keys come from each annotation, not from the Java parameter name: createScoreOrder sends
 * its first argument under name and its fifth under address, and queryScoreGoods sends keyWord as
 * type. Paging keys differ per endpoint, so getScoreRecord(type, 2, 20, cb) yields currPage=2 and
 * pageSize=20, while goods use pageIndex and pageCount.
 */
public interface UserIntegralService {
	
	/**创建积分订单*/
	@FormUrlEncoded
	@POST("/SD/score/createScoreOrder")
	void createScoreOrder(@Field("name")String address, @Field("phone")String phone,
			@Field("goodGID")String goodGID, @Field("count")int count,
			@Field("address")String note, @Field("message")String msg, Callback<CreateScoreOrderResult> cb);
	
	/**删除地址*/
	@DELETE("/SD/score/deleteScoreAddress")
	void deleteScoreAddress(@Query("gid") String gid, Callback<DeleteScoreAddressResult> cb);
	
	/**获取积分地址*/
	@GET("/SD/score/getScoreAddress")
	void getScoreAddress(Callback<ScoreAddressResult> cb);
	
	/**获取积分记录*/
	@GET("/SD/score/getScoreRecord")
	void getScoreRecord(@Query("type") int type, @Query("currPage")int page, 
			@Query("pageSize")int size, Callback<GetScoreRecordResult> cb);
	
	/**积分领取*/
	@FormUrlEncoded
	@POST("/SD/score/obtainScore")
	void obtainScore(@Field("type") int type, @Field("gid") String gid, Callback<ObtainScoreResult> cb);

	/**查询积分商品*/
	@GET("/SD/score/queryScoreGoods")
	void queryScoreGoods(@Query("pageIndex") int page, @Query("pageCount") int size, @Query("type") String keyWord, 
			@Query("lowScore") int lowScore, @Query("highScore") int highScore, Callback<ScoreGoodsResult> cb);
	
	/**查询积分订单*/
	@FormUrlEncoded
	@POST("/SD/score/selectScoreOrder")
	void selectScoreOrder(@Field("state") String type, Callback<SelectScoreOrderResult> cb);

	/**更新订单地址*/
	@FormUrlEncoded
	@POST("/SD/score/updateOrderAddress")
	void updateOrderAddress(@Field("name") String name, @Field("phone")String phone,
			@Field("gid")String gid, @Field("address")String address, Callback<UpdateOrderAddressResult> cb);
	
	/**更新地址*/
	@FormUrlEncoded
	@POST("/SD/score/updateScoreAddress")
	void updateScoreAddress(@Field("name") String name, @Field("phone")String phone,
			@Field("province")String province, @Field("city")String city, @Field("areaCode")int areaCode,
			@Field("address")String address, @Field("gid") String gid, Callback<UpdateScoreAddressResult> cb);
}
