package ru.bratanor.autogroup

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.os.bundleOf
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs
import ru.bratanor.autogroup.domain.models.RequestPayoutArgs
import ru.bratanor.autogroup.domain.ui.payout_settings.PayoutSettingsFragment
import ru.bratanor.autogroup.domain.ui.request_payout.RequestPayoutFragment
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZzScratchShots : AppTest() {
    private fun shot(name: String) {
        settle(1500)
        val v = activity.window.decorView
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888); v.draw(Canvas(b))
        File("/tmp/start-png/scratch-$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    @Test fun shots() {
        launch("payoutSettingsFragment", bundleOf("payoutSettingsArgs" to PayoutSettingsArgs("park1", "user1")))
        waitUntil { current<PayoutSettingsFragment>().binding.bicText.text.toString() == "044525225" }
        current<PayoutSettingsFragment>().binding.receiverText.setText("Ivan Petrov Jr")
        shot("settings-changed")
        launch("payoutSettingsFragment", bundleOf("payoutSettingsArgs" to PayoutSettingsArgs("park1", "user2")))
        waitUntil { current<PayoutSettingsFragment>().binding.cardNumberText.text.toString().isNotEmpty() }
        shot("settings-user2")
        launch("requestPayoutFragment", bundleOf("requestPayoutArgs" to RequestPayoutArgs("park1", "user1", "5000.00", "100", "15000", "0", true, "0")))
        settle(2000)
        current<RequestPayoutFragment>().binding.amountWithCommissionText.setText("1000")
        shot("request-amount")
    }
}
