/*
 * Looks up the ad content for a request through the shared ActivityHolder and makes sure the
 * content has a bitmap, writing the bitmap's width and height into the extras of the content's own
 * request. If no content is found, the request gets onError. If the content has no URL list, the
 * size of a bitmap it already holds is recorded, or onFailure is raised under narrow conditions.
 * Otherwise the first URL is fetched through the shared ImageLoader, whose callbacks either store
 * the bitmap, record its size and log, or report onFailure with the URL and reason.
 */
package app.config.store;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.util.Logger;
import app.cache.image.ImageLoader;
import app.ad.ui.view.AdContent;
import ads.platform.base.ActivityHolder;
import ads.platform.base.AdRequest;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class ThumbnailLoader {
    public static void loadImage(final AdRequest request) {
        if (request != null) {
            final AdContent content = ActivityHolder.getInstance().findContent(request);
            if (content == null) {
                // No content is registered for this request, so it is reported as an error rather
                // than a failure, with both trailing arguments left empty.
                request.onError(StringDecoder.decode(new byte[]{}, 152), DecryptionKt.decryptWithKey(new byte[]{}, 210), "", "");
            } else if (content.getUrls() == null || content.getUrls().size() <= 0) {
                // A null or empty URL list lands here; with nothing to download, only a bitmap
                // already attached to the content can supply dimensions.
                if (content.getBitmap() != null) {
                    AdRequest contentRequest = content.getRequest();
                    if (contentRequest != null) {
                        HashMap<String, String> extras = contentRequest.getExtras();
                        if (extras != null) {
                            // The extras map belongs to the content's request, which need not be
                            // the request passed in, and it is changed in place.
                            extras.put(DecryptionKt.decryptWithKey(new byte[]{}, 30), String.valueOf(content.getBitmap().getWidth()));
                            extras.put(DecryptionKt.decryptWithKey(new byte[]{}, 51), String.valueOf(content.getBitmap().getHeight()));
                        }
                    }
                } else if (TextUtils.isEmpty(content.getImageUrl()) && content.getError() == null && !TextUtils.equals(content.getTitle(), DecryptionKt.decryptWithKey(new byte[]{}, 178))) {
                    // A failure is reported only when the image URL is empty, no error is stored
                    // and the title differs from the decoded constant; otherwise the method
                    // returns without any callback.
                    request.onFailure(DecryptionKt.decryptWithKey(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 170), "", "");
                }
            } else {
                // Only the first URL is fetched; any further entries are ignored.
                final String imageUrl = content.getUrls().get(0);
                ImageLoader.getSharedInstance().load(ActivityHolder.getInstance().getApplication(), imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // A null bitmap is ignored, and a bitmap already on the content is never
                        // replaced, so the first successful load wins.
                        if (bitmap != null && content.getBitmap() == null) {
                            content.setBitmap(bitmap);
                            AdRequest contentRequest = content.getRequest();
                            if (contentRequest != null) {
                                HashMap<String, String> extras = contentRequest.getExtras();
                                if (extras != null) {
                                    extras.put(DecryptionKt.decryptWithKey(new byte[]{}, 212), String.valueOf(bitmap.getWidth()));
                                    extras.put(StringDecoder.decode(new byte[]{}, 220), String.valueOf(bitmap.getHeight()));
                                    // The log line joins the request's type and placement between
                                    // decoded separators.
                                    String adType = DecryptionKt.decryptWithKey(new byte[]{}, 166) + request.getType() + DecryptionKt.decryptWithKey(new byte[]{}, 40) + request.getPlacement();
                                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 212), adType);
                                    String imageSizeString = DecryptionKt.decryptWithKey(new byte[]{}, 4) + bitmap.getWidth() + DecryptionKt.decryptWithKey(new byte[]{}, 251) + bitmap.getHeight();
                                    Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 96), imageSizeString);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String reason) {
                        // The failure message puts the URL and the loader's reason between decoded
                        // fragments.
                        request.onFailure(DecryptionKt.decryptWithKey(new byte[]{}, 178), DecryptionKt.decryptWithKey(new byte[]{}, 43) + url + DecryptionKt.decryptWithKey(new byte[]{}, 144) + reason, "", "");
                    }
                });
            }
        }
    }
}
