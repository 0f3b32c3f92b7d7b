/*
 * Gives the app one shared entry point for academy, order, invoice, coupon, goods, team-activity
 * and college-content requests. Each one is a void method that passes its arguments unchanged to
 * an AcademyService built by RestManager. Results come back only through the Callback the caller
 * passes, typed per request, so no method here returns data or keeps any between calls. The single
 * instance and its service are built on the first getInstance call and reused after that, so every
 * caller shares one service object. Most wrappers keep the service method's name; the few that
 * differ are noted where they occur.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import com.google.gson.JsonObject;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.http.result.ColumnContentListResult;
import com.sytenia.bonedict.http.result.ColumnListResult;
import com.sytenia.bonedict.http.result.ColumnPurchasedResult;
import com.sytenia.bonedict.http.result.ColumnRelatedResult;
import com.sytenia.bonedict.http.result.GoodsDetailResult;
import com.sytenia.bonedict.http.result.GoodsOrderResult;
import com.sytenia.bonedict.http.result.LearningChallengeOrderResult;
import com.sytenia.bonedict.http.result.LiveCourseBean;
import com.sytenia.bonedict.http.result.QueryCaseInfoResult;
import com.sytenia.bonedict.http.result.SeckillVideoResult;
import com.sytenia.bonedict.http.result.SubscribeCreateOrderResult;
import com.sytenia.bonedict.http.result.TypeVipCourseBean;
import com.sytenia.bonedict.http.result.YearVipCreateOrderResult;
import com.sytenia.bonedict.http.result.YearVipOrderDetailResult;
import com.sytenia.bonedict.http.result.YearVipOrderListResult;
import com.sytenia.bonedict.http.result.video.VideoOrderAuthResult;
import com.sytenia.bonedict.model.CanWatchBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyVoidListResult;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BoneAcademySyteNiaMainResult;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BrandContactBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyCaseContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyCourseContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyProductContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.CollegeSearchBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ScienceArticleBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.classifyTagBean;
import com.sytenia.bonedict.ui.home.data.AskTheAnswerResult;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.ui.home.data.LatestItemBean;
import com.sytenia.bonedict.ui.manufacturer.bean.BrandItemBean;
import com.sytenia.bonedict.ui.manufacturer.bean.GoodsItemSelectBean;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductListBean;
import com.sytenia.bonedict.ui.muker.data.SubscribeOrderResult;
import com.sytenia.bonedict.ui.muker.data.VideoOrderDetailResult;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.team.bean.ActivityStatusBean;
import com.sytenia.bonedict.ui.team.bean.HistoryBean;
import com.sytenia.bonedict.ui.team.bean.PrizeStatus;
import com.sytenia.bonedict.ui.team.bean.TeamPlanBean;
import com.sytenia.bonedict.ui.team.bean.TeamStatus;
import com.sytenia.bonedict.ui.team.bean.TeamsVideoListResult;
import com.sytenia.bonedict.ui.user.bean.BoneAcademyOrderResult;
import com.sytenia.bonedict.ui.user.bean.GoodsResult;
import com.sytenia.bonedict.ui.user.bean.SubscribeOrderListResult;
import com.sytenia.bonedict.ui.user.bean.VideoOrderResult;
import com.sytenia.bonedict.ui.yearvip.module.InvoiceModule;

import java.util.List;

import retrofit.Callback;

/**
 * Holds no per-request state; its two fields are the cached instance and the service it forwards
 * to.
 */
public class AcademyServiceIml {

    /**
     * Null until the first getInstance call, then kept and handed to every later caller.
     */
    private static AcademyServiceIml s_instance;
    /**
     * Set once in the constructor and never reassigned, so every wrapper below uses the same
     * service object.
     */
    private AcademyService academyService;

    /**
     * Private, so getInstance is the only way to obtain the object; building it asks RestManager's
     * shared instance to create the AcademyService implementation.
     */
    private AcademyServiceIml() {
        RestManager restManager = RestManager.getInstance();
        academyService = restManager.create(AcademyService.class);
    }

