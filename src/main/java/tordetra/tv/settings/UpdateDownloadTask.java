/*
 * Downloads an update APK from the first URL argument into app_update.apk in the app's external
 * files directory, then opens it for installation. onPreExecute shows a non-cancelable progress
 * dialog. doInBackground streams the body to the file, publishing percentages when the length is
 * known, and returns null on success or the exception text on failure. onPostExecute dismisses the
 * dialog and either shows a failure toast or starts the intent from buildInstallIntent, which
 * reads the apkFile set in the background step. From API 24 the intent carries a content URI built
 * from the ProviderPaths roots; older versions use a file URI.
 */
package tordetra.tv.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import fileprovider.ProviderPaths;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import tordetra.tv.app.MyApp;

/**
 * Downloads the APK update via {@code HttpURLConnection} and, on success,
 * opens the system install intent through {@link SettingsFragment#startActivity(Intent)}.
 *
 */
public final class UpdateDownloadTask extends AsyncTask<String, Object, Object> {

    public final SettingsFragment fragment;
    /**
     * Created in onPreExecute, updated by onProgressUpdate and dismissed in onPostExecute, all on
     * the UI thread.
     */
    public ProgressDialog progressDialog;

    public UpdateDownloadTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(String... params) {
        String[] urls = params;

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Only the first URL is used; an empty params array throws and is reported as a
            // failure like any other exception.
            URL url = new URL(urls[0]);

            connection = (HttpURLConnection) url.openConnection();
            // A connection not made within 60 seconds throws and ends in the catch below.
            connection.setConnectTimeout(60000);
            connection.connect();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            final int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();

            String extStorageDirectory = MyApp.getInstance().getExternalFilesDir(null)
                    + "/";
            String fileName = extStorageDirectory + "app_update.apk";

            int sdkVersion = Build.VERSION.SDK_INT;
            // Both branches name the same file in the app-specific external files directory; the
            // API 30+ branch builds it from the directory File directly.
            if (sdkVersion >= 30) {
                apkFile = new File(MyApp.getInstance().getExternalFilesDir(null),
                        "app_update.apk");
            } else {
                apkFile = new File(fileName);
            }
            // Removes a previous download so the new file starts empty; FileOutputStream with
            // append false also truncates.
            if (apkFile.exists()) {
                apkFile.delete();
            }

            output = new FileOutputStream(apkFile, false);

            byte[] data = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress(new Integer[]{(int) (total * 100 / fileLength)});
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text becomes the result, and any non-null result makes onPostExecute
            // show the failure toast.
            return e.toString();
        } finally {
            // Runs on success, failure and cancel alike, closing both streams and the connection.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ignored) {}

            if (connection != null) connection.disconnect();

        }
        return null;
    }

    /** Shows a progress dialog while the download is in progress. */
    @Override
    public final void onPreExecute() {
        progressDialog = new ProgressDialog(fragment.requireContext());
        progressDialog.setMessage(MyApp.language.getRequest_download());
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    /** Updates the progress dialog with the download percentage. */
    @Override
    public final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        // if we get here, length is known
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    /**
     * Called when the download completes.
     *
     * @param result null on success, or an error message string on failure
     */
    @Override
    public final void onPostExecute(Object result) {
        // null means the download finished; a string carries the exception text.
        String result1 = (String) result;
        progressDialog.dismiss();
        if (result1 != null) {
            Toast.makeText(MyApp.getInstance(), MyApp.language.getUpdate_failed(), Toast.LENGTH_SHORT).show();
        } else {
            // buildInstallIntent calls requireContext, which throws if the fragment is no longer
            // attached when the download ends.
            fragment.startActivity(this.buildInstallIntent());
        }

    }

    /** The downloaded APK file, set during {@link #doInBackground}. */
    public File apkFile;

    /**
     * Builds the install intent for the downloaded APK.
     * Uses {@link FileProvider} from Android N (API 24) on for secure file sharing.
     */
    private Intent buildInstallIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Follows FileProvider's mapping: find the configured root that contains the file,
            // then express the file relative to it under that root's key.
            ProviderPaths providerPaths = ProviderPaths.getPathStrategy(
                    fragment.requireContext(), "tordetra.tv.provider"
            );
            Uri uri;
            File file = apkFile;
            try {
                // The canonical path resolves symlinks and "..", so the test against root paths
                // compares real locations.
                String rootPath = file.getCanonicalPath();
                Map.Entry mostSpecific = null;
                for (Map.Entry root : (Set<Map.Entry>) providerPaths.roots.entrySet()) {
                    String mountPoint = ((File) root.getValue()).getPath();
                    boolean isUnderRoot = ProviderPaths.belongsToRoot(rootPath, mountPoint);
                    // Keeps the longest matching mount point, so a nested root wins over its
                    // parent.
                    if (isUnderRoot && (mostSpecific == null ||
                            mountPoint.length() > ((File) mostSpecific.getValue()).getPath().length())) {
                        mostSpecific = root;
                    }
                }
                if (mostSpecific == null) {
                    // Thrown when the APK lies under no configured root; it leaves onPostExecute
                    // without starting any activity.
                    throw new IllegalArgumentException("Failed to find configured root that contains " + rootPath);
                }
                String mountPoint = ((File) mostSpecific.getValue()).getPath();
                String relativePath;
                // Drops the separator after the mount point: mount "/a/b" and file
                // "/a/b/app_update.apk" give "app_update.apk"; a mount ending in "/" already
                // includes it.
                if (mountPoint.endsWith("/")) {
                    relativePath = rootPath.substring(mountPoint.length());
                } else {
                    relativePath = rootPath.substring(mountPoint.length() + 1);
                }
                // With root key "k" this yields path "k/app_update.apk"; encoding with "/" allowed
                // keeps subdirectories as separate segments.
                Uri.Builder uriBuilder = new Uri.Builder()
                        .scheme("content")
                        .authority(providerPaths.authority)
                        .encodedPath(Uri.encode((String) mostSpecific.getKey())
                                + '/' + Uri.encode(relativePath, "/"));
                uri = uriBuilder.build();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            intent.setDataAndType(
                    uri,
                    "application/vnd.android.package-archive"
            );
            // setFlags replaces all flags, so it must come before addFlags or the read grant would
            // be wiped.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 a file URI is passed directly, with no permission grant.
            intent.setDataAndType(
                    Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive"
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
