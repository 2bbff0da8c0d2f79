/*
 * Loads an ad image into an ImageView, first from ImageCache and otherwise by downloading and
 * decoding it on a background task. Each load first tags the view with the requested URL. A bitmap
 * is set, cached and reported only while the tag still holds that same URL, so a view reused for
 * another ad keeps its newer image. The optional listener hears each success and each download or
 * decode failure.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import jp.lanmenex.rfp.android.sdk.R;
import jp.lanmenex.rfp.android.sdk.util.BaseAsyncTask;
import jp.lanmenex.rfp.android.sdk.util.ImageCache;

class ImageLoader {
    private RFPInstreamAdImageLoaderListener listener;

    public void load(ImageView imageView, String urlString) {
        lock(imageView, urlString);
        Bitmap image = ImageCache.getImage(urlString);
        if (image == null) {
            // Clears whatever image a reused view still shows while the download runs.
            imageView.setImageResource(android.R.color.transparent);
            new LoadImageTask(imageView).execute(urlString);
        } else if (checkAndSetImageBitmap(imageView, urlString, image)) {
            if (listener != null) {
                listener.onAdImageLoaded(urlString);
            }
        }
    }

    public void setListener(RFPInstreamAdImageLoaderListener listener) {
        this.listener = listener;
    }

    private class LoadImageTask extends BaseAsyncTask<String, Void, Bitmap> {
        private ImageView imageView;
        private String urlString;

        public LoadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            urlString = params[0];
            try {
                URL url = new URL(urlString);
                InputStream is = url.openStream();
                // decodeStream yields null for data it cannot decode, and onPostExecute reports
                // that as a failure, like a network error.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Failures are reported even when the view has since been tagged with another URL.
            if (image == null) {
                if (listener != null) {
                    listener.onAdImageLoadedFail(urlString, "failed to load image bitmap");
                }
                return;
            }
            // Stale results are dropped without being cached or reported.
            if (!checkAndSetImageBitmap(imageView, urlString, image)) {
                return;
            }
            ImageCache.setImage(urlString, image);
            if (listener != null) {
                listener.onAdImageLoaded(urlString);
            }
        }
    }

    private void lock(ImageView imageView, String urlString) {
        imageView.setTag(R.string.rfp_instream_ad_image_load_key, urlString);
    }

    private boolean checkAndSetImageBitmap(ImageView imageView, String urlString, Bitmap image) {
        // Compares references: the tag holds the String instance given to lock, and the task keeps
        // that same instance, so only the latest load for this view passes.
        if (urlString == imageView.getTag(R.string.rfp_instream_ad_image_load_key)) {
            imageView.setImageBitmap(image);
            return true;
        }

        return false;
    }
}