    /**
     * Builds the instance lazily on the first call, when the field is still null, and returns that
     * same object on every later call.
     */
    public static AcademyServiceIml getInstance() {
        if (s_instance == null) {
            s_instance = new AcademyServiceIml();
        }
        return s_instance;
    }

    /**
     * Page count and index arrive as strings and pass through as strings, unlike the int pageSize
     * of the order queries below.
     */
    public void queryAcademy(String pageCount, String indexPage, Callback<BoneAcademyListResult> cb) {
        academyService.queryAcademy(pageCount, indexPage, cb);
    }

    /**
     * The order-list queries from here to querySubscribeOrderInfo share one shape: a single int
     * pageSize and a callback whose result type is the only other difference.
     */
    public void queryOrderInfo(int pageSize, Callback<BoneAcademyOrderResult> cb) {
        academyService.queryOrderInfo(pageSize, cb);
    }

    public void queryVideoOrderInfo(int pageSize, Callback<VideoOrderResult> cb) {
        academyService.queryVideoOrderInfo(pageSize, cb);
    }

    public void queryGoodsOrderInfo(int pageSize, Callback<GoodsResult> cb) {
        academyService.queryGoodsOrderInfo(pageSize, cb);
    }

    public void queryVideoOrderAuth(int pageSize, Callback<VideoOrderAuthResult> cb) {
        academyService.queryVideoOrderAuth(pageSize, cb);
    }

    public void queryYearVipOrderInfo(int pageSize, Callback<YearVipOrderListResult> cb) {
        academyService.queryYearVipOrderInfo(pageSize, cb);
    }

    public void querySubscribeOrderInfo(int pageSize, Callback<SubscribeOrderListResult> cb) {
        academyService.querySubscribeOrderInfo(pageSize, cb);
    }

    public void academyDetail(String gid, Callback<BoneAcademyDetailResult> cb) {
        academyService.academyDetail(gid, cb);
    }


    //提交订单页面查询联系人
    public void queryOrderPersonList(String coures, Callback<BonePersonListResult> cb) {
        // The parameter is spelled coures and is passed as it stands.
        academyService.queryOrderPersonList(coures, cb);
    }

    //新增联系人
    public void newOrderPerson(String brand, String college, String education, String email, String invoiceTitle, String linkman, String phone, String taxpayerNumber, String type, Callback<BoneAddPersonResult> cb) {
        // All nine fields are strings and go through in this exact order, so swapping two at the
        // call site still compiles but sends the values under the wrong fields.
        academyService.newOrderPerson(brand, college, education, email, invoiceTitle, linkman, phone, taxpayerNumber, type, cb);
    }
    //更新联系人

    public void updateOederPerson(String brand, String college, String education, String email, String invoiceTitle, String linkman, String phone, String taxpayerNumber, String type, String contractGid, Callback<BoneAddPersonResult> cb) {
        // Takes the same fields as newOrderPerson with contractGid appended last, and uses the
        // same BoneAddPersonResult type, as deleteOrderPerson does.
        academyService.updateOederPerson(brand, college, education, email, invoiceTitle, linkman, phone, taxpayerNumber, type, contractGid, cb);
    }

    //    删除联系人
    public void deleteOrderPerson(String contractId, Callback<BoneAddPersonResult> cb) {
        academyService.deleteOrderPerson(contractId, cb);
    }

    //创建订单
    public void createOrder(String address, int arrival, String contract, String coupon, String course, String notes, String title, int type, Callback<BoneAcademyCreateOrderResult> cb) {
        // createOrder, createYearVipOrder and createSubscribeOrder take the same eight arguments,
        // including the int type; only the service method and result type differ between them.
        academyService.createOrder(address, arrival, contract, coupon, course, notes, title, type, cb);
    }
    //创建年卡订单

