/*
 * Draws the line chart's data sets, mostly onto an off-screen ARGB_4444 bitmap that a(Canvas)
 * clears each frame and then copies onto the real canvas. Each data set is drawn either as a
 * smoothed cubic path or as straight segments read from a per-set float buffer. a() must run
 * before any drawing, because it sizes the line buffers in l and the circle buffers in m_2 that
 * the line and circle passes later index. The shared paint f is restyled by every pass, so each
 * pass sets its own style and colour and puts back the alpha or path effect it changed. Value
 * labels, circles with an optional text bubble, and highlight cross lines are drawn in separate
 * passes.
 */
package com.github.mikephil.charting.g;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import java.util.List;

/**
 * Renderer for the LineChart.
 */
public class j extends f {

    /** bitmap for filling the line surface */
    protected Bitmap c;

    /** canvas the line surface is drawn on */
    protected Canvas d;

    /** paint for the inner circles */
    protected Paint b;

    /** paint for the x labels and the horizontal line */
    protected Paint n;

    /** the path for drawing the cubic-line (not filled) */
    protected Path j = new Path();

    /** the path for the cubic-fill */
    protected Path k = new Path();

    /**
     * Chart that supplies the line data, fill formatter, axis bounds and, through
     * a.a(dataSet.u()), the object each data set's buffers and paths are passed through before
     * drawing.
     */
    protected com.github.mikephil.charting.c.e a;

    /**
     * One line buffer per data set, sized in a(); the linear pass picks one by
     * lineData.c(dataSet), not by list position.
     */
    protected com.github.mikephil.charting.b.g[] l;

    /**
     * One circle buffer per data set, sized in a(); d(Canvas) picks one by the data set's position
     * in the list.
     */
    protected com.github.mikephil.charting.b.e[] m_2;

    public j(com.github.mikephil.charting.c.e chart, com.github.mikephil.charting.a.a animator,
            com.github.mikephil.charting.h.o viewPortHandler) {
        super(animator, viewPortHandler);

        this.a = chart;

        // Colour is overwritten with dataSet.G() for each data set in d(Canvas) before the inner
        // circles are drawn.
        b = new Paint(Paint.ANTI_ALIAS_FLAG);
        b.setStyle(Paint.Style.FILL);
        b.setColor(Color.WHITE);
        
        // The stroke style and centred alignment stay fixed, but b(Canvas) overwrites the colour
        // and text size for every label it draws.
        n = new Paint(Paint.ANTI_ALIAS_FLAG);
        n.setColor(0xFFFBFBFB);
        n.setTextAlign(Paint.Align.CENTER);
        n.setStyle(Paint.Style.STROKE);
        n.setTextSize(com.github.mikephil.charting.h.m.a(60f));
    }

    /**
     * Rebuilds both buffer arrays from the current data. If sets or entries are added without
     * calling this again, the draw passes index arrays of the old size. For a set whose l() is 5,
     * the line buffer gets 5*4-4 = 16 floats (four per segment, matching the stride of 4 used by
     * the linear pass) and the circle buffer gets 5*2 = 10 floats.
     */
    @Override
    public void a() {

        com.github.mikephil.charting.data.m lineData = a.getLineData();

        l = new com.github.mikephil.charting.b.g[lineData
                .d()];
        m_2 = new com.github.mikephil.charting.b.e[lineData
                .d()];

        for (int i = 0; i < l.length; i++) {
            com.github.mikephil.charting.data.n set = lineData
                    .b(i);
            l[i] = new com.github.mikephil.charting.b.g(
                    set.l() * 4 - 4);
            m_2[i] = new com.github.mikephil.charting.b.e(
                    set.l() * 2);
        }
    }

    /**
     * The bitmap is created once, on the first call, at the size given by o_2.o() and o_2.n(), and
     * is erased to transparent on every call so that last frame's paths do not remain. It is
     * copied onto the canvas last. Anything the linear pass draws straight onto the canvas
     * therefore ends up beneath the bitmap's fills and curves.
     */
    @Override
    public void a(Canvas canvas) {

        // 全局绘画区域
        if (c == null) {
            c = Bitmap.createBitmap((int) o_2.o(), (int) o_2.n(),
                    Bitmap.Config.ARGB_4444);
            d = new Canvas(c);
        }
        c.eraseColor(Color.TRANSPARENT);

        List<com.github.mikephil.charting.data.n> dataSets = a.getLineData().k();

        for (com.github.mikephil.charting.data.n set : dataSets) {

            if (set.t())
                a(canvas, set);
        }

        canvas.drawBitmap(c, 0, 0, f);
    }

