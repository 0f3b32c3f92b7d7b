/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.sytenia.bonedict.chat.service.event;

public class LoginFinishEvent {
}
