package unnamed;

import android.util.SparseArray;

import java.util.Collections;
import java.util.List;

/**
 * Output that is fed chunks of data for a track.
 */
public interface ChunkOutput {

  /**
   * Creates {@link ChunkOutput}s for tracks.
   */
  interface OutputFactory {

    /**
     * Returns the available outputs.
     */
    SparseArray<ChunkOutput> getOutputs();

    /**
     * Returns the output for a track.
     *
     * @param trackIndex The index of the track.
     * @param trackInfo Information about the track.
     * @return The output for the track.
     */
    ChunkOutput createOutput(int trackIndex, StreamInfo trackInfo);

  }

  /**
   * Information about a stream (track).
   */
  final class StreamInfo {

    /**
     * An identifier for the track.
     */
    public final int id;
    /**
     * Extra data for the track.
     */
    public final byte[] extraData;
    /**
     * The language this track is in.
     */
    public final String language;
    /**
     * The {@link InitData} for the track. Never null; empty if none was given.
     */
    public final List<InitData> payloads;

    /**
     * Instantiates a new stream info instance.
     *
     * @param id the identifier for the track.
     * @param language the language of the track.
     * @param paylods the init data, or null for none.
     * @param extraData extra data for the track.
     */
    public StreamInfo(int id, String language, List<InitData> paylods, byte[] extraData) {
      // A null list becomes an empty list, so payloads is never null. A non-null list is wrapped
      // in a read-only view, so later changes to the caller's list still show through.
      this.id = id;
      this.language = language;
      this.payloads = paylods == null ? Collections.<InitData>emptyList()
          : Collections.unmodifiableList(paylods);
      // Stored as given, with no copy; changes the caller makes to the array are visible here.
      this.extraData = extraData;
    }

  }

  /**
   * Initialization data for a track.
   */
  final class InitData {

    /**
     * The mime type for the data.
     */
    public final String mimeType;
    public final int sampleSize;
    /**
     * The initialization data.
     */
    public final byte[] payload;

    /**
     * Instantiates a new init data.
     *
     * @param mimeType the mime type for the data.
     * @param sampleSize the sample size.
     * @param payload the initialization data.
     */
    public InitData(String mimeType, int sampleSize, byte[] payload) {
      this.mimeType = mimeType;
      this.sampleSize = sampleSize;
      this.payload = payload;
    }
  }

  /**
   * Generates ids and their string forms.
   */
  final class IdGenerator {

    private final int baseId;
    private final int step;
    private final String prefix;

    /**
     * Integer.MIN_VALUE marks that no ID has been generated yet; checkGenerated relies on it.
     */
    private int id;
    private String idString;

    /**
     * @param baseId The first ID to generate.
     * @param step The step by which ID values are increased for each new ID.
     */
    public IdGenerator(int baseId, int step) {
      this(Integer.MIN_VALUE, baseId, step);
    }

    /**
     * @param index The index used as a prefix of the ID strings, or {@link Integer#MIN_VALUE} for none.
     * @param baseId The first ID to generate.
     * @param step The step by which ID values are increased for each new ID.
     */
    public IdGenerator(int index, int baseId, int step) {
      // For example, index 2 gives the prefix "2/". Integer.MIN_VALUE gives no prefix.
      this.prefix = index == Integer.MIN_VALUE ? "" : index + "/";
      this.baseId = baseId;
      this.step = step;
      id = Integer.MIN_VALUE;
    }

    /**
     * Generates a new ID.
     */
    public void generateNewId() {
      // The first call yields baseId, and each later call adds step. For example, baseId 10 and
      // step 3 give 10, 13, 16.
      id = id == Integer.MIN_VALUE ? baseId : id + step;
      // Rebuilt on every call so the string always matches the current id. For example, with index
      // 2 and id 13 it is "2/13".
      idString = prefix + id;
    }

    /**
     * Returns the previously generated ID.
     */
    public int getId() {
      checkGenerated();
      return id;
    }

    /**
     * Returns the string form of the previously generated ID, using the format
     * {index}/{id}, or {id} if no index was given.
     */
    public String getIdString() {
      checkGenerated();
      return idString;
    }

    /**
     * Fails until generateNewId() has been called at least once.
     */
    private void checkGenerated() {
      if (id == Integer.MIN_VALUE) {
        throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
      }
    }
  }

  /**
   * Called with the data, the format and the id generator for the output.
   */
  void onChunkLoad(com.google.android.exoplayer2.util.wLCUR data, MediaFormat format, IdGenerator idGenerator);

  /**
   * Called when a chunk is read from the given source.
   */
  void onChunkRead(com.google.android.exoplayer2.util.XAkik source, boolean b);

  /**
   * Resets the output.
   */
  void reset();

}
