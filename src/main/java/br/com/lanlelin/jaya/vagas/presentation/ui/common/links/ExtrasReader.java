/*
 * Reads values out of Android Bundles and Intents by fixed string keys, with one static method per
 * value. Each uses the class-checked getParcelable, getParcelableArrayList, getSerializable or
 * matching Intent extra call added in API 33, so it needs that level at run time. Results come
 * back as raw Object, ArrayList or Serializable, so callers cast them. Each key must match, case
 * included, the one the sender wrote.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.links;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import api.EventStatus;
import api.TipOfTheDayResponse;
import br.com.lanlelin.jaya.vagas.datasource.model.DocType;
import br.com.lanlelin.jaya.vagas.datasource.model.Facets;
import br.com.lanlelin.jaya.vagas.datasource.model.Filter;
import br.com.lanlelin.jaya.vagas.datasource.model.FilterType;
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricByMonths;
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricItem;
import br.com.lanlelin.jaya.vagas.datasource.model.Job;
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails;
import br.com.lanlelin.jaya.vagas.datasource.model.MatchCard;
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem;
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationType;

import java.io.Serializable;
import java.util.ArrayList;

import notification.NotificationIntentData;
import search.SearchTypeView;

/**
 * Abstract and made only of static methods, so it is used without an instance.
 */
public abstract class ExtrasReader {

    /**
     * Returns null when the bundle holds nothing under this key, and the caller casts the result
     * to MatchCard.
     */
    public static Object getCardMatchData(Bundle extras) {
        return extras.getParcelable("card_match_data", MatchCard.class);
    }

    /**
     * Returns null when the key is absent. The raw ArrayList leaves the cast to OptionItem
     * elements to the caller.
     */
    public static ArrayList getCountriesList(Bundle extras) {
        return extras.getParcelableArrayList("countriesList", OptionItem.class);
    }

    public static Object getCountrySelected(Bundle extras) {
        return extras.getParcelable("countrySelected", OptionItem.class);
    }

    public static Object getCurrentJob(Bundle extras) {
        return extras.getParcelable("current_job", Job.class);
    }

    public static ArrayList getHistoricList(Bundle extras) {
        return extras.getParcelableArrayList("historicList", HistoricByMonths.HistoricByMonthsItem.class);
    }

    /**
     * Reads a String through the serializable lookup under the key jobApplcationData exactly as
     * spelled, so the sender must use that same spelling.
     */
    public static Serializable getJobApplicationData(Bundle extras) {
        return extras.getSerializable("jobApplcationData", String.class);
    }

    /**
     * Uses the serializable lookup, so the sender must have stored the JobApplicationType as a
     * Serializable, not a Parcelable.
     */
    public static Serializable getJobApplicationType(Bundle extras) {
        return extras.getSerializable("jobApplicationType", JobApplicationType.class);
    }

    /**
     * Reads a Job like getCurrentJob, but under the jobCard key, and a value put under one key is
     * not found by the other.
     */
    public static Object getJobCard(Bundle extras) {
        return extras.getParcelable("jobCard", Job.class);
    }

    /**
     * The key is the upper-case JOBDETAILS, and lookups are case sensitive.
     */
    public static Object getJobDetails(Bundle extras) {
        return extras.getParcelable("JOBDETAILS", JobDetails.class);
    }

    public static ArrayList getAllDocTypesList(Bundle extras) {
        return extras.getParcelableArrayList("allDocTypesList", DocType.class);
    }

    /**
     * Reads the Intent's extras directly rather than a Bundle. A null requestIntent throws a
     * NullPointerException.
     */
    public static Serializable getLinksViewType(Intent requestIntent) {
        return requestIntent.getSerializableExtra("linksViewType", LinksViewType.class);
    }

    public static Object getMatchCardToJobDetails(Intent requestIntent) {
        return requestIntent.getParcelableExtra("matchCardToJobDetails", Job.class);
    }

    public static Object getNotificationIntentData(Intent requestIntent) {
        return requestIntent.getParcelableExtra("notificationIntentData", NotificationIntentData.class);
    }

    public static Object getSearchDetailsTypeView(Intent requestIntent) {
        return requestIntent.getParcelableExtra("searchDetailsTypeView", SearchTypeView.class);
    }

    public static Object getSharedToolbarTitlePadding(Intent requestIntent) {
        return requestIntent.getParcelableExtra("SHARED_TOOLBAR_TITLE_PADDING", Rect.class);
    }

    public static Object getTipDetailsData(Intent requestIntent) {
        return requestIntent.getParcelableExtra("tipDetailsData", TipOfTheDayResponse.class);
    }

    public static Object getTipDetailsPicture(Intent requestIntent) {
        return requestIntent.getParcelableExtra("tipDetailsPicture", Bitmap.class);
    }

    public static Object getTipResponseData(Bundle extras) {
        return extras.getParcelable("tipResponseData", TipOfTheDayResponse.class);
    }

    public static ArrayList getCardHistoricList(Bundle extras) {
        return extras.getParcelableArrayList("card_historic_list", HistoricItem.class);
    }

    public static ArrayList getHistoricStatusList(Bundle extras) {
        return extras.getParcelableArrayList("historic_status_list", EventStatus.class);
    }

    public static ArrayList getSimilarList(Bundle extras) {
        return extras.getParcelableArrayList("similar_list", Job.class);
    }

    /**
     * Takes its key from the caller, so this one method serves any FilterType list stored in the
     * bundle.
     */
    public static ArrayList getFilterTypesList(Bundle extras, String key) {
        return extras.getParcelableArrayList(key, FilterType.class);
    }

    /**
     * Shares its key with getSearchResultsFilterFromIntent. This one reads a Bundle, and the other
     * reads an Intent's extras.
     */
    public static Object getSearchResultsFilterFromBundle(Bundle extras) {
        return extras.getParcelable("searchResultsBundleFilter", Filter.class);
    }

    public static Object getSearchResultsFilterFromIntent(Intent intent) {
        return intent.getParcelableExtra("searchResultsBundleFilter", Filter.class);
    }

    public static Object getPreviousFacetsFromIntent(Intent intent) {
        return intent.getParcelableExtra("searchResultsBundlePreviousFacets", Facets.class);
    }

    /**
     * Bundle counterpart of getPreviousFacetsFromIntent, under the same key.
     */
    public static Object getPreviousFacetsFromBundle(Bundle extras) {
        return extras.getParcelable("searchResultsBundlePreviousFacets", Facets.class);
    }

    /**
     * Also reads Facets, but under a key separate from the previous-facets readers, so the two
     * values stay apart.
     */
    public static Object getSearchResultsBundleFilterFacets(Bundle extras) {
        return extras.getParcelable("searchResultsBundleFilterFacets", Facets.class);
    }

    public static Object getSearchResultsBundleSavedSearch(Bundle extras) {
        return extras.getParcelable("searchResultsBundleSavedSearch", SavedSearch.class);
    }

    /**
     * Reads SearchTypeView under a different key from getSearchDetailsTypeView, which reads from
     * an Intent.
     */
    public static Object getSearchResultsBundleTypeView(Bundle extras) {
        return extras.getParcelable("searchResultsBundleTypeView", SearchTypeView.class);
    }
}
