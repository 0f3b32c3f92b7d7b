/*
 * Integer ids for the binding variables data and view, with 0 standing for all.
 */
package com.sytenia.bonedict;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int view = 2;
}
