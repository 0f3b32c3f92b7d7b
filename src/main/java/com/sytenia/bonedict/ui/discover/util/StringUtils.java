package com.sytenia.bonedict.ui.discover.util;

/**
 * The discover package's name for the app's string helpers ({@link com.sytenia.bonedict.util.StringUtils}),
 * as ChannelPostComment and ChannelPostAdapter import it.
 */
public class StringUtils extends com.sytenia.bonedict.util.StringUtils {
}
