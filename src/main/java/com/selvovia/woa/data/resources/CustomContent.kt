/*
 * Models one piece of server-supplied content, with HTML bodies and up to three optional images,
 * and derives a single display image URL from those images. Two nested enums pair constants with
 * lowercase string values.
 */
package com.selvovia.woa.data.resources

import com.google.gson.annotations.SerializedName
import com.selvovia.woa.data.base.Image

/**
 * The mobileImage field is read from the "mobile_image1" JSON name; every other field uses its own
 * name.
 */
data class CustomContent(
    val id: Long,
    val category: String,
    val key: String,
    val sequence: Int,
    val title: String?,
    val titleHtml: String?,
    val contentHtml: String,
    val summaryHtml: String,
    val group: String?,
    val image1: Image?,
    val image2: Image?,
    @SerializedName("mobile_image1")
    val mobileImage: Image?
) {

    /**
     * Returns the first non-blank URL, checking mobileImage, then image1, then image2. For
     * example, if mobileImage has a blank URL and image1 has "a.png", the result is "a.png". If
     * all three are blank or missing, the result is "" rather than null.
     */
    val imageUrl: String?
        get() = when {
            // The safe call makes a missing image count as blank, so the check falls through to
            // the next image.
            !mobileImage?.url.isNullOrBlank() -> mobileImage?.url
            !image1?.url.isNullOrBlank() -> image1?.url
            !image2?.url.isNullOrBlank() -> image2?.url
            else -> ""
        }

    /**
     * The key string does not always match the constant name. For example, EOP carries
     * "endofprogram".
     */
    enum class CustomContentCategory(val key: String) {
        ACTIVITIES("activities"),
        ACTIVITY_CATEGORIES("activity_categories"),
        COMPETITION("competition"),
        FAQS("faqs"),
        GIFT("gift"),
        INSTRUCTION_PAGES("instruction_pages"),
        LEARN("learn"),
        LOGGING("logging"),
        PRESTART("prestart"),
        PRIVACY("privacy"),
        RECIPES("recipes"),
        RESOURCES("resources"),
        STUDIO("studio"),
        TERMS("terms"),
        TIPS("tips"),
        USER_PROFILE("user_profile"),
        FRIENDS ("friends"),
        GALLERY ("gallery"),
        NOTIFICATION ("notification"),
        EOP ("endofprogram"),
        POPUP_TOOLTIPS("popup_tooltips")
    }

    /**
     * Several values differ from their constant names. For example, FIRST_WORK_POPUP carries
     * "popup_on_first_work_creation".
     */
    enum class CustomContentKey(val key: String) {
        BASICS("basics"),
        EMOTIONAL_SURVEY("emotional_survey"),
        FIRST_WORK_POPUP("popup_on_first_work_creation"),
        NO_ALL_ACTIVITIES("no_all_activities"),
        NO_BOOKMARKS_ADDED("no_bookmarks_added"),
        NO_FAVORITES_MESSAGE("no_favorites_message"),
        NO_GIFTABLE_USERS("no_giftable_users"),
        NO_TEAMS("no_teams"),
        NO_WORK("no_work"),
        TEAM_INSTRUCTIONS("team_instructions"),
        WHY_WOA("why_woa"),
        WALL_NO_FRIENDS("wall_no_friends_state"),
        NO_ART("no_art"),
        NO_ART_FILTERED("no_art_filtered"),
        GALLERY_PRESTART("gallery_prestart"),
        TEAM("team"),
        EMPTY_NOTIFICATION("empty_notification"),
        NO_WINNERS("no_winners"),
        UNAVAILABLE_HOW_IT_WORKS("unavailable_how_it_works"),
        NEW_ACTIVITIES("new_activities"),
        PRESTART_WORK_MESSAGE("prestart_work_message"),
        HOW_IT_WORKS("how_it_works"),
        FIRST_TIME_FRIENDS("first_time_friends"),
        FRIENDS_EMPTY("friends_empty_state"),
        FRIEND_REQUESTS_EMPTY("requests_empty_state")
    }
}
