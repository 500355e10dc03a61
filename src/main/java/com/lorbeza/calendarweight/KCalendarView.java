/*
 * Draws the displayed month as 42 cells whose dates come from calendarday; lastMonth and nextMonth
 * move it and notify the date listener. Background and mark drawables are looked up for each cell
 * by its yyyy-MM-dd string. A touch that stays in one cell reports a click. A drag instead queues
 * every date it enters, the start cell first, on a concurrent queue that another object drains
 * through getTouchQueue.
 */
package com.lorbeza.calendarweight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 月历控件：6行7列，从周日开始，含上下月的补位日期
 */
@SuppressWarnings("deprecation")
public class KCalendarView extends View {

	/**
	 * Strings in this pattern are the keys of marks and daysBg, and are what the click callback
	 * and the packets carry.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Captured once, when the view is created.
	 */
	private Date thisday = new Date();

	/** 当前显示月份的1号 */
	private Date calendarday = new Date(thisday.getYear(), thisday.getMonth(), 1);

	/**
	 * Date string to drawable resource id, drawn over the background. Each date holds one mark, so
	 * a later add replaces it.
	 */
	private Map<String, Integer> marks = new HashMap<String, Integer>();

	/**
	 * Date string to background drawable id, drawn first in each cell.
	 */
	private Map<String, Integer> daysBg = new HashMap<String, Integer>();

	/** 拖动经过的日期，由KCalendarPanel的计时器取出 */
	private Queue<Packet> touchQueue = new ConcurrentLinkedQueue<Packet>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Cell under the finger at the previous event, used to detect when a drag enters a new cell.
	 */
	private int lastCell;

	/**
	 * Set once the finger has left its first cell; it suppresses the click on release.
	 */
	private boolean moved;

	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	private OnCalendarClickListener onCalendarClickListener;

	public KCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Cell sizes are floats so the grid fills the view; the text size is a third of the row
		// height.
		float w = getWidth() / 7f, h = getHeight() / 6f;
		paint.setTextSize(h / 3);
		for (int cell = 0; cell < 42; cell++) {
			Date date = getCellDate(cell);
			String day = format(date);
			// cell%7 is the column and cell/7 the row, so cell 15 is row 2, column 1.
			Rect rect = new Rect((int) (cell % 7 * w), (int) (cell / 7 * h),
					(int) ((cell % 7 + 1) * w), (int) ((cell / 7 + 1) * h));
			// Shrinks each cell by 2 px on every side so the drawables of neighbouring cells do
			// not touch.
			rect.inset(2, 2);
			drawRes(canvas, daysBg.get(day), rect);
			drawRes(canvas, marks.get(day), rect);
			// Days from the neighbouring months are drawn light grey.
			paint.setColor(date.getMonth() == calendarday.getMonth() ? Color.BLACK : Color.LTGRAY);
			// The baseline is pushed down by a ninth of the row so the digits sit near the cell
			// centre.
			canvas.drawText(String.valueOf(date.getDate()), rect.exactCenterX(), rect.exactCenterY() + h / 9, paint);
		}
	}

	private void drawRes(Canvas canvas, Integer res, Rect rect) {
		if (res != null) {
			// The drawable is fetched again on every draw, for each cell that has an entry.
			Drawable drawable = getResources().getDrawable(res);
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
	}

	/** 单击回调点击的日期，拖动时把经过的日期放入触摸队列 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clamped, so touches outside the bounds map to the edge cells: x 650 on a 700 px view
		// gives column 6.
		int col = Math.min(6, Math.max(0, (int) (event.getX() * 7 / getWidth())));
		int row = Math.min(5, Math.max(0, (int) (event.getY() * 6 / getHeight())));
		int cell = row * 7 + col;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops the parent from taking the gesture as a scroll, so MOVE and UP keep reaching
			// this view.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastCell = cell;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (cell != lastCell) {
				// On the first cell change the starting cell is queued too, so a drag from cell 3
				// into cell 4 queues both dates.
				if (!moved) {
					touchQueue.offer(new Packet(format(getCellDate(lastCell))));
				}
				touchQueue.offer(new Packet(format(getCellDate(cell))));
				lastCell = cell;
				moved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a touch that never left its cell counts as a click; row and col are those of
			// the release point.
			if (!moved && onCalendarClickListener != null) {
				onCalendarClickListener.onCalendarClick(row, col, format(getCellDate(cell)));
			}
			break;
		}
		return true;
	}

	private Date getCellDate(int cell) {
		// Relies on Date normalising out-of-range days, which makes cell 0 the Sunday on or before
		// the 1st. Example: if the 1st is a Wednesday, getDay is 3, so cell 0 is day 1-3+0 = -2,
		// three days before the 1st, and cell 3 is the 1st.
		return new Date(calendarday.getYear(), calendarday.getMonth(), 1 - calendarday.getDay() + cell);
	}

	private void setCalendarday(Date date) {
		calendarday = date;
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(getCalendarYear(), getCalendarMonth());
		}
		invalidate();
	}

	public void lastMonth() {
		// Month -1 in January rolls back to December of the previous year through Date's
		// normalisation.
		setCalendarday(new Date(calendarday.getYear(), calendarday.getMonth() - 1, 1));
	}

	public void nextMonth() {
		setCalendarday(new Date(calendarday.getYear(), calendarday.getMonth() + 1, 1));
	}

	public int getCalendarYear() {
		// Date counts years from 1900 and months from 0, hence the +1900 here and the +1 in
		// getCalendarMonth.
		return calendarday.getYear() + 1900;
	}

	/** @return 1-12 */
	public int getCalendarMonth() {
		return calendarday.getMonth() + 1;
	}

	public Date getThisday() {
		return thisday;
	}

	public Date getCalendarday() {
		return calendarday;
	}

	/** 数字前补0到指定长度 */
	public static String addZero(int i, int length) {
		// A number already at the length or longer comes back unchanged; addZero(7, 2) gives 07.
		String s = String.valueOf(i);
		while (s.length() < length) {
			s = "0" + s;
		}
		return s;
	}

	/** @return yyyy-MM-dd */
	public String format(Date date) {
		return dateFormat.format(date);
	}

	public void addMark(String date, int id) {
		// Replaces any mark already on that date. The string must follow format's pattern, or no
		// cell will match it.
		marks.put(date, id);
		invalidate();
	}

	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			marks.put(date, id);
		}
		invalidate();
	}

	public void removeMark(String date) {
		marks.remove(date);
		invalidate();
	}

	public void removeAllMarks() {
		marks.clear();
		invalidate();
	}

	/** 设置日期的背景 */
	public void setCalendarDaysBgColor(List<String> dates, int id) {
		// Adds to the existing backgrounds; nothing in this class removes them.
		for (String date : dates) {
			daysBg.put(date, id);
		}
		invalidate();
	}

	public Queue<Packet> getTouchQueue() {
		// Returns the live queue itself, so a consumer can poll it while drags keep adding.
		return touchQueue;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public interface OnCalendarClickListener {
		/**
		 * dateFormat here is the formatted date string, not a formatter.
		 */
		void onCalendarClick(int row, int col, String dateFormat);
	}
}
