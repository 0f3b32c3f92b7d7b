/*
 * Checked exception that carries an optional detail message.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

public class ContactItemException extends Exception {

	public ContactItemException() {
		super();
	}

	public ContactItemException(String detailMessage) {
		super(detailMessage);
	}
}
