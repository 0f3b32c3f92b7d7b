/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): group profiles and member muting, answered
 * from IMCloud.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    /**
     * Profiles of the groups that exist; getRole is the signed-in user's role (0 when not a member).
     */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, 6014, "not logged in");
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        synchronized (IMCloud.class) {
            if (groupIDList != null) {
                for (String id : groupIDList) {
                    IMCloud.Group group = IMCloud.group(id);
                    if (group == null) {
                        continue;
                    }
                    V2TIMGroupInfo info = new V2TIMGroupInfo();
                    Integer role = group.roles.get(user);
                    info.fill(group.id, group.name, group.notification, role == null ? 0 : role, group.roles.size());
                    results.add(new V2TIMGroupInfoResult(0, "", info));
                }
            }
        }
        V2TIMManager.ok(callback, results);
    }

    /**
     * Mutes a member for muteTime seconds (0 lifts it). Only the group's admins and owner may.
     */
    public void muteGroupMember(String groupID, String userID, int muteTime, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        int error = IMCloud.mute(groupID, user, userID, muteTime);
        if (error != 0) {
            V2TIMManager.fail(callback, error, IMCloud.errorText(error));
        } else {
            V2TIMManager.ok(callback);
        }
    }
}
