/*
 * Sends usage-tracking records through one DataBuriedService, which the singleton builds from
 * RestManager's shared instance on first use. Both overloads forward their arguments and callback
 * unchanged; the second also sends detail and logs every argument first.
 */
package com.sytenia.bonedict.http.manager;

import android.util.Log;

import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.http.service.DataBuriedService;

import retrofit.Callback;

public class DataBuriedManager {

	/**
	 * Volatile so a thread reading it outside the lock never sees a manager whose service field is
	 * still unset.
	 */
	private static volatile DataBuriedManager instance;

	private DataBuriedService dataBuriedService;

	private DataBuriedManager() {
		dataBuriedService = RestManager.getInstance()
				.create(DataBuriedService.class);
	}

	public static DataBuriedManager getInstance() {
		if (instance == null) {
			synchronized (DataBuriedManager.class) {
				// Checked again under the lock because two threads can both pass the outer check;
				// only the first one in creates the manager.
				if (instance == null) {
					instance = new DataBuriedManager();
				}
			}
		}
		return instance;
	}

	public void addDataBuried(String moduleType, String subModuleType,
			int locationType, String phoneEquipmentId, String phoneModel,
			String appVersionNumber, String phoneVersionNumber,
			String disMobile, Callback<DataBuriedResult> callback) {
		dataBuriedService.addDataBuried(moduleType, subModuleType,
				locationType, phoneEquipmentId, phoneModel, appVersionNumber,
				phoneVersionNumber, disMobile, callback);
	}

	public void addDataBuried(String moduleType, String subModuleType,
			int locationType, String phoneEquipmentId, String phoneModel,
			String appVersionNumber, String phoneVersionNumber,
			String disMobile, String detail, Callback<DataBuriedResult> callback) {
		// Logs each argument after a colon under the tag "lala": moduleType "a", subModuleType "b"
		// and locationType 3 give a message starting ":a:b:3:", and null arguments print as
		// "null".
		Log.d("lala", ":" + moduleType + ":" + subModuleType + ":" + locationType + ":"
				+ phoneEquipmentId+ ":" + phoneModel + ":" + appVersionNumber + ":"
				+ phoneVersionNumber + ":" + disMobile + ":" + detail);
		dataBuriedService.addDataBuried(moduleType, subModuleType,
				locationType, phoneEquipmentId, phoneModel, appVersionNumber,
				phoneVersionNumber, disMobile, detail, callback);
	}
}
