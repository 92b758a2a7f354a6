/*
 * Downloads documents from a DirectoryList entry's URL, saves them in the public Downloads folder
 * and opens them through a viewer chooser. It also has helpers that classify names by extension,
 * pick icons, inflate zlib data and decide upload button visibility. downloadingFile and the two
 * goforDownload overloads choose a route. With scoped storage, androidQdownloads inserts a pending
 * MediaStore row and androidQdownloadFile streams the body into it. Otherwise, goforDownload
 * builds a File in the "adapp" folder and downloadfile streams into that File. Both routes open an
 * existing copy instead of downloading again, share the static call with a progress dialog's
 * Cancel button, and report results on the UI thread through DownloadListener.
 */
package org.zalratra.adappmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.zalratra.adappmobile.AdapApplication;
import org.zalratra.adappmobile.R;
import org.zalratra.adappmobile.ServerConfig;
import org.zalratra.adappmobile.common.AppToast;
import org.zalratra.adappmobile.dialog.ShowDialog;
import org.zalratra.adappmobile.ui.documents.model.DirectoryList;

public class FileUtils {
    /**
     * Holds the most recently enqueued OkHttp call so a dialog's Cancel button can reach it; each
     * new download overwrites it, so Cancel acts on the latest call only.
     */
    private static Call call;
    /**
     * Subfolder name under the public Downloads directory, used by the non-scoped-storage route.
     */
    private static final String snapHW_Download_Files = "adapp";

    /**
     * Streams the GET response for logMedia's path into the MediaStore row fileUri, which
     * androidQdownloads created with IS_PENDING set to 1. mActivity must be an Activity, because
     * every UI update is posted with runOnUiThread from OkHttp's background thread. On success the
     * row is published and opened; otherwise it is deleted and the listener receives false.
     */
    private static void androidQdownloadFile(Context mActivity, Uri fileUri, View v, DirectoryList logMedia, AlertDialog dlg, DownloadListener downloadListener){
        ContentResolver contentResolver=mActivity.getContentResolver();

        // A fresh client for each download, with one-minute connect and read timeouts; redirects
        // are followed, including those that switch between http and https.
        OkHttpClient client =new OkHttpClient().newBuilder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1,TimeUnit.MINUTES)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
        Request request=new Request.Builder()
                .url(Objects.requireNonNull(logMedia.getPath()))
                .get()
                .build();
        // Stored in the static field so the Cancel button set up in androidQdownloads can cancel
        // this request.
        call =client.newCall(request);

        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so views are
        // only touched inside runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                try {
                    ((Activity)mActivity).runOnUiThread(()->{
                        v.setClickable(true);
                        if (downloadListener!=null) downloadListener.downloaded(false);
                        if (dlg!=null && dlg.isShowing()){
                            dlg.dismiss();
                        }
                    });
                    mActivity.getContentResolver().delete(fileUri,null, null);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Set only after the whole body is written and the sink closed; the finally block
                // reads it to choose between opening and deleting the row.
                boolean downloaded=false;

