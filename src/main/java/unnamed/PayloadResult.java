/*
 * Holds a flag, an int code and a byte array in final fields; the array is stored as passed, not
 * copied.
 */
package unnamed;

public final class PayloadResult {
    public final boolean enabled;
    public final int code;
    public final byte[] data;

    public PayloadResult(boolean enabled, int code, byte[] data) {
        this.enabled = enabled;
        this.code = code;
        this.data = data;
    }
}
