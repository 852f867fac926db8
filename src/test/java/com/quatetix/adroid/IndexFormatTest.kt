/*
 * Decodes the sample repository files under stubs/repo with the Json settings RepoSyncer uses.
 * Checks the index path named by entry.json, that package and version order follows the file, the
 * localized names, and that a document missing a required field throws.
 */
package com.quatetix.adroid

import com.quatetix.adroid.data.sync.model.v1.`IndexV1$Companion`
import com.quatetix.adroid.data.sync.model.v2.`Entry$Companion`
import com.quatetix.adroid.data.sync.model.v2.`IndexV2$Companion`
import com.quatetix.adroid.data.sync.model.v1.IndexV1
import com.quatetix.adroid.data.sync.model.v2.*
import kotlinx.serialization.*
import kotlinx.serialization.json.Json
import org.junit.Assert.*
import org.junit.Test
import java.io.File

class IndexFormatTest {
    /**
     * The unchecked cast lets one helper return whatever type T the caller names.
     */
    private fun <T> decode(serializer: KSerializer<*>, text: String) = Json {
        ignoreUnknownKeys = true
        useAlternativeNames = false
    }.decodeFromString(serializer as KSerializer<T>, text)

    /**
     * The relative path resolves against the working directory, so these tests must run from the
     * project root.
     */
    private fun file(name: String) = File("stubs/repo/$name").readText()

    @Test
    fun decodesTheV2AndV1IndexesAndRefusesOneMissingARequiredField() {
        assertEquals("/index-v2.json", decode<Entry>(`Entry$Companion`().serializer(), file("v2/entry.json")).index.name)
        val v2 = decode<IndexV2>(`IndexV2$Companion`().serializer(), file("v2/index-v2.json")).packages
        // Map keys keep the order they have in the file.
        assertEquals(listOf("org.example.notes", "org.example.clock"), v2.keys.toList())
        assertEquals(listOf(3L, 2L), v2.getValue("org.example.notes").versions.values.map { it.manifest.versionCode })
        assertEquals("Uhr", v2.getValue("org.example.clock").metadata.name["de"])
        val v1 = decode<IndexV1>(`IndexV1$Companion`().serializer(), file("v1/index-v1.json"))
        assertEquals("Maps", v1.apps.single().localized.getValue("en-US").name)
        assertEquals(listOf(7L, 6L), v1.packages.getValue("org.example.maps").map { it.versionCode })
        // ignoreUnknownKeys does not cover a missing field: this entry has no index, so decoding
        // throws.
        assertThrows(SerializationException::class.java) { decode<Entry>(`Entry$Companion`().serializer(), """{"timestamp": 1, "version": 2}""") }
    }
}
