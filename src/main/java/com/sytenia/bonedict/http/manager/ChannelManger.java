/*
 * Wraps a single Retrofit ChannelService for channel posts, comments, praise, notices, medical
 * records and user pages. Most methods pass an anonymous Callback that treats result code 1 as
 * success, calling either the no-argument success() or success(result). Any other code becomes
 * failure(ServiceError(code, message)), and transport errors become
 * failure(ServiceError(RetrofitError)). Some methods also show a toast or log on failure.
 * fetchChannelList and the short refreshChannelPost store their results in channelList and
 * postList before calling success(), so callers read those getters from inside that callback. The
 * methods near the end hand the caller's raw Retrofit Callback straight to the service with no
 * code check.
 */
package com.sytenia.bonedict.http.manager;

import android.widget.Toast;

import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.result.ChannelManageResult;
import com.sytenia.bonedict.http.result.ChannelPostDetailsResult;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ChannelPraiseResult;
import com.sytenia.bonedict.http.result.ChannelResult;
import com.sytenia.bonedict.http.result.CommentListBean;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.MyPostResult;
import com.sytenia.bonedict.http.result.NoticeCountResult;
import com.sytenia.bonedict.http.result.NoticeListResult;
import com.sytenia.bonedict.http.result.PraiseUserListResult;
import com.sytenia.bonedict.http.result.PublishCaseResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.service.ChannelService;
import com.sytenia.bonedict.model.Channel;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.model.QueryPhysicianHomeBean;
import com.sytenia.bonedict.model.UpdateShareScoreBean;
import com.sytenia.bonedict.model.UserAttentionBean;
import com.sytenia.bonedict.model.UserLikeBean;
import com.sytenia.bonedict.model.UserMessageModle;
import com.sytenia.bonedict.util.Logger;

