/*
 * Declares an empty public class with no fields or methods.
 */
package com.sytenia.bonedict.ui.discover.view;

public class JKViewPager {
}
