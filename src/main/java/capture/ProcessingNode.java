/*
 * Converts still-capture postview images into bitmaps on its executor. connect turns each packet
 * from the capture stage's postview edge into a DispatchTask on that executor. ImageProcessor
 * wraps a packet's image as a ProcessedImage, and BitmapConverter decodes such an image into a
 * Bitmap.
 */
package capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.camera.core.ImageProxy;

import app.camera.DispatchTask;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import processing.ProcessedImage;

/** Turns captured images into the app's outputs, on its executor. */
public final class ProcessingNode {
    public final Input input;
    public final Executor executor;
    public final ImageProcessor imageProcessor = new ImageProcessor();
    public final BitmapConverter bitmapConverter = new BitmapConverter();

    public ProcessingNode(Input input, Executor executor) {
        this.input = input;
        this.executor = executor;
    }

    /** Takes the postview packets the capture stage hands on. */
    public void connect(StageOutput output) {
        // Assigning the field replaces any earlier listener, so only the most recently connected
        // node receives postview packets.
        output.postviewEdge.listener = packet -> executor.execute(new DispatchTask(this, 2, packet));
    }

    /** The image format of the postview (an ImageFormat). */
    public static final class Input {
        public final int format;

        public Input(int format) {
            this.format = format;
        }
    }

    /** Decodes a JPEG, or a YUV image with interleaved chroma, into a bitmap. */
    public static final class BitmapConverter {
        public Object convert(ProcessedImage processed) {
            ImageProxy image = processed.image;
            ImageProxy.PlaneProxy[] planes = image.getPlanes();
            byte[] jpeg;
            if (image.getFormat() == ImageFormat.JPEG) {
                jpeg = bytes(planes[0].getBuffer());
            } else {
                // Any format other than JPEG is handled as NV21: the Y plane followed by plane 2.
                // For a 4x2 image that is 8 luma bytes plus 4 chroma bytes, 12 in all; the null
                // strides tell YuvImage to assume no row padding.
                byte[] luma = bytes(planes[0].getBuffer());
                byte[] chroma = bytes(planes[2].getBuffer());
                byte[] nv21 = new byte[luma.length + chroma.length];
                System.arraycopy(luma, 0, nv21, 0, luma.length);
                System.arraycopy(chroma, 0, nv21, luma.length, chroma.length);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new YuvImage(nv21, ImageFormat.NV21, image.getWidth(), image.getHeight(), null)
                        .compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, out);
                jpeg = out.toByteArray();
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // decodeByteArray returns null rather than throwing when the bytes cannot be decoded,
            // so that case is turned into an exception here.
            if (bitmap == null) {
                throw new IllegalArgumentException("Unable to decode the postview image");
            }
            return bitmap;
        }

        private static byte[] bytes(ByteBuffer buffer) {
            // Reading through a duplicate leaves the shared buffer's position and limit untouched,
            // and rewind makes the copy start at index 0, so the whole buffer up to its limit is
            // read even if the buffer was partly consumed.
            ByteBuffer copy = buffer.duplicate();
            copy.rewind();
            byte[] bytes = new byte[copy.remaining()];
            copy.get(bytes);
            return bytes;
        }
    }
}
