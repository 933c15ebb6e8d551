package unnamed;

import com.google.android.exoplayer2.text.aRRZD;
import com.google.android.exoplayer2.text.tOOId;

import java.util.Collections;
import java.util.List;

/**
 * A {@link aRRZD} whose cues are all shown from the start of a stream.
 */
/* package */ final class StaticCueProvider implements aRRZD {

  /**
   * All cues share a single event time of 0. Lists returned for non-negative times are this same
   * unmodifiable view.
   */
  private final List<tOOId> cues;

  public StaticCueProvider(List<tOOId> cues) {
    this.cues = Collections.unmodifiableList(cues);
  }

  @Override
  public int MZhCN(long timeUs) {
    // Negative times point to event index 0; times from 0 onward have no later event.
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public int tOOId() {
    return 1;
  }

  @Override
  public long MZhCN(int index) {
    com.google.android.exoplayer2.util.MZhCN.MZhCN(index == 0);
    return 0;
  }

  @Override
  public List<tOOId> tOOId(long timeUs) {
    return timeUs >= 0 ? cues : Collections.<tOOId>emptyList();
  }

}
