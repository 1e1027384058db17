/*
 * Small view helpers: the screen width in pixels, an image set from a resource, and an app rating
 * dialog. In that dialog, send reports the stars and feedback and then dismisses. Its cancel
 * button, back and a tap outside all run onCancel.
 */
package ru.bratanor.autogroup.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import ru.bratanor.autogroup.databinding.DialogAppRatingBinding

fun screenWidthInPx(context: Context): Int = context.resources.displayMetrics.widthPixels

fun ImageView.loadFromLocal(resId: Int) {
    setImageResource(resId)
}

// Shows the app rating dialog: 0 to 5 whole stars and a feedback field
fun createAppRatingDialog(
    context: Context,
    inflater: LayoutInflater,
    onCancel: () -> Unit,
    onRate: (rating: Int, feedback: String) -> Unit
) {
    val binding = DialogAppRatingBinding.inflate(inflater)
    val dialog = AlertDialog.Builder(context)
        .setView(binding.root)
        .setOnCancelListener { onCancel() }
        .create()

    binding.appRatingSend.setOnClickListener {
        // The bar's rating is a float, and toInt truncates it, so 3.5 stars would report 3.
        onRate(binding.appRatingBar.rating.toInt(), binding.appRatingFeedback.text.toString())
        // Unlike cancel, dismiss does not fire the cancel listener, so sending never also runs
        // onCancel.
        dialog.dismiss()
    }
    binding.appRatingCancel.setOnClickListener {
        dialog.cancel()
    }
    dialog.show()
}
