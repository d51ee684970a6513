/*
 * Gathers the app's shared constants: tags, day labels, match status codes, event and commentary
 * types, request codes, league and stats types, and keys for passing ids. Most are Strings
 * compared by exact value, and Kotlin String equality is case-sensitive, so "FT" and "ft" differ
 * and a changed value stops matching whatever it is compared with. Some groups reuse the same
 * value, which matters when one check tests constants from two groups.
 */
package com.evvetro.offside_livefootballupdate.service.utility

/**
 * Every member is const, so its value is inlined into each use site at compile time and changing
 * one needs every user rebuilt.
 */
object Constant {

    /**
     * TAG_FIREBASE_MESSAGING_SERVICE is the tag FirebaseMessagingService passes to Log.d.
     */
    const val TAG_MAIN_ACTIVITY = "TAG_MAIN_ACT"
    const val TAG_THEME_SELECT_FRAGMENT = "TAG_THEME_SELECT_FRAG"
    const val TAG_FAVORITE_TEAM_SELECT_FRAGMENT = "TAG_FAV_TEAM_SEL_FRAG"
    const val TAG_FAVORITE_LEAGUE_SELECT_FRAGMENT = "TAG_FAV_LEAGUE_SEL_FRAG"
    const val TAG_ACCOUNT_ACTIVITY = "TAG_ACCOUNT_ACT"
    const val TAG_ACCOUNT_EDIT_FRAGMENT = "TAG_ACC_EDIT_FRAG"
    const val TAG_ACCOUNT_EDIT_EMAIL_FRAGMENT = "TAG_EDIT_EMAIL_FRAG"
    const val TAG_ACCOUNT_EDIT_PASSWORD_FRAGMENT = "TAG_EDIT_PASS_FRAG"
    const val TAG_ACCOUNT_EDIT_IMAGE_FRAGMENT = "TAG_ACC_EDIT_IMG_FRAG"
    const val TAG_COMPETITION_ACTIVITY = "TAG_COMP_ACT"
    const val TAG_FAVORITE_SELECT_ACTIVITY = "FAV_SELECT_ACT"
    const val TAG_HOME_NEWS_FRAGMENT = "TAG_HOME_NEWS_FRAG"
    const val TAG_HOME_COMPETITIONS_FRAGMENT = "TAG_HOME_COMP_FRAG"
    const val TAG_HOME_FIXTURES_FRAGMENT = "TAG_HOME_FIX_FRAG"
    const val TAG_HOME_FAVORITE_FRAGMENT = "TAG_HOME_FAV_FRAG"
    const val TAG_NEWS_DETAILS_FRAGMENT = "TAG_NEWS_DET_FRAG"
    const val TAG_LEAGUE_FIXTURES_FRAGMENT = "TAG_LEA_FIX_FRAG"
    const val TAG_LEAGUE_STANDINGS_FRAGMENT = "TAG_LEA_STAND_FRAG"
    const val TAG_LEAGUE_STATS_FRAGMENT = "TAG_LEA_STATS_FRAG"
    const val TAG_LEAGUE_LEADERS_FRAGMENT = "TAG_LEA_LEADERS_FRAG"
    const val TAG_FIXTURE_ACTIVITY = "TAG_FIX_ACT"
    const val TAG_FIXTURE_SUMMARY_FRAGMENT = "TAG_FIX_SUM_FRAG"
    const val TAG_FIXTURE_LINEUPS_FRAGMENT = "TAG_FIX_LINEUPS_FRAG"
    const val TAG_FIXTURE_EVENTS_FRAGMENT = "TAG_FIX_EVENT_FRAG"
    const val TAG_FIXTURE_STATS_FRAGMENT = "TAG_FIX_STATS_FRAG"
    const val TAG_FIXTURE_COMMENTS_FRAGMENT = "TAG_FIX_COMMENTS_FRAG"
    const val TAG_PLAYER_ACTIVITY = "TAG_PLAYER_ACT"
    const val TAG_PLAYER_STATS_FRAGMENT = "TAG_PLAYER_STATS_FRAG"
    const val TAG_PLAYER_INFO_FRAGMENT = "TAG_PLAYER_INFO_FRAG"
    const val TAG_TEAM_ACTIVITY = "TAG_TEAM_ACT"
    const val TAG_TEAM_RESULTS_FRAGMENT = "TAG_TEAM_RES_FRAG"
    const val TAG_TEAM_FIXTURES_FRAGMENT = "TAG_TEAM_FIX_FRAG"
    const val TAG_TEAM_LEADERS_FRAGMENT = "TAG_TEAM_LEAD_FRAG"
    const val TAG_TEAM_SQUAD_FRAGMENT = "TAG_TEAM_SQUAD_FRAG"
    const val TAG_TEAM_STATS_FRAGMENT = "TAG_TEAM_STATS_FRAG"
    const val TAG_EVENT_VIDEO_HIGHLIGHT_FRAGMENT = "EVENT_VIDEO_FRAG"
    const val TAG_SIGN_IN = "TAG_SIGN_IN"
    const val TAG_THEME = "TAG_THEME"
    const val TAG_SHARE_APP = "TAG_SHARE_APP"
    const val TAG_REVIEW_APP = "TAG_REVIEW_APP"
    const val TAG_APP_INFO = "TAG_APP_INFO"
    const val TAG_FIREBASE_MESSAGING_SERVICE = "TAG_FB_MSG_SRV"
    const val TAG_SIGN_IN_FRAGMENT = "TAG_SIGN_IN_FRAG"
    const val TAG_SIGN_UP_FRAGMENT = "TAG_SIGN_UP_FRAG"
    const val TAG_RESET_PASSWORD_FRAGMENT = "TAG_RESET_PASS_FRAG"
    const val TAG_REGISTER_ACTIVITY = "TAG_REGISTER_ACT"
    const val TAG_NEWS_BROWSER_ACTIVITY = "TAG_NEWS_BROW_ACT"
    const val TAG_LINEUP_PLAYER_STATS_FRAGMENT = "TAG_LINEUP_STATS_FRAG"
    const val TAG_PLAYER_SELECT_FRAGMENT = "TAG_PLAYER_SEL_FRAG"
    const val TAG_FAVORITE_TEAM_SELECT_ACTIVITY = "TAG_FAV_TEAM_SEL_ACT"
    const val TAG_COMPARE_PLAYER_ACTIVITY = "TAG_COMP_PLAYER_ACT"

