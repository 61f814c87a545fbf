/*
 * Extends the xUtils RequestParams so that each body parameter added is also logged at error level
 * as key=value.
 */
package bc.juhao2020.com.utils;

import android.content.Context;
import android.util.Log;

public class RequestParams extends com.lidroid.xutils.http.RequestParams {
    public RequestParams(Context context){

    }
    @Override
    public void addBodyParameter(String key, String value) {
        super.addBodyParameter(key, value);
        Log.e("RequestParams", "addBodyParameter: "+ key+"="+value );
    }
}
