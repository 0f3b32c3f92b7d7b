/*
 * Wraps a response code, a message and a list of CompleteDataModel results in private fields with
 * plain getters and setters. Every field stays null until it is set.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.util.List;

public class CompleteDataEntity {

  private String code;

  private String message;
  private List<CompleteDataModel> result_data;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public List<CompleteDataModel> getResult_data() {
    return result_data;
  }

  public void setResult_data(List<CompleteDataModel> result_data) {
    this.result_data = result_data;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
