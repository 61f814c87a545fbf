/*
 * Builds share requests for the WX open SDK (web pages, images, files, video and mini-program
 * launches) and for the QQ share API. Each method creates its API object from a fixed app id and
 * sends one request. Web and image shares pass the thumbnail through ImageUtil.createThumbBitmap
 * and encode it with bitmap2Bytes at 32. File and video shares instead encode the bundled app icon
 * with getBitmapByte. The scene picks the target: WXSceneSession sends to a chat, and
 * WXSceneTimeline posts to the timeline. Only the local QQ image share reports anything back, by
 * showing an error toast.
 */
package bc.juhao2020.com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import bc.juhao2020.com.R;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareUtil {

    /**
     * 分享到微信
     */
    public static void shareWx(Context context, String url, String title, String description) {
        // The third argument, true, asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is the bundled app icon, passed to createThumbBitmap with its own width
        // and height.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        Bitmap thumbBmp = ImageUtil.createThumbBitmap(thumb, thumb.getWidth(), thumb.getHeight());
        msg.thumbData = ImageUtil.bitmap2Bytes(thumbBmp, 32);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction tags the request so that the SDK's response can be matched to it; the
        // picture, file and video shares leave it unset.
        req.transaction = "urlpage";
        req.message = msg;
        // WXSceneSession sends to a single chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享到微信
     */
    public static void shareWx(Context context, String url,Bitmap thumb, String title, String description) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumbBmp = ImageUtil.createThumbBitmap(thumb, thumb.getWidth(), thumb.getHeight());
        msg.thumbData = ImageUtil.bitmap2Bytes(thumbBmp, 32);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "urlpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享到微信
     */
    public static void shareWxPic(Activity activity,String title,Bitmap thumb) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        // The full bitmap is the shared image, and the same bitmap, passed through
        // createThumbBitmap, also becomes the preview.
        WXImageObject webpage = new WXImageObject(thumb);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        Bitmap thumbBmp = ImageUtil.createThumbBitmap(thumb, thumb.getWidth(), thumb.getHeight());
        msg.thumbData = ImageUtil.bitmap2Bytes(thumbBmp, 32);
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享到微信
     */
    public static void shareWxFile(Activity activity,String title, String filePath,boolean isSession) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon);
        WXFileObject webpage = new WXFileObject();
        webpage.setFilePath(filePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.description = "";
        msg.messageExt = "";
        msg.messageAction = "";
        msg.mediaObject = webpage;
        // The preview is the app icon encoded by getBitmapByte, without the createThumbBitmap step
        // that the web shares use.
        msg.thumbData = ImageUtil.getBitmapByte(thumb);
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = isSession?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享到朋友圈
     */
    public static void sharePyq(Context context, String url, String title, String description) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        Bitmap thumbBmp = ImageUtil.createThumbBitmap(thumb, thumb.getWidth(), thumb.getHeight());
        msg.thumbData = ImageUtil.bitmap2Bytes(thumbBmp, 32);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "urlpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享到朋友圈
     */
    public static void sharePyq(Context context, String url,Bitmap thumb, String title, String description) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumbBmp = ImageUtil.createThumbBitmap(thumb, thumb.getWidth(), thumb.getHeight());
        msg.thumbData = ImageUtil.bitmap2Bytes(thumbBmp, 32);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "urlpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享到朋友圈
     */
    public static void sharePyqPic(Activity activity,String title,Bitmap thumb) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        WXImageObject webpage = new WXImageObject(thumb);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        Bitmap thumbBmp = ImageUtil.createThumbBitmap(thumb, thumb.getWidth(), thumb.getHeight());
        msg.thumbData = ImageUtil.bitmap2Bytes(thumbBmp, 32);
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享视频到微信
     */
    public static void shareWxVideo(Activity activity, String title, String videoUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        WXVideoObject video = new WXVideoObject();
        // The video is sent as a URL, not as file data.
        video.videoUrl = videoUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        // The description is built around the app_name string resource.
        msg.description = "来自"+activity.getResources().getString(R.string.app_name)+"的分享";
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon);
        msg.thumbData = ImageUtil.getBitmapByte(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享到QQ
     */
    public static void shareQQ(Activity activity, String targetUrl, String title, String summary) {
        // No listener is passed, so errors and cancellations from this share are not reported.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);// 标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);// 摘要
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");// 图片地址
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);// 目标Url
        // The app name comes from UIUtils in the bc.com.light3d package, not from the UIUtils that
        // SizeLabel uses.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, bc.com.light3d.utils.UIUtils.getResources().getString(R.string.app_name));// 应用名称
        tencent.shareToQQ(activity, params, null);
    }

    /**
     * Shares a local image file by path as an image-type QQ share, with the extra flag that hides
     * the QZone item in the share dialog.
     */
    public static void shareQQLocalpic(final Activity activity, String imageUrl,  String appName) {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);// 图片地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);// 应用名称
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        // Only errors are reported, as a toast of the SDK's message; completion and cancel do
        // nothing.
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {
                MyToast.show(activity,uiError.errorMessage);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 启动微信小程序
     * @param path pages/index/index?id=123&name=456
     */
    public static void launchMiniProgram(Context context,String path){
        // Created without the signature-check flag, unlike the share methods.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
