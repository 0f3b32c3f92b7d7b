// Stand-in for the in-house com.snail photo module: what a picked or loaded media item is
// (type "1" picture, "2" audio, "3" video), whether it is new (not yet uploaded) and its ids/paths.
package com.snail.photo.util;

public class PicInfo {
    /** "1" picture, "2" audio recording, "3" video. */
    public String type;
    /** true while the item exists only on the device and still has to be uploaded. */
    public boolean isNew;
    /** local file path (video or audio file). */
    public String path;
    /** server id of an already uploaded picture. */
    public String pic;
    /** server url/id of an already uploaded video. */
    public String vid;
    /** server id of an uploaded video's preview picture. */
    public String vic;
    /** server id of an already uploaded audio recording. */
    public String audioId;
}
