package org.zq.example.slidingmenu.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.zq.example.slidingmenu.callback.SizeCallBack;

/**
 * Lies over the menu list. It holds a transparent placeholder followed by the page. Closed, it is
 * scrolled past the placeholder so the page covers the screen; open, it is scrolled to 0 and the
 * menu shows through the placeholder. Only the menu button moves it; the user cannot drag it.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	/** 菜单是否打开 */
	public static boolean menuOut = false;

	private Button menuBtn;
	private ListView menu;
	/** 占位视图的宽度，也就是关闭菜单时的滚动位置 */
	private int menuWidth = 0;
	private static final int SLIDE_DURATION = 250;
	private Runnable slide;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
	}

	/**
	 * children[0] is the placeholder over the menu, the others are the page. Their widths are
	 * asked of sizeCallBack once this view and the menu have been measured.
	 */
	public void initViews(final View[] children, final SizeCallBack sizeCallBack, ListView menu) {
		this.menu = menu;
		final LinearLayout parent = new LinearLayout(getContext());
		parent.setOrientation(LinearLayout.HORIZONTAL);
		addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		for (View child : children) {
			parent.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sizeCallBack.onGlobalLayout();
				int[] widths = new int[children.length];
				sizeCallBack.getViewSize(MenuHorizontalScrollView.this.menu.getMeasuredWidth(),
						MenuHorizontalScrollView.this.menu.getMeasuredHeight(), getMeasuredWidth(), widths);
				for (int i = 0; i < children.length; i++) {
					children[i].setLayoutParams(new LinearLayout.LayoutParams(widths[i],
							LinearLayout.LayoutParams.MATCH_PARENT));
				}
				menuWidth = widths[0];
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 菜单关闭时保持页面盖满屏幕
		if (!menuOut) {
			scrollTo(menuWidth, 0);
		}
	}

	public void setMenuBtn(Button menuBtn) {
		this.menuBtn = menuBtn;
	}

	/** 打开或关闭菜单 */
	public void clickMenuBtn() {
		slideTo(menuOut ? menuWidth : 0);
		menuOut = !menuOut;
		if (menuBtn != null) {
			menuBtn.setSelected(menuOut);
		}
	}

	/**
	 * Slides in steps posted to the main thread, so the move does not wait on a redraw as
	 * smoothScrollTo does.
	 */
	private void slideTo(final int x) {
		final int from = getScrollX();
		final long start = SystemClock.uptimeMillis();
		removeCallbacks(slide);
		slide = new Runnable() {
			@Override
			public void run() {
				float f = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) SLIDE_DURATION);
				scrollTo(from + (int) ((x - from) * f), 0);
				if (f < 1f) {
					postDelayed(this, 16);
				}
			}
		};
		post(slide);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Open, a touch nobody on the page takes falls through to the menu list underneath;
		// closed, the page swallows it so the hidden menu never gets it.
		return !menuOut;
	}
}
