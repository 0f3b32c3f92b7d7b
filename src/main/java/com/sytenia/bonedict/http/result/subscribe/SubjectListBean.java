/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.sytenia.bonedict.http.result.subscribe;

public class SubjectListBean {
}
