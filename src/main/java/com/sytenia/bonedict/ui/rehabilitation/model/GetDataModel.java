/*
 * Four public string values, time, num, rom1 and rom2, all null by default.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

public class GetDataModel {

  public String time;

  public String num;

  public String rom1;

  public String rom2;
}
