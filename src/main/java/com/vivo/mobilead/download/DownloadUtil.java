/*
 * Manages the files and tasks of the DownloadManager. It derives a download's local path from its
 * URL, checks whether a finished file of about the expected size exists, and looks up, pauses and
 * cancels tasks. getFilePath, isDownload and deleteFile all build a path from
 * getDownloadPathPrefix plus getFileName, so they agree on one location. deleteDownloadTask and
 * removeOldTask both cap the task list at five and then trim the download folder, keeping files
 * that still belong to a task in the list. Every method swallows its exceptions.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class DownloadUtil {

	/**
	 * Age limit in milliseconds, measured from a task's last modification time: 172800000 ms is 48
	 * hours.
	 */
	private static final long SAVE_TIME = 172800000L;
	
	public static final String AD_DOWNLOAD = null;

	public static void deleteDownloadTask() {
		try {
			List<String> filePathList = new ArrayList<String>();

			List<DownloadInfo> infoList = DownloadManager.getInstance().queryDownloads(null, null, null);
			if (infoList != null && infoList.size() > 0) {
				
				for (DownloadInfo downloadInfo : infoList) {
					long currentTime = System.currentTimeMillis();
					
					// A task idle longer than SAVE_TIME is cancelled, and both its file and a file
					// with a fixed suffix are deleted. A younger task's file is recorded as still
					// in use. infoList is not shortened here, so expired tasks still count toward
					// the cap below.
					if((currentTime - downloadInfo.getLastMod()) > SAVE_TIME){
						DownloadManager.getInstance().cancel(downloadInfo.getId());
						deleteFilePath(downloadInfo.getFileName());
						deleteFilePath(downloadInfo.getFileName() + StringDecoder2.decryptString(new byte[]{}, 213));
					}else{
						filePathList.add(downloadInfo.getFileName());
					}
				}
				//只留5个下载的任务、其他的都删掉
				while(infoList.size() > 5){
					// Tasks are taken from the front of the query result. With 8 tasks, the first
					// 3 returned are cancelled, so which tasks go depends on the order
					// DownloadManager returns them in.
					DownloadInfo downloadInfo = infoList.remove(0);
					DownloadManager.getInstance().cancel(downloadInfo.getId());
					deleteFilePath(downloadInfo.getFileName());
					deleteFilePath(downloadInfo.getFileName() + StringDecoder2.decryptString(new byte[]{}, 228));
					filePathList.remove(downloadInfo.getFileName());
				}
			}
			
			Context mContext = VivoAdHelper.from().getContext();
			if (mContext != null) {
				File file = new File(mContext.getCacheDir() + StringDecoder.decode(new byte[]{}, 148));
				// Below API 24 the folder moves to external storage, using the same SDK check as
				// getDownloadPathPrefix. If that lookup throws, the cache-dir folder stays in use.
				if (Build.VERSION.SDK_INT < 24) {
					try {
						file = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder2.decryptString(new byte[]{}, 10) + StringDecoder.decode(new byte[]{}, 7));
					} catch (Exception e) {
					}
				}
				// listFiles returns null when the folder is missing or unreadable, and the check
				// below treats that like an empty folder.
				File[] files = file.listFiles();

				List<String> apkFileList = new ArrayList<String>();
				List<String> tempFileList = new ArrayList<String>();

				if (files != null && files.length > 0) {
					for (File file2 : files) {
						String filePath = file2.getPath();
						if (!TextUtils.isEmpty(filePath)) {
							// Files are split by a fixed name suffix, so each group is trimmed to
							// five on its own.
							if (filePath.endsWith(StringDecoder2.decryptString(new byte[]{}, 235))) {
								apkFileList.add(filePath);
							} else {
								tempFileList.add(filePath);
							}
						}
					}

					int apkSize = apkFileList.size();
					// Each pass looks only at the list's first entry. The loop stops once five or
					// fewer entries remain, or after apkSize - 1 passes.
					for (int i = 1; apkFileList.size() > 5 && i < apkSize; i++) {
						String apkFilePath = apkFileList.get(0);
						// A fixed substring is stripped from the path before it is compared with
						// task file names and deleted.
						apkFilePath = apkFilePath.replace(StringDecoder2.decryptString(new byte[]{}, 163), "");

						if (!filePathList.contains(apkFilePath)) {
							new File(apkFilePath).delete();
							apkFileList.remove(apkFilePath);
						}
					}

					int tempSize = tempFileList.size();
					// Same head-only trimming as the loop above, for the remaining files, without
					// stripping anything from the path.
					for (int i = 1; tempFileList.size() > 5 && i < tempSize; i++) {

						String tempFilePath = tempFileList.get(0);

						if (!filePathList.contains(tempFilePath)) {
							new File(tempFilePath).delete();
							tempFileList.remove(tempFilePath);
						}

					}

				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A null context makes getFilePath return an empty path, and any exception is ignored.
	 */
	public static void deleteFile(String downloadUrl) {

		if (TextUtils.isEmpty(downloadUrl)) {
			return;
		}
		try {
			new File(DownloadUtil.getFilePath(VivoAdHelper.from().getContext(), downloadUrl)).delete();
		} catch (Exception e) {
		}
	}

	/**
	 * Ignores empty paths and any exception, and discards the boolean result of delete.
	 */
	public static void deleteFilePath(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		try {
			new File(filePath).delete();
		} catch (Exception e) {

		}
	}

	/**
	 * Base64-encodes the URL bytes (default charset, no line wraps) and appends a fixed suffix. If
	 * this throws, for example on a null url, only the initial fixed string is returned. The same
	 * URL always gives the same name, which queryTask relies on when it compares task hints.
	 */
	public static String getFileName(String url) {
		String fileName = StringDecoder2.decryptString(new byte[]{}, 103);
		try {
		    fileName = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP), StringDecoder.decode(new byte[]{}, 21));
		    fileName += StringDecoder2.decryptString(new byte[]{}, 103);
		}catch(Exception e){
		}
		
		return fileName;
	}

	/**
	 * Returns an empty string when the context is null or the URL is empty.
	 */
	public static String getFilePath(Context mContext, String downloadUrl) {
		if (mContext == null || TextUtils.isEmpty(downloadUrl)) {
			return "";
		}

		String appName = getFileName(downloadUrl);
		return getDownloadPathPrefix(mContext) + appName;
	}

	/** Where the downloads are saved: a download's path is this prefix followed by its file name. */
	public static String getDownloadPathPrefix(Context mContext) {
		String filePath = mContext.getCacheDir() + StringDecoder2.decryptString(new byte[]{}, 50);

		// Before API 24 external storage is used instead, and the cache path is kept if that call
		// throws.
		if (Build.VERSION.SDK_INT < 24) {
			try {
				filePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 168) + StringDecoder2.decryptString(new byte[]{}, 148);
			} catch (Exception e) {

			}
		}
		return filePath;
	}

	/**
	 * Counts the download as complete when the file exists and its size in whole KiB, rounded
	 * down, is strictly within 10 of size. For size 500, files of 491 to 509 KiB pass.
	 */
	public static boolean isDownload(Context mContext, String downloadUrl, long size) {
		if (mContext == null || TextUtils.isEmpty(downloadUrl)) {
			return false;
		}

		String filePath = DownloadUtil.getFilePath(mContext, downloadUrl);
		File saveFile = new File(filePath);
		long kFileSize = saveFile.length() / 1024;

		if (saveFile.exists() && kFileSize > (size - 10) && kFileSize < (size + 10)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Pauses every task returned by an unfiltered query. An exception ends the loop silently.
	 */
	public static void pauseTask() {
		try {
			List<DownloadInfo> infoList = DownloadManager.getInstance().queryDownloads(null, null, null);
			if (infoList != null && infoList.size() > 0) {
				for (DownloadInfo downloadInfo : infoList) {
					DownloadManager.getInstance().pause(downloadInfo.getId());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the id of the first task for downloadUrl whose hint equals the file name derived
	 * from dp, or that name plus a suffix. It returns -1 when the URL is empty, nothing matches or
	 * the query fails.
	 */
	public static long queryTask(String downloadUrl, String dp) {

		long taskId = -1;

		if (TextUtils.isEmpty(downloadUrl)) {
			return taskId;
		}

		try {
			List<DownloadInfo> infoList = DownloadManager.getInstance().queryDownloads(null, new String[] { downloadUrl }, null);
			if (infoList != null && infoList.size() > 0) {
				for (DownloadInfo downloadInfo : infoList) {
					if (getFileName(dp).equals(downloadInfo.getHint()) || (getFileName(dp) + StringDecoder2.decryptString(new byte[]{}, 44)).equals(downloadInfo.getHint())) {
						taskId = downloadInfo.getId();
						return taskId;
					}
				}
			}
		} catch (Exception e) {
		}

		return taskId;
	}

	/**
	 * Same cleanup as deleteDownloadTask but without the age check: every task's file counts as in
	 * use until the five-task cap removes that task.
	 */
	public static void removeOldTask() {
		try {
			List<String> filePathList = new ArrayList<String>();

			List<DownloadInfo> infoList = DownloadManager.getInstance().queryDownloads(null, null, null);
			if (infoList != null && infoList.size() > 0) {
				for (DownloadInfo downloadInfo : infoList) {
					filePathList.add(downloadInfo.getFileName());
				}
				//只留5个下载的任务、其他的都删掉
				while(infoList.size() > 5){
					DownloadInfo downloadInfo = infoList.remove(0);
					DownloadManager.getInstance().cancel(downloadInfo.getId());
					deleteFilePath(downloadInfo.getFileName());
					deleteFilePath(downloadInfo.getFileName() + StringDecoder2.decryptString(new byte[]{}, 193));
					filePathList.remove(downloadInfo.getFileName());
				}
			}
			

			Context mContext = VivoAdHelper.from().getContext();
			if (mContext != null) {
				// Folder choice follows the same SDK 24 split as getDownloadPathPrefix.
				File file = new File(mContext.getCacheDir() + StringDecoder2.decryptString(new byte[]{}, 114));
				if (Build.VERSION.SDK_INT < 24) {
					try {
						file = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder2.decryptString(new byte[]{}, 251) + StringDecoder.decode(new byte[]{}, 201));
					} catch (Exception e) {
					}
				}
				File[] files = file.listFiles();
				List<String> apkFileList = new ArrayList<String>();
				List<String> tempFileList = new ArrayList<String>();

				if (files != null && files.length > 0) {
					for (File file2 : files) {
						String filePath = file2.getPath();
						if (!TextUtils.isEmpty(filePath)) {
							if (filePath.endsWith(StringDecoder.decode(new byte[]{}, 251))) {
								apkFileList.add(filePath);
							} else {
								tempFileList.add(filePath);
							}
						}
					}

					int apkSize = apkFileList.size();
					for (int i = 1; apkFileList.size() > 5 && i < apkSize; i++) {
						String apkFilePath = apkFileList.get(0);
						apkFilePath = apkFilePath.replace(StringDecoder2.decryptString(new byte[]{}, 20), "");

						if (!filePathList.contains(apkFilePath)) {
							File newFile = new File(apkFilePath);
							newFile.delete();
							apkFileList.remove(apkFilePath);
						}
					}

					int tempSize = tempFileList.size();
					for (int i = 1; tempFileList.size() > 5 && i < tempSize; i++) {

						String tempFilePath = tempFileList.get(0);

						if (!filePathList.contains(tempFilePath)) {
							File newFile = new File(tempFilePath);
							newFile.delete();
							tempFileList.remove(tempFilePath);
						}

					}

				}
			}

		} catch (Exception e) {
		}

	}

}
