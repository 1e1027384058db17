package ru.bratanor.autogroup.utils

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import ru.bratanor.autogroup.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

// Null shows as empty text.
fun TextView.setHtmlText(text: String?) {
    this.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Digits only, a space after the 4th, 8th and 12th digit as the card number watcher does; any
 * digits past the 16th stay in the last group. Null gives "".
 */
fun formatCardNumber(cardNumber: String?): String {
    val digits = cardNumber?.filter { it.isDigit() } ?: return ""
    val groups = digits.take(12).chunked(4) + digits.drop(12)
    return groups.filter { it.isNotEmpty() }.joinToString(" ")
}

@JvmName("formatCardNumberOf")
fun String?.formatCardNumber(): String = formatCardNumber(this)

// OK runs okAction; the cancel button, back or a tap outside runs cancelAction.
fun showOkDialog(
    context: Context,
    title: String? = null,
    message: String?,
    okAction: () -> Unit,
    cancelAction: () -> Unit
) {
    MaterialDialog(context).show {
        if (title != null) title(text = title)
        message(text = message ?: "")
        positiveButton(R.string.payout_dialog_ok) { okAction() }
        negativeButton(R.string.payout_dialog_cancel) { cancelAction() }
        setOnCancelListener { cancelAction() }
    }
}

// Lists the titles; a tap closes the dialog and hands the chosen title to onTitle.
@Suppress("UNUSED_PARAMETER")
fun createChatDialog(
    context: Context,
    inflater: LayoutInflater,
    titles: List<String>,
    onTitle: (String) -> Unit
) {
    MaterialDialog(context).show {
        title(R.string.payout_chat_titles_title)
        listItems(items = titles) { _, _, text -> onTitle(text.toString()) }
    }
}

fun hideKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = activity.currentFocus ?: activity.window.decorView
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

// "2021-03-05 10:20:30" -> "05.03.2021"; null or unparseable gives "".
fun String?.dayText(): String {
    if (this == null) return ""
    return try {
        val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { isLenient = false }
        val date = parser.parse(this) ?: return ""
        SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date)
    } catch (e: ParseException) {
        ""
    }
}
