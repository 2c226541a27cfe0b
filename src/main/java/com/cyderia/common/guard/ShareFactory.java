/*
 * Sends share requests through the WeChat open SDK. create returns a WxSharer, which must be
 * registered with a Context before share is called, because share uses the IWXAPI that register
 * creates. share maps a ShareParams onto a WXMediaMessage and picks the media object by shareType:
 * 1 text, 2 image path, 3 web page, 4 mini program. It then wraps the message in a
 * SendMessageToWX.Req and sends it. The extra field is read two ways: as an invitation value for
 * type 4, and otherwise as the target scene.
 */
package com.cyderia.common.guard;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareFactory {

    /**
     * Lifecycle order is register, then any number of share calls, then unregister.
     */
    public interface Sharer {
        void register(final Context context);

        void unregister();

        void share(ShareParams shareParams);
    }

    /**
     * Each call returns a new, unregistered sharer.
     */
    public static WxSharer create() {
        return new WxSharer();
    }

    public static class WxSharer implements Sharer {
        /**
         * Null until register runs; unregister checks for null, but share dereferences it
         * directly.
         */
        private IWXAPI api;

        @Override
        public void register(Context context) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        @Override
        public void unregister() {
            if (null != api) {
                api.unregisterApp();
            }
        }

        @Override
        public void share(ShareParams shareParams) {
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            if (shareParams.title != null) {
                wxMediaMessage.title = shareParams.title;
            }
            if (shareParams.description != null) {
                wxMediaMessage.description = shareParams.description;
            }

            // Other types get a 150x150 scaled thumbnail; type 4 skips this and instead compresses
            // the unscaled thumbnail into thumbData below.
            if (shareParams.thumbnail != null && shareParams.shareType != 4) {
                Bitmap bitmap = Bitmap.createScaledBitmap(shareParams.thumbnail, 150, 150, true);
                wxMediaMessage.setThumbImage(bitmap);
            }

            switch (shareParams.shareType) {
                case 1:
                    WXTextObject wxTextObject = new WXTextObject();
                    wxTextObject.text = shareParams.text;
                    wxMediaMessage.mediaObject = wxTextObject;
                    break;
                case 2:
                    WXImageObject wxImageObject = new WXImageObject();
                    wxImageObject.imagePath = shareParams.imagePath;
                    wxMediaMessage.mediaObject = wxImageObject;
                    break;
                case 3:
                    WXWebpageObject wxWebpageObject = new WXWebpageObject();
                    wxWebpageObject.webpageUrl = shareParams.webpageUrl;
                    wxMediaMessage.mediaObject = wxWebpageObject;
                    break;
                case 4:
                    String path = "pages/index/index";
                    // With extra 42 the path becomes pages/index/index?invitation=42, since extra
                    // is concatenated through its string form.
                    if (shareParams.extra != null) {
                        path += "?invitation=" + shareParams.extra;
                    }
                    WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
                    // 兼容低版本的网页链接
                    wxMiniProgramObject.webpageUrl = "http://app.example/download/share/share_app.html";
                    wxMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
                    // 小程序页面路径
                    wxMiniProgramObject.path = path;
                    // 小程序新版本的预览图
                    Bitmap bmp = shareParams.thumbnail;
                    // The thumbnail is compressed without a null check, so type 4 requires a
                    // non-null thumbnail; it is stored as JPEG at quality 50.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // 设置缩略图
                    bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    wxMediaMessage.thumbData = baos.toByteArray();
                    wxMediaMessage.mediaObject = wxMiniProgramObject;
                    break;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = wxMediaMessage;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // The scene defaults to a chat session; for types other than 4, a non-null extra
            // overrides it and must be an Integer, or the cast throws ClassCastException.
            if (shareParams.extra != null) {
                if (shareParams.shareType != 4) {
                    req.scene = (Integer) shareParams.extra;
                }
            }
            api.sendReq(req);
        }
    }
}
