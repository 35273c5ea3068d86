// Stand-in for the PDF viewer library (its served fork has another API): no renderer. load()
// reads the file with PDFBox, reports its page count and first page size, or the error of a file
// that is no PDF, and the view draws one plain page of that shape, without content.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;

public class PDFView extends View {

    private final Paint paint = new Paint();
    private int pageCount;
    private float pageWidth;
    private float pageHeight;
    private float zoom = 1f;
    private Configurator config;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Scales the page so that its width fills the view. */
    public void fitToWidth() {
        if (pageWidth > 0 && getWidth() > 0) {
            zoom = getWidth() / pageWidth;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || pageCount == 0) {
            return;
        }
        paint.setColor(config.pageColor);
        canvas.drawRect(0, 0, pageWidth * zoom, pageHeight * zoom, paint);
        if (config.onDraw != null) {
            config.onDraw.onLayerDrawn(canvas, pageWidth * zoom, pageHeight * zoom, config.defaultPage);
        }
        if (config.onDrawAll != null) {
            config.onDrawAll.onLayerDrawn(canvas, pageWidth * zoom, pageHeight * zoom, config.defaultPage);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int pageColor = Color.WHITE;
        private OnDrawListener onDraw;
        private OnDrawListener onDrawAll;
        private OnPageErrorListener onPageError;
        private OnPageChangeListener onPageChange;
        private OnRenderListener onRender;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * The password is dropped here, so an encrypted file goes to PDFBox without one and ends
         * in onPageError, unlike the library, which opens it with the password.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        public Configurator onDrawAll(OnDrawListener listener) {
            onDrawAll = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * The tap listener is not kept, so no tap ever reaches it in this stub, unlike the
         * library, which calls it on taps.
         */
        public Configurator onTap(OnTapListener listener) {
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator invalidPageColor(int color) {
            pageColor = color;
            return this;
        }

        /**
         * Reads the file at once on the calling thread, and onRender and onPageChange are called
         * before load returns, unlike the library, which decodes in the background and calls back
         * later.
         */
        public void load() {
            config = this;
            try (PDDocument document = Loader.loadPDF(file)) {
                PDRectangle box = document.getPage(0).getMediaBox();
                pageCount = document.getNumberOfPages();
                pageWidth = box.getWidth();
                pageHeight = box.getHeight();
            } catch (Exception e) {
                pageCount = 0;
                if (onPageError != null) {
                    onPageError.onPageError(defaultPage, e);
                }
                return;
            }
            invalidate();
            if (onRender != null) {
                onRender.onInitiallyRendered(pageCount, pageWidth, pageHeight);
            }
            if (onPageChange != null) {
                onPageChange.onPageChanged(defaultPage, pageCount);
            }
        }
    }
}
