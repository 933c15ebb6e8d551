package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileRangeSource extends RangeSource
{
    @Override
    protected int writeRange(OutputStream os, int start, int count) throws IOException
    {
        // Returns the number of read passes, not bytes.
        int chunkNum = 0;
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(path, "r");
            raf.seek(start);

            byte[] buf = new byte[8192];
            int totalRead = 0;
            int nextReadMax;

            // start is reused to hold the number of bytes read in each pass
            while ( count > 0 &&
                    (nextReadMax = Math.min(count, buf.length)) > 0 &&
                    (start = raf.read(buf, 0, nextReadMax)) >= 0 )
            {
                chunkNum ++;

                // Passes that start below 99 bytes read go through writeChunk, with the remaining
                // room up to 100 as upload size.
                if ( totalRead < 99 ) {
                    nextReadMax = Math.min(100 - totalRead, start);
                    writeChunk(os, buf, start, nextReadMax);
                } else {
                    writeAll(os, buf, 0, start);
                }

                // Ends at end of file or when count reaches 0, e.g. count 20000 reads 8192, 8192
                // and 3616 and returns 3.
                count -= start;
                totalRead += start;
            }
        } finally {
           // Closed even when a read or write throws.
           IoUtils.closeQuietly(raf);
        }

        return chunkNum;
    }

    protected void writeChunk(OutputStream os, byte[] buf, int readBytes, int uploadBytes) throws IOException
    {
        os.write(buf, 0, readBytes);
        os.flush();
    }

    protected void writeAll(OutputStream os, byte[] buf, int offset, int length) throws IOException
    {
        os.write(buf, offset, length);
        os.flush();
    }

    @Override
    public void close()
    {
    }

    public FileRangeSource(String path)
    {
        super(path);
    }
}
