/*
 * Wraps the LiveService Retrofit proxy in a lazily created singleton, so screens can call the live
 * room endpoints without building the proxy themselves. Each public method forwards its arguments
 * in the same order to the matching LiveService method, together with the caller's Callback.
 * Results and errors therefore arrive asynchronously in that callback, and nothing is returned or
 * cached here. GetLiveDetail is the one method that adds values of its own: the device model and a
 * fixed platform label.
 */
package com.sytenia.bonedict.ui.liveim.date;

import android.os.Build;

import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.ui.liveim.module.CheckNsgModule;
import com.sytenia.bonedict.ui.liveim.module.HistoryMsgModule;
import com.sytenia.bonedict.ui.liveim.module.LiveGameModule;
import com.sytenia.bonedict.ui.liveim.module.LiveModule;
import com.sytenia.bonedict.ui.liveim.module.LivePkModule;
import com.sytenia.bonedict.ui.liveim.module.OnLineModule;
import com.sytenia.bonedict.ui.liveim.module.RankModule;
import com.sytenia.bonedict.ui.liveim.module.RedisModule;
import com.sytenia.bonedict.ui.liveim.module.ShareActivityModule;
import com.sytenia.bonedict.ui.liveim.module.UseFulExModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.user.bean.AddAdressBean;
import com.sytenia.bonedict.ui.user.bean.MyGiftBean;

import retrofit.Callback;

public class LiveServiceIml {

    /**
     * Retrofit proxy built once in the constructor; every method below goes through it, and the
     * instance holds no other state.
     */
    private LiveService liveService;
    /**
     * Created on the first getInstance call and never reset here, so all callers share one proxy.
     */
    private static LiveServiceIml s_instance;

    private LiveServiceIml() {
        // RestManager supplies the configured client, and create builds the proxy whose methods
        // issue the annotated requests.
        liveService = RestManager.getInstance().create(LiveService.class);
    }


    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static LiveServiceIml getInstance() {
        if (null == s_instance) {
            s_instance = new LiveServiceIml();
        }
        return s_instance;
    }

    /**
     * 获取直播详情
     *
     */
    public void GetLiveDetail(String version,String gid,Callback<LiveModule> callback){
        // Fills the phoneModel query with Build.MODEL, the device model string, and disMobile with
        // the literal Android, so callers pass only version and gid.
        liveService.GetLiveDetail(version,gid, Build.MODEL,"Android",callback);
    }

    /**
     *获取直播人数
     * liveGid 直播间gid
     */
    public void getOnLineInfo(String liveGid ,Callback<OnLineModule> callback){
        liveService.getOnLineInfo(liveGid,callback);
    }

    /**
     *获取分享海报及个人邀请码
     * liveGid 直播间gid
     */
    public void getShareActivitiesInfo(String liveGid ,Callback<ShareActivityModule> callback){
        liveService.getShareActivitiesInfo(liveGid,callback);
    }

    /**
     *获取排行榜
     * liveGid 直播间gid
     */
    public void getRankingList(String liveGid ,Callback<RankModule> callback){
        liveService.getRankingList(liveGid,callback);
    }

    /**
     * 获取我的积分礼物
     *
     */
    public void myGift( Callback<MyGiftBean> callback){
        liveService.myGift(callback);
    }

    /**
     * 保存收货地址
     *
     */
    public void updateScoreAddress(String name, String phone, String province,String city,String areaCode,String address,String gid,Callback<AddAdressBean> callback){
        liveService.updateScoreAddress(name, phone,province,city,areaCode,address,gid,callback);
    }

    /**
     * 兑换礼物
     *
     */
    public void getMyGift(String prizeGid,String addressId,Callback<BaseBean> callback){
        liveService.getMyGift(prizeGid,addressId,callback);
    }

    /**
     * 添加预约
     * @param gid
     * @param callback
     */
    public void addAppoint(String gid, Callback<VideoDetailModule> callback){
        // The gid argument is sent as the courseGid form field.
        liveService.addAppoint(gid,callback);
    }

