/*
 * Stand-in for the Tencent IM service itself (the cloud side of com.tencent.imsdk.v2, normally
 * reached by the app's server over its REST API). It keeps groups, member roles and mutes, user
 * profiles and each group's messages in this process, and relays new messages, recalls, group
 * notifications and custom data to the listeners that the signed-in client registered. The backend
 * stand-in uses the public methods for what the app's server does (create a live room's group, set
 * a member's role, recall a message, read the history); tests use them to act as other members.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class IMCloud {
    public static final int ROLE_MEMBER = 200;
    public static final int ROLE_ADMIN = 300;
    public static final int ROLE_OWNER = 400;

    /**
     * Delay before a recall reaches the clients, as a push would take.
     */
    static final long PUSH_DELAY = 300;

    static final class Group {
        final String id;
        String name;
        String notification;
        long nextSeq = 1;
        final Map<String, Integer> roles = new LinkedHashMap<>();
        final Map<String, Long> mutedUntil = new HashMap<>();
        final List<V2TIMMessage> messages = new ArrayList<>();

        Group(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Group> GROUPS = new LinkedHashMap<>();
    private static final Map<String, V2TIMUserFullInfo> PROFILES = new HashMap<>();
    private static final Random RANDOM = new Random();

    private IMCloud() {
    }

    static Group group(String id) {
        return id == null ? null : GROUPS.get(id);
    }

    static void ensureProfile(String userID) {
        if (!PROFILES.containsKey(userID)) {
            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
            info.setUserID(userID);
            PROFILES.put(userID, info);
        }
    }

    /**
     * A copy of the profile, or null when the user is unknown.
     */
    static V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo p = PROFILES.get(userID);
        if (p == null) {
            return null;
        }
        V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
        copy.setUserID(p.getUserID());
        copy.setNickname(p.getNickName());
        copy.setFaceUrl(p.getFaceUrl());
        copy.setLevel(p.getLevel());
        return copy;
    }

    static String errorText(int code) {
        switch (code) {
            case 10007:
                return "not group member";
            case 10010:
                return "group not found";
            case 10017:
                return "member is muted";
            case 10004:
                return "permission denied";
            default:
                return "error " + code;
        }
    }

    /**
     * Forgets everything, including the client's sign-in and listeners.
     */
    public static synchronized void reset() {
        GROUPS.clear();
        PROFILES.clear();
        V2TIMManager.getInstance().reset();
        for (V2TIMAdvancedMsgListener l : V2TIMMessageManager.INSTANCE.listeners()) {
            V2TIMMessageManager.INSTANCE.removeAdvancedMsgListener(l);
        }
    }

    /**
     * Creates a group (a live room's chat) if it doesn't exist yet.
     */
    public static synchronized void createGroup(String groupID, String name, String notification) {
        Group group = GROUPS.get(groupID);
        if (group == null) {
            group = new Group(groupID);
            GROUPS.put(groupID, group);
        }
        group.name = name;
        group.notification = notification;
    }

    public static synchronized boolean hasGroup(String groupID) {
        return GROUPS.containsKey(groupID);
    }

    /**
     * Adds the user to the group with the role (ROLE_MEMBER, ROLE_ADMIN, ROLE_OWNER).
     */
    public static synchronized void setMemberRole(String groupID, String userID, int role) {
        Group group = GROUPS.get(groupID);
        if (group != null) {
            group.roles.put(userID, role);
            ensureProfile(userID);
        }
    }

    public static synchronized void setUserProfile(String userID, String nickName, String faceUrl, int level) {
        ensureProfile(userID);
        V2TIMUserFullInfo p = PROFILES.get(userID);
        p.setNickname(nickName);
        p.setFaceUrl(faceUrl);
        p.setLevel(level);
    }

    /**
     * Whether the user is the group's admin or owner.
     */
    public static synchronized boolean isAdmin(String groupID, String userID) {
        Group group = GROUPS.get(groupID);
        Integer role = group == null || userID == null ? null : group.roles.get(userID);
        return role != null && role >= ROLE_ADMIN;
    }

    public static synchronized boolean isMuted(String groupID, String userID) {
        Group group = GROUPS.get(groupID);
        if (group == null) return false;
        Long until = group.mutedUntil.get(userID);
        return until != null && until > System.currentTimeMillis();
    }

    static synchronized int mute(String groupID, String operator, String userID, int seconds) {
        Group group = GROUPS.get(groupID);
        if (group == null) return 10010;
        Integer role = operator == null ? null : group.roles.get(operator);
        if (role == null || role < ROLE_ADMIN) return 10004;
        if (!group.roles.containsKey(userID)) return 10007;
        if (seconds <= 0) {
            group.mutedUntil.remove(userID);
        } else {
            group.mutedUntil.put(userID, System.currentTimeMillis() + seconds * 1000L);
        }
        return 0;
    }

    /**
     * Stores a message sent by a member and relays it to the client if that is someone else.
     * Returns 0 or an error code.
     */
    static int deliver(String groupID, String sender, V2TIMMessage message) {
        synchronized (IMCloud.class) {
            Group group = GROUPS.get(groupID);
            if (group == null) return 10010;
            if (!group.roles.containsKey(sender)) return 10007;
            if (isMuted(groupID, sender)) return 10017;
            V2TIMUserFullInfo p = PROFILES.get(sender);
            message.stamp(groupID, sender, p == null ? null : p.getNickName(), p == null ? null : p.getFaceUrl(),
                    System.currentTimeMillis() / 1000L, group.nextSeq++, 10000000L + RANDOM.nextInt(89999999));
            group.messages.add(message);
        }
        relay(groupID, sender, message);
        return 0;
    }

    private static void relay(String groupID, String sender, final V2TIMMessage message) {
        String client = V2TIMManager.getInstance().getLoginUser();
        synchronized (IMCloud.class) {
            Group group = GROUPS.get(groupID);
            if (client == null || client.equals(sender) || group == null || !group.roles.containsKey(client)) {
                return;
            }
        }
        for (final V2TIMAdvancedMsgListener l : V2TIMMessageManager.INSTANCE.listeners()) {
            V2TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    l.onRecvNewMessage(message);
                }
            });
        }
    }

    /**
     * Another member (fromUserID) sends a text to the group. Returns the message, or null when the
     * member can't send (not in the group, muted).
     */
    public static V2TIMMessage sendTextMessage(String groupID, String fromUserID, String text, String cloudCustomData) {
        V2TIMMessage m = V2TIMMessageManager.INSTANCE.createTextMessage(text);
        m.setCloudCustomData(cloudCustomData);
        return deliver(groupID, fromUserID, m) == 0 ? m : null;
    }

    /**
     * Another member sends a picture (its address and size) to the group.
     */
    public static V2TIMMessage sendImageMessage(String groupID, String fromUserID, String url, int width, int height,
                                                String cloudCustomData) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        m.setImageElem(new V2TIMImageElem(null, url, width, height));
        m.setCloudCustomData(cloudCustomData);
        return deliver(groupID, fromUserID, m) == 0 ? m : null;
    }

    /**
     * Changes the group notification and tells the members with a group tips message.
     */
    public static void setGroupNotification(String groupID, String notification) {
        V2TIMMessage tips = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS);
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, notification));
        tips.setGroupTipsElem(new V2TIMGroupTipsElem(groupID, changes));
        synchronized (IMCloud.class) {
            Group group = GROUPS.get(groupID);
            if (group == null) return;
            group.notification = notification;
            tips.stamp(groupID, "@TIM#SYSTEM", null, null, System.currentTimeMillis() / 1000L, group.nextSeq++,
                    10000000L + RANDOM.nextInt(89999999));
        }
        relay(groupID, "@TIM#SYSTEM", tips);
    }

    /**
     * The group's messages that were not recalled, oldest first.
     */
    public static synchronized List<V2TIMMessage> getGroupMessages(String groupID) {
        Group group = GROUPS.get(groupID);
        if (group == null) return Collections.emptyList();
        List<V2TIMMessage> list = new ArrayList<>();
        for (V2TIMMessage m : group.messages) {
            if (m.getStatus() != V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * Recalls the group message with that sequence number; the members are told shortly after.
     * Returns false when there is no such message.
     */
    public static boolean revokeMessage(String groupID, long seq, final String reason) {
        final V2TIMMessage target;
        synchronized (IMCloud.class) {
            Group group = GROUPS.get(groupID);
            if (group == null) return false;
            V2TIMMessage found = null;
            for (V2TIMMessage m : group.messages) {
                if (m.getSeq() == seq && m.getStatus() != V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                    found = m;
                }
            }
            if (found == null) return false;
            found.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
            target = found;
        }
        String client = V2TIMManager.getInstance().getLoginUser();
        synchronized (IMCloud.class) {
            Group group = GROUPS.get(groupID);
            if (client == null || !group.roles.containsKey(client)) return true;
        }
        for (final V2TIMAdvancedMsgListener l : V2TIMMessageManager.INSTANCE.listeners()) {
            V2TIMManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    l.onRecvMessageRevoked(target.getMsgID(), null, reason);
                }
            }, PUSH_DELAY);
        }
        return true;
    }

    /**
     * The app's server pushes custom data to a group (the live room sends the audience count so).
     */
    public static void pushCustomData(final String groupID, final byte[] data) {
        final V2TIMGroupListener listener = V2TIMManager.getInstance().groupListener();
        if (listener == null) return;
        V2TIMManager.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveRESTCustomData(groupID, data);
            }
        });
    }
}
