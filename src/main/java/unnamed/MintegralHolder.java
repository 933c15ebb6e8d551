package unnamed;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

/**
 * A Mintegral native request and the campaign it loaded.
 */
public class MintegralHolder {
    public final MtgNativeHandler handler;
    public Campaign campaign;

    public MintegralHolder(MtgNativeHandler handler) {
        this.handler = handler;
    }
}
