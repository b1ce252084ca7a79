/*
 * Checks that the catalog repos return the bundled rows for the country chosen in
 * CommonSettingsRepo. Each test starts Koin through startRepos, runs the suspend repo calls
 * through runOffMain and stops Koin again in tearDown. The country is changed in the middle of a
 * test, and each later repo call reflects the new choice.
 */
package com.selrimex.toolapp.repos

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bundled support contacts, stores and projects (raw CSVs) and materials (assets JSON) for the chosen country. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogDataTest {
    /**
     * Koin is global, so it is started for each test instance and stopped in tearDown; without the
     * stop, the next startKoin would fail because Koin would already be running.
     */
    private val koin = startRepos()
    private val settings = koin.get<CommonSettingsRepo>()

    @After
    fun tearDown() = koin.stopRepos()

    @Test
    fun contactsAndStoresAreTheChosenCountrysRows() = runOffMain {
        settings.setChosenCountry("US")
        val contact = koin.get<ContactInfoRepo>().getContactInfo()!!
        assertEquals(listOf("us", "+1-800-555-0100", "support-us@example.com"), listOf(contact.country, contact.phone, contact.email))
        assertEquals(listOf("toolshop", "hardwarehub"), koin.get<WhereToBuyRepo>().getStores().map { it.image })

        // For a country with no rows, the contact lookup gives null and the store list is empty,
        // rather than an error.
        settings.setChosenCountry("pt")
        assertNull(koin.get<ContactInfoRepo>().getContactInfo())
        assertEquals(emptyList<Any>(), koin.get<WhereToBuyRepo>().getStores())
    }

    @Test
    fun projectsJoinTheMaterialsOfTheCountrysRegion() = runOffMain {
        settings.setChosenCountry("de")
        val projects = koin.get<BitFinderProjectsRepo>().getBitFinderProjects()
        val steelPipe = projects.first { it.projectName == "CUTTING_STEEL_PIPE" }
        assertEquals("MAT_NAME_STEEL", steelPipe.materialResults.name)
        assertEquals("CUTTING", steelPipe.applicationResults.name)
        // Every application type of the project must carry an rpm range with low no greater than
        // high; a missing rpm fails the test through the non-null assertion.
        assertTrue(steelPipe.applicationResults.types.all { it.rpm!!.low <= it.rpm!!.high })
        // the European materials have no drywall, so that project is left out there
        assertTrue(projects.none { it.projectName == "CUTTING_DRYWALL" })
        // The full count of projects for the chosen country, with the drywall project already left
        // out.
        assertEquals(15, projects.size)
    }
}
