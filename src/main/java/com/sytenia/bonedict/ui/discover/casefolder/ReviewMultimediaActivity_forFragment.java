package com.sytenia.bonedict.ui.discover.casefolder;

/**
 * The preview opened from a case entry shown inside the patient record's page; it pages through
 * the same selection as {@link ReviewMultimediaActivity}.
 */
public class ReviewMultimediaActivity_forFragment extends ReviewMultimediaActivity {
}
