// Stand-in for the MP3 recorder library (com.czt.mp3recorder), the microphone, which no registry
// serves. There is no microphone here: the recording is silence. start() creates the file at the
// given path with one silent MP3 frame (MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono); stop()
// appends silent frames for the time recorded, so the file is a playable MP3 as long as the
// recording lasted.
package com.czt.mp3recorder;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {

    /** 144 * 32000 / 44100 bytes, no padding; the frame holds 1152 samples. */
    private static final int FRAME_BYTES = 104;
    private static final double FRAME_MILLIS = 1152 * 1000.0 / 44100;
    private static final byte[] SILENT_FRAME = new byte[FRAME_BYTES];

    static {
        // Sync, MPEG-1, Layer III, no CRC; 32 kbit/s, 44.1 kHz, no padding; mono, original.
        // The side information and main data stay zero: every granule is empty, i.e. silent.
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x10;
        SILENT_FRAME[3] = (byte) 0xC4;
    }

    private final File file;
    private boolean recording;
    private long startedAt;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(SILENT_FRAME);
        } finally {
            out.close();
        }
        startedAt = SystemClock.elapsedRealtime();
        recording = true;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        long frames = (long) ((SystemClock.elapsedRealtime() - startedAt) / FRAME_MILLIS) - 1;
        try {
            OutputStream out = new FileOutputStream(file, true);
            try {
                for (long i = 0; i < frames; i++) {
                    out.write(SILENT_FRAME);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("MP3Recorder", "cannot write " + file, e);
        }
    }

    public boolean isRecording() {
        return recording;
    }
}
