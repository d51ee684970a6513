/*
 * Shows a news article in an embedded WebView, loading the address passed in the URL extra and
 * showing it in a text bar. The WebView client tracks page loads with a progress bar, and a popup
 * menu copies the same extra, opens it in another app or shares it. With no URL extra nothing
 * loads, and onStart and onResume show a no-connection snackbar when the connection type is 0.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu

import com.google.android.material.snackbar.Snackbar
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility

class NewsBrowserActivity : AppCompatActivity(), View.OnClickListener,
	PopupMenu.OnMenuItemClickListener {

	//vars
	private var snackbar: Snackbar? = null


	//override functions
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_news_browser)

		//buttons
		findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
		findViewById<ImageView>(R.id.btn_more)?.setOnClickListener(this)

		// updateUI runs only when the extra is present; the menu actions read the extra again
		// rather than the page's current address.
		intent?.getStringExtra(Constant.URL)?.let { updateUI(it) }
	}

	override fun onStart() {
		super.onStart()
		val networkType = Utility().getConnectionType(this)
		if (networkType == 0) {
			// The snackbar is shown for 60000 milliseconds unless it is dismissed, and is not
			// anchored to any view.
			snackbar = Snackbar.make(findViewById(R.id.parent_view),
				resources.getString(R.string.text_no_internet_connection),
				60000)
			snackbar!!.show()
		}
	}

	override fun onResume() {
		super.onResume()
		val networkType = Utility().getConnectionType(this)
		if (networkType == 0) {
			// The same check is repeated on every resume; the field holds the latest snackbar.
			snackbar = Snackbar.make(findViewById(R.id.parent_view),
				resources.getString(R.string.text_no_internet_connection),
				60000)
			snackbar!!.show()
		}
	}


	//private functions
	private fun updateUI(url: String) {
		findViewById<TextView>(R.id.tv_url)?.text = url

		val webView = findViewById<WebView>(R.id.web_view)
		webView.webViewClient = WebViewClient()
		// JavaScript and DOM storage are enabled so that script-driven article pages can render
		// and keep local state.
		webView.settings.javaScriptEnabled = true
		webView.settings.domStorageEnabled = true
		webView.overScrollMode = View.OVER_SCROLL_NEVER
		webView.loadUrl(url)
		// Replaces the plain client set above. A WebViewClient keeps followed links inside this
		// view, and these overrides show the progress bar when each page starts and hide it when
		// that page finishes.
		webView.webViewClient = object : WebViewClient() {
			override fun onPageStarted(view: WebView?,
			                           url: String?,
			                           favicon: Bitmap?) {
				super.onPageStarted(view,
					url,
					favicon)
				showProgressBar()
			}

			override fun onPageFinished(view: WebView?,
			                            url: String?) {
				super.onPageFinished(view,
					url)
				hideProgressBar()
			}
		}
	}

	private fun showMenu(v: View) {
		val popup = PopupMenu(this, v)
		popup.menuInflater.inflate(R.menu.menu_news_browser, popup.menu)
		popup.setOnMenuItemClickListener(this)
		popup.show()
	}

	private fun copyLink() {
		try {
			val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
			// Copies the original extra, so links followed inside the page are not reflected in
			// what is copied.
			val clip = ClipData.newPlainText("url", intent?.getStringExtra(Constant.URL))
			clipboard.setPrimaryClip(clip)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun openIn() {
		// Does nothing when there is no URL extra. NEW_TASK opens the viewer in its own task, and
		// a failure to start it is caught and printed.
		intent?.let {
			it.getStringExtra(Constant.URL)?.let { url ->
				val newIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				try {
					startActivity(newIntent)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
	}

	private fun shareLink() {
		try {
			val intent = Intent(Intent.ACTION_SEND)
			intent.type = "text/plain"
			// this.intent names the activity's launch intent, because the local intent shadows it.
			intent.putExtra(Intent.EXTRA_TEXT,
				this.intent?.getStringExtra(Constant.URL))
			startActivity(Intent.createChooser(intent,
				this.resources?.getString(R.string.title_share_with)))
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun showProgressBar() {
		findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
	}

	private fun hideProgressBar() {
		findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
	}


	//override callback functions
	override fun onClick(v: View?) {
		if (v == null) return

		when (v.id) {
			R.id.btn_nav_close -> finish()
			R.id.btn_more -> showMenu(v)
		}
	}

	override fun onMenuItemClick(item: MenuItem?): Boolean {
		// Handled items return true to consume the click, and anything else returns false.
		return when (item?.itemId) {
			R.id.menu_copy_link -> {
				copyLink()
				true
			}
			R.id.menu_open_in -> {
				openIn()
				true
			}
			R.id.menu_share_link -> {
				shareLink()
				true
			}
			else -> false
		}
	}

}
