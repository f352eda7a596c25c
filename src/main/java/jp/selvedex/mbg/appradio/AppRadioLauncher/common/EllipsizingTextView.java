/*
 * TextView that truncates its text to the max line count itself and appends "..." in place of the
 * platform ellipsize. Changes to text, width or max lines mark the view dirty. The next onDraw
 * measures the full original text with a StaticLayout built from the view's paint, its width minus
 * padding and the stored line spacing, then sets the shortened text. A settingText guard keeps
 * that internal setText from overwriting originalText, and the listener list is notified when the
 * ellipsized state flips.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EllipsizingTextView extends TextView {

	private static final String ELLIPSIS = "...";

	private final List<EllipsizeStateListener> listeners = new ArrayList<>();

	private boolean ellipsized;
	// Set by the super constructor through the overridden setters; no initializers here.
	private int maxLines;
	private float spacingMult;
	private float spacingAdd;
	private boolean maxLinesSet;
	private boolean lineSpacingSet;

	private boolean needsEllipsize;
	private String originalText;

	private boolean settingText;

	public EllipsizingTextView(final Context context) {
		super(context);
		initDefaults();
	}

	public EllipsizingTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}

	public EllipsizingTextView(final Context context, final AttributeSet attrs,
							   final int defStyle) {
		super(context, attrs, defStyle);
		initDefaults();
	}

	/**
	 * Runs after super() returns. It fills only values the overridden setters did not store during
	 * super construction, and -1 means no line limit. A field initializer would run at this point
	 * too and would wipe those stored values.
	 */
	private void initDefaults() {
		if (!maxLinesSet) {
			maxLines = -1;
		}
		if (!lineSpacingSet) {
			spacingMult = 1.0f;
			spacingAdd = 0.0f;
		}
	}

	/**
	 * A copy is kept because getMaxLines returns it; the dirty mark makes the next draw recompute.
	 */
	@Override
	public void setMaxLines(final int maxLines) {
		super.setMaxLines(maxLines);

		this.maxLines = maxLines;
		maxLinesSet = true;
		needsEllipsize = true;
	}

	/**
	 * -1 when no limit was set.
	 */
	@Override
	public int getMaxLines() {
		return maxLines;
	}

	/**
	 * StaticLayout needs these same values to count lines the way the view lays them out.
	 */
	@Override
	public void setLineSpacing(final float add, final float mult) {
		this.spacingAdd = add;
		this.spacingMult = mult;
		lineSpacingSet = true;

		super.setLineSpacing(add, mult);
	}

	/**
	 * Skipped while ellipsize() sets the shortened text, so originalText keeps the full string for
	 * re-measuring later.
	 */
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
								 final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		if (!settingText) {
			originalText = text.toString();
			needsEllipsize = true;
		}
	}

	/**
	 * Only a width change matters, because line breaks depend on width.
	 */
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			needsEllipsize = true;
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Clears platform ellipsize through super, since this class's setEllipsize ignores calls,
		// so the two truncations never combine.
		if (needsEllipsize) {
			super.setEllipsize(null);
			ellipsize();
		}

		super.onDraw(canvas);
	}

	/**
	 * Ignored; this view truncates the text at the end by itself.
	 */
	@Override
	public void setEllipsize(final TextUtils.TruncateAt where) {
	}

	private void ellipsize() {
		int maxLines = this.getMaxLines();
		boolean ellipsized = false;
		String text = originalText;

		if (maxLines != -1) {
			Layout layout = buildLayout(text);

			if (layout.getLineCount() > maxLines) {
				text = text.substring(0, layout.getLineEnd(maxLines - 1)).trim();
				int keylen = text.length();
				boolean triggered = true;
				int pos;

				// drop trailing words until the text plus ellipsis fits
				while (triggered) {
					triggered = false;
					String str = new StringBuilder(String.valueOf(text)).append(EllipsizingTextView.ELLIPSIS)
							.toString();

					if (buildLayout(str).getLineCount() > maxLines) {
						triggered = true;
						pos = text.lastIndexOf(' ');

						if (pos != -1) {
							text = text.substring(0, pos);
						} else {
							// With no space left, it takes the original text through line
							// maxLines+1, trims it and keeps the first keylen - 3 characters. A
							// first cut of 40 characters therefore keeps 37 before "..." is added.
							text = originalText.substring(0, layout.getLineEnd(maxLines)).trim()
									.substring(0, keylen - EllipsizingTextView.ELLIPSIS.length());
							break;
						}
					}
				}
				text = new StringBuilder(String.valueOf(text)).append(EllipsizingTextView.ELLIPSIS).toString();

				ellipsized = true;
			}
		}
		// setText runs only when the result differs, and the guard is reset in finally even if
		// setText throws.
		if (!text.equals(getText())) {
			settingText = true;

			try {
				setText(text);
			} finally {
				settingText = false;
			}
		}

		this.needsEllipsize = false;
		// Listeners hear only changes of state, not every recompute.
		if (ellipsized != this.ellipsized) {
			this.ellipsized = ellipsized;
			final Iterator localIterator = listeners.iterator();

			while (localIterator.hasNext()) {
				EllipsizeStateListener listener = (EllipsizeStateListener) localIterator
						.next();
				listener.onEllipsizeChanged(ellipsized);
			}
		}
	}

	/**
	 * Measures against the content width, the view width minus left and right padding, without
	 * extra font padding.
	 */
	private Layout buildLayout(final CharSequence text) {
		return new StaticLayout(text, this.getPaint(), this.getWidth()
				- this.getPaddingLeft() - this.getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, false);
	}
}
