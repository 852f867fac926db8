package com.quatetix.adroid.data.sync.model.v1

import kotlinx.serialization.Serializable
import unnamed.*

// What the sync reads of index-v1.json.

data class IndexV1(
    val repo: @Serializable(RepoV1Serializer::class) RepoV1,
    val apps: List<@Serializable(PackageV1Serializer::class) PackageV1> = emptyList(),
    val packages: Map<String, List<@Serializable(PackageV1Serializer::class) PackageV1>> = emptyMap(),
)

data class RepoV1(val name: String, val address: String, val timestamp: Long, val version: Int = 0)

/** An entry of `apps` (its name and localized texts) or of `packages` (one version's APK). */
data class PackageV1(
    val packageName: String,
    val name: String? = null,
    val localized: Map<String, @Serializable(LocalizedSerializer::class) Localized> = emptyMap(),
    val versionCode: Long = 0,
    val versionName: String? = null,
    val apkName: String? = null,
)

data class Localized(val name: String? = null, val summary: String? = null)
