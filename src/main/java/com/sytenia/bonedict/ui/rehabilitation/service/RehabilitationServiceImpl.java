/*
 * Wraps a Retrofit-generated client for the rehabilitation interface behind a lazily created
 * singleton. Callers get the shared object from getInstance and then call any interface method.
 * Each override passes its arguments unchanged to the generated client, together with a new
 * anonymous Callback. That inner callback relays a success with the same entity and Response, or a
 * failure with the same RetrofitError, to the caller's callback, adding no parsing, caching or
 * retry. The only state is the singleton reference and the client it holds, which the private
 * constructor builds once.
 */
package com.sytenia.bonedict.ui.rehabilitation.service;

import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ActionEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.DayDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.GetDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailResult;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientPlanDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.RecoveryHomeResult;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.SickEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.operationEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 远程调用实现
 */
public class RehabilitationServiceImpl implements RehabilitationService {

    /**
     * Stays null until the first getInstance call, then holds the one object that every later call
     * returns.
     */
    private static RehabilitationServiceImpl s_instance;

    /**
     * Client obtained from RestManager for the interface. Every override below sends its request
     * through this object, so this class never calls itself.
     */
    private RehabilitationService storyService;

    private RehabilitationServiceImpl() {
        // Built only here, and the constructor is private, so all requests made through the
        // singleton share this one client.
        storyService = RestManager.getInstance().create(RehabilitationService.class);
    }

    /**
     * Constructs the instance on the first call only. Every later call finds s_instance set, skips
     * the branch and returns the same object.
     */
    public static RehabilitationServiceImpl getInstance() {
        if (s_instance == null) {
            s_instance = new RehabilitationServiceImpl();
        }
        return s_instance;
    }

