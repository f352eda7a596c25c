/*
 * A shared base for map popup bubbles: a RelativeLayout that starts hidden, inflates one bubble
 * layout chosen by the global resolution code, and sends taps on the bubble and on its image to a
 * GestureLisenter. showMsg fills or hides the title, caps its width, makes the view and image
 * visible and then calls onShow. hideMsg hides the view and calls onHide. Both listeners are set
 * in synchronized setters, and the visibility listener is read under the same lock.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DensityUtil;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.ScreenInfo;

/***********************************************
 * ポップアップベースビュークラス
 ************************************************/
public class PopBaseView extends RelativeLayout {
	// 吹き出し
	private ViewGroup				m_objBubble		= null;
	// 文字列(メッセージ)
	private TextView				m_objTitle		= null;
	// 画像(メッセージ)
	private ImageView				m_objImg		= null;
	// ステータスバーリスナー
	private VisibilityChangeListener m_objStatusListener = null;
	// アクションリスナー
	private GestureLisenter	m_objActionListener = null;

	/***********************************************
	 * コンストラクタ									
	 ************************************************/
	public PopBaseView( Context context ) {
		super(context);

		// The view is hidden from creation, and only showMsg makes it visible.
		setVisibility(View.GONE);

		//解象度判断
		if (ScreenInfo.SCREEN_RESOULUTION == 0 )
		{
        	m_objBubble = (ViewGroup)View.inflate(context, R.layout.map_bubble, null);
		}
        else if (ScreenInfo.SCREEN_RESOULUTION == 2)
        {
        	m_objBubble = (ViewGroup)View.inflate(context, R.layout.map_bubble_960, null);
        }
        else if(ScreenInfo.SCREEN_RESOULUTION == 3)
        {
           	m_objBubble = (ViewGroup)View.inflate(context, R.layout.map_bubble_1280,null);
        }
        else if(ScreenInfo.SCREEN_RESOULUTION == 4)
        {
               m_objBubble = (ViewGroup)View.inflate(context, R.layout.map_bubble_1184,null);
        }
        else
        {
        	m_objBubble = (ViewGroup)View.inflate(context, R.layout.map_bubble, null);
        }
		// Both lookups need the chosen layout to contain bubble_title and bubble_image, because
		// showMsg and the click wiring below use them without checks.
		m_objTitle = (TextView)m_objBubble.findViewById( R.id.bubble_title );

		m_objImg   = (ImageView)m_objBubble.findViewById( R.id.bubble_image );

		// The resolution code is read again from the display after inflation, so the switch in
		// showMsg uses this new value while the layout choice above used the earlier one.
		ScreenInfo.SCREEN_RESOULUTION=(new DensityUtil()).getDefaultDisplay(context);

		this.addView(m_objBubble);

		// A tap anywhere on the bubble goes to onTap; a tap on the clickable image goes to
		// onTapOnImage instead.
		m_objBubble.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_objActionListener.onTap();
			}
		});

		m_objImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_objActionListener.onTapOnImage();
			}
		});
	}

	/***********************************************
	 * ステータスリスナーの設定										
	 ************************************************/
	public void setVisibilityListener( VisibilityChangeListener listener ) {
		synchronized(this) {
			m_objStatusListener = listener;
		}
	}

	/***********************************************
	 * アクションリスナーの設定										
	 ************************************************/
	public void setGestureLisenter( GestureLisenter listener ) {
		synchronized(this) {
			m_objActionListener = listener;
		}
	}

	/***********************************************
	 * イメージの表示非表示設定											
	 ************************************************/
	public void setImageVisibility( int iVisibility ) {
		// The instanceof test works as a null check: it is false only when m_objImg is null.
		if( m_objImg instanceof View ) {
			m_objImg.setVisibility( iVisibility );
		}
	}

	/***********************************************
	 * ステータスバーの表示	
	 ************************************************/
	public void showMsg( String strTitle, String strData ) {

		// A null or empty title hides the title view instead of showing blank text.
		if( strTitle != null && strTitle.length() > 0 ) {
			m_objTitle.setText( strTitle );
			m_objTitle.requestLayout();
			m_objTitle.setVisibility( View.VISIBLE );
			
			//解象度判断			
			switch(ScreenInfo.SCREEN_RESOULUTION)
			{
				// The max width is the base value for the code, minus the image's intrinsic width,
				// minus 20. For example, code 2 with a 48-wide image gives 960 - 48 - 20 = 892.
				// Code 1 and unknown codes share the 854 base. The image must have a drawable
				// here.
				case 0:
					m_objTitle.setMaxWidth(800 - m_objImg.getDrawable().getIntrinsicWidth() - 20);
					break;
				case 1:
					m_objTitle.setMaxWidth(854 - m_objImg.getDrawable().getIntrinsicWidth() - 20);
					break;	
				case 2:
					m_objTitle.setMaxWidth(960 - m_objImg.getDrawable().getIntrinsicWidth() - 20);
					break;
				case 3:
					m_objTitle.setMaxWidth(1280 - m_objImg.getDrawable().getIntrinsicWidth() - 20);
					break;
				case 4:
					m_objTitle.setMaxWidth(1184 - m_objImg.getDrawable().getIntrinsicWidth() - 20);
					break;
				default:
					m_objTitle.setMaxWidth(854 - m_objImg.getDrawable().getIntrinsicWidth() - 20);
					break;
			
			}
		} else {
			m_objTitle.setVisibility( View.GONE );
		}

		requestLayout();
		this.setVisibility( View.VISIBLE );

		// The image is made visible on every show, which undoes any earlier
		// setImageVisibility(GONE).
		setImageVisibility( View.VISIBLE );

		synchronized(this) {
			// The instanceof is again a null check; the listener is called after the view is
			// already visible, under the same lock as setVisibilityListener.
			if( m_objStatusListener instanceof VisibilityChangeListener ) {
				m_objStatusListener.onShow();
			}
		}
	}

	/***********************************************
	 * ステータス非表示 										
	 ************************************************/
	public void hideMsg() {
		this.setVisibility( View.GONE );

		synchronized(this) {
			if( m_objStatusListener instanceof VisibilityChangeListener ) {
				m_objStatusListener.onHide();
			}
		}
	}


	/***********************************************
	 * ステータスのリスナー
	 ************************************************/
	public interface VisibilityChangeListener {
		// ステータスバー表示時
		public void onShow();
		// ステータスバー非表示時
		public void onHide();
	}

	/***********************************************
	 * アクションリスナー
	 ************************************************/
	public interface GestureLisenter {
		// クリック時
		public void onTap();
		// イメージクリック時
		public void onTapOnImage();
	}
}
