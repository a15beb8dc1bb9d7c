/*
 * Read-only holder of one live-room chat message: its fields have getters and no setters, so they
 * are filled by reflection, as a JSON mapper does.
 */
package com.brivovo.learningapp.websocket;

/**
 * 直播间聊天消息。type 1 为文字，其它为图片；data 是消息体（JSON 解析得到的 Map，含 type、content）；
 * teacherFlag 为 0 是学员，否则是老师，roleNames 为其角色名。
 */
public class ChatMessage {

    private int type;
    /**
     * Declared as Object, so readers cast it to the parsed map.
     */
    private Object data;
    private String fromName;
    private String orgName;
    private String roleNames;
    private int teacherFlag;

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public String getFromName() {
        return fromName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public int getTeacherFlag() {
        return teacherFlag;
    }
}