    public void createYearVipOrder(String address, int arrival, String contract, String coupon, String course, String notes, String title, int type, Callback<YearVipCreateOrderResult> cb) {
        academyService.createYearVipOrder(address, arrival, contract, coupon, course, notes, title, type, cb);
    }

    //创建订阅订单
    public void createSubscribeOrder(String address, int arrival, String contract, String coupon, String course, String notes, String title, int type, Callback<SubscribeCreateOrderResult> cb) {
        academyService.createSubscribeOrder(address, arrival, contract, coupon, course, notes, title, type, cb);
    }

    //创建视频订单
    public void createOrderVideo(String address, int arrival, String contract, String coupon, String course, String notes, String title, Callback<VideoCreateOrderResult> cb) {
        // Unlike createOrder there is no type argument, while arrival stays an int;
        // createLearningChallengeOrder below has the same seven-argument shape.
        academyService.createOrderVideo(address, arrival, contract, coupon, course, notes, title, cb);
    }

    //创建学习挑战订单
    public void createLearningChallengeOrder(String address, int arrival, String contract, String coupon, String course, String notes, String title, Callback<LearningChallengeOrderResult> cb) {
        academyService.createLearningChallengeOrder(address, arrival, contract, coupon, course, notes, title, cb);
    }

    //订单详情
    public void orderDetail(String contractId, Callback<BoneAcademyOrderDetailResult> cb) {
        // contractId is the only key here; the video, year-card and subscription detail calls
        // below also send a type string after it.
        academyService.orderDetail(contractId, cb);
    }

    //视频订单详情
    public void orderVideoDetail(String contractId, String type, Callback<VideoOrderDetailResult> cb) {
        academyService.orderVideoDetail(contractId, type, cb);
    }

    //年卡订单详情
    public void orderYearVipDetail(String contractId, String type, Callback<YearVipOrderDetailResult> cb) {
        academyService.orderYearVipDetail(contractId, type, cb);
    }

    //订阅专辑详情
    public void orderSubscribeDetail(String contractId, String type, Callback<SubscribeOrderResult> cb) {
        academyService.orderSubscribeDetail(contractId, type, cb);
    }

    //优惠券列表
    public void queryCouponList(Callback<BoneCouponResult> cb) {
        academyService.queryCouponList(cb);
    }

    //发票
    public void creatInvoice(String address, String arrival, String contract, String coupon, String course, String notes, String title, String taxNum, Callback<AddInvoiceResult> cb) {
        // arrival is a String here, whereas the order-creation methods take it as an int, so
        // callers must pass it as text; taxNum comes last, before the callback.
        academyService.creatInvoice(address, arrival, contract, coupon, course, notes, title, taxNum, cb);
    }

    public void creatInvoiceByShareVip(String orderNum, String address, String arrival, String contract, String coupon, String course, String notes, String title, String taxNum, Callback<AddInvoiceResult> cb) {
        // Same argument list as creatInvoice, with orderNum placed first.
        academyService.creatInvoiceByShareVip(orderNum, address, arrival, contract, coupon, course, notes, title, taxNum, cb);
    }

    public void getInvoiceInfo(String gid, Callback<InvoiceModule> callBack) {
        // The result type is InvoiceModule rather than a result class, and the callback parameter
        // is named callBack.
        academyService.getInvoiceInfo(gid, callBack);
    }

    //根据确认订单页的商品Id判断这个商品金额是否需要验证
    public void orderinfo(String mCaseId, Callback<QueryCaseInfoResult> cb) {
        // mCaseId is forwarded as the only argument; the answer arrives in a QueryCaseInfoResult.
        academyService.orderinfo(mCaseId, cb);
    }

    //查询年卡价格
    public void getYearVipPrice(Callback<YearVipPriceResult> cb) {
        academyService.getYearVipPrice(cb);
    }

    //查询优惠券
    public void queryCoupon(String courseId, String tel, Callback<QueryCouponResult> cb) {
        // Sends both courseId and tel, in that order.
        academyService.queryCoupon(courseId, tel, cb);
    }

