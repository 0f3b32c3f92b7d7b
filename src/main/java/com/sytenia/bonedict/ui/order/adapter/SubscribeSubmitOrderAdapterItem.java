/*
 * Holds one shared, static selected row index that SubscribeSubmitOrderAdapter reads to place its
 * mask.
 */
package com.sytenia.bonedict.ui.order.adapter;

public class SubscribeSubmitOrderAdapterItem {
  private  static int position;

  public static int getPosition() {
  return position;
  }

  public  static void setPosition(int position) {
  SubscribeSubmitOrderAdapterItem.position = position;
  }
}
