/*
 * Stand-in for the app's server: a response sent as it is (uploaded files, H5 pages, images).
 */
package com.sytenia.bonedict.backend;

public final class Raw {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Raw(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }
}
