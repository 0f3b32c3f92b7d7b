/*
 * Maps Android layout resource ids and root-view tags to the ViewDataBinding classes for 34
 * layouts, implementing the androidx DataBinderMapper contract. A layout id is first translated
 * through a static SparseIntArray into a local number from 1 to 34. A switch uses that number to
 * pick the binding class, after checking the root view's tag against the expected
 * "layout/<name>_0" string. getLayoutId runs the reverse path from tag string to layout id, and
 * convertBrIdToString turns binding variable ids into names. Both read lazily loaded nested holder
 * maps, and collectDependencies returns one further mapper from the library's base adapters
 * package.
 */
package com.sytenia.bonedict;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.databinding.ActivityAsktheAnswerMainBindingImpl;
import com.sytenia.bonedict.databinding.ActivityBookDetailBindingImpl;
import com.sytenia.bonedict.databinding.ActivityGoodsOrderBindingImpl;
import com.sytenia.bonedict.databinding.ActivityGoodsOrderDetailBindingImpl;
import com.sytenia.bonedict.databinding.ActivityHistoryTeamsBindingImpl;
import com.sytenia.bonedict.databinding.ActivityManufacturerBindingImpl;
import com.sytenia.bonedict.databinding.ActivityMyTaskBindingImpl;
import com.sytenia.bonedict.databinding.ActivityPointBindingImpl;
import com.sytenia.bonedict.databinding.ActivityPointDetailBindingImpl;
import com.sytenia.bonedict.databinding.ActivityProductSearchBindingImpl;
import com.sytenia.bonedict.databinding.ActivityTeamProcessBindingImpl;
import com.sytenia.bonedict.databinding.ActivityTeamsBindingImpl;
import com.sytenia.bonedict.databinding.AdapterAskTheAnswerVideoBindingImpl;
import com.sytenia.bonedict.databinding.HistoryTeamItemLayoutBindingImpl;
import com.sytenia.bonedict.databinding.ItemChatSystemInfoBindingImpl;
import com.sytenia.bonedict.databinding.ItemGoodsHistoryLayoutBindingImpl;
import com.sytenia.bonedict.databinding.ItemHomePostFragmentAdapterBindingImpl;
import com.sytenia.bonedict.databinding.ItemLiveCommenterBindingImpl;
import com.sytenia.bonedict.databinding.ItemLiveImageBindingImpl;
import com.sytenia.bonedict.databinding.ItemMytaskDetialLayoutBindingImpl;
import com.sytenia.bonedict.databinding.ItemMytaskLayoutBindingImpl;
import com.sytenia.bonedict.databinding.ItemPointLayoutBindingImpl;
import com.sytenia.bonedict.databinding.ItemProductLayoutBindingImpl;
import com.sytenia.bonedict.databinding.ItemProductSelectLayoutBindingImpl;
import com.sytenia.bonedict.databinding.LatestItemArticleLayoutBindingImpl;
import com.sytenia.bonedict.databinding.LatestItemMukeLayoutBindingImpl;
import com.sytenia.bonedict.databinding.NoDataBindingImpl;
import com.sytenia.bonedict.databinding.OtherNewpostAdapterSubjectBindingImpl;
import com.sytenia.bonedict.databinding.OtherPostAdapterItemBindingImpl;
import com.sytenia.bonedict.databinding.RecyclerEmptyViewBindingImpl;
import com.sytenia.bonedict.databinding.SeckillLayoutBindingImpl;
import com.sytenia.bonedict.databinding.TeamItemLayoutBindingImpl;
import com.sytenia.bonedict.databinding.TeamStatusItemLayoutBindingImpl;
import com.sytenia.bonedict.databinding.TeamsListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no fields; all state lives in static lookup tables filled once during class
 * initialization, so every instance reads the same tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local layout numbers start at 1 rather than 0 because SparseIntArray.get returns 0 for an
     * absent key, and getDataBinder treats 0 as "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYASKTHEANSWERMAIN = 1;

    private static final int LAYOUT_ACTIVITYBOOKDETAIL = 2;

    private static final int LAYOUT_ACTIVITYGOODSORDER = 3;

    private static final int LAYOUT_ACTIVITYGOODSORDERDETAIL = 4;

    private static final int LAYOUT_ACTIVITYHISTORYTEAMS = 5;

    private static final int LAYOUT_ACTIVITYMANUFACTURER = 6;

    private static final int LAYOUT_ACTIVITYMYTASK = 7;

    private static final int LAYOUT_ACTIVITYPOINT = 8;

    private static final int LAYOUT_ACTIVITYPOINTDETAIL = 9;

    private static final int LAYOUT_ACTIVITYPRODUCTSEARCH = 10;

    private static final int LAYOUT_ACTIVITYTEAMPROCESS = 11;

    private static final int LAYOUT_ACTIVITYTEAMS = 12;

    private static final int LAYOUT_ADAPTERASKTHEANSWERVIDEO = 13;

    private static final int LAYOUT_HISTORYTEAMITEMLAYOUT = 14;

    private static final int LAYOUT_ITEMCHATSYSTEMINFO = 15;

    private static final int LAYOUT_ITEMGOODSHISTORYLAYOUT = 16;

    private static final int LAYOUT_ITEMHOMEPOSTFRAGMENTADAPTER = 17;

    private static final int LAYOUT_ITEMLIVECOMMENTER = 18;

    private static final int LAYOUT_ITEMLIVEIMAGE = 19;

    private static final int LAYOUT_ITEMMYTASKDETIALLAYOUT = 20;

    private static final int LAYOUT_ITEMMYTASKLAYOUT = 21;

    private static final int LAYOUT_ITEMPOINTLAYOUT = 22;

    private static final int LAYOUT_ITEMPRODUCTLAYOUT = 23;

    private static final int LAYOUT_ITEMPRODUCTSELECTLAYOUT = 24;

    private static final int LAYOUT_LATESTITEMARTICLELAYOUT = 25;

    private static final int LAYOUT_LATESTITEMMUKELAYOUT = 26;

    /**
     * Worked example used below: R.layout.no_data is stored against 27, which selects the
     * NoDataBindingImpl case.
     */
    private static final int LAYOUT_NODATA = 27;

    private static final int LAYOUT_OTHERNEWPOSTADAPTERSUBJECT = 28;

    private static final int LAYOUT_OTHERPOSTADAPTERITEM = 29;

    private static final int LAYOUT_RECYCLEREMPTYVIEW = 30;

    private static final int LAYOUT_SECKILLLAYOUT = 31;

    private static final int LAYOUT_TEAMITEMLAYOUT = 32;

    private static final int LAYOUT_TEAMSTATUSITEMLAYOUT = 33;

    /**
     * Highest local number; each value from 1 to 34 is used exactly once, matching the 34 entries
     * sized into both lookup tables.
     */
    private static final int LAYOUT_TEAMSLISTITEM = 34;

    /**
     * Keyed by R.layout resource id and valued by the local constants above; the initial capacity
     * of 34 equals the number of puts in the static block that follows.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

    static {
        // Each put pairs one layout with one local number. A layout listed here also needs a case
        // in getDataBinder's switch, or its lookup falls through the switch and the method returns
        // null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_askthe_answer_main, LAYOUT_ACTIVITYASKTHEANSWERMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_book_detail, LAYOUT_ACTIVITYBOOKDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_order, LAYOUT_ACTIVITYGOODSORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_order_detail, LAYOUT_ACTIVITYGOODSORDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_teams, LAYOUT_ACTIVITYHISTORYTEAMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manufacturer, LAYOUT_ACTIVITYMANUFACTURER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_task, LAYOUT_ACTIVITYMYTASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_point, LAYOUT_ACTIVITYPOINT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_point_detail, LAYOUT_ACTIVITYPOINTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_search, LAYOUT_ACTIVITYPRODUCTSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_process, LAYOUT_ACTIVITYTEAMPROCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_teams, LAYOUT_ACTIVITYTEAMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_ask_the_answer_video, LAYOUT_ADAPTERASKTHEANSWERVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_team_item_layout, LAYOUT_HISTORYTEAMITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_system_info, LAYOUT_ITEMCHATSYSTEMINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_goods_history_layout, LAYOUT_ITEMGOODSHISTORYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_post_fragment_adapter, LAYOUT_ITEMHOMEPOSTFRAGMENTADAPTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_commenter, LAYOUT_ITEMLIVECOMMENTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_image, LAYOUT_ITEMLIVEIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mytask_detial_layout, LAYOUT_ITEMMYTASKDETIALLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mytask_layout, LAYOUT_ITEMMYTASKLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_point_layout, LAYOUT_ITEMPOINTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_layout, LAYOUT_ITEMPRODUCTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_select_layout, LAYOUT_ITEMPRODUCTSELECTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.latest_item_article_layout, LAYOUT_LATESTITEMARTICLELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.latest_item_muke_layout, LAYOUT_LATESTITEMMUKELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_data, LAYOUT_NODATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_newpost_adapter_subject, LAYOUT_OTHERNEWPOSTADAPTERSUBJECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_post_adapter_item, LAYOUT_OTHERPOSTADAPTERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_empty_view, LAYOUT_RECYCLEREMPTYVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.seckill_layout, LAYOUT_SECKILLLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.team_item_layout, LAYOUT_TEAMITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.team_status_item_layout, LAYOUT_TEAMSTATUSITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teams_list_item, LAYOUT_TEAMSLISTITEM);
    }

    /**
     * Builds the binding for a layout inflated with a single root view. Returns null for layout
     * ids this mapper does not know, and throws if a known layout's root has no tag or a tag other
     * than the one expected for that layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Unknown layout ids come back as 0 here, the SparseIntArray default, which skips straight
        // to the final return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // The tag is read only for layouts this mapper owns, so foreign layouts never hit the
        // missing-tag exception.
        if(localizedLayoutId > 0) {
            // The root view's tag records which layout variant was inflated; each case accepts
            // only the "_0" variant string.
            final Object tag = view.getTag();
            // A known layout with an untagged root cannot be matched, so it fails with a plain
            // RuntimeException instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case calls equals on the string literal, so a tag that is not a String, or
            // differs by any character, reaches the IllegalArgumentException at the end of that
            // case.
            switch(localizedLayoutId) {
                // Every case below has the same shape: match the tag, construct the binding from
                // the given component and view, otherwise throw with the received tag in the
                // message.
                case  LAYOUT_ACTIVITYASKTHEANSWERMAIN: {
                    if ("layout/activity_askthe_answer_main_0".equals(tag)) {
                        return new ActivityAsktheAnswerMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_askthe_answer_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYBOOKDETAIL: {
                    if ("layout/activity_book_detail_0".equals(tag)) {
                        return new ActivityBookDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_book_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYGOODSORDER: {
                    if ("layout/activity_goods_order_0".equals(tag)) {
                        return new ActivityGoodsOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_goods_order is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYGOODSORDERDETAIL: {
                    if ("layout/activity_goods_order_detail_0".equals(tag)) {
                        return new ActivityGoodsOrderDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_goods_order_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHISTORYTEAMS: {
                    if ("layout/activity_history_teams_0".equals(tag)) {
                        return new ActivityHistoryTeamsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_history_teams is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMANUFACTURER: {
                    if ("layout/activity_manufacturer_0".equals(tag)) {
                        return new ActivityManufacturerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_manufacturer is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYTASK: {
                    if ("layout/activity_my_task_0".equals(tag)) {
                        return new ActivityMyTaskBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_task is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPOINT: {
                    if ("layout/activity_point_0".equals(tag)) {
                        return new ActivityPointBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_point is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPOINTDETAIL: {
                    if ("layout/activity_point_detail_0".equals(tag)) {
                        return new ActivityPointDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_point_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPRODUCTSEARCH: {
                    if ("layout/activity_product_search_0".equals(tag)) {
                        return new ActivityProductSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_product_search is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTEAMPROCESS: {
                    if ("layout/activity_team_process_0".equals(tag)) {
                        return new ActivityTeamProcessBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_team_process is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTEAMS: {
                    if ("layout/activity_teams_0".equals(tag)) {
                        return new ActivityTeamsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_teams is invalid. Received: " + tag);
                }
                case  LAYOUT_ADAPTERASKTHEANSWERVIDEO: {
                    if ("layout/adapter_ask_the_answer_video_0".equals(tag)) {
                        return new AdapterAskTheAnswerVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_ask_the_answer_video is invalid. Received: " + tag);
                }
                case  LAYOUT_HISTORYTEAMITEMLAYOUT: {
                    if ("layout/history_team_item_layout_0".equals(tag)) {
                        return new HistoryTeamItemLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for history_team_item_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHATSYSTEMINFO: {
                    if ("layout/item_chat_system_info_0".equals(tag)) {
                        return new ItemChatSystemInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_system_info is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMGOODSHISTORYLAYOUT: {
                    if ("layout/item_goods_history_layout_0".equals(tag)) {
                        return new ItemGoodsHistoryLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_goods_history_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMHOMEPOSTFRAGMENTADAPTER: {
                    if ("layout/item_home_post_fragment_adapter_0".equals(tag)) {
                        return new ItemHomePostFragmentAdapterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home_post_fragment_adapter is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLIVECOMMENTER: {
                    if ("layout/item_live_commenter_0".equals(tag)) {
                        return new ItemLiveCommenterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_commenter is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLIVEIMAGE: {
                    if ("layout/item_live_image_0".equals(tag)) {
                        return new ItemLiveImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_image is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMYTASKDETIALLAYOUT: {
                    if ("layout/item_mytask_detial_layout_0".equals(tag)) {
                        return new ItemMytaskDetialLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_mytask_detial_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMYTASKLAYOUT: {
                    if ("layout/item_mytask_layout_0".equals(tag)) {
                        return new ItemMytaskLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_mytask_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPOINTLAYOUT: {
                    if ("layout/item_point_layout_0".equals(tag)) {
                        return new ItemPointLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_point_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPRODUCTLAYOUT: {
                    if ("layout/item_product_layout_0".equals(tag)) {
                        return new ItemProductLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_product_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPRODUCTSELECTLAYOUT: {
                    if ("layout/item_product_select_layout_0".equals(tag)) {
                        return new ItemProductSelectLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_product_select_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_LATESTITEMARTICLELAYOUT: {
                    if ("layout/latest_item_article_layout_0".equals(tag)) {
                        return new LatestItemArticleLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for latest_item_article_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_LATESTITEMMUKELAYOUT: {
                    if ("layout/latest_item_muke_layout_0".equals(tag)) {
                        return new LatestItemMukeLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for latest_item_muke_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_NODATA: {
                    // Worked case: layoutId R.layout.no_data gives local 27; a root tagged
                    // "layout/no_data_0" yields a NoDataBindingImpl, while a tag such as
                    // "layout/no_data_1" throws.
                    if ("layout/no_data_0".equals(tag)) {
                        return new NoDataBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for no_data is invalid. Received: " + tag);
                }
                case  LAYOUT_OTHERNEWPOSTADAPTERSUBJECT: {
                    if ("layout/other_newpost_adapter_subject_0".equals(tag)) {
                        return new OtherNewpostAdapterSubjectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for other_newpost_adapter_subject is invalid. Received: " + tag);
                }
                case  LAYOUT_OTHERPOSTADAPTERITEM: {
                    if ("layout/other_post_adapter_item_0".equals(tag)) {
                        return new OtherPostAdapterItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for other_post_adapter_item is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLEREMPTYVIEW: {
                    if ("layout/recycler_empty_view_0".equals(tag)) {
                        return new RecyclerEmptyViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_empty_view is invalid. Received: " + tag);
                }
                case  LAYOUT_SECKILLLAYOUT: {
                    if ("layout/seckill_layout_0".equals(tag)) {
                        return new SeckillLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for seckill_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_TEAMITEMLAYOUT: {
                    if ("layout/team_item_layout_0".equals(tag)) {
                        return new TeamItemLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for team_item_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_TEAMSTATUSITEMLAYOUT: {
                    if ("layout/team_status_item_layout_0".equals(tag)) {
                        return new TeamStatusItemLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for team_status_item_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_TEAMSLISTITEM: {
                    if ("layout/teams_list_item_0".equals(tag)) {
                        return new TeamsListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for teams_list_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in the lookup table, since each local number from
        // 1 to 34 has a case that either returns or throws.
        return null;
    }

    /**
     * Variant for inflation results with several root views; only the first view's tag is
     * examined.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before any lookup, which also keeps views[0] from being
        // read out of range.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same translation as the single-view method; 0 means the layout is not handled here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Precondition: views[0] must be non-null, since getTag is called on it directly.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // This switch has no case labels, so for any known layout with a tagged first view the
            // method continues to return null.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Turns a root view's tag string back into its R.layout id, the reverse of the tag checks in
     * getDataBinder.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same value returned for an unknown tag, so callers cannot tell
        // the two apart.
        if (tag == null) {
            return 0;
        }
        // The first use of InnerLayoutIdLookup runs its static initializer, so the map is built on
        // demand rather than when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check stops the unboxing of a missing entry, which would otherwise throw
        // NullPointerException for tags that are not keys.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Maps a binding variable id to its name using the small table in InnerBrLookup.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0, 1 and 2.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Lists further mappers to consult alongside this one; here the list always holds exactly one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single element added next.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new instance of the base adapters mapper from the androidx data binding library is
        // created on every call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class, so the variable name table is created only when convertBrIdToString first
     * reads it.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 3 matches the three ids put in the static block.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            // The ids run consecutively from 0 to 2; convertBrIdToString resolves these three and
            // no others.
            sKeys.put(0, "_all");
            sKeys.put(1, "data");
            sKeys.put(2, "view");
        }
    }

    /**
     * Holder for the tag-to-layout map, initialized on first access from getLayoutId.
     */
    private static class InnerLayoutIdLookup {
        /**
         * HashMap rounds the requested 34 up to a table of 64, whose resize threshold of 48 is
         * above the 34 keys, so loading never triggers a resize.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

        static {
            // Each key must equal, character for character, the string that the matching case in
            // getDataBinder accepts; otherwise getLayoutId and getDataBinder would disagree about
            // the same view.
            sKeys.put("layout/activity_askthe_answer_main_0", R.layout.activity_askthe_answer_main);
            sKeys.put("layout/activity_book_detail_0", R.layout.activity_book_detail);
            sKeys.put("layout/activity_goods_order_0", R.layout.activity_goods_order);
            sKeys.put("layout/activity_goods_order_detail_0", R.layout.activity_goods_order_detail);
            sKeys.put("layout/activity_history_teams_0", R.layout.activity_history_teams);
            sKeys.put("layout/activity_manufacturer_0", R.layout.activity_manufacturer);
            sKeys.put("layout/activity_my_task_0", R.layout.activity_my_task);
            sKeys.put("layout/activity_point_0", R.layout.activity_point);
            sKeys.put("layout/activity_point_detail_0", R.layout.activity_point_detail);
            sKeys.put("layout/activity_product_search_0", R.layout.activity_product_search);
            sKeys.put("layout/activity_team_process_0", R.layout.activity_team_process);
            sKeys.put("layout/activity_teams_0", R.layout.activity_teams);
            sKeys.put("layout/adapter_ask_the_answer_video_0", R.layout.adapter_ask_the_answer_video);
            sKeys.put("layout/history_team_item_layout_0", R.layout.history_team_item_layout);
            sKeys.put("layout/item_chat_system_info_0", R.layout.item_chat_system_info);
            sKeys.put("layout/item_goods_history_layout_0", R.layout.item_goods_history_layout);
            sKeys.put("layout/item_home_post_fragment_adapter_0", R.layout.item_home_post_fragment_adapter);
            sKeys.put("layout/item_live_commenter_0", R.layout.item_live_commenter);
            sKeys.put("layout/item_live_image_0", R.layout.item_live_image);
            sKeys.put("layout/item_mytask_detial_layout_0", R.layout.item_mytask_detial_layout);
            sKeys.put("layout/item_mytask_layout_0", R.layout.item_mytask_layout);
            sKeys.put("layout/item_point_layout_0", R.layout.item_point_layout);
            sKeys.put("layout/item_product_layout_0", R.layout.item_product_layout);
            sKeys.put("layout/item_product_select_layout_0", R.layout.item_product_select_layout);
            sKeys.put("layout/latest_item_article_layout_0", R.layout.latest_item_article_layout);
            sKeys.put("layout/latest_item_muke_layout_0", R.layout.latest_item_muke_layout);
            sKeys.put("layout/no_data_0", R.layout.no_data);
            sKeys.put("layout/other_newpost_adapter_subject_0", R.layout.other_newpost_adapter_subject);
            sKeys.put("layout/other_post_adapter_item_0", R.layout.other_post_adapter_item);
            sKeys.put("layout/recycler_empty_view_0", R.layout.recycler_empty_view);
            sKeys.put("layout/seckill_layout_0", R.layout.seckill_layout);
            sKeys.put("layout/team_item_layout_0", R.layout.team_item_layout);
            sKeys.put("layout/team_status_item_layout_0", R.layout.team_status_item_layout);
            // All 34 keys are distinct strings, so no put replaces another and the map ends with
            // 34 entries.
            sKeys.put("layout/teams_list_item_0", R.layout.teams_list_item);
        }
    }
}
