/*
 * Holds shared string keys, links, texts and patterns as compile-time constants, plus drawable ids
 * for five application-status steps. The strings are public static fields read directly. The icon
 * ids are private and reachable only through instance getters on the single INSTANCE, since the
 * constructor is private. Each status step is a set of ID, NAME, DESCRIPTION and an on/off icon
 * pair that share a prefix.
 */
package br.com.lanlelin.jaya.vagas.presentation.utils;

import br.com.lanlelin.jaya.vagas.R;

public final class AppConstants {
    /**
     * Day, month and four-digit year separated by slashes, the same shape AGE_DATETIME_REGEX
     * accepts.
     */
    public static final String AGE_DATETIME_FORMAT = "dd/MM/yyyy";
    /**
     * Requires two-digit day 01–31 and month 01–12 plus any four digits, so 05/09/1990 matches
     * while 5/9/1990 and 00/01/1990 do not. Each field's range is checked by itself, so 31/02/1990
     * also matches.
     */
    public static final String AGE_DATETIME_REGEX = "^(3[01]|[12][0-9]|0[1-9])/(1[0-2]|0[1-9])/[0-9]{4}$";
    public static final String AMERICAN_DATETIME_FORMAT = "yyyy-MM-dd hh:mm:ss";
    public static final String APP_VERSION = "14.2.0";
    public static final String BACK_TO_RESULTS_ACTION = "backToResultsAction";
    public static final String BACK_TO_SEARCH_DETAILS_LISTENER_KEY = "backToSearchDetailsListener";
    public static final String BASE_URL = "https://apigateway.jobboard.example";
    /**
     * Bundle and result keys: the string value, not the field name, is what is stored and looked
     * up, so the sending and receiving sides must share the same value.
     */
    public static final String BUNBLE_IS_STATUS_VIEW = "isStatusViewBundle";
    public static final String BUNBLE_JOB_CARD = "jobCard";
    public static final String BUNDLE_HISTORIC_TAG = "HistoricStatusFragment";
    public static final String BUNDLE_IS_A_RECOMMENDATION = "isARecommendation";
    public static final String BUNDLE_JOB_DETAILS = "JOBDETAILS";
    public static final String BUNDLE_LINKS_JOB_ID = "formsJobId";
    public static final String BUNDLE_LINKS_VIEW_TYPE = "linksViewType";
    public static final String BUNDLE_MATCH_CARD_TO_JOB_DETAILS = "matchCardToJobDetails";
    public static final String BUNDLE_NOTIFICATION_INTENT_DATA = "notificationIntentData";
    public static final String BUNDLE_NOTIFICATION_INTENT_ID = "notificationIntentId";
    public static final String BUNDLE_SEARCH_DETAILS_CARD_TYPE_VIEW = "searchDetailsCardTypeView";
    public static final String BUNDLE_SEARCH_DETAILS_TYPE_VIEW = "searchDetailsTypeView";
    /**
     * First of five status groups. Each has an ID, a Portuguese NAME and DESCRIPTION, and an
     * ON/OFF icon pair below with the same prefix.
     */
    public static final String CONFIRMED_CURRICULUM_DESCRIPTION = "Seu currículo foi encaminhado para a empresa.";
    public static final String CONFIRMED_CURRICULUM_ID = "curriculo_recebido";
    public static final String CONFIRMED_CURRICULUM_NAME = "Candidatura confirmada";
    public static final String CURRICULUM_VISUALIZED_DESCRIPTION = "A empresa abriu o seu currículo. O contato dependerá da análise do recrutador.";
    public static final String CURRICULUM_VISUALIZED_ID = "curriculo_visualizado";
    public static final String CURRICULUM_VISUALIZED_NAME = "Currículo visualizado";
    public static final String DEFAULT_REMOTE_JOB_VALUE = "100% Home Office";
    public static final String EMAIL_INSTANCE_KEY = "email";
    /**
     * These are fragments of paths and query strings rather than whole links.
     */
    public static final String EMAIL_LINK_TYPE_CURRICULUM = "AcessoCand";
    public static final String EMAIL_LINK_TYPE_DETAILS = "/vagas/v";
    public static final String EMAIL_LINK_TYPE_HELP = "ajuda-candidatos";
    public static final String EMAIL_LINK_TYPE_RECOVERY_PASSWORD = "ajuda-candidatos/login-senha/recuperar-login";
    public static final String EMAIL_LINK_TYPE_SEARCH = "utm_term=Pesquisa";
    public static final String EMAIL_SUPPORT = "support@jobboard.example";
    public static final String GOOGLE_SEARCH = "vagas-de-";
    public static final String GO_TO_OFF_DASHBOARD = "go_to_off_dashboard";
    public static final String HELP_LINK = "https://help.jobboard.example/portal/pt-br/kb/categoria/app";
    public static final String HELP_ROOT_ARTICLE = "app-root-jailbreak";
    public static final String HELP_TAPPING_JACK_ARTICLE = "sobreposicao-de-aplicativo";
    public static final String HELP_USB_DEBUGGING_ARTICLE = "depuracao-usb-ativada";
    /**
     * Static initializers run in textual order, so INSTANCE is built before the static block
     * assigns the icon ids. The empty constructor reads none of them, and the getters read the
     * fields at call time, so that order is harmless.
     */
    public static final AppConstants INSTANCE = new AppConstants();
    public static final String OPEN_TIP_OF_DAY_NOTIFICATION = "openTipOfTheDayDetails";
    public static final String PARAM_TOKEN = "token_mobile";
    public static final String PREF_CLEAR_WEBVIEW_CACHE_EXECUTED_KEY = "one_shot_clear_webview_cache_executed";
    public static final String PREF_CLEAR_WEBVIEW_CACHE_KEY = "one_shot_clear_webview_cache";
    public static final String PUBLISHED_VACANCY_DESCRIPTION = "A empresa está aceitando candidaturas para esta vaga.";
    public static final String PUBLISHED_VACANCY_ID = "vaga_publicada";
    public static final String PUBLISHED_VACANCY_NAME = "Anúncio publicado";
    public static final String RECOMMENDED_JOBS_TYPE = "recomendados";
    public static final String RECOVERY_PASSWORD_LINK = "https://www.jobboard.example/servicos/candidato/recuperar-acesso";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SAVED_SEARCH_FRAGMENT_RESULT_KEY = "savedSearchFragmentResult";
    public static final String SEARCH_RESULTS_FRAGMENT_RESULT_KEY = "searchResultsFragmentResult";
    public static final String SFMC_CATEGORY_KEY = "category";
    public static final String SFMC_CUSTOM_CHANNEL_ID = "sfmcChannel";
    public static final String SFMC_CUSTOM_CHANNEL_LABEL = "Marketing Cloud Messages";
    public static final String SFMC_MID = "YOUR_SFMC_MID";
    /**
     * This link and UPDATE_CV_LINK already carry a query string, so any extra parameter must be
     * joined with & rather than ?.
     */
    public static final String TERMS_LINK = "https://www.jobboard.example/candidatos/termos-de-uso-aplicativo?app_mobile=true";
    /**
     * The trailing space separates the scheme from the token, so prefix plus abc gives "Bearer
     * abc", the HTTP bearer form.
     */
    public static final String TOKEN_PREFIX = "Bearer ";
    public static final String UNAVAILABLE_VALUE = "valor-indisponivel";
    public static final String UPDATE_CV_LINK = "https://www.jobboard.example/integracoes/curriculo?app_mobile=true";
    public static final String URL_JOB_OPPORTUNITY_NOTIFICATION = "urlJobOpportunityLink";
    public static final String VACANCY_CLOSED_DESCRIPTION = "A empresa informou que não está mais selecionando para esta vaga.";
    public static final String VACANCY_CLOSED_ID = "vaga_encerrada";
    public static final String VACANCY_CLOSED_NAME = "Vaga fechada";
    public static final String VACANCY_FINISHED_DESCRIPTION = "A empresa não aceita mais candidaturas para esta vaga.";
    public static final String VACANCY_FINISHED_ID = "vaga_expirada";
    public static final String VACANCY_FINISHED_NAME = "Anúncio encerrado";
    /**
     * Drawable resource ids from the generated R class, set once in the static block. They are
     * private, so they are read only through the getters on INSTANCE.
     */
    private static final int CONFIRMED_CURRICULUM_ICON_OFF;
    private static final int CONFIRMED_CURRICULUM_ICON_ON;
    private static final int CURRICULUM_VISUALIZED_ICON_OFF;
    private static final int CURRICULUM_VISUALIZED_ICON_ON;
    private static final int PUBLISHED_VACANCY_ICON_OFF;
    private static final int PUBLISHED_VACANCY_ICON_ON;
    private static final int VACANCY_CLOSED_ICON_OFF;
    private static final int VACANCY_CLOSED_ICON_ON;
    private static final int VACANCY_FINISHED_ICON_OFF;
    private static final int VACANCY_FINISHED_ICON_ON;