    /**
     * DateTimeUtility.getDateInTodaysFormat returns TODAY, YESTERDAY or TOMORROW in place of a
     * formatted date when the date is within one day of the current date in the same year.
     */
    const val YESTERDAY = "Yesterday"
    const val TODAY = "Today"
    const val TOMORROW = "Tomorrow"
    const val UTC = "UTC"

    const val DAY_BEFORE = "Day before"
    const val NEXT_DAY = "Next day"

    /**
     * Statuses come both as short codes and as long labels for the same state, such as
     * MATCH_STATUS_FT "FT" and MATCH_STATUS_FULL_TIME "Full Time", or MATCH_STATUS_HT and
     * MATCH_STATUS_HALF_TIME, so a test for one state may need to check both forms.
     */
    const val MATCH_STATUS_NS = "NS"
    const val MATCH_STATUS_LIVE = "LIVE"
    const val MATCH_STATUS_PENALTY_SHOOTOUT = "Live - Penalty Shootout"
    const val MATCH_STATUS_HALF_TIME = "Half Time"
    const val MATCH_STATUS_FULL_TIME = "Full Time"
    const val MATCH_STATUS_FT = "FT"
    const val MATCH_STATUS_FT_PEN = "FT_PEN"
    const val MATCH_STATUS_PEN_LIVE = "PEN_LIVE"
    const val MATCH_STATUS_TBA = "TBA"
    const val MATCH_STATUS_CANCL = "CANCL"
    const val MATCH_STATUS_CANCELLED = "Cancelled"
    const val MATCH_STATUS_POSTP = "POSTP"
    const val MATCH_STATUS_POSTPONED = "Postponed"
    const val MATCH_STATUS_HT = "HT"
    const val MATCH_STATUS_BREAK = "BREAK"
    const val MATCH_STATUS_SUSP = "SUSP"
    const val MATCH_STATUS_SUSPENDED = "Suspended"
    const val MATCH_STATUS_INTERRUPTED = "Interrupted"
    const val MATCH_STATUS_DELAYED_START = "Delayed Start"
    const val MATCH_STATUS_EXTRA_TIME = "Extra Time"
    const val MATCH_STATUS_AWARDED = "AWARDED"
    const val MATCH_STATUS_INT = "INT"
    const val MATCH_STATUS_ABANDONED = "Abandoned"
    const val MATCH_STATUS_ABAN = "ABAN"
    const val MATCH_STATUS_TO_BE_ANNOUNCED = "To Be Announced"
    const val MATCH_STATUS_DELAYED = "DELAYED"
    const val MATCH_STATUS_WO = "WO"
    const val MATCH_STATUS_AU = "AU"
    const val MATCH_STATUS_DELETED = "Deleted"
    const val MATCH_STATUS_ET = "ET"
    const val MATCH_STATUS_AET = "AET"
    const val MATCH_STATUS_AFTER_EXTRA_TIME = "After Extra Time"
    const val MATCH_STATUS_AFTER_PENALTY_SHOOTOUT = "After Penalty Shootout"

