package com.pingan.pinganwifi.data;

/**
 * One user action to record; level DataRecordType.levelTop is uploaded every minute, the others
 * every ten minutes on Wi-Fi.
 */
public class ActionData {
    private String actionId;
    private String processId;
    private String actionInfo;
    private int level;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(String actionInfo) {
        this.actionInfo = actionInfo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
