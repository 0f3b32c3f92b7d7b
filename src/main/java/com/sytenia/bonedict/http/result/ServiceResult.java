/*
 * Base class whose single ServiceError field is inherited by every result class here that extends
 * it.
 */
package com.sytenia.bonedict.http.result;

public class ServiceResult {
	public ServiceError error;
}
