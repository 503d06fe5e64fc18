/*
 * Downloads an APK over HttpURLConnection on AsyncTask's background thread into the app's external
 * downloads folder, reports percent progress to a CommonProgressDialog, and on success starts the
 * system installer through a FileProvider URI. doInBackground returns null for success or an error
 * text, and onPostExecute branches on that. Cancellation stops the copy loop and deletes the file.
 * apkFile is set in the background and read later on the main thread.
 */
package com.selvebex.ylm.xwutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.selvebex.ylm.xwcustom.CommonProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的 apk，在 CommonProgressDialog 里显示进度，下载完交给系统安装。
 * execute(path) 传入 apk 的下载地址。
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * A fixed name, so each download overwrites the previous file.
     */
    private static final String APK_NAME = "ylm.apk";

    private Context context;
    private CommonProgressDialog pBar;
    private File apkFile;

    public DownloadTask(Context context, CommonProgressDialog pBar) {
        this.context = context;
        this.pBar = pBar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pBar.show();
    }

    /**
     * @return null when the file was downloaded, otherwise the error
     */
    @Override
    protected String doInBackground(String... params) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        apkFile = new File(dir, APK_NAME);
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.connect();
            // Any status other than 200 is returned as text, which onPostExecute turns into the
            // failure toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode();
            }
            // getContentLength returns -1 when the server sends no length; progress is then never
            // published and the dialog keeps its initial state.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(apkFile);
            byte[] data = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Checking before each 4 KB write lets cancel() take effect within one read.
                if (isCancelled()) {
                    return "cancelled";
                }
                total += count;
                if (fileLength > 0) {
                    // Long arithmetic keeps total * 100 from overflowing: 2048 of 8192 bytes gives
                    // 25.
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            // Runs on every path, including the early returns; errors while closing are ignored.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Leaving indeterminate mode at the first update lets the bar show the real percentage out
        // of 100.
        pBar.setIndeterminate(false);
        pBar.setMax(100);
        pBar.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed on both outcomes.
        pBar.dismiss();
        if (result != null) {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            // A partial file from a failed download is deleted before returning.
            apkFile.delete();
            return;
        }
        installApk();
    }

    @Override
    protected void onCancelled(String result) {
        // After cancel(), onPostExecute is not called, so cleanup happens here; the null check
        // covers a cancel before doInBackground assigned the file.
        if (apkFile != null) {
            apkFile.delete();
        }
    }

    /**
     * 交给系统的安装程序
     */
    private void installApk() {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider".
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed because
        // context may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
