package ru.bratanor.autogroup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

/**
 * Hosts the navigation graph. The launch intent may name the first screen in the extra
 * [EXTRA_DESTINATION] (a destination id of res/xml/nav_graph.xml, e.g. "requestPayoutFragment");
 * its other extras are that screen's arguments. Without it the park user screen opens.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_DESTINATION = "destination"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.xml.nav_graph)
        val startArgs = Bundle(intent.extras ?: Bundle())
        startArgs.getString(EXTRA_DESTINATION)?.let { name ->
            @Suppress("DiscouragedApi")
            val id = resources.getIdentifier(name, "id", packageName)
            require(id != 0 && graph.findNode(id) != null) { "Unknown destination: $name" }
            graph.startDestination = id
        }
        startArgs.remove(EXTRA_DESTINATION)
        // After a re-creation the restored back stack wins over the start arguments.
        navController.setGraph(graph, startArgs)
    }
}
