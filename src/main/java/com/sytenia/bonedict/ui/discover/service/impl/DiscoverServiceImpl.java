/*
 * Gathers the app's discover-area network requests behind one shared object that holds a
 * DiscoverService proxy built by RestManager. Each request method hands its arguments, in the same
 * order, to the matching DiscoverService method and returns nothing, so results reach the caller
 * only later through the callback it supplied. Most methods wrap the caller's Retrofit Callback in
 * an anonymous Callback that forwards success and failure unchanged, while confSummary,
 * feedbackNEW and the later query methods pass the caller's callback straight through.
 * regionDivisions alone converts the reply into an HttpCallBack, turning a result code other than
 * 1 into a ServiceError. Callers reach every method through getInstance, which builds the proxy on
 * first use.
 */
package com.sytenia.bonedict.ui.discover.service.impl;

import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.HomeVideoGroupResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.ui.discover.assistant.AssistantPatientEntity;
import com.sytenia.bonedict.ui.discover.assistant.TempalteDetailEntity;
import com.sytenia.bonedict.ui.discover.assistant.TemplateEntity;
import com.sytenia.bonedict.ui.discover.model.AppUpdateInfoResult;
import com.sytenia.bonedict.ui.discover.model.CaseFolderDetailEntity;
import com.sytenia.bonedict.ui.discover.model.CaseFolderItemEntity_new;
import com.sytenia.bonedict.ui.discover.model.CollectConferenceResultModel;
import com.sytenia.bonedict.ui.discover.model.ConferenceCalendarConfListResult;
import com.sytenia.bonedict.ui.discover.model.ConferenceDailyEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceDetailEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceEntity;
import com.sytenia.bonedict.ui.discover.model.CourseHomePageResult;
import com.sytenia.bonedict.ui.discover.model.HomeArticlePageResult;
import com.sytenia.bonedict.ui.discover.model.HomeRecommendPageResult;
import com.sytenia.bonedict.ui.discover.model.HomeSearchHotTagResult;
import com.sytenia.bonedict.ui.discover.model.HomeSearchHotTagResultNew;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.discover.model.HomeVideoPageResult;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.model.OrthopedicsGuideArticleEntity;
import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideEntity;
import com.sytenia.bonedict.ui.discover.model.RegionDivision;
import com.sytenia.bonedict.ui.discover.model.ShareThumbsnailResult;
import com.sytenia.bonedict.ui.discover.model.SubjectClassifyResult;
import com.sytenia.bonedict.ui.discover.model.SubjectContentListResult;
import com.sytenia.bonedict.ui.discover.model.SubjectEntity;
import com.sytenia.bonedict.ui.discover.model.SubjectListResult;
import com.sytenia.bonedict.ui.discover.model.YearVipInfoResult;
import com.sytenia.bonedict.ui.discover.service.DiscoverService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds no per-request state: the only instance field is the proxy, so one instance can serve any
 * number of calls, and each call's outcome travels only through the callback passed to it.
 */
public class DiscoverServiceImpl {
	/**
	 * Set once in the constructor and never reassigned; every request method dereferences it, so
	 * all calls share the one proxy created from the DiscoverService interface.
	 */
	private DiscoverService storyService;
	/**
	 * Stays null until the first getInstance call and then holds the single instance for the rest
	 * of the process.
	 */
	private static DiscoverServiceImpl s_instance;

	/**
	 * Private so that instances come only from getInstance; building the proxy here means
	 * RestManager must be ready before the first getInstance call.
	 */
	private DiscoverServiceImpl() {
		storyService = RestManager.getInstance().create(DiscoverService.class);
	}

	/**
	 * Lazily creates the instance on the first call and returns that same object on every later
	 * call, so the proxy is built once.
	 */
	public static DiscoverServiceImpl getInstance() {
		if (s_instance == null) {
			s_instance = new DiscoverServiceImpl();
		}
		return s_instance;
	}

