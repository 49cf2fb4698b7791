package kr.co.ellevia.TrainCrasherFacebook;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The service that TrainCrasher starts to download the APK expansion files.
 */
public class ExpansionFileDownloaderService extends DownloaderService {
}
