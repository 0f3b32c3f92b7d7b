package com.sytenia.bonedict.ui.rehabilitation.fragment;

public class VideoPlayFragment extends androidx.fragment.app.Fragment {
}