	/**
	 * Forwards the conference list query unchanged; the wrapper passes the result object and raw
	 * Response, or the RetrofitError, to the caller's callback as is, so the caller sees exactly
	 * what it would with a direct callback. A null callback would throw a NullPointerException
	 * inside the wrapper only when the reply arrives.
	 */
	public void fetchConferenceListData(String dateBegin, String selectType,
			int count, int isFav, final Callback<ConferenceEntity> callback) {
		storyService.fetchConferenceListData(dateBegin, selectType, count,
				isFav, new Callback<ConferenceEntity>() {
					@Override
					public void success(ConferenceEntity result, Response response) {
						callback.success(result, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
				});
	}

	/**
	 * Passes the caller's callback directly with no wrapper, so the service invokes it itself;
	 * isFav is an int here, as in fetchConferenceListData.
	 */
	public void confSummary(int isFav, int status, String city, String date,
			final Callback<ConferenceEntity> callback) {
		storyService.confSummary(isFav, status, city, date, callback);
	}

    /**
     * Requests one conference by gid; the wrapper relays success and failure unchanged, so the
     * caller must handle a RetrofitError for transport or HTTP failures.
     */
    public void fetchConferenceDetailData(String gid,
                                          final Callback<ConferenceDetailEntity> callback) {
        storyService.fetchConferenceDetailData(gid,
                new Callback<ConferenceDetailEntity>() {
                    @Override
                    public void success(ConferenceDetailEntity conferenceDetailEntity, Response response) {
                        callback.success(conferenceDetailEntity, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                });
    }

    /**
     * Same gid-keyed pattern as the detail call, but it delivers a ConferenceDailyEntity; the
     * parameter name inside the wrapper does not change the type that is passed on.
     */
    public void fetchConferenceDailyData(String gid,
                                         final Callback<ConferenceDailyEntity> callback) {
        storyService.fetchConferenceDailyData(gid,
                new Callback<ConferenceDailyEntity>() {
                    @Override
                    public void success(
                            ConferenceDailyEntity collectConferenceResultModel,
                            Response response) {
                        callback.success(collectConferenceResultModel, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                });
    }

	/**
	 * Sends the gid to the service's collect endpoint and relays the CollectConferenceResultModel
	 * or the error unchanged.
	 */
	public void collectConference(String gid,
			final Callback<CollectConferenceResultModel> callback) {
		storyService.collectConference(gid,
				new Callback<CollectConferenceResultModel>() {
					@Override
					public void success(
							CollectConferenceResultModel collectConferenceResultModel,
							Response response) {
						callback.success(collectConferenceResultModel, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
				});
	}

	/**
	 * Unlike the conference calls, isFav is a String here and currId is passed as a String
	 * alongside an int count, so callers must supply these exact types in this order: keyWord,
	 * currId, count, category, isFav.
	 */
	public void fetchOrthopedicsGuideData(String keyWord, String currId, int count,
			int category, String isFav,
			final Callback<OrthorpedicsGuideEntity> callback) {
		storyService.fetchOrthopedicsGuideData(keyWord, currId, count, category,
				isFav, new Callback<OrthorpedicsGuideEntity>() {
					@Override
					public void success(OrthorpedicsGuideEntity conferenceDetailEntity,
							Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
				});
	}

	/**
	 * Fetches one guide article by gid; the wrapper hands the OrthopedicsGuideArticleEntity to the
	 * caller without inspecting it.
	 */
	public void fetchOrthopedicsGuideArticleData(String gid,
			final Callback<OrthopedicsGuideArticleEntity> callback) {
		storyService.fetchOrthopedicsGuideArticleData(gid,
				new Callback<OrthopedicsGuideArticleEntity>() {
					@Override
					public void success(
							OrthopedicsGuideArticleEntity conferenceDetailEntity,
							Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
				});
	}
	
	/**
	 * Shares its reply type with collectConference but adds an int type argument, which goes to
	 * the service unchanged after gid.
	 */
	public void collectOrthopedicsGuide(String gid, int type,
			final Callback<CollectConferenceResultModel> callback) {
		storyService.collectOrthopedicsGuide(gid, type,
				new Callback<CollectConferenceResultModel>() {
					@Override
					public void success(
							CollectConferenceResultModel collectConferenceResultModel,
							Response response) {
						callback.success(collectConferenceResultModel, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
				});
	}

    /**
     * Delegates to the service's fetchCaseFolderData method; the differing method name on the
     * interface side matters when tracing or renaming the endpoint.
     */
    public void fetchCaseFolderListData(String type, final Callback<CaseFolderItemEntity_new> callback) {
		storyService.fetchCaseFolderData(type,
                new Callback<CaseFolderItemEntity_new>() {
                    @Override
                    public void success(CaseFolderItemEntity_new caseFolderItemEntity_new, Response response) {
                        callback.success(caseFolderItemEntity_new, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                });
    }
	
	/**
	 * Loads one case folder by gid and relays the CaseFolderDetailEntity or RetrofitError
	 * unchanged.
	 */
	public void fetchCaseFolderDetailData(String gid, final Callback<CaseFolderDetailEntity> callback) {
		storyService.fetchCaseFolderDetailData(gid,
                new Callback<CaseFolderDetailEntity>() {
					@Override
					public void success(CaseFolderDetailEntity conferenceDetailEntity,Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }
	
	/**
	 * Sends every case folder field, including sex and age as Strings, with the gid identifying
	 * the folder; the NetworkEntity reply reaches the caller unchanged.
	 */
	public void updateCaseFolder(String gid, String name, String sex, String age,
            String sick, String visitDate, final Callback<NetworkEntity> callback) {
		storyService.updateCaseFolder(gid,name,sex,age,sick,visitDate,
                new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity conferenceDetailEntity,Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }
	
	/**
	 * Takes the same fields as updateCaseFolder minus gid, so a new folder is described only by
	 * its field values.
	 */
	public void addCaseFolder(String name, String sex, String age,
            String sick, String visitDate, final Callback<NetworkEntity> callback) {
		storyService.addCaseFolder(name,sex,age,sick,visitDate,
                new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity conferenceDetailEntity,Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }
	
	/**
	 * Sends gid, title, time, detail and the picture and video list Strings in that order; the
	 * strings are passed as given without any encoding or splitting here.
	 */
	public void updateSick(String gid, String title, String time, String detail,
			String listPic, String listVid, final Callback<NetworkEntity> callback) {
		storyService.updateSick(gid,title,time,detail,listPic,listVid,
                new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity conferenceDetailEntity,Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }
	
	/**
	 * Has the same signature and argument order as updateSick; only the service method it calls
	 * differs, so swapping the two calls would silently send an update as an add or the reverse.
	 */
	public void addSick(String gid, String title, String time, String detail,
			String listPic, String listVid, final Callback<NetworkEntity> callback) {
		storyService.addSick(gid,title,time,detail,listPic,listVid,
                new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity conferenceDetailEntity,Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }

    /**
     * Takes only a gid and relays the NetworkEntity reply or the error.
     */
    public void deleteSick(String gid, final Callback<NetworkEntity> callback) {
		storyService.deleteSick(gid,
                new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity conferenceDetailEntity,Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }
	
	/**
	 * Same shape as deleteSick but calls the service's deleteCaseFolder endpoint.
	 */
	public void deleteCaseFolder(String gid, final Callback<NetworkEntity> callback) {
		storyService.deleteCaseFolder(gid,
                new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity conferenceDetailEntity,Response response) {
						callback.success(conferenceDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }
	 
	/**
	 * Calls the six-argument feedback overload, with status as an int and telephone after lstPic;
	 * the argument order must match the interface exactly because most of them are Strings.
	 */
	public void feedback(String phoneInfo,String detail ,int status,String title, String lstPic,
            String telephone,final Callback<NetworkEntity> callback) {
		storyService.feedback(phoneInfo,detail,status,title,lstPic,telephone,
                new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity networkEntity, Response response) {
						callback.success(networkEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }

    /**
     * Calls the two-String feedback overload, choosing it by argument count, and passes the
     * caller's callback straight through with no wrapper.
     */
    public void feedbackNEW(String detail, String title, final Callback<NetworkEntity> callback) {
        storyService.feedback(detail, title, callback);
	}

    /**
     * Requests rounds data for a date and team id, both Strings, and relays the
     * AssistantPatientEntity or error unchanged.
     */
    public void fetchAssistantRoundsData(String currDate,
            String teamId, final Callback<AssistantPatientEntity> callback) {
		storyService.fetchAssistantRoundsData(currDate, teamId,
                new Callback<AssistantPatientEntity>() {
					@Override
					public void success(AssistantPatientEntity patientEntity,
							Response response) {
						callback.success(patientEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }

	/**
	 * Delegates to the service's fetchTemplateListData for the given team id and hands the
	 * TemplateEntity to the caller as is.
	 */
	public void fetchTemplateData(String teamId,
            final Callback<TemplateEntity> callback) {
		storyService.fetchTemplateListData(teamId,
                new Callback<TemplateEntity>() {
					@Override
					public void success(TemplateEntity templateEntity,
							Response response) {
						callback.success(templateEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }
	
	
	/**
	 * Delegates to fetchTemplateDetail by gid; the reply type is TempalteDetailEntity, spelled as
	 * declared in its package.
	 */
	public void fetchTemplateDetailData(String gid,
            final Callback<TempalteDetailEntity> callback) {
		storyService.fetchTemplateDetail(gid,
                new Callback<TempalteDetailEntity>() {
					@Override
					public void success(TempalteDetailEntity tempalteDetailEntity,
							Response response) {
						callback.success(tempalteDetailEntity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
    }
	/**
	 * 添加模板
	 * */
	public void addTemplate(String teamId,String templateName, String templateNote,String eventList, final Callback<NetworkEntity> callback) {
		// Creates a template under teamId; eventList is a single String, so any list the caller
		// has must already be serialized before this call.
		storyService.addTemplate(teamId, templateName,templateNote,eventList,new Callback<NetworkEntity>() {
			@Override
			public void success(NetworkEntity networkEntity, Response response) {
				callback.success(networkEntity, response);
			}

			@Override
			public void failure(RetrofitError error) {
				callback.failure(error);
			}
        });
	}
	/**
	 * 保存模板
	 * */
	public void saveTemplate(String gid,String templateName,String templateNote, String eventList, final Callback<NetworkEntity> callback) {
		// Identifies the template by gid instead of teamId, otherwise it takes the same arguments
		// in the same order as addTemplate.
		storyService.saveTemplate(gid,templateName, templateNote,eventList, new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity networkEntity, Response response) {
						callback.success(networkEntity, response);
					}
	
					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}
                });
	}
	
	/**
	 * 添加提醒事项
	 * */
	 public void addRemind(String gid,String remindDate, String remindContent,final Callback<NetworkEntity> callback) {
		 // Attaches a reminder date and content to the record named by gid and relays the
		 // NetworkEntity reply unchanged.
		 storyService.addRemind(gid,remindDate,remindContent, new Callback<NetworkEntity>() {
				@Override
				public void success(NetworkEntity networkEntity, Response response) {
					callback.success(networkEntity, response);
				}
	
				@Override
				public void failure(RetrofitError error) {
					callback.failure(error);
				}
	       });
	 }

	 /**
	  * 绑定提醒
	  * */
	 public void bindRemind(String templateId,String gid, String startDate,final Callback<NetworkEntity> callback) {
		 // Passes templateId first and gid second; both are Strings, so reversing them would
		 // compile but target the wrong records.
		 storyService.bindRemind(templateId,gid,startDate, new Callback<NetworkEntity>() {
				@Override
				public void success(NetworkEntity networkEntity, Response response) {
					callback.success(networkEntity, response);
				}
	
				@Override
				public void failure(RetrofitError error) {
					callback.failure(error);
				}
	       });
	 }
	 
	/**
	 * 添加患者
	 * */
	public void addPatient(String teamId,String patientName,String patientBed, int patientSex,String tmplId,String remindList, final Callback<NetworkEntity> callback) {
		// Only patientSex is an int; the other patient fields and remindList go to the service as
		// Strings in the order shown.
		storyService.addPatient(teamId,patientName,patientBed, patientSex,tmplId,remindList, new Callback<NetworkEntity>() {
			@Override
			public void success(NetworkEntity networkEntity, Response response) {
				callback.success(networkEntity, response);
			}

			@Override
			public void failure(RetrofitError error) {
				callback.failure(error);
			}
       });
	}
	
	 /**
	  * Takes only the patient gid and relays the reply or error unchanged.
	  */
	 public void deletePatient(String gid,final Callback<NetworkEntity> callback) {
		 storyService.deletePatient(gid, new Callback<NetworkEntity>() {
				@Override
				public void success(NetworkEntity networkEntity, Response response) {
					callback.success(networkEntity, response);
				}
	
				@Override
				public void failure(RetrofitError error) {
					callback.failure(error);
				}
	       });
	 }
	 
	 /**
	  * From here on, apart from regionDivisions, the caller's callback goes directly to the
	  * service, so any Callback behavior the caller relies on comes from that object alone.
	  */
	 public void getSubject(String gid, Callback<SubjectEntity> callback) {
		 storyService.getSubject(gid, callback);
	 }
	 
	 /**
	  * Same signature and reply type as getSubject but calls a different endpoint on the service.
	  */
	 public void queryParentSubjectDetail(String gid, Callback<SubjectEntity> callback) {
		 storyService.queryParentSubjectDetail(gid, callback);
	 }
	 
	 /**
	  * Adapts the Retrofit reply to the app's HttpCallBack, so the caller gets a single success
	  * path and a single ServiceError failure path.
	  */
	 public void regionDivisions(final HttpCallBack callback){
		 storyService.regionDivisions(new Callback<RegionDivision>() {

			@Override
			public void success(RegionDivision result, Response response) {
				// A code of 1 is the only value treated as success; for example a reply with code
				// 0 or 2 goes to failure even though the HTTP request itself succeeded.
				if (result.code == 1) {
					callback.success(result);
				}else{
					// Builds the error from code 0 and the server's message, so the caller cannot
					// tell the server's actual code from this ServiceError.
					callback.failure(new ServiceError(0, result.message));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Transport and HTTP failures are wrapped from the RetrofitError instead of a code
				// and message, so both failure kinds arrive as ServiceError.
				callback.failure(new ServiceError(error));
			}
		});
	 }

    /**
     * count is a String here, unlike the int counts elsewhere; all five query values pass through
     * unchanged in this order.
     */
    public void queryContentList(String count, String keyword,
                                 String orderString, String category,
                                 String type, Callback<SubjectContentListResult> callback) {
        storyService.queryContentList(count, keyword, orderString, category, type, callback);
    }

    /**
     * Takes no query arguments and hands the caller's callback to the service.
     */
    public void queryCategory(Callback<SubjectClassifyResult> callback) {
        storyService.queryCategory(callback);
    }

    /**
     * Takes no arguments; the reply type is YearVipInfoResult.
     */
    public void getCouponInfo(Callback<YearVipInfoResult> callback) {
        storyService.getCouponInfo(callback);
    }

    /**
     * Sends the page number as an int with the type String.
     */
    public void querySubjectList(int pageNum, String type, Callback<SubjectListResult> callback) {
        storyService.querySubjectList(pageNum, type, callback);
    }

    /**
     * Sends the app version String so the service can select the page content for it.
     */
    public void queryCourseHomePage(String appVersion, Callback<CourseHomePageResult> callback) {
        storyService.queryCourseHomePage(appVersion, callback);
    }

    /**
     * Queries calendar conferences for one date String.
     */
    public void getCalendarConfList(String date, Callback<ConferenceCalendarConfListResult> callback) {
        storyService.getCalendarConfList(date, callback);
    }

    /**
     * Replies with the same ConferenceCalendarConfListResult type that getCalendarConfList uses,
     * so callers parse both replies the same way.
     */
    public void insertSchedule(String date, String content, Callback<ConferenceCalendarConfListResult> callback) {
        storyService.insertSchedule(date, content, callback);
    }

    /**
     * Same appVersion-only pattern as queryCourseHomePage but for the recommend page.
     */
    public void queryHomeRecommendPage(String appVersion, Callback<HomeRecommendPageResult> callback) {
        storyService.queryHomeRecommendPage(appVersion, callback);
    }

    /**
     * Single-argument overload; Java picks it over the next overload by argument count.
     */
    public void queryHomeArticlePage(int pageNum, Callback<HomeArticlePageResult> callback) {
        storyService.queryHomeArticlePage(pageNum, callback);
    }

    /**
     * Adds a category String and an int newAndHeat flag to the page number; both go to the
     * matching service overload unchanged.
     */
    public void queryHomeArticlePage(int pageNum, String categoryMajor, int newAndHeat, Callback<HomeArticlePageResult> callback) {
        storyService.queryHomeArticlePage(pageNum, categoryMajor, newAndHeat, callback);
    }

    /**
     * Replies with HomeVideoPageResult, unlike the five-argument overload that follows.
     */
    public void queryHomeVideoPage(int pageNum, Callback<HomeVideoPageResult> callback) {
        storyService.queryHomeVideoPage(pageNum, callback);
    }

    /**
     * This overload replies with HomeVideoGroupResult from the http.result package, so callers
     * must choose the overload that matches the type they expect.
     */
    public void queryHomeVideoPage(int pageNum,  int pageSize, String categoryMajor, int newAndHeat, int categoryVip, Callback<HomeVideoGroupResult> callback) {
        storyService.queryHomeVideoPage(pageNum, pageSize, categoryMajor, newAndHeat, categoryVip, callback);
    }

    /**
     * pageIndex is an int while pageSize and isvip are Strings; the seven values reach the service
     * overload unchanged.
     */
    public void queryHomeSearchPage(int type, String orderType, String keyword, int pageIndex, String version, String isvip, String pageSize, Callback<HomeSearchPageResult> callback) {
        storyService.queryHomeSearchPage(type, orderType, keyword, pageIndex, version, isvip, pageSize, callback);
    }

    /**
     * Same as the previous overload plus a trailing postGid String, which selects the
     * eight-argument service method.
     */
    public void queryHomeSearchPage(int type, String orderType, String keyword, int pageIndex, String version, String isvip, String pageSize, String postGid, Callback<HomeSearchPageResult> callback) {
        storyService.queryHomeSearchPage(type, orderType, keyword, pageIndex, version, isvip, pageSize, postGid, callback);
    }

    /**
     * Delegates to the service method named queryHotTag.
     */
    public void queryHomeSearchHotTag(Callback<HomeSearchHotTagResult> callback) {
        storyService.queryHotTag(callback);
    }

    /**
     * Delegates to queryHotTagNew with the version String and replies with
     * HomeSearchHotTagResultNew instead of HomeSearchHotTagResult.
     */
    public void queryHomeSearchHotTagNew(String version, Callback<HomeSearchHotTagResultNew> callback) {
        storyService.queryHotTagNew(version, callback);
    }

    /**
     * Takes no arguments and hands the AppUpdateInfoResult reply straight to the caller's
     * callback.
     */
    public void queryAppUpdateInfo(Callback<AppUpdateInfoResult> callback) {
        storyService.queryAppUpdateInfo(callback);
    }

    /**
     * Passes type before gid, both Strings, so the order must match the service signature.
     */
    public void shareThumbnail(String type, String gid, Callback<ShareThumbsnailResult> callback) {
        storyService.shareThumbnail(type, gid, callback);
    }
}
