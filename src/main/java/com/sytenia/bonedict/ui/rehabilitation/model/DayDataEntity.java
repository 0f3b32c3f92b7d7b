/*
 * Public-field wrapper of a string code, a message and one DayDataModel.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

public class DayDataEntity {

  public String code;
  public String message;
  public DayDataModel result_data;
}
