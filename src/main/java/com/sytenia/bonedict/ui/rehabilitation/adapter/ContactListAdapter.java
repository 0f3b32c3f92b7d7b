/*
 * Binds a list of ContactItemInterface items into rows and maps 27 index letters, A to Z and then
 * "#", to list positions. sectionOf reduces any item to one of those letters. getView compares
 * each row's letter with the row above to decide whether the row shows its section header.
 * getPositionForSection and getSectionForPosition use the same letter to convert between letters
 * and positions. Headers come out right only when items are grouped by letter; a letter that
 * appears again after a gap gets a second header.
 */
package com.sytenia.bonedict.ui.rehabilitation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface;

import java.util.List;

/**
 * Rows of an index-sorted list (contacts, cities, hospitals). Each row's layout holds a section
 * title (sectionTextView) shown above the first row of every index letter, outside search mode,
 * and a row body that populateDataForRow fills. As a SectionIndexer it lets the list's letter
 * bar jump to a letter.
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

    /**
     * Order matters: a letter's place in this string is its section index, so "A" is 0 and "#" is
     * 26. Every letter sectionOf can return appears here.
     */
    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * Layout id, kept so getView can inflate new rows.
     */
    private final int resource;
    /**
     * When true, getView hides every section header. Changing it does not redraw anything; rows
     * already on screen keep their header until getView runs for them again.
     */
    private boolean inSearchMode = false;

    public ContactListAdapter(Context context, int resource, List<ContactItemInterface> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    /** The index letter of an item: the first letter of its index string, upper case, or "#". */
    static String sectionOf(ContactItemInterface item) {
        // A null item, or a null or empty index string, falls to "#".
        String index = item == null ? null : item.getItemForIndex();
        if (TextUtils.isEmpty(index)) {
            return "#";
        }
        // Only the first character counts, upper-cased. Digits and other non-Latin characters also
        // give "#": "7abc" gives "#" and "zhang" gives "Z".
        char c = Character.toUpperCase(index.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. Only a null convertView inflates the layout, with
        // attachToRoot false because the ListView adds the row itself.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ContactItemInterface item = getItem(position);
        TextView sectionView = (TextView) row.findViewById(R.id.sectionTextView);
        // A layout without a sectionTextView just shows no header.
        if (sectionView != null) {
            String section = sectionOf(item);
            // A row starts a section when it is at position 0 or its letter differs from the row
            // above. With items "an", "bo", "bu", positions 0 and 1 show A and B, and position 2
            // hides its header.
            boolean first = position == 0 || !section.equals(sectionOf(getItem(position - 1)));
            // The else branch is needed for every other row, because a recycled view may still
            // show the header of the item it held before. GONE means the hidden header takes no
            // space.
            if (!inSearchMode && first) {
                sectionView.setText(section);
                sectionView.setVisibility(View.VISIBLE);
            } else {
                sectionView.setVisibility(View.GONE);
            }
        }
        // Runs on every bind, for new and recycled rows alike, so the subclass has to set every
        // view of the row body each time.
        populateDataForRow(row, item, position);
        return row;
    }

    public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

    @Override
    public Object[] getSections() {
        // Builds a fresh 27-element array of one-letter strings, in SECTIONS order, on each call.
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index outside the 27 letters, and a letter with no items, both return -1.
        if (sectionIndex < 0 || sectionIndex >= SECTIONS.length()) {
            return -1;
        }
        String wanted = String.valueOf(SECTIONS.charAt(sectionIndex));
        // Linear scan that returns the first item with that letter. Index 1 ("B") over items "an",
        // "bo" gives position 1.
        for (int i = 0; i < getCount(); i++) {
            if (sectionOf(getItem(i)).equals(wanted)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position outside the list maps to section 0, "A".
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        // sectionOf only returns letters found in SECTIONS, so indexOf finds it; max(0, ...) only
        // turns a -1 into 0.
        return Math.max(0, SECTIONS.indexOf(sectionOf(getItem(position))));
    }
}
