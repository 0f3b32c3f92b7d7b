/*
 * Stand-in for the app's server: one route's handler. Returns a Map/List/bean (sent as JSON with Gson),
 * a String (sent as JSON text as it is), or Backend.raw(contentType, bytes) for files and pages.
 */
package com.sytenia.bonedict.backend;

public interface Handler {
    Object handle(Req req) throws Exception;
}
