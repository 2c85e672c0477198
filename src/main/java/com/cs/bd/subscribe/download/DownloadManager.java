/*
 * Keeps a process-wide queue of remote files to fetch into the app's files/download directory and
 * downloads them one at a time, only over Wi-Fi. addDownloadTask(List) skips URLs whose local file
 * already exists, queues the rest and calls start(). start() hands the head task to DownloadTask,
 * and its callbacks either drop the head or leave it for another try before calling start() again.
 * When Wi-Fi is off, start() hooks a listener into NetWorkStateReceiver that calls start() on each
 * Wi-Fi connection, and an empty queue unhooks it. mDownloading, checked inside the synchronized
 * start(), keeps a single download in flight.
 */
package com.cs.bd.subscribe.download;

import android.content.Context;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.util.Logger;
import com.cs.bd.subscribe.util.SystemUtils;

import flow.frame.util.NetUtil;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *
 * Download File Manager to download remote File to local.
 *
 */

public class DownloadManager {

    private static final String DOWNLOAD_DIR = "download";
    /**
     * Each startDownload call spends one try before the request, so 3 allows three attempts:
     * 3→2→1→0, and at 0 the failure branch in start() drops the task.
     */
    private static final int RETRY_TIMES = 3;
    Context mContext;

    /**
     * The head is the task in progress or next to run; it is removed only by removeDownloadTask
     * after success or after the last failed try, so a retry reuses the same task object.
     */
    Queue<DownloadTask> mDownloadQueue;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object; the
     * network listener also reaches the manager through this field.
     */
    static volatile DownloadManager mInstance;
    /**
     * True from the moment a download is handed to DownloadTask until one of its callbacks clears
     * it; start() returns early while it is set.
     */
    private volatile boolean mDownloading;

    private DownloadManager(Context context){
        mContext = context;
        mDownloadQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Queues one URL with its save path and a fresh retry budget but starts nothing; the list
     * overload calls start() once after queuing all of them.
     */
    private void addDownloadTask(String url){
        Logger.i("add DownloadTask -> " + url);
        DownloadTask downloadTask = new DownloadTask(url, getSaveFilePath(mContext, url));
        downloadTask.setRetryTimes(RETRY_TIMES);
        mDownloadQueue.add(downloadTask);
    }

    public static String getFileNameByUrl(String url){
        return url.substring(url.lastIndexOf("/"), url.length());
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static DownloadManager getInstance(Context context){
        if(mInstance == null){
            synchronized (DownloadManager.class){
                if(mInstance == null){
                    mInstance = new DownloadManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Get local save path
     * @param url remote File path
     */
    public static String getSaveFilePath(Context context, String url){
        // Joins the files dir, a separator, "download" and the slashed name, e.g.
        // <files>/download/d.mp4, so URLs with the same last segment share one path.
        return context.getFilesDir() + File.separator
                + DOWNLOAD_DIR + getFileNameByUrl(url);
    }

    private static NetWorkStateReceiver.NetWorkConnectedListener connectedListener;

    /**
     * At most one listener lives at a time, held in the static field; a non-null field means one
     * is already registered, so nothing new is added.
     */
    private void registerNetWorkListener(){
        if(connectedListener == null){
            connectedListener = new NetWorkStateReceiver.NetWorkConnectedListener() {
                private int mCalls = 0;
                @Override
                public void onConnected(boolean isWifi) {
                    // After its sixth call the receiver calls this listener no more, so allow a new one.
                    if(++mCalls >= 6 && connectedListener == this){
                        connectedListener = null;
                    }
                    // Connections that are not Wi-Fi are ignored, so queued downloads resume only
                    // on Wi-Fi.
                    if(isWifi){
                        mInstance.start();
                    }
                }
            };
            //Listen 6 times
            connectedListener.setListenerTimes(6);
            NetWorkStateReceiver.getInstance(mContext).addListener(connectedListener);
        }
    }

    /**
     * Synchronized so the network callback and DownloadTask's callback threads cannot both pass
     * the mDownloading check and start two downloads.
     */
    final synchronized void start(){
        if (mDownloading) {
            return;
        }
        // peek rather than poll: the task stays at the head while it runs, so a failed try can
        // rerun it.
        final DownloadTask task = mDownloadQueue.peek();
        if(task != null) {
            if (NetUtil.isWifiEnable(mContext)) {
                Logger.i("task startDownload -> " + task.toString());
                mDownloading = true;
                task.startDownload(new DownloadTask.DownloadTaskListener() {
                    @Override
                    public void onFailure() {
                        // Cleared before the recursive start() so that call is not stopped by the
                        // flag.
                        mDownloading = false;
                        // Zero means every try is spent, so the head is dropped and start() moves
                        // to the next URL; otherwise the head stays and start() retries it at
                        // once.
                        if (task.getRetryTimes() == 0) {
                            //video view up download statistics
                            if (task.getFileUrl().endsWith("mp4")) {
                                // For .mp4 URLs Statistics receives "2" when the task is given up,
                                // "3" when it will be retried and "1" on success.
                                Statistics.upVideoDownload(mContext, "2", task.getFileUrl());
                            }
                            removeDownloadTask();
                        } else {
                            //video view up download statistics
                            if (task.getFileUrl().endsWith("mp4")) {
                                Statistics.upVideoDownload(mContext, "3", task.getFileUrl());
                            }
                        }
                        start();
                    }

                    @Override
                    public void onSuccess() {
                        mDownloading = false;
                        Logger.i("onSuccess -> " + task.getFileUrl());
                        //video view up download statistics
                        if (task.getFileUrl().endsWith("mp4")) {
                            Statistics.upVideoDownload(mContext, "1", task.getFileUrl());
                        }
                        removeDownloadTask();
                        start();
                    }
                });
            } else {
                // Without Wi-Fi the task waits in the queue; the listener calls start() again on a
                // later Wi-Fi connection.
                registerNetWorkListener();
            }
        } else {
            // The queue is empty, so there is nothing left to wait for and the network listener is
            // removed.
            unRegisterNetWorkListener();
        }
    }

    private void unRegisterNetWorkListener(){
        if(connectedListener != null) {
            NetWorkStateReceiver.getInstance(mContext).removeListener(connectedListener);
            // Cleared so a later registerNetWorkListener builds and registers a new listener.
            connectedListener = null;
        }
    }

    public void addDownloadTask(List<String> url){
        // Downloads run only in the main process; other processes just log and queue nothing.
        if(SystemUtils.isMainProcess(mContext)) {
            boolean hasEffectFile = false;
            for (String urlPath : url) {
                String filePath = getSaveFilePath(mContext, urlPath);
                if (FileUtil.isFileExist(filePath)) {
                    hasEffectFile = true;
                    Logger.i("File Already Download. url- > " + urlPath);
                } else {
                    addDownloadTask(urlPath);
                }
            }
            // When none of the given files is already on disk, the whole download directory is
            // deleted before anything new is written, clearing files from earlier lists; an empty
            // list also clears it.
            if(!hasEffectFile){
                Logger.i("Don't have effectFiles, clean the Download Directory");
                FileUtil.delFile(mContext.getFilesDir() + File.separator + DOWNLOAD_DIR);
            }
            // Called once after queuing; if a download is already running it returns and the queue
            // carries on from the task callbacks.
            start();
        } else {
            Logger.e("Only mainProcess allow to download file.");
        }
    }

    public void removeDownloadTask(){
        // Removes the head; start() calls it only once the head task has succeeded or spent all
        // its tries.
        mDownloadQueue.poll();
    }

}
