package com.sytenia.bonedict.ui.discover;

/**
 * The conference list screen that the discover grid opens: the list, filters and follow buttons
 * of {@link ConferenceActivityNew}.
 */
public class ConferenceActivity extends ConferenceActivityNew {
}
