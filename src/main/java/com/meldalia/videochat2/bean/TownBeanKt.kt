/*
 * Builds a town from a bare name, leaving county and code at their defaults.
 */
@file:JvmName("TownBeanKt")

package com.meldalia.videochat2.bean

fun String.toTown(selected: Boolean = false): TownBean.Town =
    TownBean.Town(townName = this, selected = selected)
