/*
 * Loads a region-specific material catalogue from a bundled JSON asset and caches it, then answers
 * queries filtered by the current selections. Callers set the mutable selection fields, and the
 * query methods read them when called.
 */
package com.selrimex.toolapp.repos

import android.content.Context
import com.selrimex.toolapp.helpers.AppLogger
import com.selrimex.toolapp.models.material.Material
import com.selrimex.toolapp.models.material.MaterialCategory
import com.selrimex.toolapp.models.material.MaterialType
import com.selrimex.toolapp.models.material.Materials
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.home.items.SpeedCheck
import java.io.IOException
import javax.inject.Inject

class MaterialRepo @Inject constructor(
      val context : Context,
      val commonSettingsRepo: CommonSettingsRepo,
      moshi : Moshi
) {

      var materials: Materials? = null

      var selectedMaterial: Material? = null

      var selectedCategory: MaterialCategory? = null

      var selectedType : MaterialType? = null

      private val materialsAdapter by lazy { moshi.adapter(Materials::class.java) }

      @JvmField var state: SpeedCheck = SpeedCheck.SpeedCheckEmpty.INSTANCE

      suspend fun getApplicationsForMaterial() : List<MaterialCategory> {
            // A selected material's own categories win; otherwise categories from all materials
            // are merged and de-duplicated by name, keeping the first.
            return selectedMaterial?.categories ?: getMaterials()?.materials?.flatMap { it.categories }?.distinctBy { it.name } ?: listOf()
      }

      suspend fun getMaterials(): Materials? = withContext(Dispatchers.IO) {
            // The cache is only set by a successful parse, so a failed load is retried on the next
            // call.
            if (materials != null) return@withContext materials

            // The region picks the asset file, materials-eu.json or materials-na.json.
            val region = if(commonSettingsRepo.isChosenCountryInListC()) "eu" else "na"

            try {
                  materials = materialsAdapter.fromJson(
                      context.assets.open("json/materials-$region.json").use { it.readBytes() }.toString(charset = Charsets.UTF_8))
                  return@withContext materials
            } catch (e: IOException) {
                  // Only IOException is caught and logged; other exceptions reach the caller.
                  AppLogger.error(e)
            }
            return@withContext null
      }

      suspend fun getMaterialsForApplication() : List<Material> {
            return getMaterials()?.materials?.filter {
                  // With no category selected, every material passes; otherwise categories match
                  // by name, not identity.
                  selectedCategory == null || it.categories.any { category ->
                        category.name == selectedCategory?.name
                  }
            } ?: listOf()
      }


      /** The materials that the selected accessory type is made for: those with a type of its name. */
      suspend fun updateMaterials(): List<Material> = getMaterials()?.materials?.filter { material ->
            material.categories.any { category -> category.types.any { it.name == selectedType?.name } }
      } ?: listOf()

      fun findMatchingCategory() : MaterialCategory? {
            // The result is null if either selection is null; first throws NoSuchElementException
            // when the material has no category of that name.
            return selectedCategory?.let { category ->
                  selectedMaterial?.categories?.first { it.name == category.name }
            }
      }
}
