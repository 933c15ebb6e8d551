// Stand-in for the maker's utility SDK (com.snail.utilsdk): named debug switches, read from the
// Java system property "debug.<name>" ("true" or "1" turns it on; e.g. -Ddebug.timetest=true or
// System.setProperty in a test). Off when the property is absent.
package com.snail.utilsdk;

public final class DebugSwitch {

    private DebugSwitch() {
    }

    public static boolean isOn(String name) {
        String value = System.getProperty("debug." + name);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
