package jp.selvedex.mbg.appradio.Photo;

import android.graphics.Bitmap;

class LoadImageTask implements Runnable {
	final AsyncImageLoader loader;
    private final String imageId;
    private final ImageLoadCallback callback;
    private final String imagePath;

    LoadImageTask(AsyncImageLoader loader,String imageId, String imagePath, ImageLoadCallback callback) {
    	this.loader=loader;
        this.imageId = imageId;
        this.imagePath = imagePath;
        this.callback = callback;
    }

    /**
     * The bitmap is cached before delivery, so a later loadImage call returns it directly. A
     * failure is logged, and no callback is made.
     */
    public void run() {
        try {
            //イメージのロード
            final Bitmap bitmap = loader.loadThumbnail(imageId, this.imagePath);
	        //　キャシュにイメージを保存
            loader.cache.put(imageId, bitmap);

            //　イメージ配置
            loader.handler.post(new ImageDeliveryTask(this, callback, bitmap, imageId));

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
