/*
 * Holds one visibility flag, false until setIsShow sets it.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

public class AddCases {

  private boolean isShow;

  public boolean isShow() {
    return this.isShow;
  }

  public void setIsShow(boolean show) {
    this.isShow = show;
  }
}
