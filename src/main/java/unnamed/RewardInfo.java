package unnamed;

/**
 * The result of a rewarded ad: the network's reward object; invalid once marked incomplete.
 */
public class RewardInfo {
    private Object result;
    private boolean complete = true;

    public void setResult(Object result) {
        this.result = result;
    }

    public void setIncomplete() {
        complete = false;
    }

    public boolean isValid() {
        return complete;
    }

    @Override
    public String toString() {
        return "RewardInfo{result=" + result + ", complete=" + complete + '}';
    }
}
