/*
 * Downloads the update package from the task's URL into a fixed directory on external storage and
 * reports each stage to the caller's Handler. run() starts the whole download on the calling
 * thread. It sends DOWNLOAD_START with the file name and DOWNLOADING with the percentage in arg1.
 * It then sends DOWNLOAD_FINISH with the absolute file path, or DOWNLOAD_CONTECT_FAIL with the
 * file name on a non-200 reply or any exception. The stream, file and connection are closed in
 * every exit path.
 */
package com.galdarix.uhome.starbox.scene.more.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.galdarix.uhome.starbox.scene.more.download.DownLoadService;
import com.galdarix.uhome.starbox.scene.more.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APP 升级安装包的下载任务
 *
 */
public class AppUpdateDownloadTask extends DownloadTask {
    
	/**
	 * 升级地址键值
	 */
	public static final String APP_UPGRADE_URL = "app_upgrade_url";
	
	/**
	 * 升级版本键值
	 */
	public static final String APP_UPGRADE_VERSION = "app_upgrade_verison";
	
    private String downloadAppName = "WaterHeater";
    /**
     * Receives every status message the download sends; it is assigned by the three-argument
     * constructor.
     */
    private Handler mHandler;
    private File mSavePath;

    public AppUpdateDownloadTask(String url) {
        super(url);
    }

    public AppUpdateDownloadTask(String url, Handler hander,String version) {
        super(url);
        mHandler = hander;
        // Uses the last URL path segment as the local file name; for example ".../files/app-2.apk"
        // gives "app-2.apk".
        downloadAppName = this.url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    public void run() {
        startDownloadTask();
    }

    private void startDownloadTask() {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        URL httpUrl = null;
        // 获得存储卡的路径
        String sdpath = Environment.getExternalStorageDirectory() + "/";
        // The directory is created on demand so the output file below can be created inside it.
        mSavePath = new File(sdpath + "/haier/HaierDownload");
        if (!mSavePath.exists()) {
            // 创建下载目录
            mSavePath.mkdirs();
        }
        try {
            int count;
            byte[] buf = new byte[4096];
            // 已下载的字节数
            int tempNum = 0;
            //当前下载进度
            int progress = 0;
            //保存lastProgress,是否更新UI变量
            int lastProgress = 0;

            long length = -1;
            httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            // Connect may take up to 30 s and each read up to 20 s; a timeout throws, and the
            // catch block turns it into a failure message.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.connect();

            int respond = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK != respond) {
                Message message = new Message();
                message.obj = downloadAppName;
                message.what = DownLoadService.DOWNLOAD_CONTECT_FAIL;
                mHandler.sendMessage(message);
                return;
            } else {
                // 获取字节大小
                length = conn.getContentLength();

                is = conn.getInputStream();
                // A null stream ends the task without sending any message to the handler.
                if (null == is)
                    return;
                File file = new File(mSavePath, downloadAppName);
                // An older copy is removed first so the new file starts empty.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                Message message = new Message();
                message.what = DownLoadService.DOWNLOAD_START;
                message.obj = downloadAppName;
                mHandler.sendMessage(message);
                while ((count = is.read(buf)) != -1) {
                    fos.write(buf, 0, count);
                    tempNum += count;

                    //下载比例
                    if (length > 0) {
                        // The sum is computed in long so tempNum * 100 cannot overflow for large
                        // files; for example 40960 of 409600 bytes gives 10.
                        progress = (int) (tempNum * 100L / length);
                    }

                    // Throttles UI updates. The first chunk always reports and moves lastProgress
                    // to 3, and later chunks report only once progress exceeds lastProgress + 3.
                    // Because lastProgress rises by only 3 per report, a jump from 3 % to 50 %
                    // yields a report on each following chunk until it catches up.
                    if (lastProgress == 0 || (progress - 3) > lastProgress) {
                        lastProgress += 3;
                        Message msg = mHandler.obtainMessage();
                        msg.what = DownLoadService.DOWNLOADING;
                        msg.arg1 = progress;
                        mHandler.sendMessage(msg);
                    }
                }
                // getContentLength returns -1 when the size is unknown, so completion is then
                // reported whatever was read; a known size that was not fully received sends no
                // finish message.
                if (tempNum == length || length < 0) {
                    Message message1 = new Message();
                    message1.obj = mSavePath.getAbsolutePath() + "/" + downloadAppName;
                    message1.what = DownLoadService.DOWNLOAD_FINISH;
                    mHandler.sendMessage(message1);
                }
                fos.flush();
            }
        } catch (Exception e) {
            // Any failure after the connection opens, including I/O or timeouts, is reported the
            // same way as a non-200 reply.
            Message message = new Message();
            message.obj = downloadAppName;
            message.what = DownLoadService.DOWNLOAD_CONTECT_FAIL;
            mHandler.sendMessage(message);
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (null != conn) {
                conn.disconnect();
            }

        }
    }
}