    static {
        // Each status gets two distinct drawables, one for the on state and one for the off state.
        PUBLISHED_VACANCY_ICON_ON = R.drawable.ic_status_published_on;
        PUBLISHED_VACANCY_ICON_OFF = R.drawable.ic_status_published_off;
        CONFIRMED_CURRICULUM_ICON_ON = R.drawable.ic_status_confirmed_on;
        CONFIRMED_CURRICULUM_ICON_OFF = R.drawable.ic_status_confirmed_off;
        CURRICULUM_VISUALIZED_ICON_ON = R.drawable.ic_status_viewed_on;
        CURRICULUM_VISUALIZED_ICON_OFF = R.drawable.ic_status_viewed_off;
        VACANCY_CLOSED_ICON_ON = R.drawable.ic_status_closed_on;
        VACANCY_CLOSED_ICON_OFF = R.drawable.ic_status_closed_off;
        VACANCY_FINISHED_ICON_ON = R.drawable.ic_status_finished_on;
        VACANCY_FINISHED_ICON_OFF = R.drawable.ic_status_finished_off;
    }

    /**
     * Private, so INSTANCE is the only object, and the icon getters, being instance methods, need
     * it.
     */
    private AppConstants() {
    }

    /**
     * Returns an int resource id, not a drawable, and is called on the singleton, as in
     * AppConstants.INSTANCE.getCONFIRMED_CURRICULUM_ICON_OFF().
     */
    public final int getCONFIRMED_CURRICULUM_ICON_OFF() {
        return CONFIRMED_CURRICULUM_ICON_OFF;
    }

