/*
 * Tags stored events as common, now or lazy, with integer codes 0, 1 and 2 kept in the type
 * column.
 */
package com.snail.statics.task;

public enum TaskType {
    common(0), now(1), lazy(2);

    private int code;

    TaskType(int code) {
        this.code = code;
    }

    public static TaskType fromCode(int type) {
        // Matches by ordinal, which equals each code here; an unknown value such as 7 becomes
        // common.
        return type == now.ordinal() ? now : type == lazy.ordinal() ? lazy : common;
    }

    public int getCode() {
        return code;
    }
}
