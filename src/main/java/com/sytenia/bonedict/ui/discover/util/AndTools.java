package com.sytenia.bonedict.ui.discover.util;

/**
 * The discover package's name for the app's tool box. The helpers live in
 * {@link com.sytenia.bonedict.util.AndTools}; this class only makes them reachable under the name
 * that DiscoverFragment, TrainFragment, ChannelPostComment and RehabilitationDetailActivity1 import.
 */
public class AndTools extends com.sytenia.bonedict.util.AndTools {
}