    /**
     * 参与投票
     * @param liveGid
     * @param voteType
     * @param voteId
     * @param callback
     */
    public void voteLivePk(String liveGid, String voteType, String voteId, Callback<LivePkModule> callback){
        // liveGid identifies the room, and voteType and voteId are passed unchanged as form
        // fields. The callback receives the new sum and top counts in LivePkModule.
        liveService.voteLivePk(liveGid,voteType,voteId,callback);
    }

    /**
     * 获取投票列表
     * @param liveGid
     * @param callback
     */
    public void voteList(String liveGid ,Callback<LiveGameModule> callback){
        liveService.voteList(liveGid,callback);
    }

    /**
     * 判断刷新投票
     * @param liveGid
     * @param callback
     */
    public void getRedisVote(String liveGid ,Callback<RedisModule> callback){
        // Returns a marker for the room's vote data; LiveGameFragment compares successive values
        // to decide when to reload the vote list.
        liveService.getRedisVote(liveGid,callback);
    }

    /**
     * 判断信誉度，判断是否重复信息
     * @param text
     * @param callback
     */
    public void checkMsg(String text ,Callback<CheckNsgModule> callback){
        liveService.checkMsg(text,callback);
    }

    /**
     * 消息记录到数据库
     * @param ID
     * @param conversationID
     * @param conversationType
     * @param random
     * @param nick
     * @param avatar
     * @param sequence
     * @param from
     * @param to
     * @param protocol
     * @param type
     * @param text
     * @param originalText
     * @param time
     * @param width
     * @param height
     * @param callback
     */
    public void recordMsg( String ID ,
                           String conversationID ,
                           String conversationType ,
                           long random ,
                           String nick ,
                            String avatar ,
                           long sequence ,
                           String from ,
                           String to ,
                           String protocol ,
                           String type ,
                           String text ,
                           String originalText ,
                           long time ,
                          int width ,
                          int height ,
                           Callback<BaseBean> callback){
        // Arguments must keep this order, which matches LiveService.recordMsg position by
        // position. Swapping two of the same type, such as from and to, or random and sequence,
        // would still compile but fill the wrong fields.
        liveService.recordMsg(ID,conversationID,conversationType,random,nick,avatar,sequence,from,to,protocol,type,text,originalText,time,width,height,callback);
    }


    /**
     * 获取历史记录
     * @param conversationID
     * @param nextReqMessageID
     * @param count
     * @param callback
     */
    public void getHistoryMsg(String conversationID,String nextReqMessageID ,int count ,Callback<HistoryMsgModule> callback){
        // nextReqMessageID is the paging cursor and count the page size; both are passed through
        // unchanged.
        liveService.getHistoryMsg(conversationID,nextReqMessageID,count,callback);
    }

    /**
     * 获取常用语
     * @param currPage
     * @param pageSize
     * @param callback
     */
    public void queryCommonPhrases(int currPage, int pageSize, Callback<UseFulExModule> callback){
        liveService.queryCommonPhrases(currPage,pageSize,callback);
    }

    /**
     * 保存
     * @param content
     */
    public void saveCommonPhrases(String content,String id,Callback<BaseBean> callback){
        liveService.saveCommonPhrases(content,id,callback);
    }

    /**
     * 删除
     * @param id
     */
    public void delCommonPhrases(String id,Callback<BaseBean> callback){
        liveService.delCommonPhrases(id,callback);
    }

    /**
     * 删除推送的消息
     * @param chatroomId
     * @param msgSeq
     */
    public void recallGroupMsg(String chatroomId,String msgSeq,Callback<BaseBean> callback){
        // chatroomId and msgSeq identify the pushed group message to recall; both are sent as form
        // fields.
        liveService.recallGroupMsg(chatroomId,msgSeq,callback);
    }

}
