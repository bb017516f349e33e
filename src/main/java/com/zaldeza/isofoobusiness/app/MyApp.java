/*
 * Sets up the process-wide HTTP client and the image loader when the application starts, and holds
 * static fields through which screens share counts, maps, histories, order identifiers and the
 * request parameters. onCreate runs before any activity is created, so MyApp.liteHttp and the
 * image loader are ready before any screen uses them. All static state lives only in memory, so a
 * new process starts again from the initial values below.
 */
package com.zaldeza.isofoobusiness.app;

import android.app.Application;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.litesuits.http.LiteHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the shared http client, the image options and the state the screens
 * hand to one another.
 */
public class MyApp extends Application {

    public static LiteHttp liteHttp;
    public static DisplayImageOptions options;
    public static String frontpage;
    public static String loginpage;
    public static String dispatchon;
    /**
     * These maps and lists are created once here and never replaced in this class, so every screen
     * that reads or writes them works on the same objects.
     */
    public static Map<String, String> goodcount = new HashMap<String, String>();
    public static Map<String, String> havealert = new HashMap<String, String>();
    public static Map<String, String> apptimemap = new HashMap<String, String>();
    public static Map<String, String> appposition = new HashMap<String, String>();
    public static List<String> listHistory = new ArrayList<String>();
    public static List<String> importHistory = new ArrayList<String>();
    public static int messagecount;
    public static int pageindex;
    public static boolean isload;
    /**
     * A string rather than a number, starting at "0" until some screen stores another value.
     */
    public static String shelfcount = "0";
    public static String order_id;
    public static String order_type;
    public static String mode_id;
    /**
     * Null until some screen stores the parameters; anything reading it earlier gets null.
     */
    public static ParamsBean params;

    /**
     * An instance field, unlike the others, so it is reached through the Application object
     * (getApplication()) and not as MyApp.download.
     */
    private boolean download;

    @Override
    public void onCreate() {
        super.onCreate();
        liteHttp = LiteHttp.newApacheHttpClient(null);
        // One placeholder image stands in while loading, for an empty URI and after a failure, and
        // decoded images are kept in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanweitu180)
                .showImageForEmptyUri(R.drawable.zhanweitu180)
                .showImageOnFail(R.drawable.zhanweitu180)
                .cacheInMemory(true).build();
        // The image loader has to be initialised before any display call; these options become its
        // defaults, so a display call that passes no options uses the placeholder and memory cache
        // above.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
    }

    /** Marks that the update download was asked for; NotificationUpdateActivity reads it. */
    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isDownload() {
        return download;
    }
}
