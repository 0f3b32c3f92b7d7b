/*
 * Shows a three-column cascading picker in an AlertDialog, where the row chosen in each column
 * decides the list shown in the next, and reports the result as "second (third)" text to an
 * OnChooseListener. initValue loads string-array resources into the first-column list and into two
 * maps keyed by row text: sick2 from a first-column name to its second-column list, sick3 from a
 * second-column name to its third-column list. initSickView gives each of the three ListViews a
 * SingleListAdapter and wires click listeners that rewrite isSelected flags, swap the lists in
 * later columns and reset their positions to 0. Selection state lives in the Sick objects and in
 * position2 and position3, which the OK button reads.
 */
package com.sytenia.bonedict.ui.discover.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.bonedict.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SickPickView {
    private Context mContext;

    /**
     * Lists currently shown in the three columns; mSick2 and mSick3 are replaced by lists taken
     * from the maps, so changing their flags also changes the map entries.
     */
    private List<Sick> mSick1 = new ArrayList<Sick>();
    private List<Sick> mSick2 = new ArrayList<Sick>();
    private List<Sick> mSick3 = new ArrayList<Sick>();

    /**
     * Keyed by first-column text; only the first four first-column entries receive a list.
     */
    private Map<String, List<Sick>> sick2 = new HashMap<String, List<Sick>>();
    /**
     * Keyed by second-column text; many keys point to one shared list, and a name found in two
     * second-column arrays keeps whichever put ran last.
     */
    private Map<String, List<Sick>> sick3 = new HashMap<String, List<Sick>>();

    private ListView spiner1;
    private ListView spiner2;
    private ListView spiner3;

    /**
     * Row chosen in each column; position2 and position3 index the current mSick2 and mSick3 on
     * OK, and each resets to 0 when a column to its left changes.
     */
    private int position1, position2, position3;

    /**
     * Caches the row's TextView in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView textView;
    }

    /**
     * One row: its text, which is also the lookup key for the next column, and whether it is
     * marked as chosen.
     */
    class Sick {
        public String sick;
        public boolean isSelected;
    }

    class SingleListAdapter extends BaseAdapter {

        private List<Sick> mValues;

        /**
         * Swaps in another list and redraws; the click listeners pass a new list here when the
         * column to the left changes.
         */
        public void update(List<Sick> values) {
            mValues = values;
            notifyDataSetChanged();
        }

        public SingleListAdapter(List<Sick> values) {
            mValues = values;
        }

        @Override
        public int getCount() {
            return mValues.size();
        }

        /**
         * Item and id carry no data, so the click listeners work from position alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A row is inflated only when there is no view to recycle; otherwise the holder saved
            // in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.pick_sick_list_item_layout, null);

                holder.textView = (TextView) view.findViewById(R.id.text);

                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            Sick sick = mValues.get(position);
            holder.textView.setText(sick.sick);
            // The selected state is set on every bind, so a recycled row always takes on the state
            // of its new item.
            holder.textView.setSelected(sick.isSelected);
            return view;
        }
    }

    private SingleListAdapter adapter1;
    private SingleListAdapter adapter2;
    private SingleListAdapter adapter3;

    public interface OnChooseListener {
        void onChoose(String sickString);
    }

    private OnChooseListener mOnChooseListener;

    public SickPickView(Context context) {
        this.mContext = context;
    }

    /**
     * Each call rebuilds the lists from resources, so every column's flags start on its first row.
     */
    public void showDialog() {
        final View view = View.inflate(mContext, R.layout.pcik_sick_layout, null);
        initSickView(view);
        new AlertDialog.Builder(mContext).setTitle(R.string.choose_sick).setView(view).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Reads the rows chosen in columns two and three; the first-column choice only
                // decides which lists those are.
                Sick sick2d = mSick2.get(position2);
                Sick sick3d = mSick3.get(position3);
                // Joins the two names as "second (third)", so rows named A and B give "A (B)".
                String sickString = sick2d.sick + " (" + sick3d.sick + ")";
                if (mOnChooseListener != null) {
                    mOnChooseListener.onChoose(sickString);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {// 设置取消按钮
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.mOnChooseListener = onChooseListener;
    }

    /**
     * Fills mSick1 and both maps from string arrays; in every list built here the first element
     * starts selected and the rest do not.
     */
    private void initValue() {
        // 第一名目录
        String[] str1 = mContext.getResources().getStringArray(R.array.sick1);
        List<String> list1 = Arrays.asList(str1);
        mSick1.clear();
        for (int j = 0; j < list1.size(); j++) {
            Sick sick = new Sick();
            if (j == 0) {
                sick.isSelected = true;
            } else {
                sick.isSelected = false;
            }
            sick.sick = list1.get(j);
            mSick1.add(sick);
        }

        // 第二名目录
        String[] str = mContext.getResources().getStringArray(R.array.sick1_list);
        List<Sick> oneList = new ArrayList<Sick>();
        for (int j = 0; j < str.length; j++) {
            Sick sick = new Sick();
            if (j == 0) {
                sick.isSelected = true;
            } else {
                sick.isSelected = false;
            }
            sick.sick = str[j];
            oneList.add(sick);
        }
        // Second-column arrays are tied to first-column entries by index: sick1_list to 0,
        // sick2_list to 1, sick3_list to 2, sick4_list to 3, so the sick1 array needs at least
        // four entries or get throws IndexOutOfBoundsException.
        String sick1State = mSick1.get(0).sick;
        sick2.put(sick1State, oneList);
        String[] str2 = mContext.getResources().getStringArray(R.array.sick2_list);
        List<Sick> sick1List = new ArrayList<Sick>();
        for (int j = 0; j < str2.length; j++) {
            Sick sick = new Sick();
            if (j == 0) {
                sick.isSelected = true;
            } else {
                sick.isSelected = false;
            }
            sick.sick = str2[j];
            sick1List.add(sick);
        }
        String sick1Ste = mSick1.get(1).sick;
        sick2.put(sick1Ste, sick1List);
        String[] str3 = mContext.getResources().getStringArray(R.array.sick3_list);
        List<Sick> sick2List = new ArrayList<Sick>();
        for (int j = 0; j < str3.length; j++) {
            Sick sick = new Sick();
            if (j == 0) {
                sick.isSelected = true;
            } else {
                sick.isSelected = false;
            }
            sick.sick = str3[j];
            sick2List.add(sick);
        }
        String sick2Ste = mSick1.get(2).sick;
        sick2.put(sick2Ste, sick2List);
        String[] str4 = mContext.getResources().getStringArray(R.array.sick4_list);
        List<Sick> sick3List = new ArrayList<Sick>();
        for (int j = 0; j < str4.length; j++) {
            Sick sick = new Sick();
            if (j == 0) {
                sick.isSelected = true;
            } else {
                sick.isSelected = false;
            }
            sick.sick = str4[j];
            sick3List.add(sick);
        }
        String sick3Ste = mSick1.get(3).sick;
        sick2.put(sick3Ste, sick3List);

        // 第三名目录
        // sick1_list、sick2_list、sick3_list 的各项共用 sub_sick_list
        String[] str_1 = mContext.getResources().getStringArray(R.array.sub_sick_list);
        // One list object is built here and put under every key from the first three second-column
        // arrays, so a selection made in it is seen through each of those keys.
        List<Sick> sub_list = new ArrayList<Sick>();
        for (int j = 0; j < str_1.length; j++) {
            Sick sick = new Sick();
            if (j == 0) {
                sick.isSelected = true;
            } else {
                sick.isSelected = false;
            }
            sick.sick = str_1[j];
            sub_list.add(sick);
        }

        // Keys are read from the same resources as the rows built above, so they match the text of
        // those Sick rows.
        List<String> all_one_list = Arrays.asList(mContext.getResources().getStringArray(R.array.sick1_list));
        for (String str_one : all_one_list) {
            sick3.put(str_one, sub_list);
        }

        List<String> all_second_list = Arrays.asList(mContext.getResources().getStringArray(R.array.sick2_list));
        for (String str_second : all_second_list) {
            sick3.put(str_second, sub_list);
        }

        List<String> all_third_list = Arrays.asList(mContext.getResources().getStringArray(R.array.sick3_list));
        for (String str_third : all_third_list) {
            sick3.put(str_third, sub_list);
        }

        // sick4_list 的第一项使用 sick4_list1_list，其余使用 sick4_other_list
        String[] str_first = mContext.getResources().getStringArray(R.array.sick4_list1_list);
        List<Sick> sub_list_first = new ArrayList<Sick>();
        for (int j = 0; j < str_first.length; j++) {
            Sick sick = new Sick();
            if (j == 0) {
                sick.isSelected = true;
            } else {
                sick.isSelected = false;
            }
            sick.sick = str_first[j];
            sub_list_first.add(sick);
        }

        String[] str_first_other = mContext.getResources().getStringArray(R.array.sick4_other_list);
        List<Sick> sub_other_list_first = new ArrayList<Sick>();
        for (int m = 0; m < str_first_other.length; m++) {
            Sick sick = new Sick();
            if (m == 0) {
                sick.isSelected = true;
            } else {
                sick.isSelected = false;
            }
            sick.sick = str_first_other[m];
            sub_other_list_first.add(sick);
        }

        // The counter sends the first sick4_list name to sub_list_first and each later one to the
        // shared sub_other_list_first.
        List<String> sick4_list = Arrays.asList(mContext.getResources().getStringArray(R.array.sick4_list));
        int i = 0;
        for (String str_other : sick4_list) {
            if (i == 0) {
                sick3.put(str_other, sub_list_first);
            } else {
                sick3.put(str_other, sub_other_list_first);
            }
            i++;
        }
    }

    /**
     * initValue must run first because every adapter and the starting second and third lists come
     * from the data it builds.
     */
    private void initSickView(View rootview) {

        initValue();
        spiner1 = (ListView) rootview.findViewById(R.id.spinner1);
        spiner1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the choice, then flags only the clicked row as selected before refreshing
                // the column.
                position1 = position;
                String sick1 = mSick1.get(position).sick;// sick1 value
                for (int j = 0; j < mSick1.size(); j++) {
                    if (j == position) {
                        mSick1.get(j).isSelected = true;
                    } else {
                        mSick1.get(j).isSelected = false;
                    }
                }
                adapter1.update(mSick1);
                // The clicked row's text picks the second-column list, and both later columns
                // restart at row 0; clicking first-column row 2 shows the sick3_list items with
                // the first selected, and column three shows sub_list.
                mSick2 = sick2.get(sick1);
                position2 = 0;
                for (int j = 0; j < mSick2.size(); j++) {
                    if (j == 0) {
                        mSick2.get(j).isSelected = true;
                    } else {
                        mSick2.get(j).isSelected = false;
                    }
                }
                adapter2.update(mSick2);
                // The third list follows the first second-column name, matching position2 having
                // been reset to 0.
                mSick3 = sick3.get(mSick2.get(0).sick);
                position3 = 0;
                for (int j = 0; j < mSick3.size(); j++) {
                    if (j == 0) {
                        mSick3.get(j).isSelected = true;
                    } else {
                        mSick3.get(j).isSelected = false;
                    }
                }
                adapter3.update(mSick3);
            }
        });
        // The listener above reads adapter1 only when a click arrives, after this method returns,
        // so the adapter can be created after it.
        adapter1 = new SingleListAdapter(mSick1);
        spiner1.setAdapter(adapter1);
        spiner2 = (ListView) rootview.findViewById(R.id.spinner2);
        spiner2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern one level down: only the third column is replaced and reset to row
                // 0, leaving the first column as it is.
                position2 = position;
                String sick2value = mSick2.get(position).sick;
                for (int j = 0; j < mSick2.size(); j++) {
                    if (j == position) {
                        mSick2.get(j).isSelected = true;
                    } else {
                        mSick2.get(j).isSelected = false;
                    }
                }
                adapter2.update(mSick2);
                // The clicked second-column text is the sick3 key, so the third column shows
                // whichever list that name was mapped to in initValue.
                mSick3 = sick3.get(sick2value);
                position3 = 0;
                for (int j = 0; j < mSick3.size(); j++) {
                    if (j == 0) {
                        mSick3.get(j).isSelected = true;
                    } else {
                        mSick3.get(j).isSelected = false;
                    }
                }
                adapter3.update(mSick3);
            }
        });
        // The starting lists follow the first row of each column, matching the isSelected flags
        // initValue set on element 0.
        mSick2 = sick2.get(mSick1.get(0).sick);
        adapter2 = new SingleListAdapter(mSick2);
        spiner2.setAdapter(adapter2);
        // mSick2 must be assigned first, since the starting third list is looked up by its first
        // row's text.
        mSick3 = sick3.get(mSick2.get(0).sick);
        spiner3 = (ListView) rootview.findViewById(R.id.spinner3);
        spiner3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last column only moves the highlight and position3; no other list depends on
                // it.
                position3 = position;
                for (int j = 0; j < mSick3.size(); j++) {
                    if (j == position) {
                        mSick3.get(j).isSelected = true;
                    } else {
                        mSick3.get(j).isSelected = false;
                    }
                }
                adapter3.update(mSick3);
            }
        });
        adapter3 = new SingleListAdapter(mSick3);
        spiner3.setAdapter(adapter3);
    }
}
