/*
 * Describes the repository data that the sync decodes. Entry names the index file with its hash,
 * size and package count. IndexV2 holds the repository and a map of packages by string key, each
 * package with its metadata and versions. Each nested type is read through the serializer named on
 * its property type. Fields with defaults may be absent from the input and then read as empty
 * maps, empty lists, zero or null; fields without defaults have no fallback.
 */
package com.quatetix.adroid.data.sync.model.v2

import kotlinx.serialization.Serializable
import unnamed.*

// What the sync reads of entry.json and index-v2.json; a localized text maps a locale to a text.

data class Entry(val timestamp: Long, val version: Long, val index: @Serializable(EntryFileSerializer::class) EntryFile)

/**
 * numPackages reads as 0 when the entry omits it, so 0 does not prove that the index is empty.
 */
data class EntryFile(val name: String, val sha256: String, val size: Long, val numPackages: Int = 0)

data class IndexV2(
    val repo: @Serializable(RepoV2Serializer::class) RepoV2,
    val packages: Map<String, @Serializable(PackageV2Serializer::class) PackageV2> = emptyMap(),
)

data class RepoV2(
    val name: Map<String, String> = emptyMap(),
    val address: String,
    val timestamp: Long,
    val mirrors: List<@Serializable(MirrorV2Serializer::class) MirrorV2> = emptyList(),
    val antiFeatures: Map<String, @Serializable(AntiFeatureV2Serializer::class) AntiFeatureV2> = emptyMap(),
    val categories: Map<String, @Serializable(CategoryV2Serializer::class) CategoryV2> = emptyMap(),
)

data class PackageV2(
    val metadata: @Serializable(MetadataV2Serializer::class) MetadataV2,
    val versions: Map<String, @Serializable(VersionV2Serializer::class) VersionV2> = emptyMap(),
)

data class MetadataV2(
    val name: Map<String, String> = emptyMap(),
    val added: Long,
    val lastUpdated: Long,
    val screenshots: @Serializable(ScreenshotsV2Serializer::class) ScreenshotsV2? = null,
)

data class ScreenshotsV2(val phone: Map<String, List<@Serializable(FileV2Serializer::class) FileV2>> = emptyMap())

/**
 * A version joins its APK file, whose sha256 and size are required, with its manifest.
 */
data class VersionV2(
    val added: Long,
    val file: @Serializable(ApkFileV2Serializer::class) ApkFileV2,
    val manifest: @Serializable(ManifestV2Serializer::class) ManifestV2,
)

data class FileV2(val name: String, val sha256: String? = null, val size: Long? = null)

data class ApkFileV2(val name: String, val sha256: String, val size: Long)

data class ManifestV2(
    val versionName: String,
    val versionCode: Long,
    val usesSdk: @Serializable(UsesSdkV2Serializer::class) UsesSdkV2? = null,
    val signer: @Serializable(SignerV2Serializer::class) SignerV2? = null,
    val usesPermission: List<@Serializable(PermissionV2Serializer::class) PermissionV2> = emptyList(),
    val features: List<@Serializable(FeatureV2Serializer::class) FeatureV2> = emptyList(),
)

data class UsesSdkV2(val minSdkVersion: Int, val targetSdkVersion: Int)

data class SignerV2(val sha256: List<String>)

/**
 * maxSdkVersion stays null when the input gives no upper bound.
 */
data class PermissionV2(val name: String, val maxSdkVersion: Int? = null)

data class FeatureV2(val name: String)

data class MirrorV2(val url: String)

data class AntiFeatureV2(val name: Map<String, String> = emptyMap())

data class CategoryV2(val name: Map<String, String> = emptyMap())
