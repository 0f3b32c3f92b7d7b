package com.sytenia.bonedict.ui.discover.model;

/**
 * An entry of the discover grid (DiscoverFragment keeps a list of them).
 */
public class DiscoverItemModel {
}
