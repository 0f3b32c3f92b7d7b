/*
 * Gives the rehabilitation screens one shared entry point for their remote calls, such as patient,
 * sickness, plan, contact and action data, plan and patient updates, and apply handling.
 * getInstance lazily builds a single object that holds a Retrofit proxy of the same
 * RehabilitationService interface obtained from RestManager. Each method passes its arguments
 * unchanged to that proxy with a wrapping callback. The wrapper relays the parsed entity and raw
 * Response, or the RetrofitError, to the caller's callback. No result is returned directly;
 * callers get everything through their Callback.
 */
package com.sytenia.bonedict.ui.rehabilitation.service.impl;

import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ActionEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.SickEntity;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the interface by delegating to a proxy of that same interface, so callers code
 * against RehabilitationService either way.
 */
public class RehabilitationServiceImpl implements RehabilitationService {

    /**
     * Holds the one instance; it is null until the first getInstance call and is then kept for the
     * life of the class.
     */
    private static RehabilitationServiceImpl s_instance;
    /**
     * The proxy is built once, when the singleton is constructed, so RestManager must already be
     * usable by the time getInstance is first called.
     */
    private RehabilitationService storyService = RestManager.getInstance().create(RehabilitationService.class);

    /**
     * Private so that instances can only come from getInstance.
     */
    private RehabilitationServiceImpl() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RehabilitationServiceImpl getInstance() {
        if (s_instance == null) {
            s_instance = new RehabilitationServiceImpl();
        }
        return s_instance;
    }

