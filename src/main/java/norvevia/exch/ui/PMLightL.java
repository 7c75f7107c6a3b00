package norvevia.exch.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvodor.stock.trade.CanvasPainter;
import com.cyvodor.stock.trade.PMLightRefreshTask;
import com.cyvodor.stock.trade.StringByteHolder;
import com.cyvodor.stock.trade.TradeUtil;
import com.e4e.gui.SFrame;

import java.util.Timer;
import java.util.Vector;

/**
 * 跑马灯: the frame's marquee. It scrolls the broadcast texts (StringByteHolder, coloured by their
 * flag) from right to left; when one has gone by, the refresh task takes the next entry of
 * AppSession.pendingEntries (state 12).
 */
public class PMLightL extends SFrame {
	public static PMLightL instance = null;
	private static final int STEP = 3;
	private static final int NEXT = 12;

	private Vector items = new Vector();
	private int state = 0;
	private int count = 0;
	private int index = 0;
	private int offset = 0;
	private boolean started = false;
	private int textWidth = 0;
	private Timer timer;
	private PMLightRefreshTask task;

	public PMLightL(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
		shown = true;
	}

	/** The texts to show now; starts the scrolling. */
	public void setTextL(Vector texts) {
		items = texts == null ? new Vector() : texts;
		index = 0;
		started = false;
		state = 0;
		if (timer == null) {
			timer = new Timer(true);
			task = new PMLightRefreshTask(this);
			timer.schedule(task, 100, 100);
		}
		postInvalidate();
	}

	/** The texts being shown, joined. */
	public String getTextL() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++)
			sb.append(((StringByteHolder) items.elementAt(i)).getText());
		return sb.toString();
	}

	public void cancelTimerTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** One scroll step; when the text has gone by, the next entry is due (state 12). */
	public static void beginRefresh(PMLightL p) {
		if (!p.started) {
			p.offset = p.getWidth();
			p.started = true;
		}
		p.offset -= STEP;
		if (p.offset < -p.textWidth) {
			p.offset = p.getWidth();
			p.index++;
			p.state = NEXT;
		}
	}

	public static int getState(PMLightL p) {
		return p.state;
	}

	public static void setState(PMLightL p, int state) {
		p.state = state;
	}

	public static int getCount(PMLightL p) {
		return p.count;
	}

	public static void setCount(PMLightL p, int count) {
		p.count = count;
		if (p.index >= count)
			p.index = 0;
	}

	public static int getIndex(PMLightL p) {
		return p.index;
	}

	public static void setCurrentItems(PMLightL p, Vector texts) {
		p.items = texts == null ? new Vector() : texts;
	}

	@Override
	public void drawContent(CanvasPainter painter) {
		painter.canvas.drawColor(backgroundColor);
		painter.setTextSize(getHeight() * 0.6f);
		int x = started ? offset : getWidth();
		int width = 0;
		for (int i = 0; i < items.size(); i++) {
			StringByteHolder item = (StringByteHolder) items.elementAt(i);
			String text = item.getText() == null ? "" : item.getText();
			painter.setColor(0xFF000000 | TradeUtil.colorOf(item.getFlag()));
			int w = (int) painter.paint.measureText(text);
			painter.drawText(text, x + width, getHeight() / 2, 0x2001);
			width += w;
		}
		textWidth = width;
	}
}
