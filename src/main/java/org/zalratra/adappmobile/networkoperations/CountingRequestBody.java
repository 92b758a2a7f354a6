/*
 * Wraps a RequestBody so an upload reports its progress. writeTo sends the delegate's bytes
 * through a CountingSink. After each chunk, that sink gives the listener the running byte total
 * and contentLength. Type and length come from the delegate.
 */
package org.zalratra.adappmobile.networkoperations;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountingRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final RequestProgressListener listener;


    /*
     * @param delegate request body object
     * @param listener system listener which receive information about upload data's progress
     * */
    public CountingRequestBody(RequestBody delegate, RequestProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * An IOException from the delegate gives -1, meaning the length is unknown, and the listener
     * then receives -1 as the total.
     */
    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        //write to counting sink (custom sink class)
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        // The delegate writes into the counting buffer rather than the raw sink, so every byte it
        // produces is counted before it reaches the network.
        delegate.writeTo(bufferedSink);

        //flush all buffers so every byte passes through the counting sink
        bufferedSink.flush();
    }


    public interface RequestProgressListener {
        void onProgressUpdate(long writtenBytesCount, long totalBytesCount);
    }

    /**
     * Inner, not static, so it can reach listener and contentLength. A new sink, starting at zero,
     * is made on each writeTo, so a repeated write counts again from zero.
     */
    final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counted only after super.write returns, so a write that throws is not added. For a
            // 1000-byte body sent as 400, 400 and 200, the listener gets 400/1000, 800/1000 and
            // 1000/1000.
            bytesWritten += byteCount;

            listener.onProgressUpdate(bytesWritten, contentLength());

        }
    }
}
