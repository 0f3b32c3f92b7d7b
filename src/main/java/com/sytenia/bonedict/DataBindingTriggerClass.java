/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.sytenia.bonedict;

public class DataBindingTriggerClass {
}
