// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAParser (not served): reads an .svga movie from
// the app's assets or a URL on a worker thread and reports the parsed SVGAVideoEntity (or an error) on the main
// thread. It reads the movie's header: an SVGA 2.x file is a zlib-deflated protobuf MovieEntity whose params
// (field 2) hold viewBoxWidth (1, float), viewBoxHeight (2, float), fps (3) and frames (4); an SVGA 1.x file is a
// zip holding movie.spec (JSON with movie.viewBox.width/height, movie.fps, movie.frames). URLs go through the
// app's server setting (HostInterceptor).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltavia.frame.api.http.HostInterceptor;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Decodes only the movie's size, frame rate and frame count, from a zipped spec or a deflated
 * protobuf, not the sprites, images and audio that SVGAPlayer's parser loads, and it keeps no
 * cache.
 */
public class SVGAParser {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        WORKER.execute(() -> {
            SVGAVideoEntity entity = null;
            if (context != null) {
                try (InputStream in = context.getAssets().open(name)) {
                    entity = parse(readAll(in));
                } catch (IOException | RuntimeException e) {
                    entity = null;
                }
            }
            deliver(entity, callback);
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        WORKER.execute(() -> {
            SVGAVideoEntity entity = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(HostInterceptor.rewrite(url.toString())).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() / 100 == 2) {
                    try (InputStream in = conn.getInputStream()) {
                        entity = parse(readAll(in));
                    }
                }
            } catch (IOException | RuntimeException e) {
                entity = null;
            } finally {
                if (conn != null) conn.disconnect();
            }
            deliver(entity, callback);
        });
    }

    /**
     * cacheKey is ignored here, while SVGAPlayer's parser uses it to cache the decoded movie.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        WORKER.execute(() -> {
            SVGAVideoEntity entity;
            try (InputStream in = inputStream) {
                entity = parse(readAll(in));
            } catch (IOException | RuntimeException e) {
                entity = null;
            }
            deliver(entity, callback);
        });
    }

    private static void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        if (callback == null) return;
        MAIN.post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static SVGAVideoEntity parse(byte[] data) throws IOException {
        if (data.length >= 4 && data[0] == 'P' && data[1] == 'K') {
            return parseZip(data);
        }
        byte[] proto = readAll(new InflaterInputStream(new ByteArrayInputStream(data)));
        return parseMovieEntity(proto);
    }

    private static SVGAVideoEntity parseZip(byte[] data) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                if (e.getName().equals("movie.binary")) {
                    return parseMovieEntity(readAll(zip));
                }
                if (e.getName().equals("movie.spec")) {
                    try {
                        JSONObject movie = new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8))
                                .getJSONObject("movie");
                        JSONObject box = movie.optJSONObject("viewBox");
                        return new SVGAVideoEntity(box == null ? 0 : box.optDouble("width", 0),
                                box == null ? 0 : box.optDouble("height", 0),
                                movie.optInt("fps", 20), movie.optInt("frames", 0));
                    } catch (org.json.JSONException ex) {
                        throw new IOException(ex);
                    }
                }
            }
        }
        throw new IOException("no movie in zip");
    }

    /** Reads MovieEntity.params (field 2) of a protobuf-encoded movie. */
    private static SVGAVideoEntity parseMovieEntity(byte[] b) throws IOException {
        int[] pos = {0};
        while (pos[0] < b.length) {
            long key = varint(b, pos);
            int field = (int) (key >>> 3);
            int wire = (int) (key & 7);
            if (field == 2 && wire == 2) {
                int len = (int) varint(b, pos);
                return parseParams(b, pos[0], pos[0] + len);
            }
            skip(b, pos, wire);
        }
        throw new IOException("no params");
    }

    private static SVGAVideoEntity parseParams(byte[] b, int start, int end) throws IOException {
        int[] pos = {start};
        double width = 0;
        double height = 0;
        int fps = 20;
        int frames = 0;
        while (pos[0] < end) {
            long key = varint(b, pos);
            int field = (int) (key >>> 3);
            int wire = (int) (key & 7);
            if ((field == 1 || field == 2) && wire == 5) {
                int bits = (b[pos[0]] & 0xff) | (b[pos[0] + 1] & 0xff) << 8 | (b[pos[0] + 2] & 0xff) << 16
                        | (b[pos[0] + 3] & 0xff) << 24;
                pos[0] += 4;
                if (field == 1) width = Float.intBitsToFloat(bits);
                else height = Float.intBitsToFloat(bits);
            } else if (field == 3 && wire == 0) {
                fps = (int) varint(b, pos);
            } else if (field == 4 && wire == 0) {
                frames = (int) varint(b, pos);
            } else {
                skip(b, pos, wire);
            }
        }
        return new SVGAVideoEntity(width, height, fps, frames);
    }

    private static long varint(byte[] b, int[] pos) throws IOException {
        long result = 0;
        int shift = 0;
        while (pos[0] < b.length) {
            int c = b[pos[0]++] & 0xff;
            result |= (long) (c & 0x7f) << shift;
            if ((c & 0x80) == 0) return result;
            shift += 7;
        }
        throw new IOException("truncated varint");
    }

    private static void skip(byte[] b, int[] pos, int wire) throws IOException {
        switch (wire) {
            case 0: varint(b, pos); break;
            case 1: pos[0] += 8; break;
            case 2: {
                int len = (int) varint(b, pos);
                pos[0] += len;
                break;
            }
            case 5: pos[0] += 4; break;
            default: throw new IOException("bad wire type " + wire);
        }
    }
}
