/*
 * Holds shared relative path constants for server endpoints.
 */
package com.sytenia.bonedict.http.service;

public class ServerConfig {

    /**
     * 新手任务模块
     */

    // 任务中心
    public static final String MISSION_LIST = "/score/getTask";

}