    //    首页
    public void newQueryAcademyHomePage(String pageCount, Callback<AcademyHomePageResult> cb) {
        academyService.newQueryAcademyHomePage(pageCount, cb);
    }

    //  查询大学列表
    public void newQuerynewQueryCollege(Callback<BoneAcademyMainResult> cb) {
        // The wrapper's name repeats its prefix, but it calls the service's newQueryCollege with
        // just the callback.
        academyService.newQueryCollege(cb);
    }

    // 首页接口
    public void queryHomeContent(String cb, Callback<HomeFragmentResult> callback) {
        // The String parameter is named cb even though it is not a callback; the
        // HomeFragmentResult callback is the second argument, named callback.
        academyService.queryHomeContent(cb, callback);
    }

    // 精选接口
    public void queryLatestContent(int currentPage, int pageSize, Callback<BaseT<List<LatestItemBean>>> cb) {
        // Forwards to the service's queryLatest; the callback receives a BaseT wrapping a list of
        // LatestItemBean.
        academyService.queryLatest(currentPage, pageSize, cb);
    }


    //挑选大学查询其信息
    public void newQueryCollegeContent(String collegeGid, Callback<BoneAcademySyteNiaMainResult> cb) {
        academyService.newQueryCollegeContent(collegeGid, cb);
    }

    //挑选大学查询课程
    public void newQueryCollegeContentCourseList(int pageNum, String collegeGid, String contentType, String pageSize, Callback<AcademyVoidListResult> cb) {
        // Inserts a fixed 20 as the second argument, between pageNum and collegeGid, while the
        // caller's pageSize string is still passed later. For example, pageNum 2, collegeGid g,
        // contentType c and pageSize "10" become newQueryCollegeContentCourseList(2, 20, g, c,
        // "10", cb). Callers cannot change that 20 through this method.
        academyService.newQueryCollegeContentCourseList(pageNum, 20, collegeGid, contentType, pageSize, cb);
    }

    //查询精选课程
    public void queryColumnList(int pageNum, int pageSize, Callback<ColumnListResult> cb) {
        // Both paging values are ints here, unlike the string paging of queryAcademy.
        academyService.queryColumnList(pageNum, pageSize, cb);
    }

    //查询专栏文章列表
    public void queryColumnContentList(String gid, int pageNum, boolean tag, Callback<ColumnContentListResult> cb) {
        // gid, page number and the boolean tag go through in that order; queryColumnRecommend
        // below takes the same three.
        academyService.queryColumnContentList(gid, pageNum, tag, cb);
    }

    //查询相关推荐
    public void queryColumnRecommend(String gid, int pageNum, boolean tag, Callback<ColumnRelatedResult> cb) {
        academyService.queryColumnRecommend(gid, pageNum, tag, cb);
    }

    //查询已购
    public void queryOrderList(Callback<ColumnPurchasedResult> cb) {
        // Takes only the callback, with no paging arguments.
        academyService.queryOrderList(cb);
    }

    //   分类课程获取
    public void queryTypeCourseList(int pageNum, int pageSize, int tag, Callback<TypeVipCourseBean> cb) {
        // tag is an int here, unlike the boolean tag of the column queries above.
        academyService.queryTypeCourseList(pageNum, pageSize, tag, cb);

    }

    //    问答查询
    public void queryAskAnswers(String type, int page, int size, Callback<AskTheAnswerResult> cb) {
        // Forwards to the service's queryAskAnswersList, keeping the type, page, size order.
        academyService.queryAskAnswersList(type, page, size, cb);

    }

    //查询在线课程
    public void queryLiveCourseList(String gid, int pageNum, Callback<LiveCourseBean> cb) {
        // Sends gid and a page number, with no page size.
        academyService.queryLiveCourseList(gid, pageNum, cb);
    }

