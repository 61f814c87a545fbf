package bc.juhao2020.com;

import android.app.Application;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.greendao.gen.DaoMaster;
import bc.juhao2020.com.greendao.gen.DaoSession;
import bc.juhao2020.com.utils.UIUtils;

/**
 * Application object: sets up the image loader and holds the app-wide state (the logged-in user,
 * the camera output location and the local database session).
 */
public class JuhaoApplication extends Application {

    /** The logged-in user's info from users/index; null until it is loaded and after logout. */
    public static UserIndexBean.Data userInfo;
    /** Folder of the camera photos and saved uploads. */
    public static String cameraPath;
    /** File name (without ".jpg") of the photo the camera is asked to write into cameraPath. */
    public static String imagePath;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before anything else so that code reaching resources through UIUtils finds the
        // application context.
        UIUtils.init(this);
        cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/juhao/camera";
        imagePath = "camera";
        initImageLoader();
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The greenDAO session of the local database (saved accounts, footprints), opened on first use.
     */
    public synchronized DaoSession getSession() {
        // synchronized so that two threads cannot open two helpers on the same database.
        if (daoSession == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes, which loses the saved accounts and footprints.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "juhao.db");
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
