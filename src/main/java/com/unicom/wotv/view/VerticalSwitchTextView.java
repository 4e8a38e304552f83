/*
 * Text view that shows a list of strings one at a time, scrolling each one out and the next one in
 * on a repeating cycle. setTextContent stores the strings and starts a ValueAnimator whose 0-to-1
 * fraction drives onDraw. Each time the animator ends, the index advances, the listener hears the
 * new index, and the animator starts again after the start delay. onMeasure sizes the view to one
 * line of text and computes the baseline. On the first measure that has text, it also shortens
 * strings wider than the text area. Clicks report the current index to the listener.
 */
package com.unicom.wotv.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.unicom.wotv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条文本垂直轮播
 * <p>
 * 1. 省略号只支持 END, START, MIDDLE 这三种，不支持换行。 2. 对文本进行测量，保证省略号及之前的一个字符的完整显示
 */

public class VerticalSwitchTextView extends TextView implements View.OnClickListener {

	private static final int DEFAULT_START_DELAY = 2000;
	private static final int DEFAULT_DURATION = 500;

	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 0;
	public static final int ALIGN_RIGHT = 2;

	// cast back switch item click event to user
	public OnSwitchListener switchListener;

	private String currentText;
	private String nextText; // current showing item and next animating item
	private int currentIndex; // current item's index in the array of view
	private int textCount; // how many items view holds
	private List<String> texts; // strings from user to be displayed
	private List<String> truncatedTexts;

	private ValueAnimator animator;
	private Paint paint;
	private String ellipsis;
	private float ellipsisWidth;
	private TextUtils.TruncateAt ellipsizeMode;

	private int measuredWidth;
	private int measuredHeight;
	private int animDuration; // animation duration
	private int startDelay; // animation start delay
	private int scrollDirection; // animation direction
	private int alignment; // align mode of text

	private float currentTextX;
	private float nextTextX; // x position of current and next text
	private float baselineY; // y position of all text
	private float animatedFraction; // animation progress, 0 to 1
	private int textOffset; // text offset to baseline y

	/**
	 * padding
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;
	private int paddingTop;

	public VerticalSwitchTextView(Context context) {
		this(context, null);
	}

	public VerticalSwitchTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalSwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		texts = new ArrayList<>();
		currentText = "推荐内容"; // default text
		nextText = "推荐内容";
		currentIndex = 0;
		ellipsisWidth = 0;

		animatedFraction = 0;
		textOffset = 0;

		paddingLeft = 0;
		paddingBottom = 0;
		paddingTop = 0;
		paddingRight = 0;

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalSwitchTextView);
		try {
			// attribute indices: duration, start delay, direction, text align
			animDuration = ta.getInt(0, DEFAULT_DURATION);
			startDelay = ta.getInt(1, DEFAULT_START_DELAY);
			scrollDirection = ta.getInt(2, 0);
			alignment = ta.getInt(3, ALIGN_CENTER);
		} finally {
			ta.recycle();
		}

		init();
	}

	private void init() {
		setOnClickListener(this);
		paint = getPaint();
		// Center alignment makes drawText's x the middle of the string, which the x positions in
		// onDraw rely on.
		paint.setTextAlign(Paint.Align.CENTER);
		ellipsis = getContext().getString(R.string.ellipsis);
		// Width reserved for the ellipsis whenever a string must be shortened.
		ellipsisWidth = paint.measureText(ellipsis);
		ellipsizeMode = getEllipsize();

		createAnimator();

	}

	private void createAnimator() {
		// Recreated by setTextContent. Duration and delay come from the attributes read in the
		// constructor, 500 ms and 2000 ms by default.
		animator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
		animator.setStartDelay(startDelay);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animatedFraction = (Float) animation.getAnimatedValue();
				// No redraw is requested at fraction 1; the end listener then swaps in the next
				// texts.
				if (animatedFraction < 1) {
					invalidate();
				}
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Wraps to 0 after the last item. With three texts, index 2 becomes 0 and nextText
				// becomes texts[1].
				currentIndex = (++currentIndex) % textCount;
				if (switchListener != null) {
					// The listener gets the new index before currentText is updated.
					switchListener.onSwitched(currentIndex);
				}
				currentText = texts.get(currentIndex);
				nextText = texts.get((currentIndex + 1) % textCount);

				// Restarting from the end callback keeps the cycle going, with startDelay as a
				// pause before each switch.
				animator.setStartDelay(startDelay);
				animator.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/**
	 * @param list
	 */
	public void setTextContent(List<String> list) {

		// Null or empty lists are ignored, leaving the current texts and animation as they are.
		if (list == null || list.size() == 0) {
			return;
		}

		if (texts == null) {
			texts = new ArrayList<>();
		}
		texts.clear();
		texts.addAll(list);
		textCount = texts.size();

		if (textCount > 0) {
			// The old animator is cancelled and replaced so the cycle starts again using the new
			// list's count.
			animator.cancel();
			createAnimator();
			animator.start();
		}

	}

