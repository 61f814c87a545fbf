/*
 * Subclasses the JPush SDK's common service without adding behaviour of its own.
 */
package bc.juhao2020.com.JPush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
