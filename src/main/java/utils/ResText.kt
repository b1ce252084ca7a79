package utils

import androidx.annotation.StringRes
import com.selrimex.toolapp.models.SelrimexText
import com.selrimex.toolapp.models.SingleSelrimexText

/** The text of a string resource, resolved when it is shown. */
fun resText(@StringRes textRes: Int): SelrimexText = SingleSelrimexText(textRes = textRes)

/** The permissions a Bluetooth scan or connection needs. */
fun requiredBlePermissions(): Array<String> = util.AppUtils.requiredPermissions()

/** A string resource's text, as the screens that build rows write it. */
fun @receiver:StringRes Int.text(): SelrimexText = resText(this)

/** A text given as it is (a name, an e-mail address). */
fun String.text(): SelrimexText = SingleSelrimexText(textString = this)
