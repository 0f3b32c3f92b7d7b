/*
 * Pairs a list of ChannelPost entries with a list of AnnouncementEntity entries.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelPostArray implements Serializable {
    public ArrayList<ChannelPost> post;
    public ArrayList<AnnouncementEntity> announcement;
}