    /**
     * HOME, AWAY and OVERALL are lower-case, while MATCHDAY and MATCHWEEK are capitalised, so each
     * matches only text in exactly that case.
     */
    const val HOME = "home"
    const val AWAY = "away"
    const val OVERALL = "overall"
    const val STANDINGS = "standings"
    const val ROUND = "round"
    const val STAGE = "stage"
    const val MATCHDAY = "Matchday"
    const val MATCHWEEK = "Matchweek"

    /**
     * Event types write own goal with a hyphen ("own-goal") and cards as one word ("redcard"),
     * while the commentary types below use spaces ("own goal", "red card"), so those pairs never
     * equal each other; only substitution and penalty hold the same text in both groups.
     */
    const val EVENT_TYPE_SUBSTITUTION = "substitution"
    const val EVENT_TYPE_MISSED_PENALTY = "missed_penalty"
    const val EVENT_TYPE_PENALTY = "penalty"
    const val EVENT_TYPE_OWN_GOAL = "own-goal"
    const val EVENT_TYPE_VAR = "var"
    const val EVENT_TYPE_GOAL = "goal"
    const val EVENT_TYPE_RED_CARD = "redcard"
    const val EVENT_TYPE_YELLOW_CARD = "yellowcard"
    const val EVENT_TYPE_YELLOW_RED = "yellowred"
    const val EVENT_TYPE_PEN_SHOOTOUT_GOAL = "pen_shootout_goal"
    const val EVENT_TYPE_PEN_SHOOTOUT_MISS = "pen_shootout_miss"

    /**
     * "half ends" and "half ended" are separate values, so matching only one of them misses text
     * carrying the other.
     */
    const val COMMENT_TYPE_EXTRA_TIME_ENDS = "extra time ends"
    const val COMMENT_TYPE_SHOOTOUT_BEGINS = "shootout begins"
    const val COMMENT_TYPE_SHOOTOUT_ENDS = "shootout ends"
    const val COMMENT_TYPE_SUBSTITUTION = "substitution"
    const val COMMENT_TYPE_PENALTY = "penalty"
    const val COMMENT_TYPE_PENALTY_SAVED = "penalty saved"
    const val COMMENT_TYPE_PENALTY_MISSED = "penalty missed"
    const val COMMENT_TYPE_OWN_GOAL = "own goal"
    const val COMMENT_TYPE_YELLOW_CARD = "yellow card"
    const val COMMENT_TYPE_SECOND_YELLOW_CARD = "second yellow card"
    const val COMMENT_TYPE_RED_CARD = "red card"
    const val COMMENT_TYPE_HALF_STARTS = "half starts"
    const val COMMENT_TYPE_HALF_ENDS = "half ends"
    const val COMMENT_TYPE_HALF_ENDED = "half ended"

