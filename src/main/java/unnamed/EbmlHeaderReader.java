package unnamed;

import com.google.android.exoplayer2.util.XAkik;

import java.io.IOException;

/**
 * Reads the EBML Header from the beginning of a .webm file.
 */
final class EbmlHeaderReader {

  private final XAkik scratch;

  private int position;

  public EbmlHeaderReader() {
    scratch = new XAkik(8);
  }

  /**
   * Verifies the stream conforms to WebM spec.
   */
  public boolean verifyEbmlHeader(MediaInput input)
      throws IOException, InterruptedException {
    // -1 means the length is unknown.
    long inputLength = input.getLength();
    // Search for the ID within at most the first 1024 bytes.
    int maxLengthToRead = (int) (inputLength != -1 && inputLength <= 1024 ? inputLength : 1024);

    // Verify ID: 0x1A45DFA3
    input.readFully(scratch.MZhCN_3, 0, 4);
    long id = scratch.NsjnI();
    position = 4;
    // Slides a 4-byte window forward one byte per read until it matches the EBML ID. position
    // counts every byte consumed.
    while (id != 0x1A45DFA3) {
      if (++position == maxLengthToRead) {
        return false;
      }
      input.readFully(scratch.MZhCN_3, 0, 1);
      id = (id << 8) & 0xFFFFFF00;
      id |= scratch.MZhCN_3[0] & 0xFF;
    }

    // Read the length of the header minus the ID.
    long headerLength = readVarint(input);
    // headerEnd is measured in bytes from the start of the stream, like position.
    long headerEnd = position + headerLength;
    // The header length must be valid and end before the input does.
    if (headerLength == Long.MIN_VALUE || (inputLength != -1
        && headerEnd >= inputLength)) {
      return false;
    }
    while (position < headerEnd) {
      // Read EBML element ID
      long ebmlElement = readVarint(input);
      if (ebmlElement == Long.MIN_VALUE) {
        return false;
      }
      // Read EBML element size
      long length = readVarint(input);
      // The size must fit in an int.
      if (length < 0 || length > Integer.MAX_VALUE) {
        return false;
      }
      // Skip EBML element content
      if (length != 0) {
        input.skipFully((int) length);
        position += length;
      }
    }
    // Element sizes must land exactly on headerEnd. Overshooting the declared header fails.
    return position == headerEnd;
  }

  /**
   * Reads a variable length integer from the input.
   */
  private long readVarint(MediaInput input)
      throws IOException, InterruptedException {
    // Read the first byte to break off the length from the rest of the value
    input.readFully(scratch.MZhCN_3, 0, 1);
    // A zero first byte has no length marker, so the value is invalid.
    int firstByte = scratch.MZhCN_3[0] & 0xFF;
    if (firstByte == 0) {
      return Long.MIN_VALUE;
    }
    // Determine the length by the set bit
    int leadingZeros = Integer.numberOfLeadingZeros(firstByte);
    // The first set bit gives the byte count. 0x81 has 24 leading zeros in an int, giving length 1
    // and value 1; 0x42 gives length 2. scratch holds 8 bytes, the maximum length.
    int length = leadingZeros - Integer.SIZE + 8 + 1;
    // Clears the marker bit. For length 1 the mask is 0x7F; for length 2 it is 0x3F.
    int mask = (1 << 8 - length) - 1;

    // Read the whole length
    input.readFully(scratch.MZhCN_3, 1, length - 1);
    int varint = firstByte & mask;
    for (int i = 0; i < length - 1; i++) {
      varint <<= Byte.SIZE;
      varint += scratch.MZhCN_3[i + 1] & 0xFF;
    }
    position += length;
    return varint;
  }

}
