package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's local A/B configuration (section "abtest" of the asset config.json, read through
 * ConfigLoader): the server ids the app asks the A/B server for, in groups. "general" holds the
 * app's own features (716 rate, 86 reminder, 409 step), "servers" the ad modules' ids (the
 * "serverId" of each ad module), "switches" and "extras" further ids; "message" holds the
 * in-app message ids ("notification", "dialog") that MessageController and MessageDialogManager
 * read from the same file. A missing section adds nothing.
 */
public class AbConfigure {
    private static final AbConfigure INSTANCE = new AbConfigure();

    private int[] general = new int[0];
    private int[] servers = new int[0];
    private int[] switches = new int[0];
    private int messageId;
    private int dialogId;
    private int[] extras = new int[0];

    public static AbConfigure getInstance() {
        return INSTANCE;
    }

    public void parseGeneral(JSONObject obj) {
        general = readIds(obj, "general");
    }

    public void parseServers(JSONObject obj) {
        servers = readIds(obj, "servers");
    }

    public void parseSwitches(JSONObject obj) {
        switches = readIds(obj, "switches");
    }

    public void parseMessages(JSONObject obj) {
        JSONObject message = obj == null ? null : obj.optJSONObject("message");
        messageId = message == null ? 0 : message.optInt("notification", 0);
    }

    public void parseDialogs(JSONObject obj) {
        JSONObject message = obj == null ? null : obj.optJSONObject("message");
        dialogId = message == null ? 0 : message.optInt("dialog", 0);
    }

    public void parseExtras(JSONObject obj) {
        extras = readIds(obj, "extras");
    }

    /**
     * Every positive id of every group, each once, in the order above.
     */
    public int[] getServerIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int[] group : new int[][]{general, servers, switches, {messageId, dialogId}, extras}) {
            for (int id : group) {
                if (id > 0 && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    private static int[] readIds(JSONObject obj, String key) {
        JSONObject abtest = obj == null ? null : obj.optJSONObject("abtest");
        JSONArray array = abtest == null ? null : abtest.optJSONArray(key);
        if (array == null) {
            return new int[0];
        }
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.optInt(i, 0);
        }
        return ids;
    }

    @Override
    public String toString() {
        return "general=" + java.util.Arrays.toString(general)
                + " servers=" + java.util.Arrays.toString(servers)
                + " switches=" + java.util.Arrays.toString(switches)
                + " message=" + messageId + " dialog=" + dialogId
                + " extras=" + java.util.Arrays.toString(extras);
    }
}
