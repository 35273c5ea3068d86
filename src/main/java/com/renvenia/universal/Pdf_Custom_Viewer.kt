/*
 * Downloads the PDF named by the intent's "pdf_url" extra into app-private external storage, shows
 * it in a PDFView, and tries to delete the downloaded copy when the user presses back. onCreate
 * shows the progress bar and starts the download. On success, the file is stored in deletefile and
 * the viewer is configured; on failure, a toast is shown. Either callback hides the progress bar.
 * onBackPressed needs deletefile to have been set. Every path through it opens
 * OnlineVideoPdfActivity with "str" set to "p" and finishes this screen.
 */
package com.renvenia.universal

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.krishna.fileloader.FileLoader
import com.krishna.fileloader.listener.FileRequestListener
import com.krishna.fileloader.pojo.FileResponse
import com.krishna.fileloader.request.FileLoadRequest
import com.pedro.library.AutoPermissions

import java.io.File

class Pdf_Custom_Viewer: AppCompatActivity() {
    lateinit var pdfView: PDFView
    lateinit var progressBar: ProgressBar
    /**
     * Assigned only in the download's success callback. Reading it earlier throws, and
     * onBackPressed catches that.
     */
    lateinit var deletefile:File
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots of this window and its display on non-secure screens.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );
        setContentView(R.layout.pdfviewlayout)

        pdfView = findViewById(R.id.pdf_viewer)
        progressBar = findViewById(R.id.progress_bar)
        // Uses request code 1. The download below starts right away and does not wait for any
        // permission result.
        AutoPermissions.loadAllPermissions(this, 1)

        val pdfUrl = getIntent().getStringExtra("pdf_url")
progressBar.setVisibility(View.VISIBLE);

        // Saves under the "PDFFiles" directory in app-private external storage. The progress bar
        // stays visible until one of the two callbacks below hides it.
        FileLoader.with(this).load(pdfUrl).fromDirectory(
            "PDFFiles",
            FileLoader.DIR_EXTERNAL_PRIVATE
        ).asFile(object : FileRequestListener<File> {
            override fun onLoad(
                fileLoadRequest: FileLoadRequest,
                fileResponse: FileResponse<File>
            ) {
                progressBar.visibility = View.GONE
                // Kept as a field so onBackPressed can delete this file when the screen is left.
                deletefile =fileResponse.getBody()

                // Opens at the first page with no password, scrolls vertically, and allows
                // double-tap zoom. A page that fails to render shows a toast.
                pdfView
                    .fromFile(deletefile)
                    .password(null)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .onDraw(OnDrawListener { canvas, pageWidth, pageHeight, displayedPage ->
                        // Not implemented
                    })
                    .onDrawAll(OnDrawListener { canvas, pageWidth, pageHeight, displayedPage ->
                        // Not implemented
                    })
                    .onPageError(OnPageErrorListener { page, t ->
                        Toast.makeText(this@Pdf_Custom_Viewer, "Error", Toast.LENGTH_LONG).show()
                    })
                    .onPageChange(OnPageChangeListener { page, pageCount ->
                        // Not implemented
                    })
                    .onTap(OnTapListener {
                        // Returning true reports every tap as handled.
                        true
                    })
                    .onRender(OnRenderListener { nbPages, pageWidth, pageHeight ->
                        pdfView.fitToWidth()

                    }).enableAnnotationRendering(true)
                    .invalidPageColor(Color.WHITE)
                    .load()
            }

            override fun onError(
                fileLoadRequest: FileLoadRequest,
                throwable: Throwable)
            {
                // PDF download failed
                Toast.makeText(this@Pdf_Custom_Viewer,"Error", Toast.LENGTH_LONG).show()

                // Nothing is loaded into the viewer, so the toast is the only sign of the failure.
                progressBar.visibility = View.GONE
            }
        })
    }

    override fun onBackPressed() {
        // All four branches navigate the same way. Whether the file exists or is deleted only
        // affects what remains on disk, not where the user goes.
        try {
            val path: File = deletefile
            if (path.exists()) {
                // If delete returns false, the PDF stays in the "PDFFiles" directory.
                if (path.delete()) {
                    val intent = Intent(
                        this@Pdf_Custom_Viewer,
                        OnlineVideoPdfActivity::class.java
                    )
                    intent.putExtra("str", "p")
                    startActivity(intent)
                    finish()

                } else {
                    val intent = Intent(
                        this@Pdf_Custom_Viewer,
                        OnlineVideoPdfActivity::class.java
                    )
                    intent.putExtra("str", "p")
                    startActivity(intent)
                    finish()

                }
            } else {
                val intent = Intent(
                    this@Pdf_Custom_Viewer,
                    OnlineVideoPdfActivity::class.java
                )
                intent.putExtra("str", "p")
                startActivity(intent)
                finish()

            }
        } catch (e: Exception) {
            // Reached when deletefile was never assigned, such as a download still running or one
            // that failed. No deletion is attempted.
            val intent = Intent(
                this@Pdf_Custom_Viewer,
                OnlineVideoPdfActivity::class.java
            )
            intent.putExtra("str", "p")
            startActivity(intent)
            finish()

        }
    }
}
