/*
 * Serializable description of one plan action. It holds identifiers, a name, picture, video,
 * slogan, begin and type strings, and a list of PlanActionTargetModel targets. Every field except
 * targetType is private, with a plain getter and setter; targetType is a public int with no
 * accessors.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;
import java.util.List;

public class PlanActionModel implements Serializable{

  private String motionType;
  private String gid;
  /**
   * Kept apart from gid; each has its own getter and setter.
   */
  private String mGid;
  private String name;
  private String pic;
  private String begin;
  private String type;
  private String video;
  private String slogan;
  private List<PlanActionTargetModel> lstTaget;

  public String getSlogan() {
    return slogan;
  }

  public void setSlogan(String slogan) {
    this.slogan = slogan;
  }

  public String getMotionType() {
    return motionType;
  }

  public void setMotionType(String motionType) {
    this.motionType = motionType;
  }

  public String getGid() {
    return gid;
  }

  public void setGid(String gid) {
    this.gid = gid;
  }

  public String getmGid() {
    return mGid;
  }

  public void setmGid(String mGid) {
    this.mGid = mGid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPic() {
    return pic;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public String getBegin() {
    return begin;
  }

  public void setBegin(String begin) {
    this.begin = begin;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Returns the stored list reference; null until the setter runs.
   */
  public List<PlanActionTargetModel> getLstTaget() {
    return lstTaget;
  }

  public void setLstTaget(List<PlanActionTargetModel> lstTaget) {
    this.lstTaget = lstTaget;
  }

  public String getVideo() {
    return video;
  }

  public void setVideo(final String video) {
    this.video = video;
  }

  /**
   * Stays 0 until it is assigned directly.
   */
  public int targetType;

}
