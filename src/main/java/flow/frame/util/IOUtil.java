/*
 * Stream helpers that take ownership of the streams passed in: each read and write method closes
 * its streams in a finally block, so callers must not reuse them. close flushes and closes
 * quietly, logging any IOException through FlowLog instead of throwing it.
 */
package flow.frame.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class IOUtil {

  public static void close(Closeable closeable) {
    if (closeable != null) {
      // Flushes before closing so buffered data is written; a failed flush is logged and close
      // still runs.
      if (closeable instanceof Flushable) {
        try {
          ((Flushable) closeable).flush();
        } catch (IOException e) {
          FlowLog.e(e);
        }
      }
      try {
        closeable.close();
      } catch (IOException e) {
        FlowLog.e(e);
      }
    }
  }

  public static ByteArrayOutputStream read(InputStream in) throws IOException {
    ByteArrayOutputStream out = null;
    try {
      out = new ByteArrayOutputStream();

      byte[] buffer = new byte[1024];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      out.flush();

      // Closing a ByteArrayOutputStream has no effect, so the returned buffer stays usable after
      // the finally block closes it.
      return out;

    } finally {
      IOUtil.close(out);
      // The input is closed too, even when reading throws.
      IOUtil.close(in);
    }
  }

  public static String read(InputStream in, Charset charset) throws IOException {
    return new String(IOUtil.read(in).toByteArray(), charset);
  }

  public static void write(OutputStream out, InputStream in) throws IOException {
    byte[] buffer = new byte[1024];
    int read;

    try {
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }

    } finally {
      IOUtil.close(in);
      // There is no explicit flush; close flushes out first because OutputStream is Flushable.
      IOUtil.close(out);
    }
  }

  public static void write(OutputStream out, String data) throws IOException {
    // Uses the platform default charset, so the bytes written can differ between devices.
    IOUtil.write(out, data, Charset.defaultCharset());
  }

  public static void write(OutputStream out, String data, Charset charset) throws IOException {
    OutputStreamWriter writer = null;
    try {
      writer = new OutputStreamWriter(out, charset);
      writer.write(data);
      writer.flush();

    } finally {
      IOUtil.close(writer);
      // Closing the writer already closes out, and by the Closeable contract a second close has no
      // effect; the flush before it may fail on the closed stream, which is only logged.
      IOUtil.close(out);
    }
  }

}
