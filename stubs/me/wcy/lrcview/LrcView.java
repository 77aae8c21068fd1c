// Stand-in for the LrcView lyrics view library (not served), written from the app's callers: it loads
// LRC text, shows the line for a playback time, and shows a label when there are no lines.
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");
    private final List<Long> times = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private int current;

    /**
     * Takes no styling from attrs: the text is fixed at 16sp and the colours are fixed, unlike
     * LrcView, which reads its text size and colours from XML attributes.
     */
    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Loads LRC text: each line may carry several [mm:ss.xx] tags. */
    public void loadLrc(String lrc) {
        times.clear();
        lines.clear();
        current = 0;
        for (String row : lrc.split("\\r?\\n")) {
            Matcher m = TAG.matcher(row);
            int end = 0;
            List<Long> rowTimes = new ArrayList<>();
            while (m.find() && m.start() == end) {
                String frac = m.group(3) == null ? "0" : m.group(3);
                long ms = Long.parseLong(frac) * (frac.length() == 3 ? 1 : frac.length() == 2 ? 10 : 100);
                rowTimes.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                end = m.end();
            }
            for (long t : rowTimes) {
                int i = 0;
                while (i < times.size() && times.get(i) <= t) {
                    i++;
                }
                times.add(i, t);
                lines.add(i, row.substring(end).trim());
            }
        }
        invalidate();
    }

    /** Shows the last line whose time is not after t (ms). */
    public void updateTime(long t) {
        int i = 0;
        while (i + 1 < times.size() && times.get(i + 1) <= t) {
            i++;
        }
        if (i != current) {
            current = i;
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * Each time change moves the lines straight to their new place, whereas LrcView scrolls them
     * there with an animation.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f, step = paint.getTextSize() * 2;
        if (lines.isEmpty()) {
            paint.setColor(Color.WHITE);
            canvas.drawText(label, x, y, paint);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            float ly = y + (i - current) * step;
            if (ly > -step && ly < getHeight() + step) {
                paint.setColor(i == current ? Color.WHITE : Color.GRAY);
                canvas.drawText(lines.get(i), x, ly, paint);
            }
        }
    }
}
