/*
 * Builds and sends WeChat webpage-share requests. The message carries the given URL (or a preset
 * one when it is empty), title and description. Its thumbnail is decoded from a bundled drawable
 * and compressed as JPEG to at most 32 KB. The transaction ID is a prefix plus the current time,
 * and scene is passed through unchecked.
 */
package app.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhuiji.position.R;

import java.io.ByteArrayOutputStream;

import core.AppContext;

import app.di.Strings;

// 分享工具类
public class WxShareHelper {

    /**
     * 默认分享场景：聊天界面
     */
    public final static int SCENE_SESSION = 0;

    /**
     * 默认分享场景：朋友圈
     */
    public final static int SCENE_TIMELINE = 1;

    /**
     * 分享缩略图大小限制：32KB
     */
    public static final int THUMB_SIZE_LIMIT = 32 * 1024;

    /**
     * 压缩缩略图到32KB以下
     *
     * @param bitmap 原始位图
     * @return 压缩后的字节数组，如果压缩失败则返回null
     */
    public static byte[] compressThumbnail(Bitmap bitmap) {
        // A failed decode arrives as null, and the message is then sent with no thumbnail.
        if (bitmap == null) {
            return null;
        }

        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            int quality = 100;

            // Quality starts at 100 and drops by 5 each pass until the output fits in 32768 bytes.
            // For example, 50 KB at 100 and 40 KB at 95, then 31 KB at 90, returns the quality-90
            // bytes. reset discards each failed attempt.
            do {
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 5;
            } while (output.toByteArray().length > THUMB_SIZE_LIMIT);

            // The input bitmap is recycled, so callers must not use it after this call.
            bitmap.recycle();
            return output.toByteArray();
        } catch (Exception e) {
            // On any failure the method returns null and the bitmap is left unrecycled.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分享场景标记
     */
    public @interface ShareScene {
    }

    /**
     * 发送网页分享
     */
    public static void sendWebpage(IWXAPI wxApi,
                                   String webpageUrl,
                                   String title,
                                   String description,
                                   @ShareScene int scene) {
        // 网页内容
        WXWebpageObject webpageObject = new WXWebpageObject();
        if (TextUtils.isEmpty(webpageUrl)) {
            webpageObject.webpageUrl = Strings.decode("", "");
        } else {
            webpageObject.webpageUrl = webpageUrl;
        }

        // 消息模板
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.get().getResources(), R.drawable.icon_wx_share_default);
        // The bitmap is decoded fresh on every share because compressThumbnail recycles it.
        byte[] compressedThumb = compressThumbnail(bitmap);
        msg.thumbData = compressedThumb;

        // 构建请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp suffix makes the transaction differ between requests sent in
        // different milliseconds.
        req.transaction = Strings.decode("", "") + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);  // 发送到微信
    }
}
