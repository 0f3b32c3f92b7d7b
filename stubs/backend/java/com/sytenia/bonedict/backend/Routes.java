/*
 * Stand-in for the app's server: a group of routes (one class per app area, loaded by Backend.start()).
 */
package com.sytenia.bonedict.backend;

public interface Routes {
    void register(Backend b);
}