	private void truncateTexts() {

		// Runs only while truncatedTexts is null, that is, on the first measure that has text; its
		// results then replace texts.
		if (truncatedTexts == null) {
			truncatedTexts = new ArrayList<>();

			if (texts == null || texts.size() == 0) {
				return;
			}

			for (String s : texts) {
				// text 区域，即TextView宽度去除掉PaddingLeft和PaddingRight
				int w = measuredWidth - paddingLeft - paddingRight;
				// Space left for characters once an ellipsis is appended.
				float ww = (w - ellipsisWidth);

				// No room at all for text, so the string becomes empty.
				if (w <= 0) {
					truncatedTexts.add("");
					continue;
				}

				// 小于 text 区域，直接加入
				if (paint.measureText(s, 0, s.length()) < w) {
					truncatedTexts.add(s);
					continue;
				}

				// Too wide, and not even the ellipsis fits, so only the ellipsis is shown.
				if (ww <= 0) {
					truncatedTexts.add(ellipsis);
					continue;
				}

				int end = s.length();
				float[] widths = new float[end];
				paint.getTextWidths(s, 0, s.length(), widths);

				if (ellipsizeMode == TextUtils.TruncateAt.END) {
					float sum = 0;
					for (int i = 0; i < end; i++) {
						sum += widths[i];
						// Example: w 100 and an ellipsis of 12 give ww 88. With characters 10 wide
						// each, the sum first exceeds 88 at i 8 (90), so 8 characters (80) plus
						// the ellipsis (total 92) are kept.
						if (sum > ww) {
							truncatedTexts.add(s.substring(0, i) + ellipsis);
							break;
						}
					}
				} else if (ellipsizeMode == TextUtils.TruncateAt.START) {
					float sum = 0;
					for (int i = end - 1; i >= 0; i--) {
						sum += widths[i];
						if (sum > ww) {
							truncatedTexts.add(ellipsis + s.substring(i, end - 1));
							break;
						}
					}
				} else if (ellipsizeMode == TextUtils.TruncateAt.MIDDLE) {
					// 从两端同时向中间累加字符宽度
					int i = 0;
					int j = end - 1;
					float sum = 0;
					// Each step adds one character from each end. On overflow, the left and right
					// parts kept so far are joined around the ellipsis.
					while(i < j) {
						sum += widths[i] + widths[j];
						if (sum > ww) {
							// 去掉右侧字符后未超出时，左侧多保留一个字符
							if ((sum - widths[j]) < ww) {
								truncatedTexts.add(s.substring(0, ++i) + ellipsis + s.substring(j, end - 1));
							}else {
								truncatedTexts.add(s.substring(0, i) + ellipsis + s.substring(j, end - 1));
							}
							break;
						}
						i++;
						j--;
					}
				} else {
					// Any other mode, including no ellipsize, keeps the string whole.
					truncatedTexts.add(s);
				}
			}

			if (truncatedTexts != null && truncatedTexts.size() > 0) {
				texts.clear();
				texts.addAll(truncatedTexts);
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null) {
			animator.cancel();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the spec's size whatever its mode, so the view uses the full offered width.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		Rect rect = new Rect();
		// Without text, the size measured by TextView stands.
		if (textCount > 0) {
			String s = texts.get(0); // Peek first item for measuring height
			paint.getTextBounds(s, 0, s.length(), rect);
			int textHeight = rect.height();
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingBottom = getPaddingBottom();
			paddingTop = getPaddingTop();

			// 文本省略显示
			truncateTexts();

			// For expected height
			currentText = texts.get(0);
			if (textCount > 1) {
				nextText = texts.get(1);
			} else {
				nextText = texts.get(0);
			}

			// Height is the first string's ink bounds plus vertical padding; every string is drawn
			// on the same baseline.
			measuredHeight = textHeight + paddingBottom + paddingTop;
			Paint.FontMetrics metrics = paint.getFontMetrics();
			float fontHeight = metrics.bottom - metrics.top;
			// Centers the font box (bottom minus top) vertically, since this equals (H -
			// fontHeight) / 2 - top. Example: H 40, top -28 and bottom 8 give fontHeight 36 and a
			// baseline of 30.
			baselineY = measuredHeight - (measuredHeight - fontHeight) / 2 - metrics.bottom;

			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (textCount > 0) {

			switch (alignment) {
			case ALIGN_LEFT:
				// The paint is centered, so left alignment shifts each center right of the padding
				// by half that string's width.
				nextTextX = paddingLeft + paint.measureText(nextText) / 2;
				currentTextX = paddingLeft + paint.measureText(currentText) / 2;
				break;
			case ALIGN_RIGHT:
				nextTextX = measuredWidth - paddingRight - paint.measureText(nextText) / 2;
				currentTextX = measuredWidth - paddingRight - paint.measureText(currentText) / 2;
				break;
			case ALIGN_CENTER:
				// Integer division gives the middle of the padded area, shared by both strings.
				nextTextX = currentTextX = (measuredWidth - paddingLeft - paddingRight) / 2 + paddingLeft;
				break;
			}

			// Offset runs from baselineY at fraction 0 through 0 at 0.5 to -baselineY at 1.
			// Example: baselineY 30 and fraction 0.25 give 15.
			textOffset = Math.round(2 * baselineY * (0.5f - animatedFraction));

			// Direction 0 scrolls upward. In the first half the current text rises from baselineY
			// to the top edge; in the second half the next text rises from 2*baselineY to
			// baselineY. Only one string is drawn at a time.
			if (scrollDirection == 0) {
				if (textOffset > 0) {
					canvas.drawText(currentText, currentTextX, textOffset, paint);
				} else {
					canvas.drawText(nextText, nextTextX, 2 * baselineY + textOffset, paint);
				}
			} else {
				// Any other direction mirrors this: the current text sinks from baselineY to
				// 2*baselineY, then the next text drops in from the top edge to baselineY.
				if (textOffset > 0) {
					canvas.drawText(currentText, currentTextX, 2 * baselineY - textOffset, paint);
				} else {
					canvas.drawText(nextText, nextTextX, -textOffset, paint);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		// The bound check keeps the reported index inside the list.
		if (textCount > currentIndex && switchListener != null) {
			switchListener.onItemClicked(currentIndex);
		}
	}

	/**
	 * item switch and click callbacks
	 * */
	public interface OnSwitchListener {
		/**
		 * Called with the index that has just become current after each switch.
		 */
		void onSwitched(int which);

		void onItemClicked(int index);
	}

	public void setCbInterface(OnSwitchListener switchListener) {
		this.switchListener = switchListener;
	}
}
