/*
 * Reports whether a batch of event cells was sent, with an error on failure.
 */
package unnamed;

import com.snail.statics.db.EventCell;

import java.util.List;

public interface SendCallback {
    void onSuccess(List<EventCell> eventCells);

    void onFailure(List<EventCell> eventCells, String err);
}
