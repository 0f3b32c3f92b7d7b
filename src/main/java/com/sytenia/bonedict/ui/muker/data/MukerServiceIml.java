/*
 * Wraps MukerService in a lazily created singleton so callers reach the REST endpoints through one
 * shared instance. The private constructor asks RestManager to build the Retrofit implementation
 * once. Each public method passes its arguments and callback straight to the matching interface
 * call, so results arrive asynchronously. The only value it adds is the charge field, which the
 * three wrappers that need it always set to 1, so callers cannot choose their own.
 */
package com.sytenia.bonedict.ui.muker.data;

import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.FreePayResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.StsTokenModule;
import com.sytenia.bonedict.ui.muker.module.MukerExpertDetailModule;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageCourseListModule;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageModule;
import com.sytenia.bonedict.ui.muker.module.NormalViedoInfoModule;
import com.sytenia.bonedict.ui.muker.module.PayForAlipayMoudle;
import com.sytenia.bonedict.ui.muker.module.VideoAddData;
import com.sytenia.bonedict.ui.muker.module.VideoCollectModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.muker.module.VideoDiscussListModel;
import com.sytenia.bonedict.ui.muker.module.VideoPlayListModule;
import com.sytenia.bonedict.ui.muker.module.WXPayModule;

import retrofit.Callback;

public class MukerServiceIml {

    /**
     * Built once in the constructor and reused for every request this instance makes.
     */
    private MukerService mukerService;
    private static MukerServiceIml s_instance = null;


    private MukerServiceIml() {
        mukerService = RestManager.getInstance().create(MukerService.class);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MukerServiceIml getInstance() {

        if (s_instance == null) {
            s_instance = new MukerServiceIml();

        }
        return s_instance;
    }


    public void getMukerHomePageData(final String token, final Callback<MukerHomePageModule> callback) {
        // The token is forwarded as given, and charge is fixed at 1.
        mukerService.queryCourseHomePage(token, 1, callback);
    }

    public void queryCourseList(final String versionNo, final String keyWord, final String classType, final String focusType,
                                final String rankType, final int pageNum, final Callback<MukerHomePageCourseListModule>callback) {
        // Puts the fixed charge of 1 between rankType and pageNum to match the interface's
        // parameter order; swapping these ints would still compile but would send the wrong
        // fields.
        mukerService.queryCourseList(versionNo, keyWord, classType, focusType, rankType, 1, pageNum, callback);

    }

    public void queryExpertDetailInfo(final String gid, final Callback<MukerExpertDetailModule>callback) {
        // Same fixed charge of 1 as the home-page and course-list calls.
        mukerService.queryExpertDetailInfo(gid, 1, callback);
    }

    public void getSecurityToken(final Callback<StsTokenModule>callback) {
        // Takes only a callback because the endpoint is a GET with no fields.
        mukerService.getSecurityToken(callback);
    }

    public void queryCourseVideo(final String gid, final Callback<VideoPlayListModule>callback) {
        mukerService.queryCourseVideo(gid, callback);
    }

    public void queryCourseDetail(final String gid, final Callback<VideoDetailModule>callback) {
        mukerService.queryCourseDetail(gid, callback);
    }

    public void addData(final String courseGid,
                        final String videoGid,
                        final String courseType,
                        final int watchTime,
                        final int lastTime,
                        final int videoNum,
                        final int equipmentType,
                        final Callback<VideoAddData>callback) {
        // Passes all seven watch-report values to the full overload, in the order the interface
        // declares them.
        mukerService.addData(courseGid, videoGid, courseType, watchTime, lastTime, videoNum, equipmentType, callback);
    }

    public void addData(final String courseGid,
                        final String courseType,
                        final int watchTime,
                        final int equipmentType,
                        final Callback<VideoAddData>callback) {
        // Chooses the shorter interface overload, so the request leaves out videoGid, lastTime and
        // videoNum rather than sending empty values.
        mukerService.addData(courseGid, courseType, watchTime, equipmentType, callback);
    }

    public void queryVideoDetail(final String gid, final Callback<VideoDetailModule>callback) {
        mukerService.queryVideoDetail(gid, callback);
    }

    public void queryRecommendVideo(final String type, final String keycode, final String courseVideoGid,
                                    final Callback<MukerHomePageCourseListModule>callback) {
        mukerService.queryRecommendVideo(type, keycode, courseVideoGid, callback);
    }
    public void updateWatchNumber(final String gid, final Callback<VideoDetailModule>callback) {
        mukerService.updateWatchNumber(gid, callback);
    }

    public void collectCourse(final String gid, final String gidType, final Callback<VideoCollectModule>callback) {
        // gidType is forwarded as the type field.
        mukerService.collectCourse(gid, gidType, callback);
    }

    public void addDiscuss(final String gid,
                           final String beReplyGid,
                           final String type,
                           final String content,
                           final String location,
                           final Callback<VideoCollectModule>callback) {
        mukerService.addDiscuss(gid, beReplyGid, type, content, location, callback);
    }

    public void queryDiscussList(final String gid, final String type, final Callback<VideoDiscussListModel>callback) {
        mukerService.queryDiscussList(gid, type, callback);
    }

    public void payForWX(final String price, final String experGid, final String type, final String orderNo,
                         final Callback<WXPayModule>callback) {
        // Price and order number stay strings all the way to the request; nothing is parsed or
        // formatted here.
        mukerService.payForWX(price, experGid, type, orderNo, callback);
    }

    public void payForFree(final String orderNum, final String price, final Callback<FreePayResult>callback) {
        // orderNum here becomes the interface's orderStr, which is posted under the field name
        // orderNum.
        mukerService.payForFree(orderNum, price, callback);
    }

    public void queryVideoInfo(final String gid, final Callback<NormalViedoInfoModule>callback) {
        mukerService.queryVideoInfo(gid, callback);
    }

    public void payForAlipay(final String price, final String experGid, final String type, final String orderNo,
                             final Callback<PayForAlipayMoudle>callback) {
        mukerService.payForAlipay(price, experGid, type, orderNo, callback);
    }

    public void payForH5Alipay(final String price,
                             final String type,
                             final String orderNo,
                              final Callback<PayForAlipayMoudle>callback) {
        // Same as payForAlipay without the experGid argument, and posts to a different path.
        mukerService.payForH5Alipay(price, type, orderNo, callback);
    }
}
