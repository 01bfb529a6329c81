/*
 * Computes the storage paths once, when the class initializes, from App.getInstance()'s external
 * files directory, so that instance must exist before any field here is first read; all
 * directories and the log file sit under LAWYER_DIR.
 */
package app.main;

import app.support.text.util.PathUtils;

import com.meldalia.videochat2.App;

public class StoragePaths {

    public static final String ROOT_DIR = App.getInstance().getExternalFilesDir("").getAbsolutePath();
    public static final String LAWYER_DIR = PathUtils.join(ROOT_DIR,"/Lawyer/");
    public static final String CLIENT_DIR = PathUtils.join(LAWYER_DIR,"Client/");
    public static final String VIDEO_DIR = PathUtils.join(LAWYER_DIR,"Video/");
    public static final String VIDEO_CACHE_DIR = PathUtils.join(LAWYER_DIR,"VideoCache/");
    public static final String LOG_FILE = PathUtils.join(LAWYER_DIR,"log.txt");

    public static String APP_KEY = "YOUR_APP_KEY";


}
