/*
 * Public string fields qualified, array and max, plus a list of Data entries; each entry holds
 * type, date, score, num and grade as strings.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.util.List;

public class DayDataModel {

  public String qualified;
  public String array;
  public String max;
  public List<Data> data;

  public class Data {
    public String type;
    public String date;
    public String score;
    public String num;
    public String grade;
  }
}
