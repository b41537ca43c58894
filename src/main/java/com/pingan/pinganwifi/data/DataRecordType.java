/*
 * Defines the two record levels and an enum of actions the screen records, each pairing a fixed
 * action id and process id with a level.
 */
package com.pingan.pinganwifi.data;

/**
 * Record levels and the actions the plug-in screen records itself.
 */
public class DataRecordType {

    public static final int levelNormal = 0;
    /**
     * Only SYSTEM_START_APP uses this level among the enum's constants.
     */
    public static final int levelTop = 1;

    public enum Actions {
        SYSTEM_START_APP(1001, 1, levelTop),
        LIST_BANNER_TO_LEFT(2001, 2, levelNormal),
        LIST_BANNER_TO_RIGHT(2002, 2, levelNormal),
        CONNECT_ADVERTISEMENT(3001, 3, levelNormal);

        public final int actionId;
        public final int processId;
        public final int level;
        /**
         * Mutable on a shared enum constant, so a value set once stays for every later use of that
         * constant until it is set again.
         */
        public String actionInfo;

        Actions(int actionId, int processId, int level) {
            this.actionId = actionId;
            this.processId = processId;
            this.level = level;
        }

        public void setActionInfo(String actionInfo) {
            this.actionInfo = actionInfo;
        }
    }
}
