/*
 * On click, restarts guidance on the owner map screen, then shows the route info and hides the
 * route overview, in that order.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;

/**
 * ルートリセット
 *
 */
class ResetRouteClickListener implements View.OnClickListener {

	/** 連携クラス */
	final AndroidStyleMainMapActivity owner;

	ResetRouteClickListener( AndroidStyleMainMapActivity activity_ ) {
		owner = activity_;
	}

	@Override
	public void onClick( View v_ ) {
		owner.startGuidance();
		owner.showRouteInfo( true );
		owner.showRouteOverview( false );
	}
}
