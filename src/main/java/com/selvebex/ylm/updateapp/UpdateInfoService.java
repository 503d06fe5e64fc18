package com.selvebex.ylm.updateapp;

/**
 * 版本更新。MainActivity only declares a field of this type; the check itself is made by
 * xwrequest.DownLoadApkRequest (answer: UpdateInfo) and the download by xwutils.DownloadTask.
 */
public class UpdateInfoService {
}
