// Stands in for Meituan Walle's com.meituan.android.walle.WalleChannelReader (not served): reads the channel that
// Walle writes into the installed APK's signing block (APK Signing Block entry 0x71777777, a JSON object with
// "channel"). When the APK has none (or cannot be read), the given default is answered.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int EOCD_SIG = 0x06054b50;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        if (context == null || context.getApplicationInfo() == null) return defaultChannel;
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return defaultChannel;
        try {
            String json = readChannelBlock(apk);
            if (json == null) return defaultChannel;
            String channel = new JSONObject(json).optString("channel", "");
            return channel.isEmpty() ? defaultChannel : channel;
        } catch (IOException | JSONException | RuntimeException e) {
            return defaultChannel;
        }
    }

    private static String readChannelBlock(String path) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            long length = f.length();
            if (length < 22) return null;
            int tailSize = (int) Math.min(length, 22 + 0xffff);
            ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
            f.seek(length - tailSize);
            f.readFully(tail.array());
            int eocd = -1;
            for (int i = tailSize - 22; i >= 0; i--) {
                if (tail.getInt(i) == EOCD_SIG) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) return null;
            long cdOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32) return null;
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            f.seek(cdOffset - 24);
            f.readFully(footer.array());
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) return null;
            long blockSize = footer.getLong(0);
            long blockStart = cdOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) return null;
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            f.seek(blockStart + 8);
            f.readFully(block.array());
            while (block.remaining() >= 12) {
                long pairLen = block.getLong();
                if (pairLen < 4 || pairLen > block.remaining()) return null;
                int id = block.getInt();
                int valueLen = (int) (pairLen - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLen];
                    block.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                block.position(block.position() + valueLen);
            }
            return null;
        }
    }
}
