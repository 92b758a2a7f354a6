package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * Most write methods return this same interface type, so calls can be chained in one expression.
 */
public interface g_2 extends b0_2, WritableByteChannel {
    g_2 B() throws IOException;

    g_2 M(String text) throws IOException;

    g_2 N(long value) throws IOException;

    f_2 b();

    long e(d0_2 input) throws IOException;

    g_2 f(long value) throws IOException;

    @Override
    void flush() throws IOException;

    g_2 i() throws IOException;

    g_2 write(byte[] bytes) throws IOException;

    g_2 write(byte[] bytes, int offset, int byteCount) throws IOException;

    g_2 writeByte(int b) throws IOException;

    g_2 writeInt(int i) throws IOException;

    g_2 writeShort(int s) throws IOException;

    g_2 y(i_2 data) throws IOException;
}
