/*
 * Receives the app-list XML stream that ImageLoader.loadStreamAsync delivers and turns it into the
 * cached list. If the stream's URL no longer matches the manager's current base URL, the stream is
 * set aside and AppRecommendManager is asked to fetch again. Otherwise the stream is parsed and
 * pending lists are applied. The backup file that ImageLoader wrote during the download is then
 * copied over the apps-info file, a preference flag is set, and the manager's completion listener
 * is called.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

/**
 *
 * URLよりxmlをロード後キャッシュに保存
 * @hide
 *
 */
class CacheWriteCallback implements StreamCallback{
    final AppRecommendManager loader;
	private final Context context;

    CacheWriteCallback( AppRecommendManager loader, Context context )
    {
        this.loader = loader;

		this.context = context;
    }

	@Override
    public void onStreamLoaded(InputStream stream, String url)
    {
    	// Cleared under fileLock before anything else, so it is reset on the refetch branch as
    	// well as after parsing.
    	synchronized( AppRecommendManager.fileLock) {
            AppRecommendManager.isUpdating = false;
        }
        String current = loader.getImageBaseUrl();
        // A null URL on either side skips the comparison and goes straight to parsing.
        if(url!=null && current!=null &&  !url.contentEquals(current))
        {
        	loader.fetchAppListFromServer();
        }else {
            String cachePath = RecommendFileUtil.getAppsInfoPath(AppRadiaoLauncherApp.getAppContext());
            boolean parsed = loader.parseAppXml(context, stream, cachePath );
            loader.setOverride(true );
            if(parsed)
            {
                if (loader.isProcessed())
                {
                    loader.applyPendingLists();
                }

                loader.setServerKey(cachePath);
                CompletionCallback completion = loader.getListener();

                // バックアップからコピー
                String from = RecommendFileUtil.getLauncherDir(context)+"/"+RecommendFileUtil.getBackupFileName();
                String to = RecommendFileUtil.getLauncherDir(context)+"/"+RecommendFileUtil.getAppsInfoFileName();
                File fromFile = new File( from );
                File toFile = new File( to );
                if (toFile.exists())
                {
                	toFile.delete();
                }
                
                try
                {
                	AppRecommendManager.copyFile(fromFile, toFile);
                } catch (IOException e)
                {
                	// A failed copy resets the saved commit date to null; the flag and completion
                	// below still run.
                	RecommendFileUtil.saveCommitDate(context, null);
                	e.printStackTrace();
                }
                final String key = RecommendFileUtil.getHasNetXmlFileName();
     		   RecommendFileUtil.putPrefBoolean(context,key  ,  true);
                
                if (completion != null) {
                    completion.onComplete();
                }
            }
        }
    }
}
