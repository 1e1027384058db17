/*
 * Shows one advertising banner as a page inside ParkUserDetailFragment, which it must be hosted
 * in, and reports its impressions and clicks to two analytics services. newInstance packs the
 * position and a Parcelable Banner into the arguments, and onCreate reads them back. onCreateView
 * then sizes the image and web views, loads a static image or an HTML-wrapped animated one, and
 * wires the click handler. A click opens the banner's destination URL or, for the app-rating
 * banner, a rating dialog that may start a feedback chat through the parent's view model. Each
 * onResume logs a shown event and hits the banner's view-counter URL.
 */
package ru.bratanor.autogroup.domain.ui.park_user_detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.my.tracker.MyTracker
import com.yandex.metrica.YandexMetrica
import org.json.JSONObject
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.data.remote.models.Banner
import ru.bratanor.autogroup.databinding.FragmentParkUserDetailBannerBinding
import ru.bratanor.autogroup.utils.createAppRatingDialog
import ru.bratanor.autogroup.utils.loadFromLocal
import ru.bratanor.autogroup.utils.screenWidthInPx

class ParkUserDetailBannerFragment : Fragment() {
    private var position: Int = 0
    private var banner: Banner? = null
    private lateinit var binding: FragmentParkUserDetailBannerBinding
    /**
     * Holds the time of the last accepted click in milliseconds; starting at 0 lets the first
     * click always pass the check.
     */
    var lastClickedTime = 0L
    /**
     * Stays null until bannerShown first runs.
     */
    private var requestQueue: RequestQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, banner stays null, so onCreateView only sizes the views and attaches
        // no content or click handler.
        arguments?.let {
            position = it.getInt(POSITION_KEY)
            banner = it.getParcelable(BANNER_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentParkUserDetailBannerBinding.inflate(inflater, container, false)


        // Banners are sized to the full screen width with a 728x90 aspect ratio
        val screenWidth = screenWidthInPx((parentFragment as ParkUserDetailFragment).requireContext())
        val bannerParam =
            (binding.banner.layoutParams as ConstraintLayout.LayoutParams)
        bannerParam.width = screenWidth
        // Integer division truncates: a 1080 px wide screen gives 1080 * 90 / 728 = 133 px.
        bannerParam.height = ((screenWidth * 90) / 728)
        binding.banner.layoutParams = bannerParam

        val bannerGifParam =
            (binding.bannerGif.layoutParams as ConstraintLayout.LayoutParams)
        bannerGifParam.width = screenWidth
        bannerGifParam.height = ((screenWidth * 90) / 728)
        binding.bannerGif.layoutParams = bannerGifParam

        val eventBannerClicked = getString(R.string.metrica_event_banner_clicked)

        val eventAppRating = getString(R.string.metrica_event_app_rating)
        val eventBadRatingMessage = getString(R.string.metrica_event_bad_rating_message)
        val badRatingMessageTitle = getString(R.string.f_p_u_detail_feedback)
        // Each cast requires the parent fragment to be a ParkUserDetailFragment and throws
        // otherwise; these values are captured by the click lambdas below.
        val applicationFeedback = (parentFragment as ParkUserDetailFragment).applicationFeedback
        val viewModel = (parentFragment as ParkUserDetailFragment).viewModel
        val args = (parentFragment as ParkUserDetailFragment).args


        if (banner != null) {

            if (!banner!!.is_gif) {

                // Glide shows the transparent placeholder while loading and the no_user image if
                // loading fails.
                Glide.with(this)
                    .load(banner!!.banner_url)
                    .placeholder(R.mipmap.transparent_banner)
                    .error(R.mipmap.no_user)
                    .into(binding.banner)

                binding.bannerGif.visibility = View.GONE
            } else {
                // The image is stretched to fill the web view, which lets animated images play.
                val html =
                    "<html><head></head><body  style=\"margin: 0px;\"><img style=\"width: 100%;height: 100%;\" src=\"${banner!!.banner_url}\"></body></html>"
                // binding.banner gets a transparent image here, and the click listener below is
                // attached to binding.banner in both branches.
                binding.banner.loadFromLocal(R.mipmap.transparent_banner)
                binding.bannerGif.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")

                binding.bannerGif.visibility = View.VISIBLE

            }


            binding.banner.setOnClickListener {
                // Ignore repeated clicks within 200 ms
                if (lastClickedTime + 200 > System.currentTimeMillis()) {
                    return@setOnClickListener
                }
                lastClickedTime = System.currentTimeMillis()


                // The id and the text ", autogroup" share one JSON string, so an id of "x" gives
                // {"banner_app_id":"x, autogroup"}.
                YandexMetrica.reportEvent(eventBannerClicked, "{\"banner_app_id\":\"${banner!!.banner_id}, autogroup\"}")
                MyTracker.trackEvent(eventBannerClicked, mapOf("banner_app_id" to "${banner!!.banner_id}, autogroup"))


                // Only the exact id "banner_app_rating" opens the rating dialog; every other
                // banner opens its destination URL.
                if (banner!!.banner_id != "banner_app_rating") {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner!!.destination_url))
                    startActivity(intent)
                } else {
                    // The first callback does nothing; the second receives the chosen rating and
                    // the typed feedback.
                    createAppRatingDialog((parentFragment as ParkUserDetailFragment).requireContext(), layoutInflater, {

                    }, { rating, feedback ->

                        YandexMetrica.reportEvent(eventAppRating, "{\"Оценка\":\"$rating\"}")
                        MyTracker.trackEvent(eventAppRating, mapOf("Оценка" to "$rating"))

                        // Ratings from 0 to 3 open a feedback chat, others open the destination URL
                        if (rating < 0 || 3 < rating) {
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(banner!!.destination_url))
                            startActivity(intent)
                        } else {
                            // The feedback is stored in the parent's applicationFeedback before
                            // the chat is requested.
                            applicationFeedback.value = feedback

                            viewModel.createChat(
                                args.parkId,
                                args.userId,
                                badRatingMessageTitle,
                                "app_rating_id"
                            )

                            // JSONObject.quote escapes the feedback so that quotes or newlines in
                            // it keep the payload valid JSON.
                            YandexMetrica.reportEvent(eventBadRatingMessage, "{\"Отзыв\":${JSONObject.quote(feedback)}}")
                            MyTracker.trackEvent(eventBadRatingMessage, mapOf("Отзыв" to feedback))
                        }
                    })
                }

            }


        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this page logs another impression and counter hit.
        val eventBannerShown = (parentFragment as ParkUserDetailFragment).getString(R.string.metrica_event_banner_shown)
        bannerShown(eventBannerShown)
    }


    override fun onDestroy() {
        // The queue exists only if bannerShown ran at least once.
        requestQueue?.stop()
        super.onDestroy()
    }

    private fun bannerShown(eventBannerShown: String) {
        if (banner == null) return
        YandexMetrica.reportEvent(eventBannerShown, "{\"banner_app_id\":\"${banner!!.banner_id}, autogroup\"}")
        MyTracker.trackEvent(eventBannerShown, mapOf("banner_app_id" to banner!!.banner_id))

        // The page's request queue is made on its first call and stopped in onDestroy. The success
        // and error callbacks are empty, so the counter request's outcome is not checked.
        val queue = requestQueue
            ?: Volley.newRequestQueue((parentFragment as ParkUserDetailFragment).requireContext()).also { requestQueue = it }
        // A plain GET to views_counter_url records the view on the server.
        val stringRequest = StringRequest(Request.Method.GET, banner!!.views_counter_url, {
        }, {
        })
        queue.add(stringRequest)
    }

    companion object {
        private const val POSITION_KEY = "position"
        private const val BANNER_KEY = "banner"

        @JvmStatic
        fun newInstance(position: Int, banner: Banner) =
            ParkUserDetailBannerFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION_KEY, position)
                    putParcelable(BANNER_KEY, banner)
                }
            }
    }
}
