/*
 * One mission entry: a gid plus the name, finish state and score noted below, all strings.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

public class EntityMissionList {

  public String gid;

  /**
   * 任务名称
   */
  public String name;

  /**
   * 任务是否完成
   */
  public String isFinish;

  /**
   * 任务得分
   */
  public String taskScore;
}
