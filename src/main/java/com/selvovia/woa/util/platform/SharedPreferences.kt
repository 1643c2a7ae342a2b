/*
 * Keeps boolean app flags in this app's private preferences file, each under its SPKey constant's
 * name, so renaming a constant loses its stored value. Reads fall back to false when a flag was
 * never written.
 */
package com.selvovia.woa.util.platform

import android.content.Context

class SharedPreferences(val context: Context) {
    private val PREFERENCES_NAME = "woa_preferences"
    private val sharedPreferences = context.getSharedPreferences(
        "woa_preferences", Context.MODE_PRIVATE
    )

    enum class SPKey {
        HIGH_CONTRAST, SURVEY_SKIPPED, THEME_RESET, STUDIO_TUTORIAL_SEEN
    }

    fun storeHCstatus(value : Boolean) = store(SPKey.HIGH_CONTRAST, value)

    fun isHCEnabled() = fetchBoolean(SPKey.HIGH_CONTRAST)

    /**
     * This class only ever sets the survey and tutorial flags to true, unlike high contrast and
     * theme reset.
     */
    fun skipSurvey() = store(SPKey.SURVEY_SKIPPED, true)

    fun surveySkipped() = fetchBoolean(SPKey.SURVEY_SKIPPED)

    fun themeReset(reset: Boolean) = store(SPKey.THEME_RESET, reset)

    fun isThemeReset() = fetchBoolean(SPKey.THEME_RESET)

    fun studioTutorialSeen() = store(SPKey.STUDIO_TUTORIAL_SEEN, true)

    fun isStudioTutorialSeen() = fetchBoolean(SPKey.STUDIO_TUTORIAL_SEEN)

    private fun store(key: SPKey, value: Int) = sharedPreferences.edit().putInt(key.name, value).apply()

    /**
     * apply() updates memory at once and writes to disk in the background, reporting no failure.
     */
    private fun store(key: SPKey, value: Boolean) = sharedPreferences.edit().putBoolean(key.name, value).apply()

    private fun fetchInt(key: SPKey, defaultValue: Int = 0) =
        sharedPreferences.getInt(key.name, defaultValue)

    private fun fetchBoolean(key: SPKey, defaultValue: Boolean = false) =
        sharedPreferences.getBoolean(key.name, defaultValue)
}
