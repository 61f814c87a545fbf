/*
 * Stands in for JPush's cn.jpush.android.service.JCommonService: a small replacement written for
 * this project. The push connection is not part of it; the service binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
