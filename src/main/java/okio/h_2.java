package okio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Read-side interface that is also a ReadableByteChannel, so it can be handed to NIO code
 * expecting a channel. Most reads throw IOException, like the write interface.
 */
public interface h_2 extends d0_2, ReadableByteChannel {
    long C() throws IOException;

    String F(long count) throws IOException;

    long G(b0_2 output) throws IOException;

    void L(long count) throws IOException;

    boolean P(long offset, i_2 data) throws IOException;

    long Q() throws IOException;

    String R(Charset charset) throws IOException;

    InputStream S();

    int U(t candidates) throws IOException;

    f_2 b();

    i_2 g() throws IOException;

    i_2 h(long count) throws IOException;

    boolean j(long count) throws IOException;

    String n() throws IOException;

    byte[] o() throws IOException;

    h_2 peek();

    byte readByte() throws IOException;

    void readFully(byte[] bytes) throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    short readShort() throws IOException;

    boolean s() throws IOException;

    void skip(long count) throws IOException;

    byte[] t(long count) throws IOException;

    void z(f_2 target, long count) throws IOException;
}
