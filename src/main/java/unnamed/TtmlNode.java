package unnamed;

import android.text.SpannableStringBuilder;

import com.google.android.exoplayer2.text.Cue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Represents a node in a TTML DOM.
 */
/* package */ final class TtmlNode {

  /**
   * The empty string.
   */
  private static final String ANONYMOUS_REGION_ID = "";

  /**
   * Returns a new container node whose {@link #hasText} is false.
   *
   * @param tag      The tag of the node.
   * @param startTimeUs The start time of the node in microseconds.
   * @param endTimeUs   The end time of the node in microseconds.
   * @param style    Optional style information.
   * @param styleIds Style identifiers for the node.
   * @param region   Optional region identifier.
   * @return The container node.
   */
  public static TtmlNode createContainer(String tag, long startTimeUs, long endTimeUs,
                                         TtmlTextStyle style, String[] styleIds, String region) {
    return new TtmlNode(tag, null, startTimeUs, endTimeUs, style, styleIds, region);
  }

  /**
   * Returns a new text node whose {@link #hasText} is true.
   *
   * @param text The text of the node.
   * @return The text node.
   */
  public static TtmlNode createTextNode(String text) {
    // Text nodes carry the unset time marker, so they are always active and add no event times.
    return new TtmlNode(null, TtmlTextUtil.normalizeText(text), -9223372036854775807L,
        -9223372036854775807L, null, null, ANONYMOUS_REGION_ID);
  }

  public final String tag;
  public final String text;
  /**
   * Whether this node is a text node.
   */
  public final boolean hasText;
  public final TtmlTextStyle style;
  public final String defaultRegion;
  /**
   * Start time of the node in microseconds.
   */
  public final long startUs;
  /**
   * End time of the node in microseconds.
   */
  public final long endUs;
  private final String[] styleIds;
  private final HashMap<String, Integer> regionOutlineStarts;
  private final HashMap<String, Integer> regionOutlineEnds;

  private List<TtmlNode> children;

  private TtmlNode(String tag, String text, long startTimeUs, long endTimeUs, TtmlTextStyle style,
                   String[] styleIds, String regionId) {
    this.tag = tag;
    this.text = text;
    this.style = style;
    this.styleIds = styleIds;
    hasText = text != null;
    this.startUs = startTimeUs;
    this.endUs = endTimeUs;
    this.defaultRegion = (String) com.google.android.exoplayer2.util.MZhCN.MZhCN((Object) regionId);
    regionOutlineStarts = new HashMap<>();
    regionOutlineEnds = new HashMap<>();
  }

  /**
   * Returns whether or not the node is active for the given time.
   */
  public boolean isActive(long timeUs) {
    // An unset start or end is open-ended; end is exclusive, so start 1000 and end 2000 are active
    // for 1000..1999.
    return (startUs == -9223372036854775807L && endUs == -9223372036854775807L)
        || (startUs <= timeUs && endUs == -9223372036854775807L)
        || (startUs == -9223372036854775807L && timeUs < endUs)
        || (startUs <= timeUs && timeUs < endUs);
  }

  public void addChild(TtmlNode child) {
    if (children == null) {
      children = new ArrayList<>();
    }
    children.add(child);
  }

  public TtmlNode getChild(int index) {
    if (children == null) {
      // Also thrown when no child was ever added.
      throw new IndexOutOfBoundsException();
    }
    return children.get(index);
  }

  public int getChildCount() {
    return children == null ? 0 : children.size();
  }

  public long[] getEventTimes() {
    // The TreeSet sorts and drops duplicates, e.g. p 0..2000 holding a span 1000..2000 gives [0,
    // 1000, 2000].
    TreeSet<Long> eventTimeSet = new TreeSet<>();
    getEventTimesInternal(eventTimeSet, false);
    long[] eventTimes = new long[eventTimeSet.size()];
    Iterator<Long> iterator = eventTimeSet.iterator();
    int i = 0;
    while (iterator.hasNext()) {
      eventTimes[i] = iterator.next();
      i++;
    }
    return eventTimes;
  }

  private void getEventTimesInternal(TreeSet<Long> out, boolean descendsPNode) {
    boolean isPNode = "p".equals(tag);
    // Times count only at or below a p element.
    if (descendsPNode || isPNode) {
      if (startUs != -9223372036854775807L) {
        out.add(startUs);
      }
      if (endUs != -9223372036854775807L) {
        out.add(endUs);
      }
    }
    if (children == null) {
      return;
    }
    for (int i = 0; i < children.size(); i++) {
      children.get(i).getEventTimesInternal(out, descendsPNode || isPNode);
    }
  }

  public List<Cue> getCues(long timeUs,
                           Map<String, TtmlTextStyle> globalStyles, Map<String, RegionLayout> regionMap) {
    TreeMap<String, SpannableStringBuilder> regionOutlineTexts = new TreeMap<>();
    // traverseForText records each node's offsets that traverseForStyle reads, so it must run
    // first.
    traverseForText(timeUs, false, defaultRegion, regionOutlineTexts);
    traverseForStyle(globalStyles, regionOutlineTexts);
    List<Cue> cues = new ArrayList<>();
    for (Map.Entry<String, SpannableStringBuilder> entry : regionOutlineTexts.entrySet()) {
      // Every region id collected must be present in regionMap.
      RegionLayout region = regionMap.get(entry.getKey());
      cues.add(new Cue(normalizeWhitespace(entry.getValue()), null, region.line,
          region.lineType, region.lineAnchor, region.position, Integer.MIN_VALUE, region.width));
    }
    return cues;
  }

  private void traverseForText(long timeUs, boolean descendsPNode, String inheritedRegion,
                               Map<String, SpannableStringBuilder> regionOutlineTexts) {
    // Offsets from an earlier call are cleared so they cannot style text from this one.
    regionOutlineStarts.clear();
    regionOutlineEnds.clear();
    // An empty region id inherits the parent's region.
    String resolvedRegionId = ANONYMOUS_REGION_ID.equals(defaultRegion)
        ? inheritedRegion : defaultRegion;
    if (hasText && descendsPNode) {
      getRegionOutlineText(resolvedRegionId, regionOutlineTexts).append(text);
    } else if ("br".equals(tag) && descendsPNode) {
      getRegionOutlineText(resolvedRegionId, regionOutlineTexts).append('\n');
    } else if ("metadata".equals(tag)) {
      // Do not propagate text nodes up
    } else if (isActive(timeUs)) {
      boolean isPNode = "p".equals(tag);
      // This is a non-leaf node. Recurse on its children.
      for (Map.Entry<String, SpannableStringBuilder> entry : regionOutlineTexts.entrySet()) {
        // Lengths are taken before the children run, so start..end covers exactly this node's
        // output.
        regionOutlineStarts.put(entry.getKey(), entry.getValue().length());
      }
      for (int i = 0; i < getChildCount(); i++) {
        getChild(i).traverseForText(timeUs, descendsPNode || isPNode, resolvedRegionId,
            regionOutlineTexts);
      }
      if (isPNode) {
        // The paragraph is ended after all children have appended.
        TtmlTextUtil.endParagraph(getRegionOutlineText(resolvedRegionId, regionOutlineTexts));
      }
      // Only active nodes record ends, so inactive subtrees are skipped by traverseForStyle.
      for (Map.Entry<String, SpannableStringBuilder> entry : regionOutlineTexts.entrySet()) {
        regionOutlineEnds.put(entry.getKey(), entry.getValue().length());
      }
    }
  }

  private static SpannableStringBuilder getRegionOutlineText(String region,
                                                             Map<String, SpannableStringBuilder> regionOutlineTexts) {
    if (!regionOutlineTexts.containsKey(region)) {
      regionOutlineTexts.put(region, new SpannableStringBuilder());
    }
    return regionOutlineTexts.get(region);
  }

  private void traverseForStyle(Map<String, TtmlTextStyle> globalStyles,
                                Map<String, SpannableStringBuilder> regionOutlineTexts) {
    for (Map.Entry<String, Integer> entry : regionOutlineEnds.entrySet()) {
      String region = entry.getKey();
      // A region first created inside this node starts at 0.
      int start =
          regionOutlineStarts.containsKey(region) ? regionOutlineStarts.get(region) : 0;
      int end = entry.getValue();
      applyStyleToOutput(globalStyles, regionOutlineTexts.get(region), start, end);
      for (int i = 0; i < getChildCount(); i++) {
        getChild(i).traverseForStyle(globalStyles, regionOutlineTexts);
      }
    }
  }

  private void applyStyleToOutput(Map<String, TtmlTextStyle> globalStyles,
                                  SpannableStringBuilder regionOutlineText, int start, int end) {
    // Empty ranges get no style.
    if (start != end) {
      TtmlTextStyle resolvedStyle = TtmlTextUtil.resolveStyle(style, styleIds,
          globalStyles);
      if (resolvedStyle != null) {
        TtmlTextUtil.applyStyle(regionOutlineText, start, end, resolvedStyle);
      }
    }
  }

  /**
   * Applies the default white space policy to the given text: runs of spaces collapse to one,
   * and spaces at the start, the end and next to line breaks are removed, as is a final line break.
   *
   * @param in The text to normalize spaces within.
   * @return The normalized text.
   */
  private static SpannableStringBuilder normalizeWhitespace(SpannableStringBuilder in) {
    // Example: " a  b \n c\n" becomes "a b\nc".
    int length = in.length();
    int nextPosition = 0;
    boolean lastWasWhitespace = false;
    while (nextPosition < length) {
      char c = in.charAt(nextPosition);
      if (c == ' ') {
        if (lastWasWhitespace) {
          // The position is not advanced after a delete, since the next char moves into it.
          in.delete(nextPosition, nextPosition + 1);
          length--;
        } else {
          lastWasWhitespace = true;
          nextPosition++;
        }
      } else {
        lastWasWhitespace = false;
        nextPosition++;
      }
    }
    // After collapsing runs at most one leading space can remain.
    if (length > 0 && in.charAt(0) == ' ') {
      in.delete(0, 1);
      length--;
    }
    nextPosition = 0;
    while (nextPosition < length - 1) {
      if (in.charAt(nextPosition) == '\n' && in.charAt(nextPosition + 1) == ' ') {
        in.delete(nextPosition + 1, nextPosition + 2);
        length--;
      } else {
        nextPosition++;
      }
    }
    if (length > 0 && in.charAt(length - 1) == ' ') {
      in.delete(length - 1, length);
      length--;
    }
    nextPosition = 0;
    while (nextPosition < length - 1) {
      if (in.charAt(nextPosition) == ' ' && in.charAt(nextPosition + 1) == '\n') {
        in.delete(nextPosition, nextPosition + 1);
        length--;
      } else {
        nextPosition++;
      }
    }
    if (length > 0 && in.charAt(length - 1) == '\n') {
      in.delete(length - 1, length);
    }
    return in;
  }

}
