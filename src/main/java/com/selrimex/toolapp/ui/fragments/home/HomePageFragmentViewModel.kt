/*
 * Backs the home page with four jobs: it passes on the tool list the DAO observes, picks which
 * bundled PDF guide to open for an accessory, keeps a scroll offset, and removes a tool. The guide
 * choice is worked out on every call from two inputs: the settings repo's country flag and the
 * device's default locale language. Removing a tool runs in a coroutine on viewModelScope. It
 * marks the tool disconnected, asks the BLE repo to disconnect it, and then has the notification
 * helper remove it, in that order.
 */
package com.selrimex.toolapp.ui.fragments.home

import app.home.items.Accessory
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrimex.toolapp.helpers.ToolNotificationHelper
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import kotlinx.coroutines.launch
import java.util.Locale

class HomePageFragmentViewModel(
    toolRepo: SelrimexToolRepo,
    private val bleConnectionRepo: BLEConnectionRepo,
    private val commonSettingsRepo: CommonSettingsRepo,
    private val toolNotificationHelper: ToolNotificationHelper
) : ViewModel() {

    /**
     * Asks the settings repo on every call and keeps nothing, so a change of country shows up at
     * the next guide lookup.
     */
    fun getUserSelectedEUCountry():Boolean{
        return commonSettingsRepo.isChosenCountryInListC()
    }

    /**
     * Each asset URL must match a file under assets/pdfs exactly, because the string is handed out
     * as is.
     */
    private val pdfRotaryEn = "file:///android_asset/pdfs/20211021_31669-Selrimex-RotaryAccyGuide_17x22.pdf"

    /**
     * Used in the EU branch when the language has no guide of its own below.
     */
    private val pdfRotaryEU = "file:///android_asset/pdfs/EU_Selrimex_RotaryAccyGuide_17x22_A1_04_CMYK.pdf"

    /**
     * These per-language rotary guides are picked only when the EU flag is set.
     */
    private val pdfRotaryCz = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_CZ_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryDk = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_DK_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryEs = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_E_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryFi = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_F_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryFr = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_FR_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryHu = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_HU_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryIt = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_IT_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryNl = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_NL_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryNo = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_NO_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryPl = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_PL_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryPt = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_PT_A1-01_DIGI_compressed.pdf"
    private val pdfRotarySv = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_S_A1-01_DIGI_compressed.pdf"
    private val pdfRotaryTr = "file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_TR_A1-01_DIGI_compressed.pdf"

    /**
     * The saw guide has English, French and Spanish variants, while the oscillating and versa
     * guides have one file each.
     */
    private val pdfSawEn = "file:///android_asset/pdfs/30693-Selrimex-US20V_Accy_ComparisonChart_750x890_Eng.pdf"
    private val pdfSawFr = "file:///android_asset/pdfs/30693-Selrimex-US20V_Accy_ComparisonChart_750x890_Fr.pdf"
    private val pdfSawEs = "file:///android_asset/pdfs/30693-Selrimex-US20V_Accy_ComparisonChart_750x890_Sp.pdf"
    private val pdfOscillatingEn = "file:///android_asset/pdfs/30695-Selrimex-OMT_AccyGuide_750x1575_F.pdf"
    private val pdfVersaEn = "file:///android_asset/pdfs/30401_Selrimex_VERSA_Accy_Matrix_750x1100.pdf"

    /**
     * Taken straight from the DAO's observation, so the list changes whenever the DAO emits, and
     * nothing here filters or copies it.
     */
    val allTools: LiveData<List<SelrimexTool>> = toolRepo.toolDao.observeTools()

    /**
     * A when used as an expression with is-branches and no else must be exhaustive, so a new
     * Accessory subtype won't compile until it gets a branch here.
     */
    fun getPdfUrl(accessory: Accessory) : String = when (accessory) {
        is Accessory.RotaryGuide -> {
            if (getUserSelectedEUCountry()){
                // Matches the lowercased language code; Locale.ROOT keeps the lowercasing
                // independent of the device locale. For example, "nb" gives pdfRotaryNo, while
                // "no" or "de" fall to pdfRotaryEU.
                when(Locale.getDefault().language.lowercase(Locale.ROOT)){
                    "cs" -> pdfRotaryCz
                    "da" -> pdfRotaryDk
                    "nl" -> pdfRotaryNl
                    "fi" -> pdfRotaryFi
                    "fr" -> pdfRotaryFr
                    "hu" -> pdfRotaryHu
                    "it" -> pdfRotaryIt
                    "nb" -> pdfRotaryNo
                    "pl" -> pdfRotaryPl
                    "pt" -> pdfRotaryPt
                    "es" -> pdfRotaryEs
                    "sv" -> pdfRotarySv
                    "tr" -> pdfRotaryTr
                    else -> pdfRotaryEU
                }
            }else{
                // Without the EU flag, the English rotary guide is used whatever the locale.
                pdfRotaryEn
            }

        }
        is Accessory.MultiCompactSawGuide ->
            when(Locale.getDefault().language.lowercase(Locale.ROOT)) {
                "fr" -> pdfSawFr
                "es" -> pdfSawEs
                else -> pdfSawEn
            }
        is Accessory.OscillatingGuide -> pdfOscillatingEn
        is Accessory.VersaGuide -> pdfVersaEn
    }

    /** The guide's asset, under the name the home page asks for it by. */
    fun pdfUrl(accessory: Accessory) = getPdfUrl(accessory)

    /**
     * Lives only as long as the ViewModel, so it outlasts a recreated fragment view but is never
     * persisted.
     */
    var vScroll: Int = 0

    /**
     * Returns at once; the work is cancelled if the ViewModel is cleared first.
     */
    fun removeTool(tool: SelrimexTool){
        viewModelScope.launch {
            // The flag is cleared before disconnect runs, so it already reads false if disconnect
            // suspends or throws. If disconnect throws, the notification removal below doesn't
            // run.
            tool.isConnected = false

            bleConnectionRepo.disconnect(tool)
            toolNotificationHelper.removeToolSafely(tool)
        }
    }

}