    @Override
    public void fetchPatientListData(String teamGid, final Callback<PatientEntity> cb) {
        // teamGid becomes the only form field. The caller's cb is declared final so the anonymous
        // class can capture it, and it must be non-null because it is dereferenced when the
        // request completes.
        storyService.fetchPatientListData(teamGid, new Callback<PatientEntity>() {
            @Override
            public void success(PatientEntity patientEntity, Response response) {
                // The parsed entity and the raw Response reach the caller untouched, so the caller
                // can still inspect the Response itself.
                cb.success(patientEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // No error handling happens here; the caller's failure method receives the very
                // same RetrofitError object.
                cb.failure(error);
            }
        });
    }

    @Override
    public void fetchSickListData(String userId, String parentGid, final Callback<SickEntity> cb) {
        // userId and parentGid are both Strings, so swapping them still compiles and sends each
        // value under the wrong field name. Keep the order matching the interface declaration.
        storyService.fetchSickListData(userId, parentGid, new Callback<SickEntity>() {
            @Override
            public void success(SickEntity sickEntity, Response response) {
                cb.success(sickEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void fetchOperationListData(String gid, final Callback<operationEntity> cb) {
        storyService.fetchOperationListData(gid, new Callback<operationEntity>() {
            @Override
            public void success(operationEntity operationEntity, Response response) {
                // Inside success the parameter has the same name as the operationEntity type. In
                // this argument position the name refers to the parameter variable.
                cb.success(operationEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void fetchPatientDetail(String gid, final Callback<PatientDetailEntity> cb) {
        // Returns PatientDetailEntity from the recovered path, unlike the two query methods below,
        // which both use PatientDetailResult.
        storyService.fetchPatientDetail(gid, new Callback<PatientDetailEntity>() {
            @Override
            public void success(PatientDetailEntity patientDetailEntity, Response response) {
                cb.success(patientDetailEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void queryPatientData(String gid, final Callback<PatientDetailResult> cb) {
        // queryPatientData and queryPatientInformation take the same gid and the same callback
        // type but post to different paths. Tell them apart by endpoint, not by signature.
        storyService.queryPatientData(gid, new Callback<PatientDetailResult>() {
            @Override
            public void success(PatientDetailResult patientDetailResult, Response response) {
                cb.success(patientDetailResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void queryPatientInformation(String gid, final Callback<PatientDetailResult> cb) {
        // Same relay as queryPatientData, only aimed at the queryPatientInformation path.
        storyService.queryPatientInformation(gid, new Callback<PatientDetailResult>() {
            @Override
            public void success(PatientDetailResult patientDetailResult, Response response) {
                cb.success(patientDetailResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void fetchPlanListData(String teamGid,String patientGid, final Callback<PlanEntity> cb) {
        // Sends teamGid then patientGid as two separate form fields, in the interface's order.
        storyService.fetchPlanListData(teamGid, patientGid, new Callback<PlanEntity>() {
            @Override
            public void success(PlanEntity planEntity, Response response) {
                cb.success(planEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void fetchCompleteData(String gid, String type, String leg, String teamGid, final Callback<CompleteDataEntity> cb) {
        // Four String fields go out in the order gid, type, leg, teamGid. A reordered argument
        // list would compile without complaint and post mismatched values.
        storyService.fetchCompleteData(gid, type, leg, teamGid, new Callback<CompleteDataEntity>() {
            @Override
            public void success(CompleteDataEntity completeDataEntity, Response response) {
                cb.success(completeDataEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void fetchDayData(String gid, String date, String leg, String mid, String teamGid, final Callback<DayDataEntity> cb) {
        // Five String fields in the order gid, date, leg, mid, teamGid. As with fetchCompleteData,
        // the compiler cannot catch values given in the wrong order.
        storyService.fetchDayData(gid, date, leg, mid, teamGid, new Callback<DayDataEntity>() {
            @Override
            public void success(DayDataEntity dayDataEntity, Response response) {
                cb.success(dayDataEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void fetchGetData(final Callback<GetDataEntity> cb) {
        // The interface method has no form fields and no FormUrlEncoded annotation, so only the
        // relaying callback is passed.
        storyService.fetchGetData(new Callback<GetDataEntity>() {
            @Override
            public void success(GetDataEntity getDataEntity, Response response) {
                cb.success(getDataEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void fetchActionListData(final Callback<ActionEntity> cb) {
        // Like fetchGetData, this carries no form fields and relays only the ActionEntity reply.
        storyService.fetchActionListData(new Callback<ActionEntity>() {
            @Override
            public void success(ActionEntity actionEntity, Response response) {
                cb.success(actionEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void planDetail(String gid, final Callback<PlanDetailEntity> cb) {
        // Looks up a plan by its gid. patientPlanDetail below takes the same kind of argument but
        // parses the reply as PatientPlanDetailEntity.
        storyService.planDetail(gid, new Callback<PlanDetailEntity>() {
            @Override
            public void success(PlanDetailEntity planDetailEntity, Response response) {
                cb.success(planDetailEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void patientPlanDetail(String gid, final Callback<PatientPlanDetailEntity> cb) {
        // Same argument shape as planDetail, yet it posts to the patient-specific plan path with a
        // different reply type.
        storyService.patientPlanDetail(gid, new Callback<PatientPlanDetailEntity>() {
            @Override
            public void success(PatientPlanDetailEntity patientPlanDetailEntity, Response response) {
                cb.success(patientPlanDetailEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void patientUpdate(String gid, String leg, String sick, String planGid, String operDate, final Callback<NetworkEntity> cb) {
        // Five String fields are sent as gid, leg, sick, planGid, operDate, and the reply is a
        // plain NetworkEntity.
        storyService.patientUpdate(gid, leg, sick, planGid, operDate, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }


    @Override
    public void patientInfoUpdate(String gid, String sick, String operLDate, String operRDate, final Callback<NetworkEntity> cb) {
        // Overload with four String fields, gid, sick, operLDate and operRDate, posted to the
        // recovered path. Java picks between this and the next overload by argument count alone.
        storyService.patientInfoUpdate(gid, sick, operLDate, operRDate, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void patientInfoUpdate(String gid, String sickGid, String name, String sex, String age, String visitDate, String leftOperationGid, String leftOperationDate, String rightOperationGid, String rightOperationDate, String phone, String relativesPhone, String address, String postcode, String caseNo, String bedNo, String patientNo, String IDCardNo, String other, final Callback<NetworkEntity> cb) {
        // Overload with nineteen String fields plus the callback, posted to the patient modify
        // path. Each value must sit in exactly the interface's position, because all of them are
        // Strings. For example, swapping phone and relativesPhone would send each number under the
        // other's key.
        storyService.patientInfoUpdate(gid, sickGid, name, sex, age, visitDate, leftOperationGid, leftOperationDate, rightOperationGid, rightOperationDate, phone, relativesPhone, address, postcode, caseNo, bedNo, patientNo, IDCardNo, other, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void planDelete(String gid, final Callback<NetworkEntity> cb) {
        // The plan gid is the only field, and the caller learns the outcome only through the
        // NetworkEntity or the error.
        storyService.planDelete(gid, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void planAdd(String teamGid, String name, String slogan, String lstOper, final Callback<NetworkEntity> cb) {
        // lstOper is a single String form field, so any list of actions must already be serialized
        // by the caller before this call.
        storyService.planAdd(teamGid, name, slogan, lstOper, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void planUpdate(String pGid, String lstOper, final Callback<NetworkEntity> cb) {
        // The plan identifier goes out under the form key pGid, not gid as in planDetail or
        // planDelete.
        storyService.planUpdate(pGid, lstOper, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void patientPlanUpdate(String gid, String operationGid, String name, String slogan, String lstOper, final Callback<NetworkEntity> cb) {
        // Posts the patient gid, the plan gid under operationGid, and name, slogan and lstOper,
        // all as Strings in that order.
        storyService.patientPlanUpdate(gid, operationGid, name, slogan, lstOper, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void contactsList(String teamGid, String type, final Callback<ContactEntity> cb) {
        // teamGid and type are both forwarded as form fields, and type chooses the tab according
        // to the interface doc.
        storyService.contactsList(teamGid, type, new Callback<ContactEntity>() {
            @Override
            public void success(ContactEntity contactEntity, Response response) {
                cb.success(contactEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void requestUserList(final Callback<RequestContactEntity> cb) {
        // No arguments besides the callback, so the request carries no form body.
        storyService.requestUserList(new Callback<RequestContactEntity>() {
            @Override
            public void success(RequestContactEntity requestContactEntity, Response response) {
                cb.success(requestContactEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void dealApply(String gid, String type, final Callback<NetworkEntity> cb) {
        // Forwards the application's gid and the handling type, relaying the NetworkEntity reply
        // unchanged.
        storyService.dealApply(gid, type, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    @Override
    public void queryPatientHomePage(String teamGid, final Callback<RecoveryHomeResult> cb) {
        // Sends teamGid to the patient home page path, and the caller receives the
        // RecoveryHomeResult exactly as parsed.
        storyService.queryPatientHomePage(teamGid, new Callback<RecoveryHomeResult>() {
            @Override
            public void success(RecoveryHomeResult recoveryHomeResult, Response response) {
                cb.success(recoveryHomeResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }
}