    //按关键字查询文章接口
    public void newQueryCollegeKeyword(String type, String keyWord, Callback<CollegeSearchBean> cb) {
        // type is sent before keyWord.
        academyService.newQueryCollegeKeyword(type, keyWord, cb);
    }

    /**
     * 增加观看次数
     *
     * @param collegeGid
     * @param cb
     */
    public void addWatchNumber(String collegeGid, Callback<VideoDetailModule> cb) {
        // collegeGid is the only argument; the callback receives a VideoDetailModule.
        academyService.addWatchNumber(collegeGid, cb);
    }

    //JY 查询竞翼列表
    public void newQueryJYlist(String gid, int pageNum, String pageSize, int tag, Callback<JYBean> cb) {
        // pageSize is a String while pageNum and tag are ints, so the mixed types must follow this
        // order.
        academyService.newQueryJYlist(gid, pageNum, pageSize, tag, cb);
    }

    /**
     * 商品详情
     *
     * @param gid
     * @param cb
     */
    public void queryGoodsDetail(String gid, Callback<GoodsDetailResult> cb) {
        academyService.queryGoodsDetail(gid, cb);
    }

    /**
     * 创建订单
     *
     * @param gid
     * @param cb
     */
    public void createGoodOrder(String gid, int quantity, String street, String remark, String storeUserName, String storeUserPhone, String invoiceUid, Callback<GoodsOrderResult> cb) {
        // Forwards to the service's createGoodsOrder, whose name differs from this wrapper's by
        // one letter. The seven values go through in the order shown, with quantity the only int.
        academyService.createGoodsOrder(gid, quantity, street, remark, storeUserName, storeUserPhone, invoiceUid, cb);
    }

    /**
     * 查询秒杀课程视频
     *
     * @param colleseGid
     * @param cb
     */
    public void querySeckillVideos(String colleseGid, Callback<SeckillVideoResult> cb) {
        // The parameter is spelled colleseGid and is passed as it stands.
        academyService.querySeckillVideos(colleseGid, cb);
    }

    /**
     * 查询组队活动状态
     *
     * @param cb
     */
    public void queryTeamStatus(Callback<BaseT<ActivityStatusBean>> cb) {
        // The status comes wrapped in BaseT, as in the other team-activity calls down to
        // queryVideoAuth.
        academyService.queryTeamStatus(cb);
    }

    /**
     * 队伍视频列表
     *
     * @param cb
     */
    public void queryTeamsVideoList(String channelId, Callback<BaseT<TeamsVideoListResult>> cb) {
        // Forwards to the service's queryTeamVideos with the channel id.
        academyService.queryTeamVideos(channelId, cb);
    }

    /**
     * 添加队伍
     *
     * @param cb
     */
    public void addVideoTeam(int currentPage, String channelId, int addtypes, Callback<BaseT<TeamStatus>> cb) {
        // currentPage, channelId and addtypes go through in that order; the outcome is a BaseT of
        // TeamStatus.
        academyService.addVideoTeam(currentPage, channelId, addtypes, cb);
    }

    /**
     * 查看历史组队
     *
     * @param cb
     */
    public void queryHistoryTeam(Callback<BaseT<List<HistoryBean>>> cb) {
        // Forwards to the service's queryHistoryTeams; the result is a list of HistoryBean inside
        // BaseT.
        academyService.queryHistoryTeams(cb);
    }

    /**
     * 获取训练营计划
     *
     * @param cb
     */
    public void getTeamPlan(String channelId, Callback<BaseT<TeamPlanBean>> cb) {
        academyService.getTeamPlan(channelId, cb);
    }

    /**
     * 领取奖品
     *
     * @param cb
     */
    public void getPrize(int planningId, String userCollege, Callback<BaseT<PrizeStatus>> cb) {
        // getPrize and addClock take the same planningId and userCollege pair, in the same order.
        academyService.getPrize(planningId, userCollege, cb);
    }