    /**
     * Every method below follows this shape: the proxy call starts the request and returns at
     * once, and the outcome arrives later through the wrapping callback.
     */
    @Override
    public void fetchPatientListData(String teamGid, final Callback<PatientEntity> cb){
        // cb is declared final because the anonymous callback captures it; if cb is null, the
        // NullPointerException is only thrown when the response arrives.
        storyService.fetchPatientListData(teamGid, new Callback<PatientEntity>() {
            @Override
            public void success(PatientEntity patientEntity, Response response) {
                // Both the converted body and the raw Response are passed on, so callers can still
                // read the status and headers.
                cb.success(patientEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                // RetrofitError carries network, HTTP status and conversion failures alike, and it
                // reaches the caller unchanged.
                cb.failure(error);
            }
        });
    }
    /**
     * Both identifiers go to the proxy in the order they are received, with no checks on them.
     */
    @Override
    public void fetchSickListData(String userId,String parentGid,final Callback<SickEntity> cb){
        storyService.fetchSickListData(userId,parentGid, new Callback<SickEntity>() {
            @Override
            public void success(SickEntity sickEntity, Response response) {
                cb.success(sickEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    /**
     * Fetches one patient's detail by gid and relays it as a PatientDetailEntity.
     */
    @Override
    public void fetchPatientDetail(String gid,final Callback<PatientDetailEntity> cb){
        storyService.fetchPatientDetail(gid, new Callback<PatientDetailEntity>() {
            @Override
            public void success(PatientDetailEntity patientDetailEntity, Response response) {
                cb.success(patientDetailEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    /**
     * The team and patient gids are forwarded as given, and the result comes back as a PlanEntity.
     */
    @Override
    public void fetchPlanListData(String teamGid,String patientGid ,final Callback<PlanEntity> cb){
        storyService.fetchPlanListData(teamGid,patientGid,new Callback<PlanEntity>() {
            @Override
            public void success(PlanEntity planEntity, Response response) {
                cb.success(planEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }
    /**
     * gid and type are forwarded together; how type selects the data is decided by the proxy's
     * declaration.
     */
    @Override
    public void fetchCompleteData(String gid,String type,final Callback<CompleteDataEntity> cb){
        storyService.fetchCompleteData(gid,type,new Callback<CompleteDataEntity>() {
            @Override
            public void success(CompleteDataEntity completeDataEntity, Response response) {
                cb.success(completeDataEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }
    /**
     * Takes no request arguments, so only the callback is passed through.
     */
    @Override
    public void fetchActionListData(final Callback<ActionEntity> cb){
        storyService.fetchActionListData(new Callback<ActionEntity>() {
            @Override
            public void success(ActionEntity actionEntity, Response response) {
                cb.success(actionEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    /**
     * Shares the PlanDetailEntity result type with patientPlanDetail below, but calls a different
     * proxy method.
     */
    @Override
    public void planDetail(String gid,final Callback<PlanDetailEntity> cb){
        storyService.planDetail(gid, new Callback<PlanDetailEntity>() {
            @Override
            public void success(PlanDetailEntity planDetailEntity, Response response) {
                cb.success(planDetailEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });

    }

    /**
     * Same relay as planDetail, routed through the proxy's patientPlanDetail method.
     */
    @Override
    public void patientPlanDetail(String gid,final Callback<PlanDetailEntity> cb){
        storyService.patientPlanDetail(gid, new Callback<PlanDetailEntity>() {
            @Override
            public void success(PlanDetailEntity planDetailEntity, Response response) {
                cb.success(planDetailEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });

    }

    /**
     * Sends four string fields in one request; the reply is the shared NetworkEntity type used by
     * all the write calls here.
     */
    @Override
    public void patientUpdate(String gid,String sick ,String planGid,String operDate,final Callback<NetworkEntity> cb){
        storyService.patientUpdate(gid,sick, planGid,operDate, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });

    }

    /**
     * Deletes by gid and relays the NetworkEntity reply, so the caller checks that reply for the
     * outcome.
     */
    @Override
    public void planDelete(String gid,final Callback<NetworkEntity> cb){
        storyService.planDelete(gid, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity,response);

            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);

            }
        });

    }

    /**
     * lstOper is passed through as one string, so any structure inside it has to be built by the
     * caller before this call.
     */
    @Override
    public void planAdd(String teamGid,String name,String slogan,String lstOper,final Callback<NetworkEntity> cb){
        storyService.planAdd(teamGid,name,slogan, lstOper, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });

    }

    /**
     * Takes pGid and lstOper only, unlike planAdd, which also sends name and slogan.
     */
    @Override
    public void planUpdate(String pGid,String lstOper,final Callback<NetworkEntity> cb){
        storyService.planUpdate(pGid,lstOper, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity,response);

            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);

            }
        });

    }

    /**
     * Same fields as planAdd, keyed by gid instead of teamGid, and routed to the proxy's
     * patientPlanUpdate.
     */
    @Override
    public void patientPlanUpdate(String gid,String name,String slogan,String lstOper,final Callback<NetworkEntity> cb){
        storyService.patientPlanUpdate(gid, name,slogan,lstOper, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity,response);

            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);

            }
        });

    }

    /**
     * teamGid and type go to the proxy in that order, and the result comes back as a
     * ContactEntity.
     */
    @Override
    public void contactsList(String teamGid,String type, final Callback<ContactEntity> cb){
        storyService.contactsList(teamGid, type, new Callback<ContactEntity>() {
            @Override
            public void success(ContactEntity contactEntity, Response response) {
                cb.success(contactEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    /**
     * Takes no request arguments; the result comes back as a RequestContactEntity.
     */
    @Override
    public void requestUserList(final Callback<RequestContactEntity> cb){
        storyService.requestUserList(new Callback<RequestContactEntity>() {
            @Override
            public void success(RequestContactEntity requestContactEntity, Response response) {
                cb.success(requestContactEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    /**
     * Sends gid and type and relays the NetworkEntity reply; any meaning of type values is left to
     * the server.
     */
    @Override
    public void dealApply(String gid,String type,final Callback<NetworkEntity> cb){
        storyService.dealApply(gid, type, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                cb.success(networkEntity,response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }


}
