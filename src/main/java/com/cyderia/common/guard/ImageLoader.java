/*
 * Loads images into ImageView instances through two caches, both keyed by the uppercase hex MD5 of
 * the URL: an in-memory LruCache of decoded bitmaps and files in StorageUtil.getImageDir().
 * Callers chain load(context).setUrl(..).setPlaceholder(..).into(view). into tags the view with
 * the URL, shows the placeholder, and either shows a cached bitmap or starts an asynchronous
 * OkHttp request. The response is written to a file on the OkHttp callback thread. Decoding,
 * caching and display then run on the main thread through the shared Handler, where the view tag
 * is rechecked.
 */
package com.cyderia.common.guard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.soltevio.common.util.BitmapUtils;
import com.soltevio.net.http.RetrofitManager;

import java.io.File;
import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ImageLoader {

    private OkHttpClient httpClient;
    private Handler mainHandler;
    private LruCache<String, Bitmap> memoryCache;

    /**
     * Created eagerly; every Request and removeFromCache share its client, handler and cache.
     */
    private static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
        httpClient = RetrofitManager.getHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());

        // The limit is in bytes because sizeOf returns each bitmap's byte count. 10*1024*1024 =
        // 10,485,760 bytes holds 65 bitmaps of 200x200 ARGB_8888 at 160,000 bytes each.
        int cacheSize = 10 * 1024 * 1024;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return byteSize(key, value);
            }

            protected int byteSize(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static Request load(Context context) {
        return new Request(context);
    }

    /**
     * Evicts only the memory entry. The downloaded file stays on disk, so the next load still
     * sends its hash and can fall back to it.
     */
    public static void removeFromCache(String url) {
        String key = Md5Utils.toHex(Md5Utils.md5(url.getBytes()));
        instance.memoryCache.remove(key);
    }

    public static class Request {
        private int placeholderId;
        private String url;
        private ImageView imageView;
        private ImageLoader loader;
        private Context context;

        public Request(Context context) {
            this.context = context;
            this.loader = instance;
        }

        public Request setUrl(String url) {
            this.url = url;
            return this;
        }

        public Request setPlaceholder(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        /**
         * setUrl must come first, because the key comes from url.getBytes() and a null url throws.
         * Tagging before loading lets the posted callbacks tell whether the view still belongs to
         * this URL. placeholderId is 0 when setPlaceholder was not called.
         */
        public void into(ImageView imageView) {
            this.imageView = imageView;
            imageView.setTag(url);
            imageView.setImageResource(placeholderId);
            loadCached();
        }

        /**
         * A memory hit sets the view directly on the calling thread, so into must run on the main
         * thread.
         */
        private void loadCached() {
            String key = Md5Utils.toHex(Md5Utils.md5(url.getBytes()));
            Bitmap bitmap = loader.memoryCache.get(key);
            if (bitmap != null) {
                final Bitmap finalBitmap = bitmap;
                imageView.setImageBitmap(finalBitmap);
            } else {
                loadFromNetwork(key);
            }
        }

        /**
         * Every memory miss goes to the network, even when the file exists; the file only supplies
         * a hash and a fallback. &fhash=<hash> is appended with 0 when there is no file, so the
         * URL must already carry a query string, as ImageUrls.buildImageUrl's does. FORCE_NETWORK
         * skips OkHttp's own cache.
         */
        private void loadFromNetwork(String md5sum) {
            String path = StorageUtil.getImageDir() + "/" + md5sum;
            File file = new File(path);
            boolean fileExists = file.exists();
            int hash = 0;
            if (fileExists) {
                hash = FileHash.computeFileHash(file);
            }
            final boolean finalFileExists = fileExists;
            final String localPath = path;
            String urlWithHash = url + "&fhash=" + hash;
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .get()
                    .url(urlWithHash)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            // onFailure changes nothing visible, so a network failure leaves the placeholder that
            // into set.
            loader.httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    String msg = e.getMessage();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only 200 counts as image data. Any other code shows the placeholder even
                    // when a local file exists. The body is read in full and written over the
                    // local file before decoding.
                    if (response.code() == 200) { // pic data
                        try {
                            byte[] bytes = response.body().bytes();
                            response.body().close();

                            StorageUtil.writeBytesToFile(bytes, localPath);

                            showFromFile(localPath);
                        } catch (Exception e) {
                            if (finalFileExists) {
                                showFromFile(localPath);
                            } else {
                                showPlaceholder();
                            }
                        }
                    } else {
                        showPlaceholder();
                        response.body().close();
                    }
                }
            });
        }

        private void showPlaceholder() {
            loader.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), placeholderId);
                    // Not cached, so a later load of the URL asks again. A view that now belongs
                    // to another URL is left alone.
                    if (imageView.getTag() == null || imageView.getTag().equals(url)) {
                        imageView.setImageBitmap(placeholder);
                    }
                }
            });
        }

        private void showFromFile(final String localPath) {
            loader.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Decodes to the view's size as it stands when this Runnable runs.
                    Bitmap bitmap = BitmapUtils.decodeScaledBitmap(localPath, imageView.getWidth(), imageView.getHeight());
                    // Caching happens before the tag check, so the memory cache fills even when
                    // the view has moved to another URL. cacheBitmap skips a null bitmap.
                    cacheBitmap(bitmap);
                    // A matching or null tag shows the bitmap. A different tag means the view now
                    // belongs to another URL, which sets its own image, so the view is left alone.
                    if (imageView.getTag() == null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        if (((String) imageView.getTag()).equals(url)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            });
        }

        /**
         * Recomputes the same key as loadCached, from the same url.
         */
        private void cacheBitmap(Bitmap bitmap) {
            String key = Md5Utils.toHex(Md5Utils.md5(url.getBytes()));
            if (key != null && bitmap != null) {
                loader.memoryCache.put(key, bitmap);
            }
        }
    }
}
