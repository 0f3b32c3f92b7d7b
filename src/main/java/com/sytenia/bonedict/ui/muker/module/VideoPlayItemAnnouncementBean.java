package com.sytenia.bonedict.ui.muker.module;

import java.io.Serializable;

/**
 * One notice sent with a video's detail. No screen reads its contents.
 */
public class VideoPlayItemAnnouncementBean implements Serializable {
}
