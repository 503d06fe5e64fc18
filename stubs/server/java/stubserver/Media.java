// Part of the server stand-in (stands in for the app's server, which cannot be had): the media it
// names, made in code: a placeholder PNG of one solid colour for every image, a short tone as a
// WAV file for every audio (and video) file, and some bytes for the update APK.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class Media {

    private Media() {
    }

    /** A solid-colour PNG; the colour follows the name, the "_s" names are the small versions. */
    static byte[] png(String name) throws IOException {
        boolean small = name.contains("_s.");
        BufferedImage img = new BufferedImage(small ? 160 : 480, small ? 120 : 320, BufferedImage.TYPE_INT_RGB);
        float hue = (name.replace("_s.", ".").hashCode() & 0xffff) / 65536f;
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.9f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Half a second of a 440 Hz tone: 8 kHz, 8 bit, mono PCM in a WAV file. */
    static byte[] wav() {
        int rate = 8000;
        int n = rate / 2;
        byte[] out = new byte[44 + n];
        put(out, 0, "RIFF");
        le(out, 4, 36 + n, 4);
        put(out, 8, "WAVE");
        put(out, 12, "fmt ");
        le(out, 16, 16, 4);
        le(out, 20, 1, 2);      // PCM
        le(out, 22, 1, 2);      // mono
        le(out, 24, rate, 4);
        le(out, 28, rate, 4);   // bytes per second
        le(out, 32, 1, 2);      // block align
        le(out, 34, 8, 2);      // bits per sample
        put(out, 36, "data");
        le(out, 40, n, 4);
        for (int i = 0; i < n; i++) {
            out[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate));
        }
        return out;
    }

    /** The update download: not an installable package, only bytes to download. */
    static byte[] apk(String version) {
        return ("PK\u0003\u0004 ylm " + version + " (server stand-in download)\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".wav")) {
            return "audio/wav";
        } else if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void put(byte[] b, int at, String s) {
        byte[] a = s.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(a, 0, b, at, a.length);
    }

    private static void le(byte[] b, int at, int v, int len) {
        for (int i = 0; i < len; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
