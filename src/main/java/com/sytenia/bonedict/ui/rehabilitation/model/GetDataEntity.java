/*
 * Public-field wrapper of a string code, a message and one GetDataModel.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

public class GetDataEntity {

  public String code;
  public String message;
  public GetDataModel result_data;

}
