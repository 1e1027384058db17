/*
 * Reads the single parcelable NewsDetailArgs from a navigation bundle and keeps it for the news
 * detail screen, refusing bundles that lack it.
 */
package ru.bratanor.autogroup.domain.ui.news_detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ru.bratanor.autogroup.domain.models.NewsDetailArgs;

// Safe-Args-style arguments of the news detail destination
public final class NewsDetailFragmentArgs implements NavArgs {
    @NonNull
    private final NewsDetailArgs newsDetailArgs;

    private NewsDetailFragmentArgs(@NonNull NewsDetailArgs newsDetailArgs) {
        this.newsDetailArgs = newsDetailArgs;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public static NewsDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Set before getParcelable so the bundle can rebuild NewsDetailArgs, an app class, when it
        // unparcels.
        bundle.setClassLoader(NewsDetailFragmentArgs.class.getClassLoader());
        NewsDetailArgs newsDetailArgs = bundle.getParcelable("newsDetailArgs");
        // A missing key and a stored null both end here, with an exception that names the
        // argument.
        if (newsDetailArgs == null) {
            throw new IllegalArgumentException("Argument \"newsDetailArgs\" is missing or null.");
        }
        return new NewsDetailFragmentArgs(newsDetailArgs);
    }

    @NonNull
    public NewsDetailArgs getNewsDetailArgs() {
        return newsDetailArgs;
    }
}
