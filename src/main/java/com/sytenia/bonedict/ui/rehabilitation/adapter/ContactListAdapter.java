package com.sytenia.bonedict.ui.rehabilitation.adapter;

public abstract class ContactListAdapter extends android.widget.ArrayAdapter<com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface> {
}
