/*
 * Shows a screen with a top bar and a WebView that loads the IVI authorization URL from the
 * UserViewModel state, with a spinner over the area until a page finishes. When the page opens a
 * file input, the WebChromeClient keeps the WebView's callback in remembered state. It then starts
 * one of two activity-result launchers: a camera capture into a temporary JPEG shared through a
 * FileProvider, or a picker for several files of any type. Each launcher result answers the stored
 * callback with URIs or null and then clears it, so only one file request is pending at a time.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "IviAuthPage"

@Composable
fun IviAuthPage(navController: NavHostController) {

    // Only state.iviAuthUrl is read from this state; collectAsState recomposes the page whenever
    // the view model emits a new state.
    val model: UserViewModel = hiltViewModel()
    val state by model.state.collectAsState()

    // Set to true by the first onPageFinished and never set back to false, so the spinner does not
    // come back for later navigations inside the WebView.
    val isWebViewLoaded = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Holds the WebView's callback from onShowFileChooser until a launcher result answers it; null
    // means no file request is pending.
    val filePathCallback = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    // The temporary file the camera writes into, kept across the camera activity so the result
    // lambda can find it.
    val photoFile = remember { mutableStateOf<File?>(null) }

    // Create a launcher for camera capture
    val takePictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success: Boolean ->
        if (success) {
            photoFile.value?.let { file ->
                filePathCallback.value?.onReceiveValue(arrayOf(Uri.fromFile(file)))
            }
        } else {
            // Null tells the WebView the choice was cancelled, so the page's file input still gets
            // an answer.
            filePathCallback.value?.onReceiveValue(null)
        }
        // Cleared after every result so onShowFileChooser's cancel of a pending request does not
        // answer this callback a second time.
        filePathCallback.value = null
    }

    // Create a launcher for gallery selection
    val getContentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents()
    ) { uris: List<Uri> ->
        if (uris.isNotEmpty()) {
            // GetMultipleContents returns an empty list on cancel; picking two files passes a
            // two-element array.
            filePathCallback.value?.onReceiveValue(uris.toTypedArray())
        } else {
            filePathCallback.value?.onReceiveValue(null)
        }
        filePathCallback.value = null
    }

    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        // The status bar inset is read in pixels and converted with pixelToDp, then used as the
        // top bar's top margin so the bar sits below the status bar.
        val statusBarHeight = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()

        val (topNav, webView) = createRefs()

        // Top navigation bar
        TopNav(
            titleId = R.string.nav_my_ivi_auth,
            modifier = Modifier
                .constrainAs(topNav) {
                    absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
                    top.linkTo(parent.top, statusBarHeight)
                }
        )

        // WebView to display the IVI authorization URL
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(webView) {
                    // With fillToConstraints the Box height spans from the bottom of the top bar
                    // to the bottom of the parent.
                    top.linkTo(topNav.bottom, 0.dp)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                }
        ) {
            // Show loading indicator while WebView is loading
            if (!isWebViewLoaded.value) {
                // Drawn first in the Box, so the AndroidView added after it sits above it.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }


                // Until the view model supplies a non-empty URL only the spinner shows and no
                // WebView is created.
                if (state.iviAuthUrl.isNotEmpty()) {
                    // The factory runs when the AndroidView enters composition; there is no update
                    // block, so the URL is read only here.
                    AndroidView(
                        factory = { context ->
                            WebView(context).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                webViewClient = object : WebViewClient() {
                                    override fun onPageFinished(view: WebView?, url: String?) {
                                        super.onPageFinished(view, url)
                                        // Fires for every finished page, including one that
                                        // reported errors, so the spinner also hides after a
                                        // failed load.
                                        isWebViewLoaded.value = true
                                    }

                                    override fun onReceivedError(
                                        view: WebView?,
                                        request: WebResourceRequest?,
                                        error: WebResourceError?
                                    ) {
                                        super.onReceivedError(view, request, error)
                                        // Errors are only logged; the loading flag and the page
                                        // are left as they are.
                                        Log.e(
                                            TAG,
                                            "WebView error: ${error?.errorCode} - ${error?.description}"
                                        )
                                    }
                                }
                                // JavaScript, DOM storage and database storage are turned on for
                                // the page's scripts.
                                settings.javaScriptEnabled = true
                                settings.domStorageEnabled = true
                                settings.databaseEnabled = true
                                // The wide viewport and overview mode let the page's viewport meta
                                // tag set the layout width, zoomed out to fit the screen.
                                settings.useWideViewPort = true
                                settings.loadWithOverviewMode = true
                                // Blocks plain HTTP resources on an HTTPS page.
                                settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                                // Load URL after settings are configured
                                loadUrl(state.iviAuthUrl)

                                // Set WebChromeClient to handle file selection
                                webChromeClient = object : WebChromeClient() {
                                    // Every path returns true, which tells the WebView the app
                                    // will deliver the result through the callback, either from a
                                    // launcher or with null in the catch block.
                                    override fun onShowFileChooser(
                                        webView: WebView?,
                                        callback: ValueCallback<Array<Uri>>?,
                                        fileChooserParams: FileChooserParams?
                                    ): Boolean {
                                        // Cancel any pending request before storing the new one
                                        filePathCallback.value?.onReceiveValue(null)
                                        // Store the callback for later use
                                        filePathCallback.value = callback

                                        // Get the accept types from the file chooser params
                                        val acceptTypes = fileChooserParams?.acceptTypes ?: arrayOf()

                                        // If capture is enabled, launch camera
                                        if (fileChooserParams?.isCaptureEnabled == true) {
                                            // Only image types are captured with the camera
                                            for (type in acceptTypes) {
                                                if (type.contains("image")) {
                                                    // Handle camera capture
                                                    try {
                                                        // createTempFile adds random characters after this
                                                        // prefix, so two captures in the same second still
                                                        // get distinct files.
                                                        val imageFileName = "JPEG_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}_"
                                                        // App-specific external Pictures folder; if this is
                                                        // null, createTempFile uses the system temp
                                                        // directory instead.
                                                        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                                        val image = File.createTempFile(
                                                            imageFileName,
                                                            ".jpg",
                                                            storageDir
                                                        )
                                                        photoFile.value = image

                                                        // getUriForFile throws IllegalArgumentException when
                                                        // the file is outside the paths set up for this
                                                        // authority, which lands in the catch below.
                                                        val photoUri = FileProvider.getUriForFile(
                                                            context,
                                                            "${context.packageName}.provider",
                                                            image
                                                        )
                                                        // The camera writes the full image to photoUri, and
                                                        // the result arrives in takePictureLauncher's
                                                        // lambda.
                                                        takePictureLauncher.launch(photoUri)
                                                        // Returns at once so the content picker below is not
                                                        // started as well.
                                                        return true
                                                    } catch (ex: Exception) {
                                                        // The exception message is logged before the pending
                                                        // request is answered with null.
                                                        Log.e(TAG, "Error creating image file: ${ex.message}")
                                                        // Answered here, so it is dropped and true
                                                        // keeps WebView from answering it again.
                                                        callback?.onReceiveValue(null)
                                                        filePathCallback.value = null
                                                        return true
                                                    }
                                                }
                                            }
                                        }

                                        // If no specific handling, launch content picker
                                        getContentLauncher.launch("*/*")
                                        return true
                                    }
                                }
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
        }
    }
}

/**
 * Renders the page inside the app theme with a new nav controller.
 */
@Preview(showBackground = true)
@Composable
fun IviAuthPagePreview() {

    DriverAssistantTheme {
        IviAuthPage(rememberNavController())
    }
}