    /**
     * Does nothing for a set with no entries. Otherwise it sets the stroke width and path effect,
     * then dispatches on dataSet.i() to the cubic or the linear drawer.
     */
    protected void a(Canvas c, com.github.mikephil.charting.data.n dataSet) {

        List<com.github.mikephil.charting.data.l> entries = dataSet.m();

        if (entries.size() < 1)
            return;

        a(a.a(dataSet.u()));

        f.setStrokeWidth(dataSet.S());
        f.setPathEffect(dataSet.g());

        if (dataSet.i()) {
            // 三次样条查值曲线绘制
            a(c, dataSet, entries);
        } else {
            //线性绘制
            b(c, dataSet, entries);
        }

        // Clears the path effect so the next data set, and the later passes that share f, do not
        // inherit the dash.
        f.setPathEffect(null);
    }

    /**
     * 构建一个带有贝塞尔曲线结构的路径，平滑，类似于贝塞尔曲线
     */
    protected void a(Canvas c, com.github.mikephil.charting.data.n dataSet,
            List<com.github.mikephil.charting.data.l> entries) {

        // The same transformer is used for the fill path k and for the stroke path j.
        com.github.mikephil.charting.h.k trans = a.a(dataSet.u());

        // entries at the bounds of the visible range
        com.github.mikephil.charting.data.l entryFrom = dataSet.f(p);
        com.github.mikephil.charting.data.l entryTo = dataSet.f(q);

        // get the startIndex and the stopIndex for cubic-lining
        int from = dataSet.c(entryFrom);
        int to = dataSet.c(entryTo);

        // only get up to the max dataset index
        int size = Math.min(to + 1, entries.size());
        float phaseX = e_3.b();
        float phaseY = e_3.a();
        float intensity = dataSet.c();

        j.reset();

        // Cuts the visible range down by phaseX. For example, from 0, size 10 and phaseX 0.5 give
        // ceil(5) = 5, so the curve is built only up to about the halfway point.
        int lastIndex = (int) Math.ceil((size - from) * phaseX + from);

        // 贝塞尔平滑曲线
        int beginIndex = Math.max(from - 2, 0);  // 从第一个不需要绘制的点开始
        int endIndex = Math.min(lastIndex + 2, entries.size()); // 从最后一个不需要绘制的点结束

        // At least four entries are needed in the window, because the first segment reads
        // beginIndex+2 and the loop reads i+1. With fewer, j stays empty after reset() and no
        // curve is stroked.
        if (endIndex - beginIndex >= 4) {

            com.github.mikephil.charting.data.l curEntry;
            com.github.mikephil.charting.data.l prevPrevEntry = entries.get(beginIndex);
            com.github.mikephil.charting.data.l prevEntry = entries.get(beginIndex + 1);
            curEntry = entries.get(beginIndex);
            // All points in j are entry values: x comes from j() and y from d() times phaseY. The
            // path goes through trans.a only just before it is stroked.
            com.github.mikephil.charting.data.l nextEntry = entries.get(beginIndex);

            // 逐点绘制三次贝塞尔曲线
            j.moveTo(prevPrevEntry.j(), prevPrevEntry.d()
                    * phaseY);
            // The first segment runs from entry beginIndex to entry beginIndex+1. With intensity
            // 0.2 and x values 0, 1, 2, the first control x is 0+(1-0)*0.2 = 0.2 and the second is
            // 1-(2-0)*0.2 = 0.6.
            final float firstPointControlPlusX = (curEntry.j() + (prevEntry.j() - prevPrevEntry.j()) * intensity);
            final float firstPointControlPlusY = (curEntry.d() + (prevEntry.d() - prevPrevEntry.d()) * intensity);
            com.github.mikephil.charting.data.l secondEntry = entries.get(beginIndex + 1);
            com.github.mikephil.charting.data.l thirdEntry = entries.get(beginIndex + 2);
            final float secondPointControlMinusX = (secondEntry.j() - (thirdEntry.j() - curEntry.j()) * intensity);
            final float secondPointControlMinusY = (secondEntry.d() - (thirdEntry.d() - curEntry.d()) * intensity);
            j.cubicTo(firstPointControlPlusX, firstPointControlPlusY * phaseY,
                    secondPointControlMinusX, secondPointControlMinusY * phaseY,
                    secondEntry.j(), secondEntry.d() * phaseY);

            // Segment i ends at entry i, and its control points come from entries i-2 to i+1, each
            // difference scaled by intensity. The last i is endIndex-2, so i+1 stays inside the
            // list. For example, begin 1 and end 10 give segments ending at entries 3 through 8.
            for (int i = beginIndex + 2; i < endIndex - 1; i++) {

                prevPrevEntry = entries.get(i - 2);
                prevEntry = entries.get(i - 1);
                curEntry = entries.get(i);
                nextEntry = entries.get(i + 1);

                j.cubicTo(prevEntry.j() + (curEntry.j() - prevPrevEntry.j()) * intensity,
                        (prevEntry.d() + (curEntry.d() - prevPrevEntry.d()) * intensity) * phaseY,
                        curEntry.j() - (nextEntry.j() - prevEntry.j()) * intensity,
                        (curEntry.d() - (nextEntry.d() - prevEntry.d()) * intensity) * phaseY,
                        curEntry.j(), curEntry.d() * phaseY);
            }
            // The window reaches the end of the list only when endIndex equals entries.size(). A
            // final segment then ends at the last entry. Here prevPrevEntry holds the last entry,
            // and nextEntry is set to that same entry, so the second control point is
            // last-(last-secondLast)*intensity. At least three entries are guaranteed here by the
            // four-entry check.
            if (endIndex > entries.size() - 1) {

                prevPrevEntry = entries.get(entries.size() - 1);
                prevEntry = entries.get(entries.size() - 2);
                curEntry = entries.get(entries.size() - 3);
                nextEntry = prevPrevEntry;

                j.cubicTo((prevPrevEntry.j() - curEntry.j()) * intensity + prevEntry.j(),
                        (prevEntry.d() + (prevPrevEntry.d() - curEntry.d()) * intensity) * phaseY,
                        prevPrevEntry.j() - (nextEntry.j() - prevEntry.j()) * intensity,
                        (prevPrevEntry.d() - (nextEntry.d() - prevEntry.d()) * intensity) * phaseY,
                        prevPrevEntry.j(), prevPrevEntry.d() * phaseY);
            }

        }

        // The fill works on a copy in k, so that lineTo and close() do not change j, which is
        // stroked afterwards. k goes through trans.a inside the fill method. j goes through it
        // once below, so neither path is transformed twice.
        if (dataSet.T()) {

            k.reset();
            k.addPath(j);

            this.a(d, dataSet, k, trans,
                    beginIndex, size);
        }

        f.setColor(dataSet.x());

        // 注意操作顺序
        f.setStyle(Paint.Style.STROKE);

        // The fill method leaves f in FILL style with the fill colour. The colour and style must
        // be reset before this stroke, or the curve would be drawn as a filled shape.
        trans.a(j);
        // Stroked onto the bitmap canvas d, not onto c, so it appears when a(Canvas) copies the
        // bitmap.
        d.drawPath(j, f);

        f.setPathEffect(null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void a(Canvas c, com.github.mikephil.charting.data.n dataSet,
            Path spiralPath, com.github.mikephil.charting.h.k trans, int from, int to) {

        // Base line for the fill, worked out by the chart's fill formatter from this set, the line
        // data and the chart's y maximum and minimum.
        float fillMin = a.getFillFormatter()
                .a(dataSet, a.getLineData(),
                        a.getYChartMax(),
                        a.getYChartMin());

        // When dataSet.J() is true, the area is closed against a curve traced backwards over the
        // second data set, filling the band between the two curves. Otherwise two lines drop to
        // fillMin at x = to-1 and x = from: for from 0 and to 10, that is (9, fillMin) and then
        // (0, fillMin).
        if (dataSet.J()) {
            a(c, spiralPath);
        } else {
            spiralPath.lineTo(to - 1, fillMin);
            spiralPath.lineTo(from, fillMin);
        }
        // close() joins the last point back to the start of the contour copied from j, which is
        // the first point of the curve.
        spiralPath.close();

        f.setStyle(Paint.Style.FILL);
        f.setColor(dataSet.Q());
        f.setAlpha(dataSet.R());

        trans.a(spiralPath);
        // Drawn on the bitmap canvas d, whatever canvas is passed in. Only the alpha is put back
        // afterwards, and the colour stays at Q() until the next pass sets it.
        d.drawPath(spiralPath, f);
        // restore
        f.setAlpha(255);
    }

    /**
     * 特别设置的函数，用于绘制平滑曲线的，从后向前画
     * 
     * @param c            the canvas to draw values
     * @param spiralPath    the spiral path to use
     */
    protected void a(Canvas c, Path spiralPath) {

        // Always traces data set 1 of the line data, whichever set is being filled. It returns
        // without changing the path when there are fewer than two sets or set 1 is empty.
        com.github.mikephil.charting.data.m lineData = a.getLineData();
        com.github.mikephil.charting.data.n set;
        int from;
        int to;
        int size;
        float phaseX;
        float phaseY;
        // use the second data set
        if(lineData.k().size() < 2)
            return;
        set = lineData.k().get(1);
        List<com.github.mikephil.charting.data.l> entries = set.m();

        if (entries.size() < 1)
            return;

        // entries at the bounds of the visible range
        com.github.mikephil.charting.data.l entryFrom = set.f(p);
        com.github.mikephil.charting.data.l entryTo = set.f(q);

        // get the startIndex and the stopIndex for cubic-lining
        from = set.c(entryFrom);
        to = set.c(entryTo);

        // only get up to the max dataset index
        size = Math.min(to + 1, entries.size());
        phaseX = e_3.b();
        phaseY = e_3.a();
        float intensity = set.c();

        // 贝塞尔平滑曲线
        int lastIndex = (int) Math.ceil((size - from) * phaseX + from);
        int beginIndex = Math.max(from - 2, 0);  // 从第一个不需要绘制的点开始
        int endIndex = Math.min(lastIndex + 2, entries.size()); // 从最后一个不需要绘制的点结束
        // 绘制左侧竖线
        spiralPath.lineTo(size - 1, set.e(size - 1));

        // The window is checked the same way as the forward curve, but the walk below runs from
        // entry size-1 down to entry 0. The moveTo goes only into j, and the curve is also
        // appended to j. The caller strokes j afterwards, so this backward curve is stroked in the
        // first set's colour as well.
        if (endIndex - beginIndex >= 4) {

            com.github.mikephil.charting.data.l curEntry;
            com.github.mikephil.charting.data.l prevPrevEntry = entries.get(size - 1);
            com.github.mikephil.charting.data.l prevEntry = entries.get(size - 2);
            curEntry = entries.get(size - 1);
            com.github.mikephil.charting.data.l nextEntry = entries.get(size - 1);

            // 逐点绘制三次贝塞尔曲线
            j.moveTo(prevPrevEntry.j(), prevPrevEntry.d()
                    * phaseY);
            final float firstPointControlPlusX = (curEntry.j() + (prevEntry.j() - prevPrevEntry.j()) * intensity);
            final float firstPointControlPlusY = (curEntry.d() + (prevEntry.d() - prevPrevEntry.d()) * intensity);
            // The first backward segment ends at entry endIndex-2, with entry endIndex-3 used for
            // its second control point. For 10 entries, from 0 and phaseX 1, endIndex is 10, so
            // the segment runs from entry 9 to entry 8 with entry 7 as the control reference.
            com.github.mikephil.charting.data.l targetEntry = entries.get(endIndex - 2);
            com.github.mikephil.charting.data.l afterTargetEntry = entries.get(endIndex - 3);
            final float secondPointControlMinusX = (targetEntry.j() - (afterTargetEntry.j() - curEntry.j()) * intensity);
            final float secondPointControlMinusY = (targetEntry.d() - (afterTargetEntry.d() - curEntry.d()) * intensity);
            spiralPath.cubicTo(firstPointControlPlusX, firstPointControlPlusY * phaseY,
                    secondPointControlMinusX, secondPointControlMinusY * phaseY,
                    targetEntry.j(), targetEntry.d() * phaseY);
            j.cubicTo(firstPointControlPlusX, firstPointControlPlusY * phaseY,
                    secondPointControlMinusX, secondPointControlMinusY * phaseY,
                    targetEntry.j(), targetEntry.d() * phaseY);

            // Mirror of the forward loop: segment i ends at entry i, with control points from
            // entries i+2, i+1, i and i-1. For size 10, i runs from 7 down to 1.
            for (int i = size - 3; i > 0; i--) {

                prevPrevEntry = entries.get(i + 2);
                prevEntry = entries.get(i + 1);
                curEntry = entries.get(i);
                nextEntry = entries.get(i - 1);

                final float firstPointControls = prevEntry.j() + (curEntry.j() - prevPrevEntry.j()) * intensity;
                final float firstPointControls_ = prevEntry.d() + (curEntry.d() - prevPrevEntry.d()) * intensity;
                final float secondPointControls = curEntry.j() - (nextEntry.j() - prevEntry.j()) * intensity;
                final float secondPointControls_ = curEntry.d() - (nextEntry.d() - prevEntry.d()) * intensity;
                spiralPath.cubicTo(firstPointControls, firstPointControls_ * phaseY,
                        secondPointControls, secondPointControls_ * phaseY,
                        curEntry.j(), curEntry.d() * phaseY);
                j.cubicTo(firstPointControls, firstPointControls_ * phaseY,
                        secondPointControls, secondPointControls_ * phaseY,
                        curEntry.j(), curEntry.d() * phaseY);
            }

                // The closing segment always ends at entry 0, and nextEntry equals entry 0 just as
                // the forward curve's last segment does. The caller's close() then joins entry 0
                // of set 1 back to the start of the first curve.
                prevPrevEntry = entries.get(0);
                prevEntry = entries.get(1);
                curEntry = entries.get(2);
                nextEntry = prevPrevEntry;

                final float firstPointControls = prevEntry.j() + (prevPrevEntry.j() - curEntry.j()) * intensity;
                final float firstPointControls_ = prevEntry.d() + (prevPrevEntry.d() - curEntry.d()) * intensity;
                final float secondPointControls = prevPrevEntry.j() - (nextEntry.j() - prevEntry.j()) * intensity;
                final float secondPointControls_ = prevPrevEntry.d() - (nextEntry.d() - prevEntry.d()) * intensity;
                spiralPath.cubicTo(firstPointControls, firstPointControls_ * phaseY,
                        secondPointControls, secondPointControls_ * phaseY,
                        prevPrevEntry.j(), prevPrevEntry.d() * phaseY);
                j.cubicTo(firstPointControls, firstPointControls_ * phaseY,
                        secondPointControls, secondPointControls_ * phaseY,
                        prevPrevEntry.j(), prevPrevEntry.d() * phaseY);
        }

    }

    /**
     * Draws onto the bitmap canvas d when dataSet.f() is true, and otherwise straight onto c,
     * which puts these lines under the bitmap's content.
     */
    protected void b(Canvas c, com.github.mikephil.charting.data.n dataSet,
            List<com.github.mikephil.charting.data.l> entries) {

        int pointsPerEntryPair = 4;

        com.github.mikephil.charting.data.m lineData = a.getLineData();

        com.github.mikephil.charting.h.k trans = a.a(dataSet.u());

        float phaseX = e_3.b();
        float phaseY = e_3.a();

        f.setStyle(Paint.Style.STROKE);

        Canvas canvas = null;

        // draw on the bitmap canvas if the data set asks for it

        if (dataSet.f()) {
            
            canvas = this.d;
            
        } else {
        	
        	canvas = c;
        }

        // entries at the bounds of the visible range
        com.github.mikephil.charting.data.l entryFrom = dataSet.f(p);
        com.github.mikephil.charting.data.l entryTo = dataSet.f(q);

        // get the startIndex and the stopIndex for cubic-lining
        int from = dataSet.c(entryFrom);
        int to = dataSet.c(entryTo);

        // only get up to the max dataset index
        int size = Math.min(to + 1, entries.size());
        // only if two y-values at least
        int count = (size - from) * pointsPerEntryPair - 4;
        
        // The buffer is given phaseX, phaseY, from, size and the entries, then its array b goes
        // through trans.a. After that, four consecutive floats describe one segment, as x1, y1,
        // x2, y2.
        int mLineBufferIndex = lineData.c(dataSet);

        com.github.mikephil.charting.b.g buffer = this.l[mLineBufferIndex];

        buffer.a(phaseX, phaseY);
        buffer.a(from);
        buffer.b(size);
        buffer.a(entries);

        trans.a(buffer.b);

        // if multiple colors
            if (dataSet.w().size() > 1) {

                // The loop variable j hides the Path field j inside this loop. For each segment,
                // j/4 gives its number, so j = 8 takes the colour of entry from+2. The count is
                // (size-from)*4-4: from 2 and size 7 give 16 floats, which is 4 segments.
                for (int j = 0; j < count; j += pointsPerEntryPair) {

                    // A rejected start x ends the whole loop, not just this segment, so every
                    // later segment is dropped too.
                    if (!o_2.f(buffer.b[j]))
                        break;

                    // make sure the lines don't do shitty things outside bounds
                    if (!o_2.e(buffer.b[j + 2])
                            || (!o_2.g(buffer.b[j + 1]) && !o_2
                            .h(buffer.b[j + 3])))
                        continue;

                    int color = dataSet.l(j / 4 + from);

                    // get the color that is set for this line-segment
                    f.setColor(color);

                    canvas.drawLine(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                            buffer.b[j + 3], f);
                }

            } else { // only one color per line-buffer

                // With one colour, the first count floats are drawn in a single drawLines call,
                // with no per-segment checks.
                f.setColor(dataSet.x());

                canvas.drawLines(buffer.b, 0, count, f);
            }

        f.setPathEffect(null);

        // The fill also goes onto the bitmap canvas d, so it ends up above any lines drawn
        // directly onto c.
        if (dataSet.T() && entries.size() > 0) {
            a(c, dataSet, entries, trans);
        }
        
    }

    /**
     * Works out from and size again in the same way as the stroke pass, builds a straight-edged
     * polygon down to the formatter's base line and fills it on d with colour Q() and alpha R(),
     * then puts the alpha back to 255.
     */
    protected void a(Canvas c, com.github.mikephil.charting.data.n dataSet,
            List<com.github.mikephil.charting.data.l> entries, com.github.mikephil.charting.h.k trans) {

        // entries at the bounds of the visible range
        com.github.mikephil.charting.data.l entryFrom = dataSet.f(p);
        com.github.mikephil.charting.data.l entryTo = dataSet.f(q);

        // get the startIndex and the stopIndex for cubic-lining
        int from = dataSet.c(entryFrom);
        int to = dataSet.c(entryTo);

        // only get up to the max dataset index
        int size = Math.min(to + 1, entries.size());

        f.setStyle(Paint.Style.FILL);
        f.setColor(dataSet.Q());
        f.setAlpha(dataSet.R());

        Path filled = a(entries,
                a.getFillFormatter().a(dataSet, a.getLineData(),
                        a.getYChartMax(),
                        a.getYChartMin()),
                from, size);

        trans.a(filled);

        d.drawPath(filled, f);
        f.setAlpha(255);
    }

    /**
     * Builds a closed polygon: up from fillMin at entry from, across to each entry before
     * currentTo, then down to fillMin. For example, from 2, to 7 and phaseX 0.5 give ceil(4.5) =
     * 5, so the loop adds entries 3 and 4 and the drop is at entry 4. Entry from must exist in the
     * list.
     */
    private Path a(List<com.github.mikephil.charting.data.l> entries,
            float fillMin, int from, int to) {

        float phaseX = e_3.b();
        float phaseY = e_3.a();

        Path filled = new Path();

        filled.moveTo(entries.get(from).j(), fillMin);

        filled.lineTo(entries.get(from).j(),
                entries.get(from).d() * phaseY);

        int currentTo = (int) Math.ceil((to - from) * phaseX + from);

        for (int j = from + 1; j < currentTo; j++) {

            com.github.mikephil.charting.data.l e = entries.get(j);
            filled.lineTo(e.j(), e.d() * phaseY);
        }

        currentTo = (int) Math.ceil((to - from) * phaseX + from) - 1; // -1,完整数据的index从0开始，最后一个数据填充点的index是to-1
        // The clamp keeps the index between 0 and entries.size()-1 when the animated end falls
        // outside the list.
        filled.lineTo(entries.get(Math.max(Math.min(currentTo, entries.size() - 1), 0)).j(), fillMin);
        // close up
        filled.close();

        return filled;
    }


    /**
     * Labels are drawn only when lineData.i() is below the chart's getMaxVisibleCount() times
     * o_2.r(). Sets for which v() is false are skipped.
     */
    @Override
    public void b(Canvas c) {

        // if values are drawn
        if (a.getLineData().i() < a.getMaxVisibleCount()
                * o_2.r()) {

            List<com.github.mikephil.charting.data.n> dataSets = a
                    .getLineData().k();
            List<String> xValStrings = a.getLineData().j();

            for (int i = 0; i < dataSets.size(); i++) {

                com.github.mikephil.charting.data.n dataSet = dataSets.get(i);

                if (!dataSet.v())
                    continue;

                a(dataSet);

                // make sure the values do not interfear with the circles
                int valOffset = (int) (dataSet.d() * 1.75f);

                if (!dataSet.h())
                    valOffset = valOffset / 2;

                com.github.mikephil.charting.h.k trans = a.a(dataSet
                        .u());

                List<com.github.mikephil.charting.data.l> entries = dataSet.m();

                // entries at the bounds of the visible range
                com.github.mikephil.charting.data.l entryFrom = dataSet.f(p);
                com.github.mikephil.charting.data.l entryTo = dataSet.f(q);

                // get the startIndex and the stopIndex for cubic-lining
                int from = dataSet.c(entryFrom);
                int to = dataSet.c(entryTo);

                // only get up to the max dataset index
                int size = Math.min(to + 1, entries.size());

                // positions holds x,y pairs, so pair j/2 belongs to entry j/2+from. The loop stops
                // at the first x that o_2.f rejects, and skips points whose x or y fails o_2.e or
                // o_2.d.
                float[] positions = trans.a(entries, e_3.b(),
                        e_3.a(), from, size);

                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    if (!o_2.f(x))
                        break;

                    if (!o_2.e(x)
                            || !o_2.d(y))
                        continue;

                        float val = entries.get(j / 2 + from).d();
                        float scale = dataSet.L();
                        float mRtWidth = 10000f;
                        float macroscopicSwitchY = 434f;

                        // In this mode the label is (int)(val - 40) followed by a degree sign, so
                        // 65.7 shows as 25°. The entry's string from xValStrings is drawn below
                        // it, at y a(scale, 438) + valOffset, in the set's colour.
                        if (dataSet.M()) {
                            c.drawText((int)(val - 40) + "°", x, y - valOffset - a(scale, 15), this.i);

                            int pos = j / 2 + from;
                            dataSet.N();

                            //绘制X轴刻度
                            String mXLabel = xValStrings.get(pos);
                            n.setColor(dataSet.x());
                            n.setTextSize(a(scale, 14));
                            c.drawText(mXLabel, x, a(scale, macroscopicSwitchY + 4) + valOffset, n);
                        } else {
                            c.drawText(dataSet.z().a(val), x, y
                                    - valOffset, this.i);
                        }

                        //绘制横线
                        n.setColor(0xFFD7D7D7);
                        c.drawLine(0, a(scale, macroscopicSwitchY), a(scale, mRtWidth), a(scale, macroscopicSwitchY), n);

                }
            }
        }
    }

    @Override
    public void c(Canvas c) {
        // The circle pass is the only work done here.
        d(c);
    }

    /** scales the value, rounded to the nearest int unless the scale is 1 */
    public int a(float scale, float value) {
        // With a scale of 1 the value is truncated; otherwise it is rounded half up. For example,
        // scale 1.5 and value 15 give 22.5+0.5, which is 23. Because the cast truncates toward
        // zero, a negative product such as -2.6 becomes -2.1 and then -2, not -3.
        return scale == 1.0f ? (int)value : (int)(value * scale + 0.5f);
    }


    /**
     * 绘制圆点, 和当前的paint颜色有关
     */
    protected void d(Canvas c) {

        // The circles are drawn straight onto c, not onto the bitmap. A set is skipped unless both
        // t() and h() are true.
        f.setStyle(Paint.Style.FILL);

        float phaseX = e_3.b();
        float phaseY = e_3.a();

        List<com.github.mikephil.charting.data.n> dataSets = a
                .getLineData().k();

        for (int i = 0; i < dataSets.size(); i++) {

            com.github.mikephil.charting.data.n dataSet = dataSets.get(i);

            if (!dataSet.t() || !dataSet.h())
                continue;

            b.setColor(dataSet.G());

            com.github.mikephil.charting.h.k trans = a.a(dataSet.u());

            List<com.github.mikephil.charting.data.l> entries = dataSet.m();

            // get the startIndex and the stopIndex for cubic-lining
            com.github.mikephil.charting.data.l entryFrom = dataSet.f(p);
            com.github.mikephil.charting.data.l entryTo = dataSet.f(q);
            int from = dataSet.c(entryFrom);
            int to = dataSet.c(entryTo);

            // only get up to the max dataset index
            int size = Math.min(to + 1, entries.size());

            com.github.mikephil.charting.b.e buffer = m_2[i];
            buffer.a(phaseX, phaseY);
            buffer.a(from);
            buffer.b(size);
            buffer.a(entries);

            trans.a(buffer.b);

            // Half the rounded pixel distance between the first two points, used as the half-width
            // of the translucent bars. For example, b[0] = 100 and b[2] = 160.4 give (int)60.9 / 2
            // = 30. It stays at 55 when the buffer holds only one point.
            int circleWidth = 55;
            if(buffer.b.length > 2)
                circleWidth = (int)(buffer.b[2] - buffer.b[0] + 0.5) / 2;
            float circleRadius = dataSet.d() / 2f;

            // The loop runs over float offsets: from 0, size 10 and phaseX 0.5 give 10 floats,
            // which is 5 points.
            int currentToPosition =  (int)Math.ceil((size - from) * phaseX + from) * 2;
            for (int j = 0; j < currentToPosition; j += 2) {

                float x = buffer.b[j];
                float y = buffer.b[j + 1];

                if (!o_2.f(x))
                    break;

                if (!o_2.e(x)
                        || !o_2.d(y))
                    continue;

                // 获取颜色
                int color = dataSet.a(j / 2 + from);

                f.setColor(color);
                // Reset for each point, because the bubble branch enlarges it.
                float scaleCircleRadius = dataSet.d();
                float scale = dataSet.L();
                //获取当前的起点
                com.github.mikephil.charting.data.l entry = dataSet.f(j / 2 + from);
                // The entry is compared by reference with I(). When they match, the radius grows
                // by a(scale, 5) and a bubble is drawn. The text is (int)d() / 2 using integer
                // division, so 51.8 gives 25, with a degree sign when K() is 0. Otherwise it is
                // (int)((d()-10)*100/20 + 1), so 30 gives 101.
                if(dataSet.P() && entry == dataSet.I())
                {
                    scaleCircleRadius = scaleCircleRadius + a(scale, 5);
                    f.setTextSize(a(scale, 18));

                    String resultString = "" + (int)entry.d() / 2;
                    if(dataSet.K() == 0)
                        resultString = resultString + "°";
                    else
                        resultString = "" + (int)(((entry.d() - 10) * 100 / 20) + 1);

                    Rect rect = new Rect();
                    // The bubble is sized from the fixed sample "26°" rather than from
                    // resultString, so its width does not change with the value.
                    f.getTextBounds("26°", 0, "26°".length(), rect);
                    int txtWidth = Math.abs(rect.width());
                    int txtHeight = Math.abs(rect.height());

                    int rectLeft = (int)x - txtWidth / 2;
                    int rectTop = (int)(y - scaleCircleRadius - a(scale, 20));
                    int rectBottom = (int)(y + scaleCircleRadius + a(scale, 20));
                    int rectBorder = a(scale, 8);

                    // If a bubble above the point would start above the top edge, it goes below
                    // the point with the triangle pointing up. For example, y 30, radius 9, scale
                    // 1, text height 12 and border 8 give 1-12-8 = -19, so it goes below.
                    if((rectTop - txtHeight - rectBorder) < 0){
                        // 位于下侧
                        final int fromTop = rectBottom;
                        // rectTop is reassigned so that the shared drawText call places its
                        // baseline inside the lower bubble.
                        rectTop = fromTop + txtHeight;
                        c.drawRoundRect(new RectF(rectLeft - rectBorder, fromTop - rectBorder,
                                txtWidth + rectLeft + rectBorder,
                                txtHeight + fromTop + rectBorder), 5, 5, f);
                        // 绘制小三角
                        int triangleWidth = a(scale, 8);
                        Path mPath = new Path();
                        mPath.moveTo(x - triangleWidth, fromTop - rectBorder);
                        mPath.lineTo(x, fromTop - rectBorder - triangleWidth);
                        mPath.lineTo(x + triangleWidth, fromTop - rectBorder);
                        mPath.close();

                        c.drawPath(mPath, f);
                    }else{
                        // 位于上则
                        c.drawRoundRect(new RectF(rectLeft - rectBorder,
                                rectTop - txtHeight - rectBorder, txtWidth + rectLeft + rectBorder,
                                rectTop + rectBorder), 5, 5, f);

                        // 绘制小三角
                        int triangleWidth = a(scale, 8);
                        Path mPath = new Path();
                        mPath.moveTo(x - triangleWidth, rectTop + rectBorder);
                        mPath.lineTo(x, rectTop + rectBorder + triangleWidth);
                        mPath.lineTo(x + triangleWidth, rectTop + rectBorder);
                        mPath.close();

                        c.drawPath(mPath, f);
                    }


                    // set白色
                    f.setColor(0xFFFFFFFF);
                    c.drawText(resultString, rectLeft, rectTop, f);

                    //恢复颜色
                    f.setColor(color);
                }

                // 位图
                Bitmap img = dataSet.N();
                // A non-null bitmap from N() replaces the circle and is centred on the point.
                // Setting opaque white keeps the paint alpha at 255, so the bitmap is not faded.
                if (img != null) {
                    f.setColor(0xFFFFFFFF);
                    c.drawBitmap(img, x - img.getWidth() / 2, y - img.getHeight() / 2, f);
                }
                else
                {
                    // 画圆
                    c.drawCircle(x, y,
                            scaleCircleRadius, f);
                }
                // 每隔一个点绘制一个半透明竖条
                if((j > 0) && (j % 4 == 0))
                {
                    // j counts floats, so j % 4 == 0 with j > 0 selects point indices 2, 4, 6 and
                    // so on. The bar runs from y 0 to a(scale, 434).
                    f.setColor(0x11FFFFFF);
                    c.drawRect(new Rect((int)(x - circleWidth + 0.5f), 0, (int)(x + circleWidth + 0.5f), a(scale, 434)), f);
                }

                // Half of the possibly enlarged radius. The inner circle is skipped when H() is
                // false or when the point colour equals b's colour, since it would not show.
                float innerCircleRadius = scaleCircleRadius / 2f;

                // 绘制内部小圆圈
                if (!dataSet.H()
                        || color == b.getColor())
                    continue;

                c.drawCircle(x, y, innerCircleRadius, b);
            }
        }
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.h.f[] indices) {

        for (int i = 0; i < indices.length; i++) {

            com.github.mikephil.charting.data.n set = a
                    .getLineData().b(indices[i].a());

            if (set == null)
                continue;

            g.setColor(set.j());

            int xIndex = indices[i].b();

            // Skips points beyond the animated x range. For example, xIndex 12 with an x maximum
            // of 20 and phaseX 0.5 is skipped, since 12 > 10.
            if(xIndex > a.getXChartMax() * e_3.b())
                continue;

            float y = set.e(xIndex) * e_3.a();

            float[] pts = new float[] {
                    xIndex, a.getYChartMax(),
                    xIndex, a.getYChartMin(),
                    0, y,
                    a.getXChartMax(), y
            };

            // All four endpoints go through the transformer of the highlighted set's axis before
            // they are drawn.
            a.a(set.u()).a(
                    pts);

            // draw the lines
            c.drawLines(pts, g);
        }
    }
}
