package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layout inflater factory that BaseActivity installs. It creates no views of its own, so every
 * tag is inflated the usual way.
 */
class MenuViewFactory implements LayoutInflater.Factory {
	final BaseActivity activity;

	MenuViewFactory(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return null;
	}
}