    /**
     * 提醒好友
     *
     * @param cb
     */
    public void remindOthers(String userId, Callback<BaseT> cb) {
        // Forwards to the service's remindMember; the BaseT callback is raw, with no element type.
        academyService.remindMember(userId, cb);
    }

    /**
     * 打卡
     *
     * @param cb
     */
    public void addClock(int planningId, String userCollege, Callback<BaseT> cb) {
        // Uses a raw BaseT callback, like remindOthers.
        academyService.addClock(planningId, userCollege, cb);
    }

    /**
     * 查询权限
     *
     * @param cb
     */
    public void queryVideoAuth(String college, String phone, Callback<BaseT<CanWatchBean>> cb) {
        // college and phone are both forwarded; the answer is a CanWatchBean inside BaseT.
        academyService.queryVideoAuth(college, phone, cb);
    }

    //查询特卖商品列表
    public void queryProductList(int page, int pageSize, String brandGid, int sort, String category, String packClass, String seckill, Callback<BaseT<ProductListBean>> cb) {
        // Seven filters go through in order: page, pageSize, brandGid, the int sort, category,
        // packClass and seckill, where seckill is passed as a string.
        academyService.queryProductList(page, pageSize, brandGid, sort, category, packClass, seckill, cb);
    }

    //查询品牌列表
    public void queryBrandList(Callback<BaseT<List<BrandItemBean>>> cb) {
        academyService.queryBrandList(cb);
    }

    //查询品牌列表
    public void getBrandList(Callback<BaseT<List<GoodsItemSelectBean>>> cb) {
        // Despite sharing the comment above with queryBrandList, this one returns
        // GoodsItemSelectBean items rather than BrandItemBean.
        academyService.getBrandList(cb);
    }


    /**------------------------------------------大学首页接口--------------------------------------------------*/
    public void queryCollegeHome(int page, int pageSize, Callback<BaseT<SyteniaAcadeHomeBean>> cb) {
        academyService.queryCollegeHome(page, pageSize, cb);
    }

    /**
     * Each result element is the nested ActivityListBean type of SyteniaAcadeHomeBean.
     */
    public void queryActivityList(Callback<BaseT<List<SyteniaAcadeHomeBean.ActivityListBean>>> cb) {
        academyService.queryActivityList(cb);
    }

    /**
     * Shares the BaseT of SyteniaAcadeHomeBean result type with queryCollegeHome, but adds
     * contentType and contentName filters.
     */
    public void queryContentList(int page, int pageSize, String contentType, String contentName, Callback<BaseT<SyteniaAcadeHomeBean>> cb) {
        academyService.queryContentList(page, pageSize, contentType, contentName, cb);
    }

    public void queryCollegeContactList(int page, int pageSize, Callback<BaseT<List<BrandContactBean>>> cb) {
        // Pages with two ints and returns a list of BrandContactBean.
        academyService.queryCollegeContactList(page, pageSize, cb);
    }

    /**
     * The caller builds the request as a Gson JsonObject and this method passes it whole, as do
     * the four below. The parameter is spelled parmas.
     */
    public void queryCollegeDictionaryList(JsonObject parmas, Callback<classifyTagBean> cb) {
        academyService.queryCollegeDictionaryList(parmas, cb);
    }

    public void queryCollegePartList(JsonObject parmas, Callback<ClassifyProductContentBean> cb) {
        // The four part-list methods differ only in the service method they call and the result
        // type: product, course, case and science-article content beans.
        academyService.queryCollegePartList(parmas, cb);
    }

    public void queryCollegePartList2(JsonObject parmas, Callback<ClassifyCourseContentBean> cb) {
        academyService.queryCollegePartList2(parmas, cb);
    }

    public void queryCollegePartList3(JsonObject parmas, Callback<ClassifyCaseContentBean> cb) {
        academyService.queryCollegePartList3(parmas, cb);
    }

    public void queryCollegePartList4(JsonObject parmas, Callback<ScienceArticleBean> cb) {
        academyService.queryCollegePartList4(parmas, cb);
    }

}
