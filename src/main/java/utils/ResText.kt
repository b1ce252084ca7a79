package utils

import androidx.annotation.StringRes
import com.selrimex.toolapp.models.SelrimexText
import com.selrimex.toolapp.models.SingleSelrimexText

/** The text of a string resource, resolved when it is shown. */
fun resText(@StringRes textRes: Int): SelrimexText = SingleSelrimexText(textRes = textRes)

/** The permissions a Bluetooth scan or connection needs. */
fun requiredBlePermissions(): Array<String> = util.AppUtils.requiredPermissions()
