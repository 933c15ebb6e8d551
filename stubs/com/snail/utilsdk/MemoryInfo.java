// Stand-in for the maker's utility SDK (com.snail.utilsdk): the device's total memory, from the
// kernel's /proc/meminfo ("MemTotal"); callers have no Context for ActivityManager.
package com.snail.utilsdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryInfo {

    private MemoryInfo() {
    }

    /** Total memory in bytes, 0 when it cannot be read. */
    public static long getMemorySize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            LogUtils.w(LogUtils.SWITCH_TAG, "cannot read /proc/meminfo: ", e);
        }
        return 0L;
    }
}
