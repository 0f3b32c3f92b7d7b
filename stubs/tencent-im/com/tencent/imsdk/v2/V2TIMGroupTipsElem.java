/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a group tips message (here: group info
 * changes).
 */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupTipsElem {
    public static final int V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE = 6;

    private final String groupID;
    private final List<V2TIMGroupChangeInfo> groupChangeInfoList;

    V2TIMGroupTipsElem(String groupID, List<V2TIMGroupChangeInfo> groupChangeInfoList) {
        this.groupID = groupID;
        this.groupChangeInfoList = groupChangeInfoList;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getType() {
        return V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE;
    }

    public List<V2TIMGroupChangeInfo> getGroupChangeInfoList() {
        return groupChangeInfoList;
    }
}
