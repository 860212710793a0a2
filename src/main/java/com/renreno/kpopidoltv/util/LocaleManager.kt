/*
 * Picks the app language, keeps its code in shared preferences, and returns a context whose
 * configuration uses that locale. The first call of getLangCode stores a default taken from the
 * device locale.
 */
package com.renreno.kpopidoltv.util

import android.content.Context
import android.content.res.Configuration

import com.renreno.kpopidoltv.service.cyebiz_util.Constants
import com.renreno.kpopidoltv.util.Util.Pref.KEY_LANGUAGE_CODE

import java.util.Locale

object LocaleManager {
    private fun getBaseLangCode() : String {
        val countryCode = Locale.getDefault().toString()
        // A device locale such as en_US is split, so only the language part before the underscore
        // is looked up.
        val countrys = countryCode.split("_")

        var baseIdx = Constants.countryCode.indexOf(countrys[0])
        if(baseIdx == -1)
            // Languages not in Constants.countryCode fall back to its entry at index 1.
            baseIdx = 1

        return Constants.countryCode[baseIdx]
    }

    // 어플리케이션 언어 설정하기
    fun setLocale(context: Context): Context {
        return updateResources(context, getLangCode(context))
    }

    // 저장된 언어가 있으면 해당 언어, 없으면 기본 언어를 저장해서 반환
    fun getLangCode(context: Context): String {
        var langCode = Util.Pref.getKeyValue(context, KEY_LANGUAGE_CODE)
        if(langCode == null) {
            langCode = getBaseLangCode()
            Util.Pref.setKeyValue(context, KEY_LANGUAGE_CODE, langCode)
        }
        return langCode
    }

    // 사용자가 원하는 언어 저장하기
    fun setNewLocale(context: Context, langCode: String): Context {
        Util.Pref.setKeyValue(context, KEY_LANGUAGE_CODE, langCode)
        return updateResources(context, langCode)
    }

    // 언어 설정하기
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Also changes the process-wide default locale that Locale.getDefault() returns.
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = resources.configuration
        val newConfiguration = Configuration(configuration)
        newConfiguration.setLocale(locale)

        // The passed context keeps its old configuration, so only the returned context shows
        // resources in the new language.
        return context.createConfigurationContext(newConfiguration)
    }
}