                try {

                    // A non-2xx status skips the copy and leaves downloaded false, so finally
                    // deletes the row.
                    if( response.isSuccessful()) {
                        // Writes through the ContentResolver into the MediaStore row instead of to
                        // a File path, which is how the scoped route gets write access.
                        OutputStream outputStream= contentResolver.openOutputStream(fileUri);
                        ResponseBody body = response.body();
                        long contentLength=body.contentLength();
                        BufferedSource source = body.source();
                        BufferedSink sink = Okio.buffer(Okio.sink(outputStream));
                        // Reading straight into the sink's own buffer avoids an extra byte array;
                        // emitCompleteSegments pushes full segments to the output stream, and the
                        // partial tail stays buffered until close.
                        Buffer sinkBuffer = sink.buffer();
                        long totalBytesRead = 0;
                        int bufferSize = 8 * 1024;
                        long bytesRead;
                        // Each read moves up to 8 KiB, and -1 marks the end of the body.
                        while ( (bytesRead=source.read(sinkBuffer, bufferSize))!=-1) {
                            sink.emitCompleteSegments();
                            totalBytesRead += bytesRead;
                            // Multiplying by 100 before dividing keeps integer precision, and the
                            // long math avoids overflow. For example, 4096 bytes of 16384 gives
                            // 25. An unknown length (-1) or an empty body shows 0.
                            int progress = contentLength > 0 ? (int) ((totalBytesRead * 100) / contentLength) : 0;
                            ((Activity)mActivity).runOnUiThread(()->{
                                if (dlg!=null && dlg.isShowing()){
                                    dlg.setMessage("Downloading file...." + progress + "%");
                                }
                            });
                        }
                        // Closing flushes the remaining buffered bytes and the output stream; this
                        // has to happen before IS_PENDING is cleared, so the published file is
                        // complete.
                        sink.close();
                        downloaded=true;
                        ContentValues values = new ContentValues();
                        // Clearing IS_PENDING makes the finished entry visible to other apps.
                        values.put(MediaStore.Downloads.IS_PENDING, 0);
                        contentResolver.update(fileUri, values, null, null);

                    }


                }catch (Exception e){
                    // Errors during the copy, including a cancel in the middle of the stream,
                    // leave downloaded false.
                    e.printStackTrace();
                }finally {
                    // Releases the connection on every outcome, whether or not the body was read.
                    response.close();
                    // The lambda below needs an effectively final copy of the flag.
                    boolean finalDownloaded = downloaded;
                    ((Activity)mActivity).runOnUiThread(() ->{
                        try {
                            v.setClickable(true);
                            if (dlg!=null && dlg.isShowing()){
                                dlg.dismiss();
                            }
                            if (downloadListener!=null) downloadListener.downloaded(finalDownloaded);
                            if (finalDownloaded){
                                // The MIME type comes from the extension of the URL path, not from
                                // the stored display name.
                                openFile(mActivity,fileUri.toString(),getExtension(logMedia.getPath()));
                            }else{
                                mActivity.getContentResolver().delete(fileUri,null, null);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });

                }
            }
        });

    }

    /**
     * Scoped-storage entry point. It looks up an existing download by the entry's file name and
     * opens it if found. Otherwise it inserts a pending row in Downloads/Adapp, shows the progress
     * dialog and starts androidQdownloadFile. If the row cannot be created, the listener gets
     * false, or a toast is shown when there is no listener.
     */
    private static void androidQdownloads(Context mActivity, View view, DirectoryList logMedia , DownloadListener downloadListener) {
        ContentResolver mContentResolver = mActivity.getContentResolver();

        String path = ScopedStorageUtilsKt.getDownloadPathByName(mContentResolver, Objects.requireNonNull(logMedia.getFilename()));
        // An empty path means no match; localFileExist must also accept the path, or the file is
        // downloaded again.
        if (path.length() > 0 && ScopedStorageUtilsKt.localFileExist(path, mActivity.getContentResolver())) {
            openFile(mActivity, path, getExtension(logMedia.getPath()));
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, logMedia.getFilename());
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Adapp");
            // getMimeType returns null for an unknown extension, and for a URL without a dot,
            // where getExtension gives an empty string.
            values.put(MediaStore.Downloads.MIME_TYPE, getMimeType(getExtension(logMedia.getPath())));
            // IS_PENDING 1 keeps the row hidden from other apps until androidQdownloadFile clears
            // it after a complete copy.
            values.put(MediaStore.Downloads.IS_PENDING, 1);
            // downloadURI is the Downloads collection from Q on, or the external Files collection
            // on older versions.
            Uri fileuri = mActivity.getContentResolver().insert(downloadURI, values);
            // insert gives null when the provider does not create the row; nothing is downloaded
            // in that case.
            if (fileuri == null) {
                if (downloadListener!=null){
                    downloadListener.downloaded(false);
                }else{
                    Toast.makeText(mActivity, "Downloading failed", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // The view stays unclickable until a callback re-enables it, so repeated taps cannot
            // start a second download.
            view.setClickable(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage("Downloading file....");
            AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and taps outside cannot dismiss the dialog, so Cancel is the only way
            // out for the user.
            dialog.setCancelable(false);
            // Cancel dismisses the dialog, cancels the shared call and deletes the pending row.
            // The cancelled call then reaches onFailure or the copy's catch, which re-enable the
            // view and report false.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (call != null) {
                        call.cancel();
                        try {
                            mActivity.getContentResolver().delete(fileuri, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            dialog.show();

            // The dialog is passed on so the callbacks can show the percentage and dismiss it.
            androidQdownloadFile(mActivity, fileuri, view, logMedia, dialog,downloadListener);
        }
    }

    /**
     * Inflates zlib-wrapped bytes, since a default Inflater expects the zlib header, and decodes
     * the result as UTF-8. Corrupt data raises DataFormatException.
     */
    public static String decompress(byte[] encoded) throws IOException, DataFormatException {
        Inflater decompressor = new Inflater();
        decompressor.setInput(encoded);
        // Create an expandable byte array to hold the decompressed data
        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length);

        // Decompress the data
        byte[] buf = new byte[1024];
        try {
            while (!decompressor.finished()) {
                // Each pass produces up to 1024 bytes. The loop runs until the compressed stream's
                // end marker is reached, so any input bytes after it are ignored.
                int count = decompressor.inflate(buf);
                // Truncated data: inflate wants more input than there is.
                if (count == 0 && decompressor.needsInput()) throw new EOFException("Unexpected end of ZLIB input stream");
                bos.write(buf, 0, count);
            }
        } finally {
            // end frees the Inflater's native memory, including when inflate throws.
            decompressor.end();
        }

        // Closing a ByteArrayOutputStream has no effect, and toByteArray still works afterwards.
        bos.close();
        byte[] data = bos.toByteArray();
        // Byte sequences that are not valid UTF-8 are replaced by this String constructor, not
        // rejected.
        return new String(data, 0, data.length, StandardCharsets.UTF_8);
    }

    /**
     * Deletes a single file, or an empty directory, if it exists. Null input is ignored, the
     * delete result is not checked, and exceptions are swallowed.
     */
    public static void deleteFile(File file){
        try{
            if (file!=null){
                if (file.exists()){
                    file.delete();
                }
            }
        }catch (Exception ignored){}
    }

    /**
     * Deletes the direct children of a directory and keeps the directory itself. File.delete does
     * not recurse, so a child directory goes only if it is already empty. Null, a missing path or
     * a non-directory does nothing.
     */
    public static void deleteFiles(File file){
        try{
            if (file!=null){
                if (file.exists() && file.isDirectory()){
                    for (File child: file.listFiles()){
                        if (child.exists()){
                            child.delete();
                        }
                    }
                }
            }
        }catch (Exception ignored){}
    }

    /**
     * Hands an http(s) URL to the system DownloadManager, which saves it in the public Downloads
     * folder under the URL's last path segment. Below Android Q, if WRITE_EXTERNAL_STORAGE is not
     * granted, the permission is requested on the last foreground Activity and the method returns
     * without downloading, so the caller has to call it again after the grant.
     */
    public static void downloadFile(Context context,String url){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AdapApplication.getInstance().getLastForegroundActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        // The startsWith check accepts both http and https; null and empty URLs do nothing.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")){
            File privateFile=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),url.substring(url.lastIndexOf("/") + 1));
            // An existing file with that name is opened instead of being downloaded again.
            if (privateFile.exists()){
                openFile(context, privateFile.getAbsolutePath(), getExtension(privateFile.getAbsolutePath()));
            }else{
                AdapApplication adapApplication=AdapApplication.getInstance();
                adapApplication.downloadListener();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(url.substring(url.lastIndexOf("/") + 1));
                // Any mobile or Wi-Fi network is allowed, including roaming and metered ones, and
                // the notification stays visible after completion.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(true);
                request.setAllowedOverMetered(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,url.substring(url.lastIndexOf("/") + 1));
                DownloadManager downloadManager = (DownloadManager) adapApplication.getSystemService(Context.DOWNLOAD_SERVICE);
                // The returned download id is not kept.
                downloadManager.enqueue(request);
            }
        }

    }

    private static Uri downloadURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");

    /**
     * Keeps only the last component of fileName, so dir/a.pdf becomes a.pdf inside folder.
     */
    private static File fileInFolder(File folder, String fileName) {
        return new File(folder, new File(fileName).getName());
    }

    /**
     * Non-scoped counterpart of androidQdownloadFile. It streams the GET body into file, replacing
     * any existing copy, then notifies the listener, opens the file and asks the media scanner to
     * index it. mActivity must be an Activity for the runOnUiThread calls.
     */
    private static void downloadfile(Context mActivity, File file, View v, DirectoryList logMedia , AlertDialog dlg, DownloadListener downloadListener) {
        OkHttpClient client =new OkHttpClient().newBuilder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1,TimeUnit.MINUTES)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
        Request request=new Request.Builder()
                .url(logMedia.getPath())
                .get()
                .build();
        call =client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The request failed before a response, so nothing has been written yet; only the
                // view, the listener and the dialog need restoring.
                e.printStackTrace();
                try {
                    ((Activity)mActivity).runOnUiThread(()->{
                        v.setClickable(true);
                        if (downloadListener!=null) downloadListener.downloaded(false);
                        if (dlg!=null && dlg.isShowing()){
                            dlg.dismiss();
                        }
                    });
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if( response.isSuccessful()) {
                        if (file.exists()){
                            file.delete();
                        }
                        ResponseBody body = response.body();
                        long contentLength=body.contentLength();
                        BufferedSource source = body.source();
                        // The sink writes straight to the final path, so a partial file exists
                        // while the copy runs.
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        Buffer sinkBuffer = sink.buffer();
                        long totalBytesRead = 0;
                        int bufferSize = 8 * 1024;
                        long bytesRead;
                        while ( (bytesRead=source.read(sinkBuffer, bufferSize))!=-1) {
                            sink.emitCompleteSegments();
                            totalBytesRead += bytesRead;
                            int progress = contentLength > 0 ? (int) ((totalBytesRead * 100) / contentLength) : 0;
                            ((Activity)mActivity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dlg!=null && dlg.isShowing()){
                                        dlg.setMessage("Downloading file...." + progress + "%");
                                    }
                                }
                            });
                        }
                        sink.close();
                        ((Activity)mActivity).runOnUiThread(()->{
                            // The listener and openFile run after the sink is closed, so the file
                            // they see is complete.
                            if (downloadListener!=null) downloadListener.downloaded(true);
                            openFile(mActivity,file.getAbsolutePath(),getExtension(logMedia.getPath()));
                        });
                        // The scan broadcast indexes the new file so media apps can see it.
                        Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        mActivity.sendBroadcast(intent);
                    }else{
                        // A non-2xx status writes nothing and reports false; finally still
                        // re-enables the view and dismisses the dialog.
                        Log.e("Download===", "Not downloaded");
                        ((Activity)mActivity).runOnUiThread(()->{ if (downloadListener!=null) downloadListener.downloaded(false); });
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    // A broken download leaves no partial file that a later tap would open.
                    file.delete();
                    ((Activity)mActivity).runOnUiThread(()->{ if (downloadListener!=null) downloadListener.downloaded(false); });
                }finally {
                    // finally covers success, error and non-2xx alike, so the view and dialog are
                    // restored here and not in each branch.
                    response.close();
                    ((Activity)mActivity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                            if (dlg!=null && dlg.isShowing()){
                                dlg.dismiss();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Opens the entry's local copy if there is one, or downloads it with no listener. With scoped
     * storage it goes to androidQdownloads. Otherwise it checks Downloads/adapp by file name and
     * calls the three-argument goforDownload, which repeats that check before downloading.
     */
    public static void downloadingFile(Context context, View v, DirectoryList logMedia) {
        if (ScopedStorageUtilsKt.isScopedStorage()) {
            androidQdownloads(context, v, logMedia, null);
        } else {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), snapHW_Download_Files);
            // The mkdirs result is ignored; if the folder cannot be made, the exists check fails
            // and a download is tried.
            folder.mkdirs();
            File file = fileInFolder(folder, logMedia.getFilename());
            if (file.exists()) {
                openFile(context, file.getAbsolutePath(), getExtension(logMedia.getPath()));
            } else {
                goforDownload(context, v, logMedia);

            }
        }
    }
    /**
     * Returns the text after the last dot, e.g. docs/report.final.pdf gives pdf; null or a string
     * without a dot gives an empty string.
     */
    public static String getExtension(String path) {
        if (path != null && path.contains(".")) {
            return path.substring(path.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }
    /**
     * Extracts the last path segment of a URL and drops any query or fragment. Null, a malformed
     * URL or a bare host gives an empty string.
     */
    public static String getFileNameFromURL(String urlString) {
        if (urlString == null) {
            return "";
        }
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            if (host.length() > 0 && urlString.endsWith(host)) {
                // handle ...example.com or ...example.com/ should return ""
                return "";
            }
        } catch (MalformedURLException e) {
            return "";
        }

        int length = urlString.length();

        // find end index for ?
        int lastQMPos = urlString.lastIndexOf('?');
        if (lastQMPos == -1) {
            lastQMPos = length;
        }

        // find end index for #
        int lastHashPos = urlString.lastIndexOf('#');
        if (lastHashPos == -1) {
            lastHashPos = length;
        }

        // calculate the end index
        int endIndex = Math.min(lastQMPos, lastHashPos);
        // The name ends at the last slash before the query or fragment, which may hold slashes too.
        int startIndex = urlString.lastIndexOf('/', endIndex - 1) + 1;
        return urlString.substring(startIndex, endIndex);
    }
    /**
     * Maps an extension given without its dot to a MIME type, lowercasing it first so PDF and pdf
     * match. An unknown extension gives null, and a null extension throws.
     */
    public static String getMimeType(String extension) {
        String type = null;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extensions = extension.toLowerCase();
        type = mime.getMimeTypeFromExtension(extensions);
        return type;
    }

    /**
     * Decides whether to show the upload button. Only an owner can get true, and only when org and
     * role are non-null and non-empty and org is not an http(s) URL. If org contains
     * Shared_Document, the role must also equal admins, so an owner with role members there gets
     * false.
     */
    public static boolean getUploadButtonVisibility(String org, boolean owner, String role) {
        boolean UploadButtonVisibility = false;
        if (owner) {
            // The null checks run first because isFile calls contains on org.
            if (role != null && org != null && isFile(org)) {
                UploadButtonVisibility = false;
            } else if (role != null && org != null) {
                if (!TextUtils.isEmpty(org) && !TextUtils.isEmpty(role)) {
                    if (org.contains("Shared_Document")) {
                        return role.equals("admins");
                    } else
                        UploadButtonVisibility = true;
                } else UploadButtonVisibility = false;
            }
        } else {
            UploadButtonVisibility = false;
        }
        return UploadButtonVisibility;
    }

    /**
     * Non-scoped download into Downloads/adapp without a listener. It opens an existing copy;
     * otherwise it shows the progress dialog and starts downloadfile. Unlike the four-argument
     * overload, it does not check for scoped storage itself.
     */
    public static void goforDownload(Context mActivity, View v, DirectoryList logMedia) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), snapHW_Download_Files);
        folder.mkdirs();
        // A null file name throws NullPointerException here, and this overload does not catch it.
        File file = fileInFolder(folder, Objects.requireNonNull(logMedia.getFilename()));
        if (file.exists()) {
            openFile(mActivity, file.getAbsolutePath(), getExtension(logMedia.getPath()));
        } else {
            v.setClickable(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage("Downloading file....");

            AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Cancel stops the shared call and removes the partly written file; the call's
                    // callbacks then re-enable the view.
                    if (call != null) {
                        call.cancel();
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            });
            dialog.show();

            downloadfile(mActivity, file, v, logMedia, dialog,null);
        }

    }

    /**
     * Entry point that takes a listener. It goes to androidQdownloads under scoped storage, or to
     * the same Downloads/adapp flow as the three-argument overload, passing the listener to
     * downloadfile. When an existing copy is opened instead, the listener is not called.
     */
    public static void goforDownload(Context mActivity, View v, DirectoryList logMedia, DownloadListener downloadListener) {
        if (ScopedStorageUtilsKt.isScopedStorage()) {
            androidQdownloads(mActivity, v, logMedia, downloadListener);
        } else {
            try {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), snapHW_Download_Files);
                folder.mkdirs();
                File file = fileInFolder(folder, Objects.requireNonNull(logMedia.getFilename()));
                if (file.exists()) {
                    openFile(mActivity, file.getAbsolutePath(), getExtension(logMedia.getPath()));
                } else {
                    v.setClickable(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage("Downloading file....");

                    AlertDialog dialog = builder.create();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (call != null) {
                                call.cancel();
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    });
                    dialog.show();

                    downloadfile(mActivity, file, v, logMedia, dialog, downloadListener);
                }
            }catch (Exception e){
                // Exceptions during setup, such as a null file name, are only printed.
                e.printStackTrace();
            }

        }
    }

    /**
     * Checks office, PDF and text formats by suffix, case-sensitively, so report.PDF gives false.
     */
    public static boolean hasDocument(String docName) {
        return docName != null && (docName.endsWith("pdf")
                || docName.endsWith("odt")
                || docName.endsWith("doc")
                || docName.endsWith("docx")
                || docName.endsWith("rtf")
                || docName.endsWith("xlsx")
                || docName.endsWith("xls")
                || docName.endsWith("ppt")
                || docName.endsWith("pptx")
                || docName.endsWith("odp")
                || docName.endsWith("ppts")
                || docName.endsWith("txt")
        );
    }

    /**
     * A broader case-sensitive suffix check that covers images, documents, audio and video; null
     * gives false.
     */
    public static boolean hasExtension(String docName) {
        return docName != null && (docName.endsWith("png")
                || docName.endsWith("jpg")
                || docName.endsWith("jpeg")
                || docName.endsWith("pdf")
                || docName.endsWith("odt")
                || docName.endsWith("txt")
                || docName.endsWith("doc")
                || docName.endsWith("docx")
                || docName.endsWith("rtf")
                || docName.endsWith("xlsx")
                || docName.endsWith("xls")
                || docName.endsWith("ppt")
                || docName.endsWith("odp")
                || docName.endsWith("ppts")
                || docName.endsWith("mp3")
                || docName.endsWith("m4a")
                || docName.endsWith("mpa")
                || docName.endsWith("mp4")
                || docName.endsWith("mov")
        );
    }

    /**
     * Case-sensitive like the other suffix checks; isImage lowercases the name before calling
     * this.
     */
    public static boolean hasImageExtension(String docName) {
        return docName != null && (docName.endsWith("png")
                || docName.endsWith("webp")
                || docName.endsWith("svg")
                || docName.endsWith("bmp")
                || docName.endsWith("jpg")
                || docName.endsWith("jpeg"));
    }

    /**
     * Case-sensitive suffix check for audio names; null gives false.
     */
    public static boolean isAudio(String file){
        return file != null && (file.endsWith("mp3")
                || file.endsWith("m4a")
                || file.endsWith("mpa")
                || file.endsWith("wav"));
    }

    public static boolean isFile(String url) {
        return url.contains("http://") || url.contains("https://");
    }

    public static boolean isFileExist(File file){
        return file.exists();
    }

    /**
     * Lowercases first, so IMG.JPG counts as an image; null throws.
     */
    public static boolean isImage(String docName) {
        return hasImageExtension(docName.toLowerCase());
    }

    /**
     * Treats odt names as PDF as well.
     */
    public static boolean isPDF(String docName) {
        return docName != null && (docName.endsWith("pdf") || docName.endsWith("odt"));

    }

    public static boolean isTEXT(String docName) {
        return docName != null && docName.endsWith("txt");

    }

    /**
     * Case-sensitive suffix check for video names; null gives false.
     */
    public static boolean isVideo(String file){
        return file != null && (file.endsWith("mp4")
                || file.endsWith("mov")
                || file.endsWith("3gp"));
    }

    public static void openFile(Context mContext, String path, String ext) {
        if (!ScopedStorageUtilsKt.localFileExist(path, mContext.getContentResolver())) {
            Toast.makeText(mContext, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
            return;
        }

        Uri uri;
        if (!ScopedStorageUtilsKt.isLocalContentUri(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            uri = FileProvider.getUriForFile(mContext, ServerConfig.INSTANCE.getFILE_PROVIDER_AUTHORITY(), new File(path));
        } else {
            uri = Uri.parse(path);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(ext));
        // NEW_TASK lets a non-Activity context start the chooser, and the read grant lets the
        // chosen app open content and FileProvider Uris.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity checks that some installed app handles this data and type; if none does,
        // a dialog says so instead of starting the chooser.
        if (intent.resolveActivity(mContext.getPackageManager()) != null)
            mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.open_with)));
        else
            new ShowDialog(mContext).disPlayDialog("No Application found.", false);
    }

    /**
     * Picks an icon from the lowercased path's suffix, checking groups in this order: pdf, word
     * processing, spreadsheet, slides, audio, video, png, jpg. Anything else, or an empty path,
     * gets ic_others. A null path throws at toLowerCase.
     */
    public static void setFileIcon(final String path, final ImageView imageView) {
        final String lowerCaseFilePath = path.toLowerCase();

        if (!TextUtils.isEmpty(lowerCaseFilePath)) {
            int resId;
            if (lowerCaseFilePath.endsWith("pdf")) {
                resId = R.drawable.ic_pdf;
            } else if (lowerCaseFilePath.endsWith("doc")
                    || lowerCaseFilePath.endsWith("docx")
                    || (lowerCaseFilePath.endsWith("odt"))) {
                resId = R.drawable.ic_doc;
            } else if (lowerCaseFilePath.endsWith("xls")
                    || lowerCaseFilePath.endsWith("xlsx")
            ) {
                resId = R.drawable.ic_xls;
            } else if (lowerCaseFilePath.endsWith("ppt")
                    || lowerCaseFilePath.endsWith("pptx")
                    || lowerCaseFilePath.endsWith("ppts")
                    || lowerCaseFilePath.endsWith("odp")
            ) {
                resId = R.drawable.ic_ppt;
            } else if (lowerCaseFilePath.endsWith("mp3")
                    || lowerCaseFilePath.endsWith("m4a")
                    || (lowerCaseFilePath.endsWith("mpa"))
                    || (lowerCaseFilePath.endsWith("wav"))) {
                resId = R.drawable.ic_mp3;
            } else if (lowerCaseFilePath.endsWith("mp4")
                    || lowerCaseFilePath.endsWith("mov")
                    || lowerCaseFilePath.endsWith("3gp")
            ) {
                resId = R.drawable.ic_mp4;
            } else if (lowerCaseFilePath.endsWith("png")) {
                resId = R.drawable.ic_png;
            } else if (lowerCaseFilePath.endsWith("jpg") || lowerCaseFilePath.endsWith("jpeg")) {
                resId = R.drawable.ic_jpg;
            } else {
                resId = R.drawable.ic_others;
            }

            imageView.setImageResource(resId);
        } else {
            imageView.setImageResource(R.drawable.ic_others);
        }
    }

    /**
     * Receives the outcome of a download; true is sent only after the file is fully written and
     * closed.
     */
    public interface DownloadListener{
        void downloaded(boolean success);
    }

    /**
     * Shows the attachment at pos. An image opens in ImageDialog along with every image in the
     * list, starting at the tapped one. Anything else goes to an ACTION_VIEW intent for its Uri.
     * Any failure, such as an out-of-range pos or no app to handle the intent, shows an
     * application-not-found toast.
     */
    public static void showAttachment(Context context, int pos, ArrayList<String> attachment, Boolean isAdmin) {
        try {
            String path = attachment.get(pos);
            if (isImage(path)) {
                ArrayList<String> arrayList = new ArrayList<>();
                // position maps pos into the image-only list. For [a.pdf, b.jpg, c.png] with pos
                // 2, b.jpg gets index 0 and c.png index 1, so position is 1.
                int position = 0;
                int index = 0;
                for (int i = 0; i < attachment.size(); i++) {
                    String s = attachment.get(i);
                    if (FileUtils.isImage(s)) {
                        arrayList.add(s);
                        if (i == pos) {
                            position = index;
                        }
                        index++;
                    }
                }
                ImageDialog dialog = new ImageDialog(context);
                dialog.display(position, arrayList, isAdmin);
            }  else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppToast.Companion.showShort(context, R.string.application_not_found, true);
        }
    }
}