    /**
     * Together with the codes 1 and 2 below, each request code must stay distinct so a returned
     * result can be told apart by its code.
     */
    const val REQUEST_CODE_SIGN_IN = 3

    /**
     * RESULT_D equals PLAYER_POSITION_TYPE_D and VENUE_A equals PLAYER_POSITION_TYPE_A, so these
     * one-letter values only mean something alongside the field they came from.
     */
    const val RESULT_W = "W"
    const val RESULT_D = "D"
    const val RESULT_L = "L"
    const val VENUE_H = "H"
    const val VENUE_A = "A"
    const val VENUE_N = "N"

    const val REQUEST_CODE_ADD_FAVORITES = 1

    const val REQUEST_CODE_SELECT_FAVORITE_TEAM = 2

    const val NEWS = "news"
    const val FIXTURES = "fixtures"
    const val URL = "url"

    /**
     * Lower-case keys such as "domestic_cup" sit beside capitalised group names such as "Cups";
     * DOMESTIC holds the same "domestic" as LEAGUE_TYPE_DOMESTIC.
     */
    const val LEAGUE_TYPE_DOMESTIC = "domestic"
    const val LEAGUE_TYPE_DOMESTIC_CUP = "domestic_cup"
    const val LEAGUE_TYPE_LEAGUES = "Leagues"
    const val LEAGUE_TYPE_CUPS = "Cups"
    const val LEAGUE_TYPE_CUP_INTERNATIONAL = "cup_international"
    const val LEAGUE_TYPE_EUROPE = "Europe"
    const val DOMESTIC = "domestic"

    const val RESULTS = "results"
    const val ASSIST_SCORERS = "assist_scorers"
    const val GOAL_SCORERS = "goal_scorers"
    const val REDCARD_SCORERS = "redcard_scorers"
    const val YELLOWCARD_SCORERS = "yellowcard_scorers"

    const val DETAILED = "detailed"
    const val QUICK = "quick"

    const val EIGHTH_FINALS = "8th finals"

    /**
     * Position ids are the Strings "1" to "4", so an Int id must be converted before comparing;
     * nothing here links an id to a name or a one-letter type.
     */
    const val PLAYER_POSITION_ID_1 = "1"
    const val PLAYER_POSITION_ID_2 = "2"
    const val PLAYER_POSITION_ID_3 = "3"
    const val PLAYER_POSITION_ID_4 = "4"
    const val PLAYER_POSITION_NAME_FORWARD = "Forward"
    const val PLAYER_POSITION_NAME_MIDFIELDER = "Midfielder"
    const val PLAYER_POSITION_NAME_DEFENDER = "Defender"
    const val PLAYER_POSITION_NAME_GOALKEEPER = "Goalkeeper"
    const val PLAYER_POSITION_TYPE_A = "A"
    const val PLAYER_POSITION_TYPE_F = "F"
    const val PLAYER_POSITION_TYPE_M = "M"
    const val PLAYER_POSITION_TYPE_D = "D"
    const val PLAYER_POSITION_TYPE_G = "G"

    /**
     * FIXTURE_ID is both the key FirebaseMessagingService reads from a push message's data and the
     * extra name it puts on the Intent for FixtureActivity, so sender and activity must both use
     * "fixture_id".
     */
    const val TEAM = "team"
    const val TAB = "tab"
    const val LEAGUE = "league"
    const val TEAM_ID = "team_id"
    const val PLAYER_ID = "player_id"
    const val LEAGUE_ID = "league_id"
    const val FIXTURE_ID = "fixture_id"
    const val LOCATION = "location"
}
