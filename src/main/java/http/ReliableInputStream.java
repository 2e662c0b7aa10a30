package http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips exactly n bytes unless the stream ends first, in which case fewer are reported.
 */
public class ReliableInputStream extends FilterInputStream {
    public ReliableInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        // Non-positive n returns 0 without touching the stream.
        long total = 0;
        long cur;

        while (total < n) {
            cur = in.skip(n - total);
            // the underlying stream may skip nothing without being at its end; read one byte instead
            if (cur == 0) {
                // End of stream stops the loop early.
                if (read() < 0) {
                    break;
                } else {
                    cur = 1;
                }
            }
            total += cur;
        }
        return total;
    }
}
