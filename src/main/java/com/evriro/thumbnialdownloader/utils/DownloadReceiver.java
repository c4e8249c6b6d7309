/*
 * Handles the system download-complete broadcast. It looks up the finished download by its id
 * through DownloadManager, and if that download's status is successful it shows a long toast
 * telling the user to check the gallery.
 */
package com.evriro.thumbnialdownloader.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Falls back to 0 when the broadcast carries no id extra.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            query.setFilterById(downloadId);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(query);
            // moveToFirst returns false on an empty result, so a download that cannot be found
            // shows no toast.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (c.getCount() > 0) {
                    if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                        Toast.makeText(context, "Thumbnail downloaded successfully\n Please check your Gallery!", Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Closed after the checks, whichever branch ran, so the query cursor is released.
            c.close();
        }
    }
}
