/*
 * Five log levels, each with a numeric id from 0 (none) to 4 (debug), and a lookup by constant
 * name.
 */
package com.galdarix.uhome.usdk.api;

/** Log levels of the SDK, from silent to everything. */
public enum uSDKLogLevelConst {
    USDK_LOG_NONE(0),
    USDK_LOG_ERROR(1),
    USDK_LOG_WARNING(2),
    USDK_LOG_INFO(3),
    USDK_LOG_DEBUG(4);

    private final int levelId;

    uSDKLogLevelConst(int levelId) {
        this.levelId = levelId;
    }

    public int getLevelId() {
        return levelId;
    }

    public static uSDKLogLevelConst getInstance(String name) {
        for (uSDKLogLevelConst level : values()) {
            if (level.name().equals(name)) {
                return level;
            }
        }
        // An unknown or null name turns logging off.
        return USDK_LOG_NONE;
    }
}
