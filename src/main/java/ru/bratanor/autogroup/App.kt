package ru.bratanor.autogroup

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // The screens report events, which AppMetrica accepts only once activated.
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.app_metrica_api_key)).build())
    }
}