    public final int getCONFIRMED_CURRICULUM_ICON_ON() {
        return CONFIRMED_CURRICULUM_ICON_ON;
    }

    public final int getCURRICULUM_VISUALIZED_ICON_OFF() {
        return CURRICULUM_VISUALIZED_ICON_OFF;
    }

    public final int getCURRICULUM_VISUALIZED_ICON_ON() {
        return CURRICULUM_VISUALIZED_ICON_ON;
    }

    /**
     * This pair belongs with PUBLISHED_VACANCY_ID, _NAME and _DESCRIPTION.
     */
    public final int getPUBLISHED_VACANCY_ICON_OFF() {
        return PUBLISHED_VACANCY_ICON_OFF;
    }

    public final int getPUBLISHED_VACANCY_ICON_ON() {
        return PUBLISHED_VACANCY_ICON_ON;
    }

    /**
     * Closed and finished vacancies are separate statuses, each with its own ids, texts and icons.
     */
    public final int getVACANCY_CLOSED_ICON_OFF() {
        return VACANCY_CLOSED_ICON_OFF;
    }

    public final int getVACANCY_CLOSED_ICON_ON() {
        return VACANCY_CLOSED_ICON_ON;
    }

    public final int getVACANCY_FINISHED_ICON_OFF() {
        return VACANCY_FINISHED_ICON_OFF;
    }

    /**
     * The last of the ten getters, paired with VACANCY_FINISHED_ID.
     */
    public final int getVACANCY_FINISHED_ICON_ON() {
        return VACANCY_FINISHED_ICON_ON;
    }
}
