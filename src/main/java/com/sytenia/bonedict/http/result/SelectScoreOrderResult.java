/*
 * Empty class with no fields or methods, so any reply mapped onto it keeps no data.
 */
package com.sytenia.bonedict.http.result;

public class SelectScoreOrderResult {
}