import com.sytenia.bonedict.model.ChannelPost;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChannelManger {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ChannelManger s_instance = null;

	/**
	 * Created once in the constructor; every request in this class goes through this proxy.
	 */
	private ChannelService channelService;

    /**
     * Replaced, not appended to, by each successful fetchChannelList. It is set to result_data
     * exactly as returned, with no empty-list substitute, unlike postList.
     */
    private ArrayList<Channel> channelList = new ArrayList<Channel>();
    /**
     * Starts empty and is only ever replaced by a non-null list, so getPostList never returns
     * null.
     */
    private ArrayList<ChannelPost> postList = new ArrayList<ChannelPost>();
    
    /**
     * Runs once per process, when getInstance first finds no instance.
     */
    private ChannelManger() {
    	channelService = RestManager.getInstance().create(ChannelService.class);
    }

    public static ChannelManger getInstance() {

        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two managers.
        if (s_instance == null) {
            synchronized (ChannelManger.class) {
                if (s_instance == null) {
                    s_instance = new ChannelManger();
                }
            }
        }
        return s_instance;
    }

    public ArrayList<Channel> getChannelList(){
        // Returns the live field, not a copy. It is empty until the first successful
        // fetchChannelList.
        return channelList;
    }

    public ChannelService getChannelService(){
        return channelService;
    }
    
    /**
     * On code 1, success(result) receives the ChannelPraiseResult. Any other code calls failure
     * with the server code and message, and no toast is shown. callBack is dereferenced without a
     * null check, so it must be non-null.
     */
    public void praiseComment(String gid,
			final HttpCallBack callBack) {
    	getChannelService().praiseComment(gid, new Callback<ChannelPraiseResult>() {
			
			@Override
			public void success(ChannelPraiseResult result, Response arg1) {
				if(result.code==1){
					callBack.success(result);
				}else{
					callBack.failure(new ServiceError(result.code, result.message));
				}		
				
			}
				
			
			@Override
			public void failure(RetrofitError result) {
				callBack.failure(new ServiceError(result));
			}
		});
	}
    
    /**
     * Same flow as praiseComment, but against the service's webPraiseComment call.
     */
    public void webPraiseComment(String gid,
			final HttpCallBack callBack) {
    	getChannelService().webPraiseComment(gid, new Callback<ChannelPraiseResult>() {
			
			@Override
			public void success(ChannelPraiseResult result, Response arg1) {
				if(result.code==1){
					callBack.success(result);
				}else{
					callBack.failure(new ServiceError(result.code, result.message));
				}		
				
			}
				
			
			@Override
			public void failure(RetrofitError result) {
				callBack.failure(new ServiceError(result));
			}
		});
	}
    
    
    /**
	 * 获取channel列表
	 */
    public void fetchChannelList(int catalog,int pageIndex, final HttpCallBack callback) {
        // Stores the channel list first and then calls the no-argument success(), so callers must
        // read getChannelList() inside that callback.
        getChannelService().fetchChannelList(catalog, pageIndex, new Callback<ChannelResult>() {
            @Override
            public void success(ChannelResult channelResult, Response response) {


                if (channelResult.code == 1) {
                    channelList = channelResult.result_data;
                    callback.success();
				} else {

                    // A toast of the server message precedes the failure callback.
                    showToast(channelResult.message);
					callback.failure(new ServiceError(channelResult.code, channelResult.message));
				}

			}

			@Override
			public void failure(RetrofitError retrofitError) {
                // Only this transport-error path checks callback for null; when callback is null,
                // nothing happens, not even the toast.
                if(callback != null){
                    showToast(retrofitError.getMessage());
                    callback.failure(new ServiceError(retrofitError));
                }

			}
		});
	}
    

    /**
     * The shorter form older screens call: the posts of a channel (all when channelId is empty or
     * null) before dateBegin, in the default order, with no mark filter.
     */
    public void refreshChannelPost(String channelId, String dateBegin, int count, int isFav, final HttpCallBack callback) {
        // Fixes orderNum to "1" and passes empty strings for markType and mark to the same
        // fetchPostList that the long form uses.
        getChannelService().fetchPostList("1", "", channelId, dateBegin, count, isFav, "", new Callback<ChannelPostResult>() {
            @Override
            public void success(ChannelPostResult result, Response response) {
                if (result.code == 1) {
                    // If result_data or its post list is missing, an empty list is stored, so a
                    // later getPostList gives zero posts rather than null.
                    postList = result.result_data != null && result.result_data.post != null
                            ? result.result_data.post : new ArrayList<ChannelPost>();
                    callback.success();
                } else {
                    showToast(result.message);
                    callback.failure(new ServiceError(result.code, result.message));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A null callback only turns this transport-error branch into a no-op.
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }
        });
    }

    /** The posts of the last refreshChannelPost(channelId, dateBegin, count, isFav, callback). */
    public ArrayList<ChannelPost> getPostList() {
        return postList;
    }

    /** A post's details; success(result) gets the ChannelPostDetailsResult. */
    public void postDetails(String gId, final HttpCallBack callback) {
        // Delegates to subscribePostDetail, so it shares that endpoint, its toast and its logging.
        subscribePostDetail(gId, callback);
    }

    public void refreshChannelPost(String orderNum,
			String markType, String channelId, String dateBegin, int count, int isFav,
            String mark, final HttpCallBack callback) {
    	
    	// Unlike the short overload, this leaves postList untouched and hands the whole
    	// ChannelPostResult to success(result).
    	getChannelService().fetchPostList(orderNum, markType, channelId, dateBegin, count, isFav,mark , new Callback<ChannelPostResult>() {
			
			@Override
			public void success(ChannelPostResult arg0, Response arg1) {
                // Any exception thrown here, including one from the caller's own success or
                // failure handler, is caught and printed instead of leaving the Retrofit callback.
                try {
                    if (arg0.code == 1) {
                        callback.success(arg0);

                    } else {
                        showToast(arg0.message);
                        callback.failure(new ServiceError(arg0.code, arg0.message));
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
			}
			
			@Override
			public void failure(RetrofitError arg3) {
                try {
                    if (callback != null) {
                        callback.failure(new ServiceError(arg3));
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }


			}
		});
	}
    
    
    public void channelSelectById(String gId,final HttpCallBack callback)
    {
        // On code 1, success(result) receives the ChannelManageResult; other codes show a toast
        // and then call failure.
        getChannelService().channelSelectById(gId,new Callback<ChannelManageResult>() {
			
			@Override
			public void success(ChannelManageResult arg0, Response arg1) {
				if (arg0.code == 1) {                
				    callback.success(arg0);              
	             } else {
                 showToast(arg0.message);
	                callback.failure(new ServiceError(arg0.code, arg0.message));
	            }
			}
			
			@Override
			public void failure(RetrofitError arg3) {
				if(callback!=null){
	             callback.failure(new ServiceError(arg3));
	             }
			}
		});
    }

    /**
     * This overload also sends lstVid and type to the service, in the order shown.
     */
    public void deployPost(String channelId, String title, String detail, String location, String marks, String lstPic, String lstVid, String type, final HttpCallBack callback) {
        getChannelService().deployPost(channelId,title,detail,location,marks,lstPic,lstVid,type,new Callback<CommonResult>() {
            @Override
            public void success(CommonResult arg0, Response arg1) {
                if (arg0.code == 1) {
                    callback.success();
                } else {
                    showToast(arg0.message);
                    callback.failure(new ServiceError(arg0.code, arg0.message));
                }


            }

            @Override
            public void failure(RetrofitError arg3) {

                callback.failure(new ServiceError(arg3));

            }
        });
    }

    /**
     * Calls the shorter service overload, without video or type; the callback handling matches the
     * longer deployPost.
     */
    public void deployPost(String channelId, String title, String detail, String location, String marks, String lstPic, final HttpCallBack callback) {
        getChannelService().deployPost(channelId, title, detail, location, marks, lstPic, new Callback<CommonResult>() {
            @Override
            public void success(CommonResult arg0, Response arg1) {
                if (arg0.code == 1) {
                    callback.success();
                } else {
                    showToast(arg0.message);
                    callback.failure(new ServiceError(arg0.code, arg0.message));
                }


            }

            @Override
            public void failure(RetrofitError arg3) {

                callback.failure(new ServiceError(arg3));

            }
        });
    }

    /**
     * Only the no-argument success() is called, so the ChannelPraiseResult body is not passed on.
     * A failing code shows a toast, calls failure and logs, in that order.
     */
    public void postPraiseFav(String gid,String isFav,final HttpCallBack callback)
    {
        getChannelService().postPraiseFav(gid, isFav, new Callback<ChannelPraiseResult>() {

            @Override
            public void success(ChannelPraiseResult arg0, Response arg1) {
                if (arg0.code == 1) {
                    callback.success();
                } else {
                    showToast(arg0.message);
                    callback.failure(new ServiceError(arg0.code, arg0.message));
                    Logger.e("Request postPraiseFav failed: "+arg0.message);
                }
            }

            @Override
            public void failure(RetrofitError arg3) {
                callback.failure(new ServiceError(arg3));
                Logger.e("Request postPraiseFav failed: "+arg3.getMessage());
            }
        });
    }

    /**
     * Same as postPraiseFav, but against webPostPraiseFav.
     */
    public void webPostPraiseFav(String gid,String isFav,final HttpCallBack callback)
    {
        getChannelService().webPostPraiseFav(gid, isFav, new Callback<ChannelPraiseResult>() {

            @Override
            public void success(ChannelPraiseResult arg0, Response arg1) {
                if (arg0.code == 1) {
                    callback.success();
                } else {
                    showToast(arg0.message);
                    callback.failure(new ServiceError(arg0.code, arg0.message));
                    Logger.e("Request--postPraiseFav failed: "+arg0.message);
                }
            }

            @Override
            public void failure(RetrofitError arg3) {
                callback.failure(new ServiceError(arg3));
                Logger.e("Request--postPraiseFav failed: "+arg3.getMessage());
            }
        });
    }

    public void postNewDetails(String gId,String viewCount,final HttpCallBack callback)
    {
        // Sends viewCount along with the post id. On a failing code, the failure callback runs
        // before the toast and the log.
        getChannelService().postNewDetails(gId,viewCount, new Callback<ChannelPostDetailsResult>() {
            @Override
            public void success(ChannelPostDetailsResult channelPostDetailResult, Response response) {
                if (channelPostDetailResult.code == 1) {
                    callback.success(channelPostDetailResult);
                } else {
                    callback.failure(new ServiceError(channelPostDetailResult.code, channelPostDetailResult.message));
                    showToast(channelPostDetailResult.message);
                    Logger.e("Request--postDetails failed: "+channelPostDetailResult.message);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.failure(new ServiceError(retrofitError));
                Logger.e("Request--postDetails failed: "+retrofitError.getMessage());
            }


        });
    }


    public void queryCommentList(String gId, int pageIndex, Callback<CommentListBean> cb ){
        // The caller's Retrofit callback receives the raw CommentListBean, so the caller must
        // check the result code itself.
        getChannelService().queryCommentList(gId, pageIndex, cb);
    }
    
    
    
    
    public void subscribePostDetail(String gId,final HttpCallBack callback)
    {
        // On code 1, success(result) receives the ChannelPostDetailsResult.
        getChannelService().subscribePostDetail(gId, new Callback<ChannelPostDetailsResult>() {
            @Override
            public void success(ChannelPostDetailsResult channelPostDetailResult, Response response) {
                if (channelPostDetailResult.code == 1) {
                    callback.success(channelPostDetailResult);
                } else {
                    callback.failure(new ServiceError(channelPostDetailResult.code, channelPostDetailResult.message));
                    showToast(channelPostDetailResult.message);
                    Logger.e("Request--postDetails failed: 11"+channelPostDetailResult.message);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.failure(new ServiceError(retrofitError));
                Logger.e("Request--postDetails failed:22 "+retrofitError.getMessage());
            }


        });

    }


    public void webPublishComment(String aimUserId, String content, String reply,
			String channelPostId, String seatId, String pic,
			final HttpCallBack callBack) {
    	// A failing code is only logged, with no toast, before failure is called; the argument
    	// order matches the long publishComment.
    	getChannelService().webPublishComment(aimUserId, content, reply,
    			channelPostId, seatId, pic, new Callback<ChannelPraiseResult>() {

				@Override
				public void success(ChannelPraiseResult result, Response arg1) {
					if (result.code == 1) {
		                    callBack.success();
		                } else {
		                	callBack.failure(new ServiceError(result.code, result.message));
		                    Logger.e("Request--publishComment failed: "+result.message);
		                }
				}
				
				@Override
				public void failure(RetrofitError retrofitError) {
					callBack.failure(new ServiceError(retrofitError));
					Logger.e("Request--publishComment failed: "+retrofitError.getMessage());
				}
			});
	}
    
    
    /** A comment on the post itself (no reply target, picture or location). */
    public void publishComment(String aimUserId, String content, String channelPostId, final HttpCallBack callBack) {
        // The post id moves from fourth to third place in this overload's parameters. Empty
        // strings fill reply, seatId and pic for the long form.
        publishComment(aimUserId, content, channelPostId, "", "", "", callBack);
    }

    public void publishComment(String aimUserId, String content, String reply, String channelPostId,
			String seatId, String pic, final HttpCallBack callBack) {
    	// A failing code is reported through failure and the log only; no toast is shown.
    	getChannelService().publishComment(aimUserId, content, reply,
				channelPostId, seatId, pic, new Callback< ChannelPraiseResult>() {
    		
    		@Override
    		public void success(ChannelPraiseResult result, Response arg1) {
    			if(result.code==1){
    				callBack.success();
    			}else{
    				callBack.failure(new ServiceError(result.code, result.message));
    				Logger.e("Request--publishComment failed: "+result.message);
    			}
    			
    			
    		}
    		
    		
    		@Override
    		public void failure(RetrofitError retrofitError) {
    			callBack.failure(new ServiceError(retrofitError));
    			Logger.e("Request--publishComment failed: "+retrofitError.getMessage());
    		}
    	});
	}

    public void deleteComment(String gid, String bId, final HttpCallBack callBack) {
        // gid and bId are passed to the service in that order. A failing code shows a toast before
        // failure is called.
        getChannelService().deleteComment(gid, bId, new Callback<ChannelPraiseResult>() {

            @Override
            public void success(ChannelPraiseResult result, Response response) {
                if (result.code == 1) {
                    callBack.success();
                } else {
                    showToast(result.message);
                    callBack.failure(new ServiceError(result.code, result.message));
                    Logger.e("Request--publishComment failed: "+result.message);
                }

            }


            @Override
            public void failure(RetrofitError retrofitError) {
                callBack.failure(new ServiceError(retrofitError));
                Logger.e("Request--publishComment failed: "+retrofitError.getMessage());
            }
        });
    }
    
    /**
     * 删除帖子
     * 1. 如果服务器错误,callback.failure
     * 2. 如果删除失败,callback.failure
     * 3. 如果删除成功,callback.success
     */
    public void requestPostDelete(String gId,final HttpCallBack callBack){
        // A failing code also shows the server message as a toast before calling failure.
        getChannelService().requestPostDelete(gId, new Callback<ChannelPraiseResult>() {

            @Override
            public void success(ChannelPraiseResult result, Response response) {
                if (result.code == 1) {
                    callBack.success();
                } else {
                    showToast(result.message);
                    callBack.failure(new ServiceError(result.code, result.message));
                    Logger.e("Request--requestPostDelete failed: "+result.message);
                }

            }


            @Override
            public void failure(RetrofitError retrofitError) {
                callBack.failure(new ServiceError(retrofitError));
                Logger.e("Request--requestPostDelete failed: "+retrofitError.getMessage());
            }
        });
    }
    
    public void requestChildPostDelete(String gId,final HttpCallBack callBack)
    {
        // Same flow as requestPostDelete, but against requestChildPostDelete.
        getChannelService().requestChildPostDelete(gId, new Callback<ChannelPraiseResult>() {

            @Override
            public void success(ChannelPraiseResult result, Response response) {
                if (result.code == 1) {
                    callBack.success();
                } else {
                    showToast(result.message);
                    callBack.failure(new ServiceError(result.code, result.message));
                    Logger.e("Request--requestPostDelete failed: "+result.message);
                }

            }


            @Override
            public void failure(RetrofitError retrofitError) {
                callBack.failure(new ServiceError(retrofitError));
                Logger.e("Request--requestPostDelete failed: "+retrofitError.getMessage());
            }
        });
    }
    
    public void postRecommend(String gId,final HttpCallBack callBack)
    {
        // Here failure is called before the toast, the reverse of the delete methods.
        getChannelService().postRecommend(gId, new Callback<ChannelPraiseResult>() {

            @Override
            public void success(ChannelPraiseResult result, Response response) {
                if (result.code == 1) {
                    callBack.success();
                } else {
                    callBack.failure(new ServiceError(result.code, result.message));
                    showToast(result.message);
                    Logger.e("Request--requestPostDelete failed: "+result.message);
                }

            }


            @Override
            public void failure(RetrofitError retrofitError) {
                callBack.failure(new ServiceError(retrofitError));
                Logger.e("Request--requestPostDelete failed: "+retrofitError.getMessage());
            }
        });
    }
    
    
    public void requestNoticeCount(final HttpCallBack callBack)
    {
    	// Uses the field directly rather than getChannelService(); both return the same service.
    	// When the code is not 1, the response is logged and reported as failure(null).
    	channelService.requestNoticeCount(new Callback<NoticeCountResult>() {

			@Override
			public void failure(RetrofitError retrofitError) {
				callBack.failure(new ServiceError(retrofitError));
	          Logger.e("Request--requestPostDelete failed: "+retrofitError.getMessage());
			}

			@Override
			public void success(NoticeCountResult result, Response arg1) {
                if (result.code == 1) {
                    // success(result) receives the NoticeCountResult.
                    callBack.success(result);
                } else {
                    callBack.failure(null);
                    Logger.e("Request--requestPostDelete failed: "+result.message);
                }

			}
		});
    }
    
    public void requestNoticeList(String pageIndex, String pageCount,String type, final HttpCallBack callBack)
    {
    	// All three paging and type values are sent as strings. On code 1, success(result) gets
    	// the NoticeListResult; a failing code logs without a toast.
    	getChannelService().requestNoticeList(pageIndex, pageCount, type, new Callback<NoticeListResult>() {

			@Override
			public void failure(RetrofitError retrofitError) {
				callBack.failure(new ServiceError(retrofitError));
		          Logger.e("Request--requestPostDelete failed: "+retrofitError.getMessage());
			}

			@Override
			public void success(NoticeListResult result, Response arg1) {
				if (result.code == 1) {
	                callBack.success(result);
	            } else {
	            	callBack.failure(new ServiceError(result.code, result.message));
	                Logger.e("Request--requestPostDelete failed: "+result.message);
	            }
			}
		});
    }
    
    /**
     * 查询点赞列表
     */
    public void requestPraiseUserList(String postId,final HttpCallBack callBack){
    	// Neither failure path shows a toast or logs; only the callback is told.
    	getChannelService().requestPraiseUserList(postId, new Callback<PraiseUserListResult>() {

			@Override
			public void failure(RetrofitError retrofitError) {
				callBack.failure(new ServiceError(retrofitError));
			}

			@Override
			public void success(PraiseUserListResult result, Response arg1) {
				if (result.code == 1) {
	                callBack.success(result);
	            } else {
	            	callBack.failure(new ServiceError(result.code, result.message));
	            }
			}
		});
    }
    
    /**
     * 为帖子添加附加信息
     *
     * @param gid 帖子id
     */
    public void addChildPost(String gid,String title, String detail,String lstPic,final HttpCallBack callBack){
    	// Unlike the delete methods, success(result) receives the ChannelPraiseResult.
    	getChannelService().addChildPost(gid, title, detail, lstPic, new Callback<ChannelPraiseResult>() {

			@Override
			public void failure(RetrofitError retrofitError) {
				callBack.failure(new ServiceError(retrofitError));
			}

			@Override
			public void success(ChannelPraiseResult result, Response arg1) {
				if (result.code == 1) {
	                callBack.success(result);
	            } else {
	            	callBack.failure(new ServiceError(result.code, result.message));
	            }
			}
		});
    }

    private void showToast(String msg){
        // Uses the application context, so a toast can be shown without holding an activity.
        Toast.makeText(NTAPP.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 按用户查询帖子
     */
	public void postSelectByUser(int pageIndex, int pageCount, String tempUid, final HttpCallBack callback) {
        // On code 1, success(result) receives the MyPostResult. A failing code shows a toast
        // first; a transport error is ignored when callback is null.
        getChannelService().postSelectByUser(pageIndex, pageCount, tempUid, new Callback<MyPostResult>() {
            @Override
            public void success(MyPostResult channelResult, Response response) {
                if (channelResult.code == 1) {
                         callback.success(channelResult);
                } else {
                    showToast(channelResult.message);
                    callback.failure(new ServiceError(channelResult.code, channelResult.message));
                }
            }
            @Override
			public void failure(RetrofitError retrofitError) {
                if(callback != null){
                    callback.failure(new ServiceError(retrofitError));
                }
			}
		});
	}



    //添加病历
    public void addMedicalRecord(String resultList,Callback<PublishCaseResult> cb){
        // Passes the caller's callback straight through, with no code check, toast or log; the
        // same holds for each method below.
        getChannelService().addMedicalRecord(resultList,cb);
    }

    //更新病历
    public void updateMedicalRecord(String medicalList,Callback<PublishCaseResult> cb){
        getChannelService().updateMedicalRecord(medicalList,cb);
    }

    //查询用户消息
    public void userMessage(String pageCount,String pageIndex,Callback<UserMessageModle> Creply){
        getChannelService().userMessage(pageCount,pageIndex,Creply);
    }

    //更新分享积分
    public void updateShareScore(String category,Callback<UpdateShareScoreBean> Creply){
        getChannelService().updateShareScore(category,Creply);
    }

    //医生首页
    public void queryPhysicianHome(String physicianId,Callback<QueryPhysicianHomeBean> Creply){
        getChannelService().queryPhysicianHome(physicianId,Creply);
    }

    //关注
    public void userAttention(String tempUserId,Callback<UserAttentionBean> Creply){
        getChannelService().userAttention(tempUserId,Creply);
    }

    //取消关注
    public void cancelAttention(String tempUserId,Callback<UserAttentionBean> Creply){
        getChannelService().cancelAttention(tempUserId,Creply);
    }

    //医学动态查询
    public void queryAllDynamic(String userid,int pageIndex,Callback<QueryAllResourceBean> Creply){
        // Shares queryAllResource with queryAllWisdom; only the category string, "dynamic" here,
        // differs.
        getChannelService().queryAllResource(userid,pageIndex,"dynamic",Creply);
    }

    //临床智慧查询
    public void queryAllWisdom(String userid,int pageIndex,Callback<QueryAllResourceBean> Creply){
        // Same endpoint as queryAllDynamic, with the category string "wisdom".
        getChannelService().queryAllResource(userid,pageIndex,"wisdom",Creply);
    }

    //查询我喜欢的
    public void queryUserLike(String tempUserId,Callback<UserLikeBean> Creply){
        getChannelService().userLike(tempUserId,Creply);
    }



}
