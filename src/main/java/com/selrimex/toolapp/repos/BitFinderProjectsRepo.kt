/*
 * Builds the bit-finder project list from a bundled CSV resource on the IO dispatcher. Each row is
 * matched to a material from MaterialRepo and then to one of that material's categories.
 */
package com.selrimex.toolapp.repos

import android.content.Context
import com.selrimex.toolapp.R
import app.home.items.BitFinderProject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.catalog.CsvParser

class BitFinderProjectsRepo(
    private val context: Context,
    private val csvParser: CsvParser,
    private val materialRepo: MaterialRepo
) {

    suspend fun getBitFinderProjects(): List<BitFinderProject> =
        withContext(Dispatchers.IO) {
            val bitFinderProjectsCsvStream =
                context.resources.openRawResource(R.raw.bitfinder_projects)
            csvParser.parseForEach(bitFinderProjectsCsvStream)
            {
                it
            }.mapNotNull { row ->
                val material = materialRepo.getMaterials()?.materials?.find {
                    // Row keys lack the prefix used in material names, so material_result "X"
                    // matches only a material named "MAT_NAME_X"; getMaterials is called again for
                    // every row.
                    it.name == "MAT_NAME_${row["material_result"]}"
                }
                val category = material?.categories?.find {
                    it.name == row["application_results"]
                }

                // A missing material or unmatched category gives null, so mapNotNull drops the
                // row; a missing project_name becomes an empty string.
                category?.let {
                    BitFinderProject(
                        row["project_name"] ?: "",
                        category,
                        material
                    )
                }
            }
        }
}
